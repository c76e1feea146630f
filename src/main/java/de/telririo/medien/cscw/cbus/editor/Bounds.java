package de.telririo.medien.cscw.cbus.editor;

import java.awt.Point;

/* 
 * Bounds
 * 
 * A class to hold a rectangular boundary for an object, and
 * perform simple spatial operations on that rectangle. In particular,
 * this object is useful to determine whether the mouse pointer is
 * inside an component, box, or link.
 */

class Bounds
{
    /**
     * After either UpdateBounds, left <= right and top <= bottom; left and right are x values, top
     * and bottom are y values.
     */
    int left;       // top-left corner of bounds
    int right;      // bottom-right corner of bounds
    int top;
    int bottom;

    /**
     * The corners may be given in any order and are normalised. For example, (10, 5, 2, 8) gives
     * left 2, right 10, top 5, bottom 8.
     */
    void UpdateBounds(int l, int t, int r, int b)
    {
        // pass coordinate values to bounds rect
        left    = (l < r) ? l : r;
        right   = (l > r) ? l : r;
        top     = (t < b) ? t : b;
        bottom  = (t > b) ? t : b;
    }

    void UpdateBounds(Point start, Point finish)
    {
        // pass coordinate values to bounds rect
        left    = (start.x < finish.x) ? start.x : finish.x;
        right   = (start.x > finish.x) ? start.x : finish.x;
        top     = (start.y < finish.y) ? start.y : finish.y;
        bottom  = (start.y > finish.y) ? start.y : finish.y;
    }

    int Width()
    {
        return Math.abs(left - right);
    }

    int Height()
    {
        return Math.abs(top - bottom);
    }

    /**
     * All edges are inclusive, so a zero-width box still contains points on its line.
     */
    boolean ContainsPoint(int x, int y)
    {
        // public method declares that a given point lies within the
        // bounding rect.

        if ((y >= top) && (y <= bottom))
            if ((x >= left) && (x <= right))
                return true;

        return false;
    }
}
