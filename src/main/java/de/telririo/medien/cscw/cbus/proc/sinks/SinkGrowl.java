package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorGrowl;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

/**
 * This class creates a desktop notification sink.
 * 
 */
public class SinkGrowl extends AbstractComponent implements Runnable {

	/**
	 * Read by run() on every pass; stop() sets it to end the loop.
	 */
	private volatile boolean interrupted = false;
	private transient ActuatorGrowl growl;

	public SinkGrowl(ProcessingContainer container) {
		super("sink", container);
		this.setName("Display message");
		this.setDescription("Notification to the desktop (using Growl on Mac OS X).");
	}

	public SinkGrowl() {
		super("sink");
		this.setName("Display message");
		this.setDescription("Notification to the desktop (using Growl on Mac OS X).");
	}

	/**
	 * A new actuator is created on the worker thread each time the sink is started.
	 */
	public void run() {

		// create communication bridge to actor
		growl = new ActuatorGrowl();
		
		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				// gets the events which should be placed on the Growl screen.
				String text = value.getCurrentEvent();
				this.debug("Growl notification: " + text);

				
				//--- show the text as desktop notification...
				growl.notifyPublic(text);


				// forward messages, if and only if, needed.
				this.forward(value);
			}
			// The pause runs on every pass, so at most about five notifications are shown per
			// second.
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				System.out.println("Error: " + ex);
			}
		}
	}

	/**
	 * Clearing interrupted here lets the same sink run again after stop().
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
	 * Returns at once; run() leaves the loop after its current sleep.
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
