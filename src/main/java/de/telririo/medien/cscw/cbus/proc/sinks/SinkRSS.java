package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorRSSFeed;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.util.StringTokenizer;

/**
 * This class creates an RSS feed sink.
 * 
 */
public class SinkRSS extends AbstractComponent implements Runnable {

	private volatile boolean interrupted = false;
	/**
	 * Read only when run() creates the actuator, so setRSSFile must be called before start() to
	 * take effect.
	 */
	private String RSSFile = "/Applications/MAMP/htdocs/rss/rss.xml";
	private transient ActuatorRSSFeed arf;

	public SinkRSS(ProcessingContainer registry) {
		super("sink", registry);
		this.setName("RSS Generator");
		this.setDescription("Adds incoming messages to the RSS feed.");
	}

	public SinkRSS() {
		super("sink");
		this.setName("RSS Generator");
		this.setDescription("Adds incoming messages to the RSS feed.");
	}

	public void setRSSFile(String file) {
		this.RSSFile = file;
	}

	public String getRSSFile() {
		return this.RSSFile;
	}

	public void run() {

		// create communication bridge to actor
		arf = new ActuatorRSSFeed(RSSFile);
		
		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				// gets the events which should be added to the RSS feed.
				String text = value.getCurrentEvent();
				this.debug("RSS Actuator: " + text);
				
				String title = "";
				String content = "";
				// The first token is the title; the rest are joined without separators.
				// "Alert;Door;open" gives title "Alert", content "Dooropen". Empty tokens are
				// skipped, so ";x" gives title "x".
				StringTokenizer tokenizer=new StringTokenizer(text, ";");
				if (tokenizer.hasMoreTokens())
					title = tokenizer.nextToken();
				while (tokenizer.hasMoreTokens()){
					// join the remaining tokens to the content
					content = content + tokenizer.nextToken();
				}
				
				//--- add the message to the feed and write it...
				arf.addMessage(title, content);
				// The feed file is rewritten after every single message.
				arf.writeFile();

				// forward messages, if and only if, needed.
				this.forward(value);
			}
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				System.out.println("Error: " + ex);
			}
		}
	}

	public void start() {
		if (this.queueElements == null) {
			this.queueElements = new Queue();
		}
		this.thread = new Thread(this);
		this.isActive = true;
		this.interrupted = false;
		this.thread.start();
	}

	public void stop() {
		// stop running
		this.interrupted = true;
		this.isActive = false;
	}

	public void resetComponent() {
		this.resetAbstractComponent();
	}

	public void initComponent() {
	}

}
