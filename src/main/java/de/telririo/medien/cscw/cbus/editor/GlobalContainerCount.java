/*
 * Shows event totals as a vertical JFreeChart bar chart, one bar per category passed to setData.
 * The two-argument constructor opens a centered window; the three-argument one only builds the
 * chart panel, leaving the frame untitled, unsized and hidden so its content pane can be embedded
 * elsewhere.
 */
package de.telririo.medien.cscw.cbus.editor;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;

public class GlobalContainerCount extends JFrame
{
	DefaultCategoryDataset data;

	public GlobalContainerCount(String title, String containerName)
	{
		super(title);
		initGraph(containerName);
		// Closing hides the frame rather than disposing it, so it can be shown again.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		show();
	}
	
	public GlobalContainerCount(String title, String containerName, boolean client)
	{
		initGraph(containerName);
	}
	
	private void initGraph(String containerTitle)
	{
		data = new DefaultCategoryDataset();
		JFreeChart chart = ChartFactory.createBarChart
			(
				containerTitle,
				"",
				"Occurrence",
				data,
				PlotOrientation.VERTICAL,
				true,
				true,
				false
			);
		chart.getCategoryPlot().setNoDataMessage("No data available.");
		chart.setAntiAlias(true);
		ChartPanel panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(500,350));
		setContentPane(panel);
	}
	
	public void setData(String category, double c)
	{
		// addValue replaces any value stored under the same row and column keys, so repeated calls
		// with one category update a single bar; the empty column key puts all bars in one group.
		data.addValue(Double.valueOf(c), category, "");
	}
}
