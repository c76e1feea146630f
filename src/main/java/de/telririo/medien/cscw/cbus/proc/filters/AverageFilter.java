package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.util.Vector;

/**
 * Averages the most recent integer events and forwards that average on every
 * passingValueThreshold-th calculation. The queue is polled on its own thread, one value per 300
 * ms loop.
 */
public class AverageFilter
    extends AbstractComponent
    implements Runnable {

  /**
   * number of values that have to be cached before an average is calculated
   */
  private int delay = 10;
  /**
   * bounds the number of last values considered in the average
   */
  private int max = 10;

  // counts the number of values which have been passing
  // the filter. the number is reset after there have
  // been a specific number of values passing.
  private int passingValueCounter = 0;
  // number of values after which the filter sends a message
  private int passingValueThreshold = 10;

  // cache for storing the values
  private Vector cache = new Vector();

  // counts the number of values since the component
  // has been started
  private int valueCounter = 0;

  public AverageFilter() {
    super("filter");
    this.delay = 10;
    this.max = 10;
    setName("Average Filter");
    setDescription("Delay: "+ this.delay +", max number of values: "+ this.max);
  }

  public AverageFilter(ProcessingContainer container) {
    this(container, 10, 10);
  }

  public AverageFilter(ProcessingContainer container,
                       int delay,
                       int max) {
    super("filter", container);
    this.delay = delay;
    this.max = max;
    setName("Average Filter");
    setDescription("Delay: "+ this.delay +", max number of values: "+ this.max);
  }

  public int getMaxValue() {
    return max;
  }

  public void setMaxValue(int max) {
    message("MaxValue: "+ max);
    this.max = max;
    setDescription("Delay: "+ this.delay +", max number of values: "+ this.max);
  }

  public int getDelay() {
    return delay;
  }

  public void setDelay(int delay) {
    message("Delay: "+ delay);
    this.delay = delay;
    setDescription("Delay: "+ this.delay +", max number of values: "+ this.max);
  }

  public int getPassingValueCounter() {
    return passingValueCounter;
  }

  public void setPassingValueCounter(int count) {
    this.passingValueCounter = count;
  }

  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      if(queueElements.isEmpty() == false) {
        PipeValue pv = (PipeValue) queueElements.dequeue();

        try {
          valueCounter++;
          // A non-numeric event throws here, before it reaches the cache, so the cache only ever
          // holds Integers. valueCounter has already been incremented for it.
          int newValue = Integer.valueOf(pv.getCurrentEvent()).intValue();
          cache.add(Integer.valueOf(pv.getCurrentEvent()));
          // only the values the average and the delay check use are kept
          if(cache.size() > Math.max(max, delay + 1)) {
            cache.remove(0);
          }
          double currentValue = newValue;
          // if there are less than delay number of values,
          // just ignore the new value.
          if(cache.size() > this.delay) {
            double value = 0;
            // consider the max last values in calculation
            int count = 0;
            for(int i=(cache.size() - 1); i >= (cache.size() - max); i--) {
              // Stops the walk below index zero, which is reached when max exceeds the cache size.
              if(i < 0) {
                break;
              }
              count++;
              value += ((Integer) cache.get(i)).intValue();
            }
            double average = (value / count);

            message("Average value calculated: "+ average);
            // forward average, if average has been passing
            // a specific number of times.
            passingValueCounter += 1;
            // Averages that are not forwarded are only logged. With threshold 10, one in ten is
            // sent on.
            if(passingValueCounter >= passingValueThreshold) {
              this.passingValueCounter = 0;
              // The forwarded PipeValue is the one that carried the newest value, with its event
              // text replaced by the average.
              pv.setCurrentEvent(String.valueOf(average));
              forward(pv);
              debug("Forwarding average: "+ average +" (delay: "+ this.delay +", max no.: "+ this.max +")");
            }

          }
          // ignore value, if it's not a number
        } catch(NumberFormatException nfe) {
        }
      }

      try {
        // wait 0.3 sec. for next loop
        Thread.sleep(300);
      } catch(InterruptedException ie) {
        System.out.println("Error: "+ ie);
      }
    }
  }

  public void start() {
    if(this.queueElements == null) {
      this.queueElements = new Queue();
    }

    // A negative counter from the setter is clamped to zero. A threshold of zero or less falls
    // back to 10.
    if(passingValueCounter <= 0) {
      passingValueCounter = 0;
    }

    if(passingValueThreshold <= 0) {
      passingValueThreshold = 10;
    }

    thread = new Thread(this);
    isActive = true;
    interrupted = false;
    thread.start();
  }

  public void stop() {
    interrupted = true;
    isActive = false;
  }

  /**
   * Restores delay, max and the cache. passingValueCounter and passingValueThreshold keep their
   * values.
   */
  public void resetComponent() {
    resetAbstractComponent();
    this.delay = 10;
    this.max = 10;
    cache = new Vector();
    valueCounter = 0;
  }

  public void initComponent() {
  }

  public int getPassingValueThreshold() {
    return passingValueThreshold;
  }

  public void setPassingValueThreshold(int passingValueThreshold) {
    this.passingValueThreshold = passingValueThreshold;
  }
}
