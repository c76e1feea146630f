/*
 * Opens a frame that logs, as lines of text, the pipe value events the given processing container
 * reports to its observers. The constructor registers the window with the container before
 * building and showing it. notifyContainerEvent formats each event and passes it to addMessage,
 * which appends to the text area.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.interfaces.ContainerObserver;

import java.awt.Container;
import java.awt.TextArea;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jfree.ui.RefineryUtilities;

import se.datadosen.component.RiverLayout;

public class EventListWindow extends JFrame implements ContainerObserver {
	private TextArea tsEvents;

	public EventListWindow(ProcessingContainer container) {
		super("Event Logger");
		container.addContainerObserver(this);
		Container eventListWin = this.getContentPane();
		eventListWin.setLayout(new RiverLayout(3,3));
		eventListWin.add("left", new JLabel("Component trajectory messages:"));
		this.tsEvents = new TextArea();
		eventListWin.add("p hfill vfill", this.tsEvents);
		eventListWin.add("br left", new JLabel(" ")); // a line for space
		this.setSize(200, 240);
		// Closing only hides the frame, so it stays registered with the container and keeps
		// appending messages.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE );
		this.pack();
		RefineryUtilities.centerFrameOnScreen(this);
		this.show();
	}
	
	public void addMessage(String message) {
		this.tsEvents.append(message+"\r\n");
	}

	@Override
	/**
	 * Receives notification from container, 
	 * emits pipe value data as notification in Events list window panel.
	 */
	public void notifyContainerEvent(String phase, PipeValue seValue) {
		// Each line reads: phase, [sensor id] source date: current event.
		addMessage( phase + ", ["+seValue.getSourceSensorID()+"] " + seValue.getSourceDate() + ": " + seValue.getCurrentEvent());
	}
	
}
