/*
 * A line-drawing editor window that lays out named input labels in a left column and output labels
 * in a right column, and lets the user draw and select line objects over them. Buttons set
 * drawMode. Mouse press, drag and release then build currentObject, rubber-banding it in XOR mode
 * and adding it to theDrawing, which paint redraws in full. In select mode a press hit-tests
 * theDrawing and marks the hit object selected, and the delete button removes the selected
 * objects. theDrawing must exist before addNodeEntry runs, since each entry's label is added to
 * it.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;

public class GraphicalMappingPanel extends Display implements MouseListener,
		ActionListener, MouseMotionListener {
	/**
	 * Values for drawMode; only LINE and SELECT can be set, because the constructor builds just
	 * the line, select and delete buttons.
	 */
	public final static int LINE = 1;

	public final static int RECT = 2;

	public final static int OVAL = 3;

	public final static int SELECT = 4;

	AGroupObject theDrawing;

	/**
	 * The object being drawn: created by a press in LINE mode, then resized by drag and release.
	 */
	ADrawObject currentObject;

	/**
	 * Starts in LINE mode, so a press draws a line before any button is clicked.
	 */
	private int drawMode = LINE;

	/**
	 * Position of the last press or click in SELECT mode; downX and downY record every press or
	 * click.
	 */
	private int lastX;

	private int lastY;

	private int downX;

	private int downY;

	Button line, rect, oval, select, delete;

	/**
	 * NodeEntry objects in insertion order; paint gives each its row from this order, counting
	 * inputs and outputs separately.
	 */
	Vector nodeEntries = new Vector();

	public GraphicalMappingPanel() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		Panel panel = new Panel();
		panel.setLayout(new FlowLayout());
		line = new Button("line");
		line.addActionListener(this);
		panel.add(line);
		select = new Button("select");
		select.addActionListener(this);
		panel.add(select);

		delete = new Button("delete");
		delete.addActionListener(this);
		panel.add(delete);

		c.add("North", panel);

		addMouseListener(this);

		addMouseMotionListener(this);
		// Created before the addNodeEntry calls below, which add each label to it.
		theDrawing = new AGroupObject();
		repaint();

		this.addNodeEntry("In1", true);
		this.addNodeEntry("In2", true);
		this.addNodeEntry("In3", true);
		this.addNodeEntry("In4", true);
		this.addNodeEntry("Out1", false);
		this.addNodeEntry("Out2", false);
		this.addNodeEntry("Out3", false);

		setSize(400, 400);
		pack();
		show();
	}

	public void paint(Graphics g) {
		int counterIn = 1;
		int counterOut = 1;
		NodeEntry tmpEntry;
		JLabel label;
		for (Iterator iter = nodeEntries.iterator(); iter.hasNext();) {
			tmpEntry = (NodeEntry) iter.next();
			label = tmpEntry.label;
			// Inputs go in a column at x=25 and outputs at x=300, each 30 pixels below the last of
			// its kind: In1 to In4 land at y=30, 60, 90, 120 and Out1 to Out3 at y=30, 60, 90.
			if (tmpEntry.input) {
				label.setBounds(25, 30 * counterIn, 125, 25);
				counterIn++;
			} else {
				label.setBounds(300, 30 * counterOut, 125, 25);
				counterOut++;
			}

		}

		g.setColor(Color.white);

        g.fillRect(0, 0, size().width - 1, size().height - 1);
        
        g.setColor(Color.black);

		if (theDrawing != null) {
			theDrawing.Paint(g, false);

			g.setColor(Color.white);
            // Handles are drawn in XOR over the painted objects; paint mode is restored so later
            // drawing is not XORed.
            g.setXORMode(Color.gray);
            theDrawing.DrawHandles(g);
            g.setPaintMode();
        }
	}

	/**
	 * The label goes into theDrawing rather than onto the panel, and paint assigns its row later.
	 */
	public void addNodeEntry(String name, boolean in) {
		NodeEntry tmpNode = new NodeEntry(name, in);
		nodeEntries.add(tmpNode);
		theDrawing.add(tmpNode.label);

	}

	/**
	 * Repeats the press handling, except that a hit in SELECT mode is marked selected without
	 * first deselecting the others.
	 */
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		ADrawObject o;
		// detect source element

		if (e.getSource() instanceof Button)
		return;

		// Draws straight to the screen with a temporary Graphics in XOR mode, which is reset and
		// disposed at the end.
		Graphics g = getGraphics();
        g.setColor(Color.white);
        g.setXORMode(Color.gray);
        if (drawMode == SELECT) {
            o = theDrawing.HitObject(x, y);
            if (o == null) {
				theDrawing.DeselectAll(g);
            } else {
                if (!o.selected) {
                    o.DrawHandles(g);
                }
                o.selected = true;
            }
            theDrawing.Paint(g, true);
            lastX = x;
            lastY = y;
        } else {
            if (drawMode == LINE) {
                currentObject = new ALineObject(x, y);
                System.out.println("Line");
            }
            // Sizes the new line to its own start point, so the first XOR paint marks where the
            // drag begins; mouseDragged erases it by painting it again.
            currentObject.Resize(x, y);
            currentObject.Paint(g, true);
            theDrawing.addDrawObject(currentObject);
        }
		g.setPaintMode();
		g.dispose();
		downX = x;
		downY = y;
	}

	/**
	 * In SELECT mode a hit first deselects all, so only the hit object stays selected; a miss just
	 * deselects all.
	 */
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		ADrawObject o;
		// detect source element

		if (e.getSource() instanceof Button)
		return;

		Graphics g = getGraphics();
        g.setColor(Color.white);
        g.setXORMode(Color.gray);
        if (drawMode == SELECT) {
            o = theDrawing.HitObject(x, y);
            if (o == null) {
                theDrawing.DeselectAll(g);
            } else {
                theDrawing.DeselectAll(g);
                if (!o.selected) {
                    o.DrawHandles(g);
                }
                o.selected = true;
            }
            theDrawing.Paint(g, true);
            lastX = x;
            lastY = y;
        } else {
            if (drawMode == LINE) {
                currentObject = new ALineObject(x, y);
                System.out.println("Line");
            }
            currentObject.Resize(x, y);
            currentObject.Paint(g, true);
            theDrawing.addDrawObject(currentObject);
        }
		g.setPaintMode();
		g.dispose();
		downX = x;
		downY = y;
	}

	/**
	 * Ends the line at the release point, then repaint redraws everything in paint mode, replacing
	 * the XOR rubber band.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() == Button.class)
			return;

		if (drawMode != SELECT) {
			currentObject.Resize(e.getX(), e.getY());
			detectConnection();

		}
		repaint();

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {

	}
    public void mouseMoved(MouseEvent e) {
    }

	/**
	 * Chooses drawMode from the button that fired; delete leaves the mode unchanged and repaints
	 * only when DeleteSelectedDrawObjects reports a deletion.
	 */
	public void actionPerformed(ActionEvent e) {
        System.out.println(e.getSource().toString());
        if(e.getSource() == line){
            drawMode = LINE;
			
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		else if(e.getSource() == rect){
            drawMode = RECT;
		}
		else if(e.getSource() == oval){
            drawMode = OVAL;
		}
		else if(e.getSource() == select) {
			drawMode = SELECT;
			
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
 		else if (e.getSource() == delete) {
            if(true == theDrawing.DeleteSelectedDrawObjects()){
                repaint();
            }
		}
		// Any button that leaves the mode other than SELECT clears the selection, including delete
		// pressed while drawing.
		if (drawMode != SELECT) {
			Graphics g = getGraphics();
            g.setColor(Color.white);
            g.setXORMode(Color.gray);
            theDrawing.DeselectAll(g);
			g.setPaintMode();
			g.dispose();
		}
	}
	/**
	 * Rubber-bands the current line: painting it once more in XOR erases its old position, then it
	 * is resized to the pointer and painted at the new one.
	 */
	public void mouseDragged(MouseEvent e) {
		if (e.getSource() instanceof Button)
			return;
		Graphics g = getGraphics();
        g.setColor(Color.white);
        g.setXORMode(Color.gray);
        if (drawMode != SELECT) {
            currentObject.Paint(g, true);
            currentObject.Resize(e.getX(), e.getY());
            currentObject.Paint(g, true);

        }
        g.setPaintMode();
        g.dispose();
    }

	/**
	 * Runs on release in drawing mode and clears the finished object's selected flag.
	 */
	public void detectConnection() {
		Bounds theBounds = currentObject.bounds;
		currentObject.selected = false;
	}

	// Picks the connection points on the sides of both components,
	// depending on where comp2 lies relative to comp1.
	private Point[] getEndPoints(Component comp1,
			Component comp2) {
		Point[] returnPoints = new Point[2];
		Point p1 = new Point();
		Point p2 = new Point();
		Rectangle r1 = comp1.getBounds();
		Rectangle r2 = comp2.getBounds();

		// outcode classifies r2's top-left corner against r1 as bit flags (OUT_LEFT 1, OUT_TOP 2,
		// OUT_RIGHT 4, OUT_BOTTOM 8), so adding two of them equals OR-ing them. Example:
		// r1=(25,30,125,25) and r2=(300,30,125,25) give OUT_RIGHT, so p1=(150,42) and p2=(300,42).
		int containedAt = r1.outcode(r2.x, r2.y);

		switch (containedAt) {
		case Rectangle.OUT_LEFT:
			p1.x = r1.x;
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x + (r2.width);
			p2.y = r2.y + (r2.height / 2);
			break;
		case Rectangle.OUT_RIGHT:
			p1.x = r1.x + (r1.width);
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		case Rectangle.OUT_TOP:
			p1.x = r1.x;
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		case Rectangle.OUT_BOTTOM:
			p1.x = r1.x;
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		case (Rectangle.OUT_LEFT + Rectangle.OUT_TOP):
			p1.x = r1.x;
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x + (r2.width);
			p2.y = r2.y + (r2.height / 2);
			break;
		case (Rectangle.OUT_RIGHT + Rectangle.OUT_TOP):
			p1.x = r1.x + (r1.width);
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		case (Rectangle.OUT_LEFT + Rectangle.OUT_BOTTOM):
			p1.x = r1.x;
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		case (Rectangle.OUT_RIGHT + Rectangle.OUT_BOTTOM):
			p1.x = r1.x + (r1.width);
			p1.y = r1.y + (r1.height / 2);
			p2.x = r2.x;
			p2.y = r2.y + (r2.height / 2);
			break;
		}

		// If r2's corner lies inside r1 the outcode is 0, no case matches and both points stay at
		// (0,0).
		returnPoints[0] = p1;
		returnPoints[1] = p2;

		return returnPoints;
	}

	/**
	 * The constructor shows the window itself, so creating the panel is enough.
	 */
	public static void main(String[] args) {
		GraphicalMappingPanel gmp = new GraphicalMappingPanel();
	}
}
