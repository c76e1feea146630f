package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorStartApplication;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

/**
 * This class creates a speech synthesize sink.
 * 
 */
public class SinkSpeech extends AbstractComponent implements Runnable {

	private volatile boolean interrupted = false;
	/**
	 * Read for every message, so a new voice takes effect with the next spoken text.
	 */
	private String voice = "Vicky";
	private transient ActuatorStartApplication asa;

	public SinkSpeech(ProcessingContainer container) {
		super("sink", container);
		this.setName("Speaking Voice");
		this.setDescription("Can read messages with the integrated voice synthesizer of Mac OS X.");
	}

	public SinkSpeech() {
		super("sink");
		this.setName("Speaking Voice");
		this.setDescription("Can read messages with the integrated voice synthesizer of Mac OS X.");
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoice() {
		return this.voice;
	}

	/**
	 * One actuator per run; each dequeued text is handed to it, at most about five per second.
	 */
	public void run() {

		// create communication bridge to actor
		asa = new ActuatorStartApplication();
		
		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				// gets the events which should be placed on the speech sink of
				// the OS.
				String text = value.getCurrentEvent();
				this.debug("ActuatorSpeech: " + text);
				
				//--- create the text and start the process in the background...
				asa.speak(text,voice);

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

	/**
	 * Keeps an existing queue; clearing interrupted allows a restart after stop().
	 */
	public void start() {
		if (this.queueElements == null) {
			this.queueElements = new Queue();
		}
		this.thread = new Thread(this);
		this.isActive = true;
		this.interrupted = false;
		this.thread.start();
	}

	/**
	 * Returns at once; the loop ends after its current sleep.
	 */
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
