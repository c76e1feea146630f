/*
 * Shows each queued pipe value's event text in a Swing window, under a header holding the
 * configured number, then forwards the value. start() creates the queue if needed and launches a
 * worker running run(), which polls the queue every 200 ms. stop() only sets flags, so the loop
 * exits on its next check and then hides and disposes the window.
 */
package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;
import de.telririo.medien.cscw.cbus.util.Utility;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import se.datadosen.component.RiverLayout;

/**
 * This class creates a sink which displays short messages in a window.
 * 
 */
public class SinkSMSDummy extends AbstractComponent implements Runnable {

	private volatile boolean interrupted = false;
	private int counter = 0;
	// the string contains the values
	private String message = "";
	// set the default number
	private String number = "+49 000 00 00 000";
	private String header;
	private String firstDate;
	// threshold for the device
	private int threshold = 0;

	public SinkSMSDummy(ProcessingContainer registry,int threshold) {
		super("sink", registry);
		this.setDescription("Can display short messages.");
		this.threshold = threshold;
		this.setName("SMS Notification");		
	}

	public SinkSMSDummy() {
		super("sink");
		this.setDescription("Can display short messages.");
		this.setName("SMS Notification");		
	}

	public void run() {
		JFrame frame = new JFrame("SMS Dummy");
		Container content = frame.getContentPane();
		content.setLayout(new RiverLayout(3, 3));
		content.add("left", new JLabel("Incoming messages:"));
		JTextArea messages = new JTextArea();
		messages.setWrapStyleWord(true);
		messages.setLineWrap(true);
		JScrollPane scpane = new JScrollPane(messages);
		content.add("p hfill vfill", scpane);
		content.add("br left", new JLabel(" "));
		frame.setSize(200, 240);
		frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		frame.pack();
		frame.show();
		// pack() has just sized the window to its contents' preferred size, so this call sets the
		// final 200 by 400 size.
		frame.setSize(200, 400);
		frame.setLocation(330, 200);

		// The loop also ends when start() has been called again and thread points to a newer
		// worker, so only one worker keeps polling.
		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				this.debug("SMSMessage processing.");
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				String current = value.getCurrentEvent();

				// The header is rebuilt for every message, so a setNumber() call takes effect from
				// the next message onward.
				header = "--- NEW SMS MESSAGE ---\r\n" + number + "\r\n";
				firstDate = Utility.dateToString(value.getSourceDate());
				messages.append(header);
				messages.append(current);
				messages.append("\r\n\r\n");

				// forward messages, if and only if, needed.
				this.forward(value);
			}
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				// An interrupt is only printed; the loop goes on until the flags above end it.
				System.out.println("Error: " + ex);
			}
		}

		frame.hide();
		frame.dispose();
	}

	public void start() {
		// An existing queue is reused, so values still pending after stop() are shown once the
		// component starts again.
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
		// The worker is not joined, so it may finish its current message and sleep up to 200 ms
		// more.
		this.isActive = false;
	}

	public void resetComponent() {
		this.resetAbstractComponent();
	}

	public void initComponent() {
		// not needed.
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
