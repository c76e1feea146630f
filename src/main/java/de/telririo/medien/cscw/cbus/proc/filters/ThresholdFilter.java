/*
 * Passes on only integer messages whose value lies within an inclusive minimum/maximum range.
 * start() launches a thread that dequeues one message per 300 ms pass and parses its event text as
 * an int. Non-numeric text is silently dropped. getParameter offers reflective read access to
 * public fields by name.
 */
package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.lang.reflect.Field;

public class ThresholdFilter extends AbstractComponent implements Runnable {
  /**
   * These defaults make the range cover every int, so any parsable value is forwarded.
   */
  private int maxValue = Integer.MAX_VALUE;
  private int minValue = Integer.MIN_VALUE;

  public ThresholdFilter(ProcessingContainer pc) {
    this(pc, Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public ThresholdFilter() {
    super("filter");
    maxValue = Integer.MAX_VALUE;
    minValue = Integer.MIN_VALUE;
    setName("Threshold Filter");
    buildLabels();
  }

  /**
   * Class.getField resolves only public fields, so a name such as maxValue, which is private here,
   * takes the NoSuchFieldException branch. In that case an error message is emitted and null is
   * returned.
   */
  public Object getParameter(String var) {
    Object o = null;

    Class cl = this.getClass();

    try {
      Field f = cl.getField(var);
      o = f.get(this);
    } catch(NoSuchFieldException e) {
      message("Error: ReflectionModule, no such field exception: "+ e);
    } catch(SecurityException e) {
      message("Error: ReflectionModule, security exception: "+ e);
    } catch(IllegalAccessException e) {
      message("Error: ReflectionModule, illegal access exception: "+ e);
    }

    return o;
  }

  public ThresholdFilter(ProcessingContainer pc,
                         int minValue, int maxValue) {
    super("filter", pc);
    this.maxValue = maxValue;
    this.minValue = minValue;
    // Inverted bounds collapse to the minimum. For example, min 10 and max 5 become 10..10, so
    // only 10 passes. The setters below do no such adjustment.
    if(maxValue < minValue) {
      this.maxValue = this.minValue;
    }
    setName("Threshold Filter");
    buildLabels();
  }

  private void buildLabels() {
    setDescription("Maximum value: "+ this.maxValue +", minimum value: "+ this.minValue);
  }

  public int getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
    buildLabels();
  }

  public int getMinValue() {
    return minValue;
  }

  public void setMinValue(int minValue) {
    this.minValue = minValue;
    buildLabels();
  }

  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      if(queueElements.isEmpty() == false) {
        debug("filter message");
        PipeValue pv = (PipeValue) queueElements.dequeue();

        try {
          // Text such as "3.5", a value beyond int range, or null throws NumberFormatException.
          // The message is then dropped by the empty catch.
          int newValue = Integer.valueOf(pv.getCurrentEvent()).intValue();
          // forward value if its between max and min value
          // (if max = min, forward if newValue is equal to both)
          if((newValue >= this.minValue && newValue <= this.maxValue) ||
              (this.maxValue == this.minValue && newValue == this.maxValue)
             ) {
            forward(pv);
            debug("Forwarding: "+ newValue +" (max: "+ this.maxValue +", min: "+ this.minValue +")");
          }
        } catch(NumberFormatException nfe) {
          // ignore message, if it's not a number...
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

  /**
   * Each call starts a new thread and overwrites the thread field, so the previous run loop fails
   * its identity check and exits.
   */
  public void start() {
    if(queueElements == null) {
      queueElements = new Queue();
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
   * Restores the unbounded range that accepts every int.
   */
  public void resetComponent() {
    resetAbstractComponent();
    maxValue = Integer.MAX_VALUE;
    minValue = Integer.MIN_VALUE;
  }

  public void initComponent() {
  }
}
