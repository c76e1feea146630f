/*
 * Describes a shape by an anchor point and a dragged corner. Resizing moves only the corner, and
 * moving shifts both points by the mouse delta. Each change recomputes the shared bounds, which
 * hit testing then checks.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

abstract class AClosedObject extends ADrawObject
{
	Point startPt, endPt;

	AClosedObject(int mouseX, int mouseY, Color newColor)
	{
		lineColor = newColor;
		startPt = new Point(0, 0);
		endPt = new Point(0, 0);
		startPt.x = mouseX;
		startPt.y = mouseY;
		// endPt is still (0,0) here, so until the first Resize the bounds come from the click
		// point and the origin.
		bounds.UpdateBounds(startPt, endPt);
	}

	void Resize(int mouseX, int mouseY)
	{
		endPt.x = mouseX;
		endPt.y = mouseY;
		bounds.UpdateBounds(startPt, endPt);
	}

	void DrawHandles(Graphics g)
	{
	DrawHandle(g, startPt.x, startPt.y);
	DrawHandle(g, endPt.x, endPt.y);
	// The last two handles use mixed coordinates: start (10,20) and end (50,80) give (10,80) and
	// (50,20).
	DrawHandle(g, startPt.x, endPt.y);
	DrawHandle(g, endPt.x, startPt.y);
	}

	void Move(int oldMouseX, int oldMouseY, int newMouseX, int newMouseY)
	{
		// Both points shift by the same delta, so the size stays the same: a mouse x going from 5
		// to 12 adds 7 to each x.
		startPt.x += newMouseX - oldMouseX;
		endPt.x += newMouseX - oldMouseX;
		startPt.y += newMouseY - oldMouseY;
		endPt.y += newMouseY - oldMouseY;
		bounds.UpdateBounds(startPt, endPt);
	}

	ADrawObject HitObject(int mouseX, int mouseY)
	{
		if (bounds.ContainsPoint(mouseX, mouseY))
			return this;
		else
			return null;
	}

}
