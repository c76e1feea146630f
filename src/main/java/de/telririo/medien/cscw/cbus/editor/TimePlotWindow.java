/*
 * Shows several time plots stacked over one shared date axis in a single window. Each
 * TimePlotChart is stored under a caller-given id, and its plot is added to the combined plot.
 * Values reach a chart by that id through addValue, or through notifyContainerEvent when the
 * container reports a pipe event. Ids that were never registered with newPlot are ignored. A
 * slider sets how many seconds of recent data the time axis spans.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.interfaces.ContainerObserver;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.ui.RefineryUtilities;
import org.jfree.ui.Spacer;

import se.datadosen.component.RiverLayout;

public class TimePlotWindow extends JFrame implements ActionListener,
		ContainerObserver, ChangeListener {
	private TimePlotWindow timePlotWindow;
	private Hashtable timePlotCharts = new Hashtable(20);
	/**
	 * The visible time span in seconds; updateAxis turns it into milliseconds for the axis.
	 */
	private int timeInterval = 60; // seconds
	/**
	 * The combined plot shares one domain axis among all subplots, so all charts scroll together
	 * in time.
	 */
	private CombinedDomainXYPlot plotGes = new CombinedDomainXYPlot();
	/**
	 * The counter is static, so every window shares it, and clearWindow resets it for all of them.
	 */
	private static int counter = 0;
	private JSlider timeControl = new JSlider();

	public TimePlotWindow(String title) {
		super(title);
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		this.plotGes.setGap(10.0);
		this.plotGes.setDomainAxis(new DateAxis());
		// The date axis must be set before this call, because updateAxis reads the domain axis
		// from the combined plot.
		this.updateAxis();

		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT,
				this.plotGes, true);
		chart.setAntiAlias(true);

		JPanel content = new JPanel(new BorderLayout());

		ChartPanel chartPanel = new ChartPanel(chart);
		JButton addDataButton = GUIFactory.JButtonSquare("Data");
		addDataButton.setActionCommand("ADD_DATA");
		addDataButton.addActionListener(this);

		JButton addTitleButton = GUIFactory.JButtonSquare("Window");
		addTitleButton.setActionCommand("WINDOW");
		addTitleButton.addActionListener(this);

		JButton closeWindowButton = GUIFactory.JButtonSquare("Close");
		closeWindowButton.setActionCommand("CLOSE");
		closeWindowButton.addActionListener(this);

		this.timeControl.setMaximum(300);
		this.timeControl.setMinimum(20);
		this.timeControl.setPaintTicks(true);
		this.timeControl.setPaintLabels(true);
		// Zero is below the minimum of 20, so the slider shows 20. The change listener is added
		// only afterwards, so the axis keeps its 60-second span until the user moves the slider.
		this.timeControl.setValue(0);
		this.timeControl.setSnapToTicks(true);
		this.timeControl.setMajorTickSpacing(30);
		this.timeControl.setMinorTickSpacing(10);
		this.timeControl.addChangeListener(this);

		JPanel controlPanel = new JPanel(new RiverLayout());
		controlPanel.add("br hfill", this.timeControl);
		content.add(chartPanel);
		content.add(controlPanel, "South");

		chartPanel.setPreferredSize(new Dimension(400, 400));
		this.setContentPane(content);
	}

	/**
	 * Aktualisiert die Zeitachse entsprechend dem eingestellten Zeitintervall
	 */
	public void updateAxis() {
		ValueAxis valueaxis = this.plotGes.getDomainAxis();
		valueaxis.setAutoRange(true);
		// A fixed auto range shows only the newest stretch of data. For example, a slider value of
		// 120 gives 120000 ms, so the last two minutes are shown.
		valueaxis.setFixedAutoRange(this.timeInterval * 1000.0D);
		this.plotGes.setOrientation(PlotOrientation.VERTICAL);
		this.plotGes.setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5D, 5D, 5D, 5D));
	}

	public void setTimeInterval(int interval) {
		this.timeInterval = interval;
		updateAxis();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getActionCommand().equals("ADD_DATA")) {
			// The value lies between 0.9 and 1.1, so plot "2" gets about 29.7 to 36.3 and plot "3"
			// gets about -0.1 to 0.1. Each value is stored only if a plot with that id was created
			// first.
			double value = 0.9D + 0.2D * Math.random();
			addValue("1", value);
			addValue("2", value * 33D);
			addValue("3", 1.0D - value);

			message("add value");
		} else if (event.getActionCommand().equals("CLOSE")) {
			this.setVisible(false);
			this.dispose();
		}
	}

	/**
	 * Entfernt den Plot des entsprechenden IDs
	 *
	 * @param id
	 *                   Die ID des zu entfernenden Plots
	 */
	public boolean removePlot(String id) {
		if (this.timePlotCharts.containsKey(id)) {
			TimePlotChart tmpTimePlotChart = (TimePlotChart) this.timePlotCharts
					.get(id);
			// The subplot is taken out of the combined plot as well as the map; otherwise it would
			// stay drawn with no way to reach it.
			this.plotGes.remove(tmpTimePlotChart.getPlot());
			this.timePlotCharts.remove(id);
			return true;
		}
		return false;
	}

	/**
	 * The id is returned unchanged. It becomes the key for later addValue, notifyContainerEvent
	 * and removePlot calls.
	 */
	public String newPlot(String id, String name, int type) {
		TimePlotChart tmpTimePlotChart = new TimePlotChart(id, type, name);
		this.plotGes.add(tmpTimePlotChart.getPlot());

		message("New plot " + id);
		timePlotCharts.put(id, tmpTimePlotChart);
		message("Added plot with ID:" + id);

		return id;
	}

	private static String generateID() {
		counter++;
		return String.valueOf(counter);
	}

	public void clearWindow() {
		counter = 0;
	}

	public void addValue(String id, double value) {
		if (this.timePlotCharts.containsKey(id)) {
			message("Hashtable contains ID:" + id);
			TimePlotChart tmpTimePlotChart = (TimePlotChart) this.timePlotCharts
					.get(id);
			tmpTimePlotChart.addValue(value);
		}
	}

	public void showWindow() {
		this.pack();
		RefineryUtilities.centerFrameOnScreen(this);
		this.setVisible(true);
	}

	private void message(String msg) {
		System.out.println("TimePlotWindow: " + msg);
	}

	// For testing purposes only!
	public static void main(String[] args) {
		TimePlotWindow timePlotWindow = new TimePlotWindow("Editor TimePlot");
		timePlotWindow.showWindow();
	}

	/**
	 * Es gab eine Ereignis, welches aus einer BasicPipe stammte.
	 *
	 * @param pipeID
	 *            ID der Pipe
	 * @param pValue
	 *            Zugehöriger Wert der Pipe
	 */
	public void notifyContainerEvent(String pipeID, PipeValue pValue) {
		// Only pipes that have a plot registered under their id are drawn. Events from all other
		// pipes are dropped without any message.
		if (this.timePlotCharts.containsKey(pipeID)) {
			// Store new element
			message("(notifyContainerEvent) Plot hashtable contains ID: "
					+ pipeID);
			TimePlotChart tmpTimePlotChart = (TimePlotChart) timePlotCharts
					.get(pipeID);
			tmpTimePlotChart.notify(pValue);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// The slider value is read in seconds; because of the snap setting, it rests on a tick
		// mark once released.
		this.setTimeInterval(this.timeControl.getValue());
	}
}
