/*
 * Draws a straight line from a click point to a dragged end point, keeping its bounds in step with
 * both points like the closed shapes. Hit testing first checks a widened box and then measures how
 * far the mouse is from the line itself.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class ALineObject extends ADrawObject
{
    Point startPt, endPt;

    public String input="";
    public String output="";

    ALineObject(int mouseX, int mouseY)
    {
        super();
        lineColor = Color.black;
        startPt = new Point(0, 0);
        endPt = new Point(0, 0);
        startPt.x = mouseX;
        startPt.y = mouseY;
        bounds.UpdateBounds(startPt, endPt);
    }

    void Resize(int mouseX, int mouseY)
    {
        endPt.x = mouseX;
        endPt.y = mouseY;
        bounds.UpdateBounds(startPt, endPt);
    }

    void Paint(Graphics g, boolean printing)
    {
        // On screen the line colour is set. When printing, unselected lines are skipped and
        // selected ones are drawn in whatever colour g already holds.
        if (!printing)
            g.setColor(lineColor);
        else if (!selected)
            return;
        g.drawLine(startPt.x, startPt.y, endPt.x, endPt.y);
    }

    void DrawHandles(Graphics g)
    {
        DrawHandle(g, startPt.x, startPt.y);
        DrawHandle(g, endPt.x, endPt.y);
    }

    void Move(int oldMouseX, int oldMouseY, int newMouseX, int newMouseY)
    {
        startPt.x += (newMouseX - oldMouseX);
        endPt.x += (newMouseX - oldMouseX);
        startPt.y += (newMouseY - oldMouseY);
        endPt.y += (newMouseY - oldMouseY);
        bounds.UpdateBounds(startPt, endPt);
    }

    ADrawObject HitObject(int mouseX, int mouseY)
    {
	// a copy, so the object's own bounds stay as they are
	Bounds fuzzyBounds = new Bounds();
	fuzzyBounds.UpdateBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // Widening the box by 3 pixels per side lets nearly flat horizontal or vertical lines,
        // whose box is almost empty, still be hit.
        fuzzyBounds.left -= 3;
        fuzzyBounds.top -= 3;
        fuzzyBounds.right += 3;
        fuzzyBounds.bottom += 3;
        if (!fuzzyBounds.ContainsPoint(mouseX, mouseY))
            return null;
        else
        {
            // The distance is solved along the axis where the line spans more, so the divisor
            // below is the larger extent.
            if (Math.abs(startPt.y - endPt.y) > Math.abs(startPt.x - endPt.x)) // Is the line more vertical than horizontal??
            {
                // r is the change in x per unit of y, so x - r*y compared for the mouse and
                // startPt gives the horizontal distance. With start (0,0), end (10,20) and mouse
                // (8,10): r = 0.5 and 8 - 5 = 3 < 7, which is a hit.
                double r = (double) (startPt.x - endPt.x) / (double) (startPt.y - endPt.y);
                if (Math.abs((-r * (double) mouseY + (double) mouseX) - (-r * (double) startPt.y + (double) startPt.x)) < 7) // 7 is a tolerance in pixels
                {
                    return this;
                }
            }
            else
            {
                // This is the mirror case, where r is dy/dx and the vertical distance is measured.
                // With start (0,0), end (20,10) and mouse (10,9): r = 0.5 and 9 - 5 = 4 < 7.
                double r = (double) (startPt.y - endPt.y) / (double) (startPt.x - endPt.x);
                if (Math.abs((-r * (double) mouseX + (double) mouseY) - (-r * (double) startPt.x + (double) startPt.y)) < 7) // 7 is a tolerance in pixels
                {
                    return this;
                }
            }
            // Reached when the mouse is inside the widened box but more than the tolerance away
            // from the line.
            return null;

        }
    }

}
