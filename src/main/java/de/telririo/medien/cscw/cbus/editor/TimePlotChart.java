/*
 * Wraps one time series in a bar chart and hands its XYPlot out through getPlot, which
 * TimePlotWindow stacks into its combined plot. Each received event becomes one bar stamped with
 * the current millisecond. The constructor's type picks both the axis label and how notify turns
 * an event into a bar height.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.PipeValue;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Spacer;

public class TimePlotChart {

	public static final int TYPE_NUMERIC = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_GENERIC = 3;

	private String id;
	private TimeSeries ts;
	private XYPlot plot;
	private int type;

	/**
	 * @param id
	 * @param type
	 * @param name
	 *  
	 */
	public TimePlotChart(String id, int type, String name) {
		this.type = type;
		this.id = id;

		// A type other than the three constants keeps this empty label, and notify then records
		// nothing for it.
		String valueLabel = "";
		if (this.type == TYPE_BOOLEAN) {
			valueLabel = "Event";
		} else if (this.type == TYPE_GENERIC) {
			valueLabel = "Event";
		} else if (this.type == TYPE_NUMERIC) {
			valueLabel = "Numeric Value";
		}

		// The periods are milliseconds, so two values that arrive in the same millisecond share
		// one bar.
		ts = new TimeSeries(name, Millisecond.class);

		// Only the plot is kept from this chart; the enclosing window draws it inside its own
		// chart.
		JFreeChart chart = ChartFactory.createXYBarChart("", "Time", true,
				valueLabel, new TimeSeriesCollection(ts),
				PlotOrientation.VERTICAL, true, true, true);

		plot = chart.getXYPlot();
		plot.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
		plot.setRenderer(new ClusteredXYBarRenderer());
		plot.getRangeAxis().setAutoRange(true);
	}

	//--------------------------------------------------------------------------
	// public methods

	public void addValue(double value) {
		// addOrUpdate replaces an entry with the same timestamp instead of adding a second one;
		// the later value wins.
		ts.addOrUpdate(new Millisecond(), value);
	}

	public void notify(PipeValue value) {
		if (this.type == TYPE_BOOLEAN) {
			addValue(1);
		} else if (this.type == TYPE_GENERIC) {
			addValue(1);
		} else if (this.type == TYPE_NUMERIC) {
			try {
				// A numeric event is plotted at its parsed value, for example "2.5" as 2.5. Text
				// that does not parse falls back to a bar of height 1, as for boolean and generic
				// events.
				addValue(Double.parseDouble(value.getCurrentEvent()));
			} catch (NumberFormatException nfe) {
				addValue(1);
			}
		}
	}

	//--------------------------------------------------------------------------
	// getters, setters

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the plot.
	 */
	public XYPlot getPlot() {
		return plot;
	}

	/**
	 * @param plot
	 *            The plot to set.
	 */
	public void setPlot(XYPlot plot) {
		this.plot = plot;
	}

	/**
	 * @return Returns the ts.
	 */
	public TimeSeries getTs() {
		return ts;
	}

	/**
	 * @param ts
	 *            The ts to set.
	 */
	public void setTs(TimeSeries ts) {
		this.ts = ts;
	}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
