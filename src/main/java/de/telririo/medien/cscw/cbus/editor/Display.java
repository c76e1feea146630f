package de.telririo.medien.cscw.cbus.editor;

import javax.swing.JFrame;

/**
 * A plain drawing window: the frame that drawing panels such as GraphicalMappingPanel extend.
 */
public class Display extends JFrame {

	public Display() {
		super("Display");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}
