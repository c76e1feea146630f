package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorColorFade;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.WindowConstants;

/**
 * This class creates an actuator which shows different colors.
 *
 */
public class SinkActuatorBridge extends AbstractComponent implements Runnable{

	/**
	 * Read by run() on every pass and set by stop(); the window is disposed only after the loop
	 * sees it.
	 */
	private volatile boolean interrupted = false;
	private int threshold1 = 3;
	private int threshold2 = 7;

	public SinkActuatorBridge(ProcessingContainer registry,int darkThreshold,int lightThreshold) {
		super("sink",registry);
		this.setName("Color Panel");
		this.setDescription("Visual color feedback, with three color levels.");
		this.threshold1 = darkThreshold;
		this.threshold2 = lightThreshold;
	}
	
	public SinkActuatorBridge() {
		super("sink");
		this.setName("Color Panel");
		this.setDescription("Visual color feedback, with three color levels.");
	}

	/**
	 * The window is built on the component's own thread, which then polls the queue every 200 ms
	 * until stop().
	 */
	public void run() {
		// create the actuator object; each worker keeps and disposes its own window.
		ActuatorColorFade acf = new ActuatorColorFade();
		acf.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		acf.setSize(300, 200);
		
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 300x200 window, e.g. on a 1920x1080 screen it is placed at (810, 440).
		acf.setLocation((d.width - acf.getWidth()) / 2, (d.height - acf.getHeight()) / 2);
		acf.setVisible(true);

		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				// get the next element.
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				try {
					String action = value.getCurrentEvent();
					// just show events and run the command if nessessary.
					debug("Sink message");

					// Case is ignored; level1, level2 and level3 map to "set" 0, 1 and 2. Any
					// other event changes nothing but is still forwarded.
					if (action.equalsIgnoreCase("level1")) {
						acf.command("set", "0");
					}
					if (action.equalsIgnoreCase("level2")) {
						acf.command("set", "1");
					}
					if (action.equalsIgnoreCase("level3")) {
						acf.command("set", "2");
					}
					
					// forward the element
					this.forward(value);

				} catch (NumberFormatException nfe) {
					// not a number(s).
				}
			}
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				System.out.println("Error: " + ex);
			}
		}
		
		// the actuator window is not longer needed, thus dispose it.
		acf.dispose();
	}

	/**
	 * An existing queue and its pending elements are kept; clearing interrupted lets a stopped
	 * sink be restarted with a new thread.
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
	 * Only sets flags and does not wait; the loop ends after its current sleep.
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
		// not needed.
	}


}
