/*
 * Base for drawable shapes. Holds the bounds, colours and selection flag that subclasses read and
 * update when painting, resizing and hit testing.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

abstract class ADrawObject extends JPanel
{
	Bounds bounds;
	Color fillColor, lineColor;
	boolean selected;

	ADrawObject()
	{
		// New objects start selected.
		selected = true;
		bounds = new Bounds();
	}

	abstract void Paint(Graphics g, boolean printing);

	abstract void Resize(int mouseX, int mouseY);

	abstract void DrawHandles(Graphics g);

	abstract ADrawObject HitObject(int x, int y);

	protected void DrawHandle(Graphics g, int x, int y)
	{
		// Each handle is an 8x8 square centred on (x, y).
		g.fillRect(x - 4, y - 4, 8, 8);
	}
}
