/*
 * Shows four bordered labels at fixed start positions on a panel with no layout manager, draws
 * straight lines between three pairs of them, and lets the user drag any label with the mouse. One
 * mover object handles both press and drag events. On each drag step it moves the selected label,
 * recomputes the shared bounding-box center and repaints, so paintComponent derives every line end
 * from the current bounds. The center in cx is read when choosing line ends, so it must be current
 * before each paint.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

class ConnectionPanel extends JPanel {

	JLabel label1, label2, label3, label4;

	JLabel[] labels;

	JLabel selectedLabel;
	
	int cx,cy; //absolute center of all 4 components

	public ConnectionPanel() {
		// The null layout lets the setBounds calls below place the labels; a layout manager would
		// reposition them.
		setLayout(null);
		addLabels();
		label1.setBounds(25, 50, 125, 25);
		label2.setBounds(225, 50, 125, 25);
		label3.setBounds(25, 175, 125, 25);
		label4.setBounds(225, 175, 125, 25);
		// Must run after the bounds are set because it reads them; the start positions give
		// cx=187, cy=125.
		determineCenterOfComponents();
		ComponentMover cm = new ComponentMover(this);
		addMouseListener(cm);
		addMouseMotionListener(cm);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);  //schöner zeichnen
		// The index pairs 0-1, 0-3 and 2-3 depend on the array order built in addLabels.
		Point[] points1 = getEndPoints(labels[0], labels[1]);
		g2d.draw(new Line2D.Double(points1[0], points1[1]));
		Point[] points2 = getEndPoints(labels[0], labels[3]);
		g2d.draw(new Line2D.Double(points2[0], points2[1]));
		Point[] points3 = getEndPoints(labels[2], labels[3]);
		g2d.draw(new Line2D.Double(points3[0], points3[1]));
	}

	/**
	 * Chooses the left or right edge midpoint of each rectangle from where c2's top-left corner
	 * lies relative to c1. For example, labels[0] is (25,50,125,25) and labels[1] starts at
	 * (225,50). That corner is right of x 25..150 and inside y 50..75, so OUT_RIGHT gives (150,62)
	 * to (225,62).
	 */
	private Point[] getEndPoints(Component c1, Component c2) {
		Point p1 = new Point();
		Point p2 = new Point();
		Rectangle r1 = c1.getBounds();
		Rectangle r2 = c2.getBounds();
		
		// position of c2's top-left corner relative to c1
		int code = r1.outcode(r2.x, r2.y);
		switch (code) {
		case Rectangle.OUT_LEFT:
			p1.x = r1.x;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x + r2.width;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_TOP:
			// Both left edges are joined only when both labels start right of the horizontal
			// center cx.
			if(r1.x>cx && r2.x>cx) { //both comps on right side 
				p1.x = r1.x;
				p1.y = r1.y + r1.height / 2;
				p2.x = r2.x;
				p2.y = r2.y + r2.height / 2;
			}else{
				p1.x = r1.x;
				p1.y = r1.y + r1.height / 2;
				p2.x = r2.x + r2.width;
				p2.y = r2.y + r2.height / 2;
			}
			break;
		case Rectangle.OUT_TOP | Rectangle.OUT_LEFT:
			p1.x = r1.x;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x + r2.width;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_RIGHT:
			p1.x = r1.x + r1.width;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_TOP | Rectangle.OUT_RIGHT:
			p1.x = r1.x + r1.width;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_BOTTOM:
			p1.x = r1.x;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_BOTTOM | Rectangle.OUT_LEFT:
			p1.x = r1.x;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x + r2.width;
			p2.y = r2.y + r2.height / 2;
			break;
		case Rectangle.OUT_BOTTOM | Rectangle.OUT_RIGHT:
			p1.x = r1.x + r1.width;
			p1.y = r1.y + r1.height / 2;
			p2.x = r2.x;
			p2.y = r2.y + r2.height / 2;
			break;
		}
		Point[] points = { p1, p2 };
		return points;
	}

	private void determineCenterOfComponents() {
		// The minimums start at MAX_VALUE and the maximums at 0, so the first label's bounds
		// replace them.
		int xLeft=Integer.MAX_VALUE;
		int yTop=Integer.MAX_VALUE;
		int xRight=0;
		int yBottom=0;
		for (int i = 0; i < labels.length; i++) {	
			Rectangle r=labels[i].getBounds();
			if(r.x<xLeft) xLeft=r.x;
			if(r.y<yTop) yTop=r.y;
			if(r.x+r.width>xRight) xRight=r.x+r.width;
			if(r.y+r.height>yBottom) yBottom=r.y+r.height;	
		}
		// Integer midpoint of the bounding box: left 25 and right 350 give 25+325/2=187.
		cx=xLeft+(xRight-xLeft)/2;
		cy=yTop+(yBottom-yTop)/2;
	}

	private void addLabels() {
		label1 = new JLabel("In: 1");
		label2 = new JLabel("Out: mute on");
		label3 = new JLabel("In: 2");
		label4 = new JLabel("Out: mute off");
		labels = new JLabel[] { label1, label2, label3, label4 };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setHorizontalAlignment(SwingConstants.CENTER);
			labels[i].setBorder(BorderFactory.createEtchedBorder());
			add(labels[i]);
		}
	}

	private static class ComponentMover extends MouseInputAdapter {

		Point offsetP;

		boolean dragging;

		private final ConnectionPanel panel;

		private ComponentMover(ConnectionPanel panel) {
			this.panel = panel;
			offsetP = new Point();
		}

		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			// The first label in array order whose bounds contain the press is chosen. The stored
			// offset keeps the grab point under the cursor. A press that misses every label leaves
			// dragging false.
			for (int i = 0; i < panel.labels.length; i++) {
				Rectangle r = panel.labels[i].getBounds();
				if (r.contains(p)) {
					panel.selectedLabel = panel.labels[i];
					offsetP.x = p.x - r.x;
					offsetP.y = p.y - r.y;
					dragging = true;
					break;
				}
			}
		}

		public void mouseReleased(MouseEvent e) {
			// selectedLabel stays set; clearing the flag alone stops further moves.
			dragging = false;
		}

		public void mouseDragged(MouseEvent e) {
			if (dragging) {
				Rectangle r = panel.selectedLabel.getBounds();
				// A press at (40,60) on label1 stores offset (15,10), so dragging to (100,100)
				// places the label at (85,90).
				r.x = e.getX() - offsetP.x;
				r.y = e.getY() - offsetP.y;
				panel.selectedLabel.setBounds(r.x, r.y, r.width, r.height);
				// The center is recomputed before repainting because the end-point choice reads
				// cx.
				panel.determineCenterOfComponents();
				panel.repaint();
			}
		}
	}
}
