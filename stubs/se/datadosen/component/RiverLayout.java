package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RiverLayout layout manager (outside code that no registry serves).
 * Components flow left to right in rows, each added with a constraint string:
 * "br" starts a new row, "p" a new row after an extra gap, "tab" moves to the next tab column
 * (aligned over all rows), "hfill" and "vfill" stretch or shrink the component into the free
 * width and height, "left", "center" and "right" align the row.
 */
public class RiverLayout implements LayoutManager {

	private int hgap;
	private int vgap;
	private Map constraints = new HashMap();

	public RiverLayout() {
		this(10, 5);
	}

	public RiverLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name == null ? "" : name.toLowerCase());
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private boolean has(Component c, String word) {
		String s = (String) constraints.get(c);
		return s != null && (" " + s + " ").indexOf(" " + word + " ") >= 0;
	}

	/** One row of components, with the tab column each one starts. */
	private static class Row {
		List comps = new ArrayList();
		List columns = new ArrayList();
		int gapBefore;
		String align = "left";
		int height;
		boolean vfill;
	}

	private List rows(Container parent) {
		List rows = new ArrayList();
		Row row = null;
		int column = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			boolean p = has(c, "p");
			if (row == null || p || has(c, "br")) {
				row = new Row();
				row.gapBefore = rows.isEmpty() ? 0 : (p ? 2 * vgap : 0);
				rows.add(row);
				column = 0;
			}
			if (has(c, "tab"))
				column++;
			if (has(c, "center"))
				row.align = "center";
			else if (has(c, "right"))
				row.align = "right";
			row.vfill |= has(c, "vfill");
			row.height = Math.max(row.height, c.getPreferredSize().height);
			row.comps.add(c);
			row.columns.add(Integer.valueOf(column));
		}
		return rows;
	}

	/** The x of each tab column: wide enough for what stands before it in every row. */
	private int[] tabStops(List rows) {
		int max = 0;
		for (int r = 0; r < rows.size(); r++) {
			Row row = (Row) rows.get(r);
			if (!row.columns.isEmpty())
				max = Math.max(max, ((Integer) row.columns.get(row.columns.size() - 1)).intValue());
		}
		int[] stops = new int[max + 1];
		for (int col = 1; col <= max; col++) {
			for (int r = 0; r < rows.size(); r++) {
				Row row = (Row) rows.get(r);
				if (row.comps.isEmpty() || ((Integer) row.columns.get(row.columns.size() - 1)).intValue() < col)
					continue;
				int x = -1;
				for (int i = 0; i < row.comps.size(); i++) {
					int ci = ((Integer) row.columns.get(i)).intValue();
					if (ci >= col)
						break;
					if (x < 0 || ci > ((Integer) row.columns.get(i - 1)).intValue())
						x = stops[ci];
					x += ((Component) row.comps.get(i)).getPreferredSize().width + hgap;
				}
				stops[col] = Math.max(stops[col], Math.max(x, stops[col - 1]));
			}
		}
		return stops;
	}

	/** The preferred x of each component of a row, from the tab stops. */
	private int[] positions(Row row, int[] stops) {
		int[] xs = new int[row.comps.size() + 1];
		int x = 0;
		for (int i = 0; i < row.comps.size(); i++) {
			int col = ((Integer) row.columns.get(i)).intValue();
			if (i == 0 || col > ((Integer) row.columns.get(i - 1)).intValue())
				x = Math.max(x, stops[col]);
			xs[i] = x;
			x += ((Component) row.comps.get(i)).getPreferredSize().width + hgap;
		}
		xs[row.comps.size()] = x - (row.comps.isEmpty() ? 0 : hgap);
		return xs;
	}

	/** The height of the rows with the gaps between them. */
	private int height(List rows) {
		int h = 0;
		for (int r = 0; r < rows.size(); r++)
			h += ((Row) rows.get(r)).gapBefore + ((Row) rows.get(r)).height + (r > 0 ? vgap : 0);
		return h;
	}

	private Dimension size(Container parent) {
		List rows = rows(parent);
		int[] stops = tabStops(rows);
		int w = 0;
		for (int r = 0; r < rows.size(); r++) {
			Row row = (Row) rows.get(r);
			w = Math.max(w, positions(row, stops)[row.comps.size()]);
		}
		Insets in = parent.getInsets();
		return new Dimension(w + 2 * hgap + in.left + in.right, height(rows) + 2 * vgap + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent);
	}

	public void layoutContainer(Container parent) {
		List rows = rows(parent);
		int[] stops = tabStops(rows);
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right - 2 * hgap;
		int extraHeight = parent.getHeight() - in.top - in.bottom - 2 * vgap - height(rows);
		int vfillRows = 0;
		for (int r = 0; r < rows.size(); r++)
			if (((Row) rows.get(r)).vfill)
				vfillRows++;
		int y = in.top + vgap;
		for (int r = 0; r < rows.size(); r++) {
			Row row = (Row) rows.get(r);
			y += row.gapBefore + (r > 0 ? vgap : 0);
			int height = row.height;
			// vfill rows take the height the other rows leave, more or less than they ask for
			if (row.vfill)
				height = Math.max(0, height + extraHeight / vfillRows);
			int[] xs = positions(row, stops);
			int n = row.comps.size();
			int fills = 0;
			for (int i = 0; i < n; i++)
				if (has((Component) row.comps.get(i), "hfill"))
					fills++;
			// stretched components also shrink to fit a narrow window
			int extra = fills > 0 ? width - xs[n] : Math.max(0, width - xs[n]);
			int shift = 0;
			if (fills == 0 && row.align.equals("center"))
				shift = extra / 2;
			else if (fills == 0 && row.align.equals("right"))
				shift = extra;
			for (int i = 0; i < n; i++) {
				Component c = (Component) row.comps.get(i);
				Dimension d = c.getPreferredSize();
				int w = d.width;
				int x = xs[i] + shift;
				if (has(c, "hfill")) {
					w = Math.max(0, w + extra / fills);
					shift += extra / fills;
				}
				int h = has(c, "vfill") ? height : Math.min(d.height, height);
				c.setBounds(in.left + hgap + x, y + (height - h) / 2, w, h);
			}
			y += height;
		}
	}
}
