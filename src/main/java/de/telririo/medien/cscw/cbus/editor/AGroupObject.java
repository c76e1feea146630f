/*
 * Keeps an ordered list of shapes and forwards painting, handle drawing and hit testing to each
 * member in insertion order. It can also clear every member's selection and remove the selected
 * ones.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

class AGroupObject extends ADrawObject
{
	private Vector drawObjects;

	AGroupObject()
	{
		setLayout(null);
		drawObjects = new Vector();
	}

	void addDrawObject(ADrawObject d)
	{
		drawObjects.addElement(d);
	}

	void Resize(int mouseX, int mouseY)
	{

	}

	void Paint(Graphics g, boolean printing)
	{
		Enumeration e = drawObjects.elements();
		while (e.hasMoreElements())
			((ADrawObject) e.nextElement()).Paint(g, printing);
	}

	void DrawHandles(Graphics g)
	{
		Enumeration e = drawObjects.elements();
		ADrawObject d;
		while (e.hasMoreElements())
		{
			d = (ADrawObject) e.nextElement();
			if (d.selected)
				d.DrawHandles(g);
		}
	}

	ADrawObject HitObject(int mouseX, int mouseY)
	{
		Enumeration e = drawObjects.elements();
		ADrawObject d;
		while (e.hasMoreElements())
		{
			d = (ADrawObject) e.nextElement();
			// The first member in insertion order whose own test hits is returned, so it wins over
			// a later-added member that overlaps it.
			if (d.HitObject(mouseX, mouseY) != null)
				return d;
		}
		return null;
	}

	void DeselectAll(Graphics g)
	{
		Enumeration e = drawObjects.elements();
		ADrawObject d;
		while (e.hasMoreElements())
		{
			d = (ADrawObject) e.nextElement();
			if (d.selected)
			{
				d.selected = false;
				// Handles are drawn again only for members that were selected, after their flag
				// has been cleared.
				d.DrawHandles(g);
			}
		}
	}

	boolean DeleteSelectedDrawObjects()
	{
		boolean anyDeleted = false;
		ADrawObject objectToDelete;
		// Walks backwards so removals don't shift indices still to visit. With selected items at 1
		// and 2, index 2 goes first and index 1 is still valid.
		for (int i = drawObjects.size() - 1; i >= 0; i--)
		{
			objectToDelete = (ADrawObject) drawObjects.elementAt(i);
			if (objectToDelete.selected)
			{
				drawObjects.removeElement(objectToDelete);
				anyDeleted = true;
			}
		}
		// True if at least one member was removed, and false for an empty list.
		return anyDeleted;
	}
}
