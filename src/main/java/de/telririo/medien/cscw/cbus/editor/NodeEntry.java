/*
 * Pairs a node name with an input flag and a centred, etched-border JLabel of that name;
 * GraphicalMappingPanel places the label in a column chosen by that flag.
 */
package de.telririo.medien.cscw.cbus.editor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

class NodeEntry {
	String name;

	boolean input = true;

	JLabel label;

	public NodeEntry(String name, boolean in) {
		super();
		this.name = name;
		this.input = in;
		this.label = new JLabel(name);
		this.label.setHorizontalAlignment(JLabel.CENTER);
		this.label.setBorder(BorderFactory.createEtchedBorder());
	}

	public JLabel getLabel() {
		return this.label;
	}

	public void setBounds(int x, int y, int width, int height) {
		label.setBounds(x, y, width, height);
	}

}
