/*
 * Rewrites each queued message from a configurable text template and forwards it. start() creates
 * the queue if needed and launches a polling thread. run() takes one message per 300 ms pass,
 * fills the template with the event text and the source sensor ID, and sends the result on. stop()
 * only sets flags that the loop checks.
 */
package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;
import de.telririo.medien.cscw.cbus.util.Utility;

public class StringGenerator
    extends AbstractComponent
    implements Runnable {

  /**
   * Template text. Occurrences of "$$" and "$sensor$" in it are candidates for substitution; an
   * empty template yields an empty event.
   */
  private String message = "";

  public StringGenerator() {
    super("filter");
    setName("Create String Message");
    setDescription("Forwards string message for incoming events.");
  }

  public StringGenerator(ProcessingContainer pc) {
    super("filter", pc);
    setName("Create String Message");
    setDescription("Forwards string message for incoming events.");
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * The loop ends when stop() sets interrupted, or when a later start() replaces the thread field
   * so this thread no longer matches it.
   */
  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      // read message from the queue
      if(queueElements.isEmpty() == false) {
        debug("String generator");
        // get the message in the queue
        PipeValue currentPipeValue = (PipeValue) queueElements.dequeue();

        // get the current content of the message
        String messageContent = currentPipeValue.getCurrentEvent();

        // overwrite the message content by the pre-defined string
        messageContent = Utility.replace(this.message, "$$", messageContent);
        // This runs on the already-filled text, so a "$sensor$" that came in with the event text
        // is also subject to the sensor substitution.
        messageContent = Utility.replace(messageContent, "$sensor$", currentPipeValue.getSourceSensorID());

        currentPipeValue.setCurrentEvent(messageContent);

        // forward message
        forward(currentPipeValue);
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
   * Reuses an existing queue, so messages still queued from before a restart are processed by the
   * new thread.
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

  public void resetComponent() {
    resetAbstractComponent();
    message = "";
  }

  public void initComponent() {
  }
}
