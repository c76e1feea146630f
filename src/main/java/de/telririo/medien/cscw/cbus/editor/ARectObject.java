/*
 * Rectangle shape built on the closed-shape base, starting in black.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Color;
import java.awt.Graphics;

class ARectObject extends AClosedObject
{

	ARectObject(int mouseX, int mouseY)
	{
		super(mouseX, mouseY, Color.black);
	}

	void Paint(Graphics g, boolean printing)
	{
		// When printing, only selected rectangles are drawn, in the colour g already holds.
		if (!printing)
			g.setColor(lineColor);
		else
		if (!selected)
			return;
		g.drawRect(bounds.left, bounds.top, bounds.Width(), bounds.Height());
	}
}
