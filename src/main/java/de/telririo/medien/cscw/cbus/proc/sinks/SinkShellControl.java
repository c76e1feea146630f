package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorShellExecute;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

/**
 * This class creates a sound control sink.
 * 
 */
public class SinkShellControl extends AbstractComponent implements Runnable {
	
	// general variables.
	private volatile boolean interrupted = false;

	public SinkShellControl(ProcessingContainer container) {
		super("sink", container);
		this.setName("Sound Control");
		this.setDescription("Mute the sound, if active event is received. Use 'mute on' and 'mute off'.");
	}

	public SinkShellControl() {
		super("sink");
		this.setName("Sound Control");
		this.setDescription("Mute the sound, if active event is received. Use 'mute on' and 'mute off'.");
	}

	public void run() {

		// create communication bridge to actor, created anew in every run() and stopped when
		// that run ends
		ActuatorShellExecute ase = new ActuatorShellExecute();
		// Level 9 is both the starting level and the one "mute off" restores; "mute on" sets 0.
		ase.setTargetLevel(9);
		
		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				// gets the events which control the sound level.
				String event = value.getCurrentEvent();
				this.debug("Sink: " + event);

					
					// Compared after trimming and ignoring case, so " MUTE ON " matches; other
					// events are only forwarded.
					if (event.trim().equalsIgnoreCase("mute on")) {
						ase.setTargetLevel(0);
					} else if (event.trim().equalsIgnoreCase("mute off")) {
						ase.setTargetLevel(9);
					}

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
		
		// Runs only after the loop ends, so the actuator is stopped up to one sleep after stop().
		ase.stop();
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
