package de.telririo.medien.cscw.cbus.editor;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * A plain drawing window: the frame that drawing panels such as GraphicalMappingPanel extend.
 */
public class Display extends JFrame {

	public Display() {
		super("Display");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/** The drawing area is no component, so pack() keeps the size a subclass has set. */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, getWidth()), Math.max(d.height, getHeight()));
	}
}
