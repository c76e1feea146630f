package de.telririo.medien.cscw.cbus.proc.filters;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.util.Iterator;
import java.util.Vector;

/**
 * Counts how many configured keywords occur in each event and forwards it when at least occurrence
 * of them match. forwardType decides what the forwarded event carries.
 */
public class KeywordFilter
    extends AbstractComponent
    implements Runnable {

  public final static String FORWARDTYPE_COUNTER = "Forward counter value";
  public final static String FORWARDTYPE_LASTEVENT = "Forward the last event";
  public final static String FORWARDTYPE_FOUNDKEYWORDS = "Forward the found keywords";

  private Vector keyWords = new Vector();
  private int occurrence = 1;
  private String forwardType = FORWARDTYPE_FOUNDKEYWORDS;

  public KeywordFilter() {
    super("filter");
    setName("Keyword Filter");
    setDescription("No keywords.");
  }

  public KeywordFilter(ProcessingContainer pc) {
    super("filter", pc);
    setName("Keyword Filter");
    setDescription("No keywords.");
  }

  public void addKeyword(String str) {
    this.keyWords.add(str);

    // The first keyword replaces the placeholder description. Later ones are appended with a
    // comma.
    if(description.equalsIgnoreCase("No keywords.")) {
      setDescription("Keywords: "+ str);
    } else {
      setDescription(getDescription() +", "+ str);
    }
  }

  public void run() {
    while(interrupted != true && thread == Thread.currentThread()) {
      // read message from the queue
      if(queueElements.isEmpty() == false) {
        debug("filter message");

        // get the message in the queue
        PipeValue currentPipeValue = (PipeValue) queueElements.dequeue();

        // get the current content of the message
        String messageContent = currentPipeValue.getCurrentEvent();

        // search for the keywords in the message content
        int counter = 0;
        String foundKeywords = "";

        // a copy, so keywords may be added meanwhile
        for(Iterator iter = ((Vector) keyWords.clone()).iterator(); iter.hasNext(); ) {
          String currentKeyword = (String) iter.next();

          // Case-sensitive substring match. A keyword counts once per event however often it
          // occurs, but a keyword listed twice counts twice.
          int position = messageContent.indexOf(currentKeyword);

          if(position != -1) {
            // keyword has been found...
            counter++;

            // Builds a comma list, e.g. "alarm, door" when both are found.
            if(counter == 1) {
              foundKeywords = currentKeyword;
            } else {
              foundKeywords += ", "+ currentKeyword;
            }

          }
        }

        // chech if the keywords occured the specified number of times (represented by occurrence)
        if(counter >= occurrence) {

          // now let's manipulate the message content
          if(forwardType.equals(FORWARDTYPE_LASTEVENT)) {
            // nothing happens here...
            // simply forward the message
            forward(currentPipeValue);

          } else if(forwardType.equals(FORWARDTYPE_COUNTER)) {
            // manipulate the message in a way that only a counter is passed
            // as the message
            currentPipeValue.setCurrentEvent(""+ counter);
            forward(currentPipeValue);

          } else if(forwardType.equals(FORWARDTYPE_FOUNDKEYWORDS)) {
            // manipulate the message in a way that only the found keywords
            // as the message
            currentPipeValue.setCurrentEvent(foundKeywords);
            forward(currentPipeValue);

          }

        } // end found occurrence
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
   * Returns the live vector that the run thread iterates.
   */
  public Vector getKeywordVector() {
    return keyWords;

  }

  /**
   * The vector is stored by reference. An empty one leaves the description as "Keywords: ".
   */
  public void setKeywordVector(Vector keyWords) {
    this.keyWords = keyWords;

    // rebuild the description
    setDescription("Keywords: ");
    Iterator iter = this.keyWords.iterator();
    if(iter.hasNext()) {
      setDescription(getDescription() + (String) iter.next());
    }
    while(iter.hasNext()) {
      String currentWord = (String) iter.next();
      setDescription(getDescription() +", "+ currentWord);
    }
  }

  public void start() {
    if(queueElements == null) {
      queueElements = new Queue();
    }

    // Only a zero at start is replaced. A value set while running, or a negative one, is used as
    // is. Any occurrence of zero or less forwards events that contain no keyword.
    if(occurrence == 0) {
      occurrence = 1;
    }

    // A forwardType other than the three constants matches no branch in run, so matching events
    // are dropped.
    if(forwardType == null)
      forwardType = FORWARDTYPE_FOUNDKEYWORDS;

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
   * Only the keywords are cleared. occurrence, forwardType and the description stay as they were.
   */
  public void resetComponent() {
    resetAbstractComponent();
    keyWords = new Vector();
  }

  public void initComponent() {
  }

  public String getForwardType() {
    return forwardType;
  }

  public void setForwardType(String forwardType) {
    this.forwardType = forwardType;
  }

  public int getOccurrence() {
    return occurrence;
  }

  public void setOccurrence(int occurrence) {
    this.occurrence = occurrence;
  }
}
