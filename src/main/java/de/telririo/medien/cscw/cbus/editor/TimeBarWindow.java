package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.ui.RefineryUtilities;

/**
 * Frame with a bar chart of event counts per component over the last 60 seconds, in 10-second
 * buckets. A thread it starts itself refreshes the counts, and the first refresh runs as soon as
 * the window is shown.
 */
public class TimeBarWindow extends JFrame implements Runnable {

	private Thread thread;
	private TimeSeries series;
	private int counter;
	private ProcessingContainer pc;
	private DefaultCategoryDataset dataset;
	private Hashtable mapping;
	private volatile boolean interrupted;
	private Hashtable components;

	/**
	 * Constructor for a TimeBarWindow window containing a JFreeChart graph.
	 * @param pc
	 * @param title
	 * @param chartTitle
	 */
	public TimeBarWindow(ProcessingContainer pc, String title, String chartTitle) {
		super(title);
		this.counter = 0;
		// Every component needs a row in the dataset before updateDataset runs, because getValue
		// on an unknown row key throws.
		this.mapping = new Hashtable(20);
		this.interrupted = false;
		this.pc = pc;

		createInitDataset();
		initGraph(chartTitle);

		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.pack();
		RefineryUtilities.centerFrameOnScreen(this);
		this.show();
		// Thread startet...
		this.start();
	}

	//--------------------------------------------------------------------------
	// public methods

