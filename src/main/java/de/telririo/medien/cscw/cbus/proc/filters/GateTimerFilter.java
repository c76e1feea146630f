package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

/**
 * Forwards one value, then blocks for timeInSeconds before the next may pass. Values arriving
 * while the gate is closed are dropped, not held back.
 */
public class GateTimerFilter extends AbstractComponent implements Runnable {  // time definitions in seconds
  private int timeInSeconds = 5;
  // indicates if the gate can be passed
  private boolean pass = true;
  private transient Thread reminderThread;

  public GateTimerFilter(ProcessingContainer pc) {
    super("filter", pc);
    timeInSeconds = 5;
    setName("Gate Timer");
    buildLabels();
  }

  public GateTimerFilter() {
    super("filter");
    timeInSeconds = 5;
    setName("Gate Timer");
    buildLabels();
  }

  private void buildLabels() {
    setDescription("Passing values in the time slots of "+ timeInSeconds +" seconds.");
  }

  public int getTimeInSeconds() {
    return timeInSeconds;
  }

  /**
   * The new duration applies only to reminders started after this call.
   */
  public void setTimeInSeconds(int seconds) {
    this.timeInSeconds = seconds;
    buildLabels();
  }


  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      if(this.queueElements.isEmpty() == false) {
        // read a message from the queue
        PipeValue currentPipeValue = (PipeValue) queueElements.dequeue();
        debug("GateTimeFilter: incoming value");
        // if gate can be passed, forward the message
        if(pass) {
            debug("GateTimeFilter: value passed and forwarded");
            // forward message
            forward(currentPipeValue);
            // close gate
            pass = false;
            // start "alarm clock"
            new ReminderThread(timeInSeconds, this).start();
        } else {
          debug("GateTimeFilter: value blocked");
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
   * Called from the reminder thread, not from the queue loop.
   */
  public void reactivate() {
    // open the gate for the next delay cycles...
    pass = true;
  }

  public void start() {
    // init the queue, if it does not exist yet
    if(this.queueElements == null) {
      this.queueElements = new Queue();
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
   * Reopening here does not stop a running reminder. Its later reactivate only sets pass to true
   * again.
   */
  public void resetComponent() {
    resetAbstractComponent();
    timeInSeconds = 5;
    pass = true;
  }

  public void initComponent() {
  }

  private static class ReminderThread extends Thread {
    private int seconds = 5;
    private int counterSeconds = 0;
    private boolean firstRun = true;
    private boolean interrupt = false;
    // gtf is needed for reactivation
    private GateTimerFilter gtf;

    public ReminderThread(int seconds, GateTimerFilter gtf) {
      this.seconds = seconds;
      this.gtf = gtf;
    }

    /**
     * The first iteration only sleeps. The second reopens the gate and exits after one more sleep.
     * The gate therefore reopens after seconds * 1000 ms, e.g. 5000 ms for 5.
     */
    public void run() {
      while(interrupt != true) {
        // on the first run only wait; afterwards the method
        // reactivates the GateTimerFilter
        if(firstRun == true) {
          firstRun = false;
        } else {
          gtf.reactivate();
          interrupt = true;
        }

          try {
            Thread.sleep(seconds * 1000);
          } catch(InterruptedException ie) {
            ie.printStackTrace();
          }
      }
    }
  }
}
