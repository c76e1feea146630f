package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.util.Vector;

/**
 * Forwards an event once counterMax events have arrived. With reset off, every event from the
 * counterMax-th onward is forwarded.
 */
public class OccurrenceFilter extends AbstractComponent implements Runnable {
  // determines how often a message has to be received before
  // it is forwarded or the forwarded message is updated
  private int counterMax = 5;
  // counter that indicates how often messages have been received.
  // it is reset after a message has been forwarded, if reset is set
  private int counter = 0;
  // global counter that indicates how often messages have been received.
  // it is never reset...
  private int counterGlobal = 0;
  // should the counter be reseted after a message has been forwarded?
  private boolean reset = true;
  // vector for storing the latest messages
  private transient Vector saveValues = new Vector(10);

  /**
   * This constructor uses counterMax 5. The no-arg constructor uses 10, and resetComponent
   * restores 5.
   */
  public OccurrenceFilter(ProcessingContainer pc) {
    this(pc, 5);
  }

  public OccurrenceFilter() {
    super("filter");
    counterMax = 10;
    setName("Occurence Filter");
    buildLabels();
  }

  public OccurrenceFilter(ProcessingContainer pc, int counterMax) {
    super("filter", pc);
    this.counterMax = counterMax;
    setName("Occurence Filter");
    buildLabels();
  }

  private void buildLabels() {
    setDescription("Forwards messages if "+ counterMax +" events have been received.");
  }

  public int getCounterMax() {
    return counterMax;
  }

  public void setCounterMax(int max) {
    this.counterMax = max;
    buildLabels();
  }

  public boolean isReset() {
    return reset;
  }

  public void setReset(boolean reset) {
    this.reset = reset;
    buildLabels();
  }

  public int getCounter() {
    return counter;
  }

  public int getCounterGlobal() {
    return counterGlobal;
  }

  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      // read message from the queue
      if(this.queueElements.isEmpty() == false) {
        // get the message in the queue
        PipeValue currentPipeValue = (PipeValue) queueElements.dequeue();

        counter++;
        // counterGlobal is cleared only by resetComponent.
        counterGlobal++;

        debug("Occurence Filter: counter "+ counter +", global "+ counterGlobal);

        // save the newest message; the last counterMax messages are kept
        saveValues.add(currentPipeValue);
        if(saveValues.size() > counterMax) {
          saveValues.remove(0);
        }

        // set the counter as the new message
        // BUT: only if no integer message is received..
        // a list of integers is not an integer... thus it's time to make
        // the counter the message!
        try {
          // Numeric events pass unchanged. Any other event is replaced by the current counter,
          // e.g. the third event since the last reset becomes "3".
          Integer.valueOf(currentPipeValue.getCurrentEvent()).intValue();
        } catch(NumberFormatException nfe) {
          currentPipeValue.setCurrentEvent(String.valueOf(counter));
        }

        // if the number of messages has been received, forward the message
        if(counter >= counterMax) {

          // counterMax of 1 or less forwards every event.
          forward(currentPipeValue);

          // reset counter
          if(this.reset == true) {
            // With reset off, counter keeps growing, so the comparison above stays true.
            counter = 0;
          }

          debug("Occurence Filter passes value");
        } // end if counter reached
      } // end if message in queue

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
    saveValues = new Vector(10);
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
   * Clears both counters and restores the defaults.
   */
  public void resetComponent() {
    resetAbstractComponent();
    counterMax = 5;
    counter = 0;
    counterGlobal = 0;
    reset = true;
    saveValues = new Vector(10);
  }

  public void initComponent() {
  }
}