	/**
	 * Method initiates the graph in the specified
	 * application panel. 
	 */
	public void initGraph(String chartTitle) {
		// The chart is bound to the dataset created by this call. updateDataset writes to whatever
		// this.dataset holds, so assigning a new dataset later would stop the chart from showing
		// updates.
		createInitDataset();
		JFreeChart chart = ChartFactory.createBarChart(chartTitle,
				"Time (seconds)", "Occurrence", this.dataset,
				PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = chart.getCategoryPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setSkipCategoryLabelsToFit(true);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		BarRenderer r = (BarRenderer) plot.getRenderer();
		r.setDrawBarOutline(false);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 500));
		this.setContentPane(chartPanel);
	}

	//--------------------------------------------------------------------------
	// private methods 

	/**
	 * Creates the initial dataset with zero values for all sources, filters
	 * and sinks.
	 */
	private void createInitDataset() {
		// Columns keep their insertion order, so adding "60" first puts the oldest bucket on the
		// left. The x-axis reads 60, 50, ... 0.
		dataset = new DefaultCategoryDataset();
		this.components = this.pc.getComponents();
		String seconds0 = "0";
		String seconds10 = "10";
		String seconds20 = "20";
		String seconds30 = "30";
		String seconds40 = "40";
		String seconds50 = "50";
		String seconds60 = "60";

		// Three passes give the rows a fixed order: sources, then filters, then sinks. That order
		// decides legend and colour order. Components of any other type get no row and are skipped
		// by updateDataset too.
		Set keys = this.components.keySet();
		Iterator iterator = keys.iterator();

		// Erst einmal die Keys für die Quellen eintragen
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("source")) {
				// Wenn Quelle, dann füge Daten hinzu. Sonst passiert nichts
				dataset.addValue(0.0, comp.getName(), seconds60);
				dataset.addValue(0.0, comp.getName(), seconds50);
				dataset.addValue(0.0, comp.getName(), seconds40);
				dataset.addValue(0.0, comp.getName(), seconds30);
				dataset.addValue(0.0, comp.getName(), seconds20);
				dataset.addValue(0.0, comp.getName(), seconds10);
				dataset.addValue(0.0, comp.getName(), seconds0);
			}
		}

		keys = this.components.keySet();
		iterator = keys.iterator();

		// Dann die Keys für die Filter eintragen
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("filter")) {
				// Wenn Filter, dann füge Daten hinzu. Sonst passiert nichts
				dataset.addValue(0.0, comp.getName(), seconds60);
				dataset.addValue(0.0, comp.getName(), seconds50);
				dataset.addValue(0.0, comp.getName(), seconds40);
				dataset.addValue(0.0, comp.getName(), seconds30);
				dataset.addValue(0.0, comp.getName(), seconds20);
				dataset.addValue(0.0, comp.getName(), seconds10);
				dataset.addValue(0.0, comp.getName(), seconds0);
			}
		}

		keys = this.components.keySet();
		iterator = keys.iterator();

		// Dann die Keys für die Senken
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("sink")) {
				// Wenn Senke, dann füge Daten hinzu. Sonst passiert nichts

				dataset.addValue(0.0, comp.getName(), seconds60);
				dataset.addValue(0.0, comp.getName(), seconds50);
				dataset.addValue(0.0, comp.getName(), seconds40);
				dataset.addValue(0.0, comp.getName(), seconds30);
				dataset.addValue(0.0, comp.getName(), seconds20);
				dataset.addValue(0.0, comp.getName(), seconds10);
				dataset.addValue(0.0, comp.getName(), seconds0);
			}
		}
	}

	/**
	 * Updates the dataset with the time stamps.
	 */
	private void updateDataset() {
		// Each bucket is copied from the oldest end (60 from 50, then 50 from 40, ...), so every
		// value is read before it is overwritten. Reversing the order would copy one value into
		// all buckets. Example: buckets 60..0 = 5,4,3,2,1,0,7 with a counter of 9 become
		// 4,3,2,1,0,7,9.
		String seconds0 = "0";
		String seconds10 = "10";
		String seconds20 = "20";
		String seconds30 = "30";
		String seconds40 = "40";
		String seconds50 = "50";
		String seconds60 = "60";

		Set keys = this.components.keySet();
		Iterator iterator = keys.iterator();

		// Erst einmal die Keys für die Quellen aktualisieren
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("source")) {
				// Wenn Quelle, dann füge Daten hinzu. Sonst passiert nichts
				dataset.addValue(dataset.getValue(comp.getName(), seconds50),
						comp.getName(), seconds60);
				dataset.addValue(dataset.getValue(comp.getName(), seconds40),
						comp.getName(), seconds50);
				dataset.addValue(dataset.getValue(comp.getName(), seconds30),
						comp.getName(), seconds40);
				dataset.addValue(dataset.getValue(comp.getName(), seconds20),
						comp.getName(), seconds30);
				dataset.addValue(dataset.getValue(comp.getName(), seconds10),
						comp.getName(), seconds20);
				dataset.addValue(dataset.getValue(comp.getName(), seconds0),
						comp.getName(), seconds10);
				// Schließlich noch den Zähler setzen und zurücksetzen
				dataset.addValue(comp.getEventCounter(), comp.getName(),
						seconds0);
				// The counter restarts at zero so the next bucket holds only events from the next
				// period.
				comp.resetEventCounter();

			}
		}

		keys = this.components.keySet();
		iterator = keys.iterator();

		// Dann die Keys für die Filter aktualisieren
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("filter")) {

				// Wenn Filter, dann füge Daten hinzu. Sonst passiert nichts
				dataset.addValue(dataset.getValue(comp.getName(), seconds50),
						comp.getName(), seconds60);
				dataset.addValue(dataset.getValue(comp.getName(), seconds40),
						comp.getName(), seconds50);
				dataset.addValue(dataset.getValue(comp.getName(), seconds30),
						comp.getName(), seconds40);
				dataset.addValue(dataset.getValue(comp.getName(), seconds20),
						comp.getName(), seconds30);
				dataset.addValue(dataset.getValue(comp.getName(), seconds10),
						comp.getName(), seconds20);
				dataset.addValue(dataset.getValue(comp.getName(), seconds0),
						comp.getName(), seconds10);
				// Schließlich noch den Zähler setzen und zurücksetzen
				dataset.addValue(comp.getEventCounter(), comp.getName(),
						seconds0);
				comp.resetEventCounter();
			}
		}

		keys = this.components.keySet();
		iterator = keys.iterator();

		// Dann die Keys für die Senken aktualisieren
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			AbstractComponent comp = (AbstractComponent) components.get(key);
			if (comp.getComponentType().equals("sink")) {
				// Wenn Senke, dann füge Daten hinzu. Sonst passiert nichts
				dataset.addValue(dataset.getValue(comp.getName(), seconds50),
						comp.getName(), seconds60);
				dataset.addValue(dataset.getValue(comp.getName(), seconds40),
						comp.getName(), seconds50);
				dataset.addValue(dataset.getValue(comp.getName(), seconds30),
						comp.getName(), seconds40);
				dataset.addValue(dataset.getValue(comp.getName(), seconds20),
						comp.getName(), seconds30);
				dataset.addValue(dataset.getValue(comp.getName(), seconds10),
						comp.getName(), seconds20);
				dataset.addValue(dataset.getValue(comp.getName(), seconds0),
						comp.getName(), seconds10);
				// Schließlich noch den Zähler negativ setzen und zurücksetzen
				dataset.addValue(-1 * comp.getEventCounter(), comp.getName(),
						seconds0);
				comp.resetEventCounter();
			}
		}

	}

	//--------------------------------------------------------------------------
	// thread methods (-> interrupts for shutting down threads)

	/**
	 * Updates the dataset every ten seconds until the thread is stopped.
	 * <p>
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The flag is checked once per cycle, so stop() takes effect only after the current sleep
		// ends, up to 10 seconds later. An interrupt during sleep is printed and the loop keeps
		// running.
		while (!interrupted) {
			updateDataset();
			try {
				// The 10-second period must match the spacing of the category labels "0" to "60".
				// Changing one without the other misstates the axis.
				Thread.sleep(10000);
			} catch (InterruptedException ie) {
				System.out.println("Error: " + ie);
			}
		}
	}

	/**
	 * Starts the thread.
	 */
	public void start() {
		// Each call creates a new thread. Calling start while one is still running leaves two
		// threads shifting the same dataset.
		this.thread = new Thread(this);
		this.interrupted = false;
		this.thread.start();
	}

	/**
	 * Stops the thread.
	 */
	public void stop() {
		this.interrupted = true;
	}
}
