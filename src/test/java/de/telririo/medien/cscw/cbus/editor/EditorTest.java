/*
 * Builds pipelines through the CML Editor that a Control tile's Edit button opens, the way a
 * person would, and checks the ProcessingContainer behind each step: components chosen in
 * selection windows, pipes joined in order, parameter panels that apply or reject values, the
 * repository, sharing and configuration tabs, and the monitor windows of a running pipeline. One
 * Control window logged in through ControlTest.loggedIn serves every test, and ControlTest.server
 * is the server whose shared entries are checked. Components are looked up by type in the
 * container's component map, so the checks never depend on generated IDs.
 */
package de.telririo.medien.cscw.cbus.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainerTest;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.filters.TranslationMapping;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkRelaisInterface;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;

import java.awt.Window;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditorTest {

	static Control control;

	@BeforeClass
	public static void start() throws Exception {
		control = ControlTest.loggedIn("Anna");
	}

	/** Opens the Editor of a new pipeline with this name, by the Edit button of its tile. */
	static Window edit(ProcessingContainer pc) throws Exception {
		// The tile is found by a label with the pipeline's name, so each test gives its pipeline a
		// name no other tile has.
		control.addProcessingContainer(pc);
		Gui.click(Gui.panelWithLabel(control, pc.getName()), "Edit");
		return Gui.window("CML Editor - " + pc.getName());
	}

	/**
	 * Returns the first component whose type string matches, such as "source", "filter" or "sink",
	 * or null; with several of one type, which comes first follows the map's iteration order.
	 */
	static AbstractComponent first(ProcessingContainer pc, String type) {
		for (Iterator i = pc.getComponents().values().iterator(); i.hasNext();) {
			AbstractComponent c = (AbstractComponent) i.next();
			if (c.getComponentType().equals(type))
				return c;
		}
		return null;
	}

	static Object find(ProcessingContainer pc, Class type) {
		for (Iterator i = pc.getComponents().values().iterator(); i.hasNext();) {
			Object c = i.next();
			if (type.isInstance(c))
				return c;
		}
		return null;
	}

	/** Picks the entry of a selection window's list and presses its SET button. */
	static void choose(String window, final String entry) throws Exception {
		Window w = Gui.window(window);
		final JList list = (JList) Gui.first(w, JList.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The list is changed on the event thread, as Swing requires, before SET acts on
				// its selection.
				list.setSelectedValue(entry, false);
			}
		});
		Gui.click(w, "SET");
	}

	/** Selects a component in the Editor by a click on its info panel. */
	static void select(Window editor, String name) throws Exception {
		Gui.clickOn(Gui.panelWithLabel(editor, name));
	}

	/** Delete Component, confirmed in its dialog. */
	static void deleteSelected(Window editor) throws Exception {
		// The confirm dialog is modal, so the click below blocks until it closes; a second thread
		// answers it meanwhile, and join makes sure the answer has gone through before the test
		// moves on.
		Thread confirm = new Thread() {
			public void run() {
				try {
					Gui.answer("Delete Component", "Yes");
				} catch (Exception e) {
				}
			}
		};
		confirm.start();
		Gui.click(editor, "DELETE_SELECTED");
		confirm.join();
	}

	@Test
	public void pipelinesTab() throws Exception {
		ProcessingContainer pc = new ProcessingContainer("Build me", "");
		Window editor = edit(pc);
		JButton addSensor = (JButton) Gui.first(Gui.panelWithLabel(editor, "Sensors and Conditions:"), JButton.class);
		Gui.click(addSensor.getParent(), addSensor.getActionCommand());
		// Adding a sensor gives a SourceSensorLight, the type that later steps cast the source to.
		AbstractComponent source = first(pc, "source");
		assertTrue(source instanceof SourceSensorLight);

		// A button whose command is the source's ID opens the component selection, and the chosen
		// filter is piped after the source, as the pipes string then shows.
		Gui.click(editor, source.getID());
		choose("Component Select Panel", "Threshold Filter");
		AbstractComponent filter = first(pc, "filter");
		assertTrue(filter instanceof ThresholdFilter);
		// ProcessingContainerTest.pipes writes each pipe as from>to and separates pipes with a
		// space, so this string is a single pipe from source to filter.
		assertEquals(source.getID() + ">" + filter.getID(), ProcessingContainerTest.pipes(pc));

		Gui.click(editor, "ADD_ACTUATOR");
		choose("Actuator Select Panel", "SMS Notification");
		AbstractComponent sink = first(pc, "sink");
		assertTrue(sink instanceof SinkSMSDummy);
		assertEquals(source.getID() + ">" + filter.getID() + " " + filter.getID() + ">" + sink.getID(), ProcessingContainerTest.pipes(pc));

		// each tile shows its state strip, which follows the container
		JPanel tile = Gui.panelWithLabel(editor, "n/a");
		boolean strip = false;
		for (Object o : Gui.all(tile, javax.swing.JLabel.class))
			strip |= ((javax.swing.JLabel) o).getPreferredSize().equals(new java.awt.Dimension(5, 20));
		assertTrue(strip);
		ProcessingContainer empty = new ProcessingContainer();
		// A DrawComponent built on its own around an empty container shows that setActive drives
		// the container it was given.
		DrawComponent drawn = new DrawComponent(empty, null, source);
		drawn.getInfoPanel();
		drawn.setActive(true);
		assertTrue(empty.isActive());
		drawn.notifySavedProcessingContainer();
		drawn.setActive(false);

		// each panel's Apply changes its component
		select(editor, "n/a");
		((JTextField) Gui.all(Gui.panelWithLabel(editor, "Sensor ID:"), JTextField.class).get(0)).setText("MovementRoom1");
		Gui.click(editor, "SET_SENSOR_LIGHT");
		assertEquals("MovementRoom1", ((SourceSensorLight) source).getSensorID());

		select(editor, "Threshold Filter");
		JPanel thresholdPanel = Gui.panelWithLabel(editor, "Maximum value:");
		((JTextField) Gui.all(thresholdPanel, JTextField.class).get(0)).setText("9");
		((JTextField) Gui.all(thresholdPanel, JTextField.class).get(1)).setText("2");
		Gui.click(thresholdPanel, "Apply");
		assertEquals(9, ((ThresholdFilter) filter).getMaxValue());
		assertEquals(2, ((ThresholdFilter) filter).getMinValue());
		// a value that is no number is reported, and no value is applied
		((JTextField) Gui.all(thresholdPanel, JTextField.class).get(0)).setText("7");
		((JTextField) Gui.all(thresholdPanel, JTextField.class).get(1)).setText("x");
		// A value that is no number brings up a modal dialog, so Apply is clicked without waiting;
		// the maximum stays 9 although 7 was typed, so the fields are applied together or not at
		// all.
		Gui.clickLater(thresholdPanel, "Apply");
		Gui.answer("Values not applied", "OK");
		assertEquals(9, ((ThresholdFilter) filter).getMaxValue());

		// the Mapping panel's Apply sets the table's rows as the filter's mapping
		Gui.click(editor, filter.getID());
		choose("Component Select Panel", "Mapping");
		select(editor, "Mapping");
		// The preset fills the mapping table with rows among which true maps to mute on;
		// clickInside also checks that Apply lies visible in the editor.
		Gui.click(editor, "Set 2: Tel");
		Gui.clickInside(editor, "Apply");
		assertEquals("mute on", ((TranslationMapping) find(pc, TranslationMapping.class)).getMappingHashtable().get("true"));
		// The Mapping filter is removed again so the last check sees only source, threshold filter
		// and sink.
		deleteSelected(editor);

		select(editor, "SMS Notification");
		// The first Apply button found in the editor is taken, so this relies on the selected
		// component's panel being the one that shows it.
		JPanel smsPanel = (JPanel) Gui.button(editor, "Apply").getParent();
		((JTextField) Gui.first(smsPanel, JTextField.class)).setText("+49 3643 58");
		Gui.click(smsPanel, "Apply");
		assertEquals("+49 3643 58", ((SinkSMSDummy) sink).getNumber());

		// the Relais panel points its sink at the relay board server
		Gui.click(editor, "ADD_ACTUATOR");
		choose("Actuator Select Panel", "Relais Interface");
		select(editor, "Relais Interface Control");
		JPanel relaisPanel = (JPanel) Gui.button(editor, "Apply").getParent();
		((JTextField) Gui.all(relaisPanel, JTextField.class).get(0)).setText("127.0.0.1");
		((JTextField) Gui.all(relaisPanel, JTextField.class).get(1)).setText("5005");
		Gui.click(relaisPanel, "Apply");
		SinkRelaisInterface relais = (SinkRelaisInterface) find(pc, SinkRelaisInterface.class);
		assertEquals("127.0.0.1:5005", relais.getServer() + ":" + relais.getPort());
		((JTextField) Gui.all(relaisPanel, JTextField.class).get(0)).setText("127.0.0.2");
		((JTextField) Gui.all(relaisPanel, JTextField.class).get(2)).setText("5s");
		Gui.clickLater(relaisPanel, "Apply");
		Gui.answer("Values not applied", "OK");
		assertEquals("127.0.0.1:5005", relais.getServer() + ":" + relais.getPort());
		select(editor, "Relais Interface Control");
		deleteSelected(editor);

		// Delete Component joins the filter's neighbours
		select(editor, "Threshold Filter");
		deleteSelected(editor);
		assertEquals(2, pc.getComponents().size());
		assertEquals(source.getID() + ">" + sink.getID(), ProcessingContainerTest.pipes(pc));
	}

	@Test
	public void otherTabs() throws Exception {
		ProcessingContainer pc = new ProcessingContainer("Prefs", "old text");
		final Window editor = edit(pc);

		// The repository tab shows two text areas: the first with this container's XML, the second
		// with the whole personal repository's.
		Gui.click(editor, "TOGGLE_REPOSITORY");
		String containerXML = ((JTextArea) Gui.first(editor, JTextArea.class)).getText();
		assertTrue(containerXML, containerXML.startsWith("<processingContainer>") && containerXML.contains("Prefs"));
		String repositoryXML = ((JTextArea) Gui.all(editor, JTextArea.class).get(1)).getText();
		assertTrue(repositoryXML.startsWith("<personalRepository>") && repositoryXML.contains("Prefs"));

		Gui.click(editor, "TOGGLE_SHARING");
		int before = ControlTest.server.getSharedRepository().getSharedEntries().size();
		// The upload publishes the open pipeline under the logged-in user's lowercase name, and
		// the sharing table's last row shows it.
		Gui.click(editor, "SHARED_UPLOAD");
		assertEquals(before + 1, ControlTest.server.getSharedRepository().getSharedEntries().size());
		SharedRepositoryEntry entry = (SharedRepositoryEntry) ControlTest.server.getSharedRepository().getSharedEntries().lastElement();
		assertEquals("anna", entry.getPublisher());
		assertEquals("Prefs", entry.getProcessingContainer().getName());
		JTable table = (JTable) Gui.first(editor, JTable.class);
		assertEquals("Prefs", table.getValueAt(table.getRowCount() - 1, 1));

		Gui.click(editor, "TOGGLE_CONFIGURATION");
		assertTrue(Gui.first(editor, ChartPanel.class).isShowing());
		((JTextField) Gui.first(Gui.panelWithLabel(editor, "Name"), JTextField.class)).setText("Preferences kept");
		((JTextArea) Gui.first(editor, JTextArea.class)).setText("new text");
		// Name and description typed on the configuration tab reach the container once the editor
		// closes, as the asserts after the close event show.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		assertEquals("Preferences kept", pc.getName());
		assertEquals("new text", pc.getDescription());
	}

	@Test
	public void monitorsOfARunningPipeline() throws Exception {
		ProcessingContainer pc = new ProcessingContainer("Watched", "");
		SourceSensorLight source = new SourceSensorLight(pc, "Door");
		source.setTestMode(true);
		SinkSMSDummy sink = new SinkSMSDummy(pc, 0);
		pc.addComponent(source);
		pc.addComponent(sink);
		// The pipeline is built in code as a single source piped into a single sink before its
		// editor opens.
		pc.addPipe(new PipeEntry(source.getID(), sink.getID()));
		Window editor = edit(pc);

		// All four monitor windows are opened before START, so each is already listening when the
		// test events are sent.
		Gui.click(editor, "EVENT_LOG");
		final java.awt.TextArea log = (java.awt.TextArea) Gui.first(Gui.window("Event Logger"), java.awt.TextArea.class);
		Gui.click(editor, "SENSOR_VALUES");
		ChartPanel values = (ChartPanel) Gui.first(Gui.window("Events: Watched"), ChartPanel.class);
		Gui.click(editor, "ALL_OCCURENCES");
		ChartPanel counts = (ChartPanel) Gui.first(Gui.window("All Components Event Overview"), ChartPanel.class);
		Gui.click(editor, "OCCURENCES");
		assertTrue(Gui.window("Occureny").isShowing());

		Gui.click(editor, "START");
		assertTrue(pc.isActive());
		select(editor, "Door");
		JPanel test = Gui.panelWithLabel(editor, "Test sensor event:");
		((JTextField) Gui.first(test, JTextField.class)).setText("open");
		// Two clicks send two events, which is why the counts chart is later expected to show 2
		// for the source.
		Gui.click(test, "TEST_EVENT");
		Gui.click(test, "TEST_EVENT");
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(log.getText().contains(": open"));
			}
		});
		// a plot for the source and one for the sink, each with the events it passed on
		final java.util.List plots = ((CombinedDomainXYPlot) values.getChart().getPlot()).getSubplots();
		assertEquals(2, plots.size());
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(((XYPlot) plots.get(0)).getDataset().getItemCount(0) >= 1
						&& ((XYPlot) plots.get(1)).getDataset().getItemCount(0) >= 1);
			}
		});
		// The source shows up in the counts chart under its sensor ID Door, as the row key with an
		// empty column key.
		final CategoryDataset data = counts.getChart().getCategoryPlot().getDataset();
		Gui.waitFor(new Callable() {
			public Object call() {
				// getValue stays null until the chart has counted the source, so it is checked
				// before intValue is read.
				return Boolean.valueOf(data.getColumnCount() > 0 && data.getValue("Door", "") != null
						&& data.getValue("Door", "").intValue() == 2);
			}
		});
		// RESET_CONTAINER sets the source's global event counter back to zero while the pipeline
		// still runs, and STOP then ends it.
		Gui.click(editor, "RESET_CONTAINER");
		assertEquals(0, source.getGlobalEventCounter());
		Gui.click(editor, "STOP");
		assertFalse(pc.isActive());
	}
}
