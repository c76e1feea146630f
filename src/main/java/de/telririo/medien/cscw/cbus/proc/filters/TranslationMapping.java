package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Replaces an event whose text equals a key, ignoring case, with the mapped output. The "$other$"
 * key supplies the output when no key matches.
 */
public class TranslationMapping
    extends AbstractComponent
    implements Runnable {

  private Hashtable mappingTable = new Hashtable(20);

  public TranslationMapping() {
    super("filter");
    setName("Mapping");
    setDescription("Mapping between incoming and outgoing events.");
  }

  public TranslationMapping(ProcessingContainer pc) {
    super("filter", pc);
    setName("Mapping");
    setDescription("Mapping between incoming and outgoing events.");
  }

  /**
   * Hashtable rejects null keys and values. A second mapping for the same key replaces the first.
   */
  public void addMapping(String incoming, String outgoing) {
    this.mappingTable.put(incoming, outgoing);
  }

  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      if(this.queueElements.isEmpty() == false) {
        debug("Mapping component...");
        // read a message from the queue
        PipeValue currentPipeValue = (PipeValue) queueElements.dequeue();

        // get the event text of
        // the incoming event to be mapped
        String incomingEvent = currentPipeValue.getCurrentEvent();

        // indicates wether a translation has been found;
        // if one is found, the default (other) output is not used
        boolean mappingFound = false;

        // try to find a translation, in the table of this moment...
        Hashtable table = mappingTable;
        Enumeration enumKeys = table.keys();

        while(enumKeys.hasMoreElements()) {
          String currentKey = (String) enumKeys.nextElement();
          String currentOutput = (String) table.get(currentKey);

          // Comparison uses the text read before the loop, so overwriting the event does not
          // affect later keys. The loop continues after a match, and keys differing only in case
          // each match and forward.
          if(incomingEvent.equalsIgnoreCase(currentKey)) {
            // found a translation ==> mapping it...
            // introduce the translation output into the message
            currentPipeValue.setCurrentEvent(currentOutput);
            // forward event
            forward(currentPipeValue);

            mappingFound = true;
          }

        } // end while

        // if no mapping has been found so far and there is a default (other) output
        // defined use this output...
        if(mappingFound == false && table.containsKey("$other$")) {
          // "$other$" is also an ordinary key, so an event equal to it matches directly. Without
          // any match and without "$other$", the event is dropped.
          currentPipeValue.setCurrentEvent((String) table.get("$other$"));
          forward(currentPipeValue);
        }

      } // end if

      try {
        // wait 0.3 sec. for next loop
        Thread.sleep(300);
      } catch(InterruptedException ie) {
        System.out.println("Error: "+ ie);
      }
    }
  }

  public Hashtable getMappingHashtable() {
    return this.mappingTable;
  }

  /**
   * The table is stored by reference and read on the run thread. Hashtable iteration order is not
   * defined.
   */
  public void setMappingHashtable(Hashtable mappingTable) {
    this.mappingTable = mappingTable;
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

  public void resetComponent() {
    resetAbstractComponent();
    // Also removes "$other$", so every event is dropped until mappings are added again.
    mappingTable = new Hashtable(20);
  }

  public void initComponent() {
  }

}
