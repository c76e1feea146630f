/*
 * Tests sensors end to end. A sensor platform server is created on two ports and a Control window
 * is connected. Sensor values sent by console programs, sensor windows or a pipeline sink are then
 * checked as they reach the sensor registry or a running pipeline. The received list, filled by
 * registry observers, is shared by every test in the class and only grows, so checks look for
 * entries rather than counts. The last test checks the sensor discovery tree and the Assistant
 * that the Control window's Add opens to build a pipeline.
 */
package de.telririo.medien.cscw.cbus.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.editor.Assistant;
import de.telririo.medien.cscw.cbus.editor.Control;
import de.telririo.medien.cscw.cbus.editor.SensorRegistry;
import de.telririo.medien.cscw.cbus.editor.SensorSelectPanel;
import de.telririo.medien.cscw.cbus.editor.StringCallback;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainerTest;
import de.telririo.medien.cscw.cbus.proc.core.SensorValue;
import de.telririo.medien.cscw.cbus.proc.interfaces.SensorObserver;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSensor;
import de.telririo.medien.cscw.cbus.proc.sources.SourceCounter;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import sensorplatform.SensorPlatformServer;

public class SensorsTest {

	static Control control;

	/** Values that reach the sensor registry, as "sensor:value". */
	static final List received = new Vector();

	@BeforeClass
	public static void start() throws Exception {
		new SensorPlatformServer(new int[] { 5555, 5000 });
		XMLUtility.init();
		RepositoryServer.getInstance();
		control = new Control();
		Gui.click(control, "Anna");
		Gui.click(control, "CONNECT");
	}

	static void listen(final String sensorId) {
		SensorRegistry.getInstance().registerObserver(sensorId, new SensorObserver() {
			public void notify(SensorValue value) {
				// Each entry has the form "sensorId:value". Observers are never removed, so the
				// list keeps collecting for later tests.
				received.add(sensorId + ":" + value.getString());
			}
		});
	}

	static void waitFor(final List list, final Object value) throws Exception {
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(list.contains(value));
			}
		});
	}

	private static void typeInto(String input) {
		// Replaces System.in with the given text, which the next console sensor started will read.
		System.setIn(new ByteArrayInputStream(input.getBytes()));
	}

	@Test
	public void consoleSensorsSendWhatIsTyped() throws Exception {
		listen("MovementRoom1");
		listen("VirtualSensor");
		listen("VirtualMovement");
		// The real input is kept so it can be restored after the three sensors have been started.
		InputStream in = System.in;
		// ConsoleSensor sends each line until "exit", so "not sent", which comes after it, must
		// never arrive.
		typeInto("4\nexit\nnot sent\n");
		ConsoleSensor.main(new String[0]);
		typeInto("hello\n");
		SimpleSensor.main(new String[0]);
		typeInto("moved\n");
		SensorTemplate.main(new String[0]);
		System.setIn(in);
		waitFor(received, "MovementRoom1:4");
		waitFor(received, "VirtualSensor:hello");
		waitFor(received, "VirtualMovement:moved");
		assertTrue(!received.contains("MovementRoom1:not sent"));
	}

	@Test
	public void sensorWindowsSendTheirControls() throws Exception {
		listen("TelephoneJordan");
		SensorButton.main(new String[0]);
		Window button = Gui.window("");
		// Connecting sends the button's initial state "off", and pressing Used sends "on".
		Gui.click(button, "Connect");
		waitFor(received, "TelephoneJordan:off");
		Gui.click(button, "Used");
		waitFor(received, "TelephoneJordan:on");

		SensorString.main(new String[0]);
		Window string = Gui.window("");
		// The sensor id is read from the window's first text field instead of being fixed in the
		// test.
		String id = ((JTextField) Gui.all(string, JTextField.class).get(0)).getText();
		listen(id);
		Gui.click(string, "Connect");
		((javax.swing.JTextArea) Gui.first(string, javax.swing.JTextArea.class)).setText("ring");
		Gui.click(string, "Send");
		waitFor(received, id + ":ring");

		SensorSlider.main(new String[0]);
		Window slider = Gui.window("");
		id = ((JTextField) Gui.all(slider, JTextField.class).get(0)).getText();
		listen(id);
		Gui.click(slider, "Connect");
		// A connected slider sends its value 0 without any further input.
		waitFor(received, id + ":0");
	}

	/** Joins the source to a new sink and returns the events that reach the sink. */
	static List toSink(ProcessingContainer pc, AbstractComponent source) {
		SinkSMSDummy sink = new SinkSMSDummy(pc, 0);
		pc.addComponent(source);
		pc.addComponent(sink);
		pc.addPipe(new PipeEntry(source.getID(), sink.getID()));
		// The observer is added before the caller starts the container, so events reach the list
		// from the first one on.
		return ProcessingContainerTest.events(pc, sink.getID());
	}

	@Test
	public void sensorValuesReachARunningPipeline() throws Exception {
		ProcessingContainer pc = new ProcessingContainer("Movement");
		List events = toSink(pc, new SourceSensorLight(pc, "MovementRoom1"));
		pc.start();
		// The console sensor sends "7" as MovementRoom1, and the sensor source of the running
		// pipeline passes it to the sink.
		typeInto("7\n");
		ConsoleSensor.main(new String[0]);
		waitFor(events, "7");
		pc.stop();
	}

	@Test
	public void pipelineEventsAreSharedAsSensorValues() throws Exception {
		ProcessingContainer receiving = new ProcessingContainer("Receiving");
		List events = toSink(receiving, new SourceSensorLight(receiving, "SharedCounter"));
		receiving.start();

		ProcessingContainer sharing = new ProcessingContainer("Sharing");
		SourceCounter counter = new SourceCounter(sharing);
		// The sensor sink publishes each counter event as a value of "SharedCounter", which the
		// source in the receiving pipeline listens to.
		SinkSensor shared = new SinkSensor(sharing);
		shared.setSensorID("SharedCounter");
		shared.setLocationID("Kitchen");
		shared.setOwner("anna");
		sharing.addComponent(counter);
		sharing.addComponent(shared);
		sharing.addPipe(new PipeEntry(counter.getID(), shared.getID()));
		sharing.start();
		waitFor(events, "1");
		sharing.stop();
		receiving.stop();
		// Once shared, the sensor appears in the registry's XML with class PipelineEvent and the
		// location and owner set above.
		String xml = SensorRegistry.getInstance().getSensorsXML();
		assertTrue(xml.contains("<Sensor id=\"SharedCounter\" class=\"PipelineEvent\">"));
		assertTrue(xml.contains("<LocationID>Kitchen</LocationID><Owner>anna</Owner>"));
	}

	/**
	 * Returns the child at the given index of the tree's root.
	 */
	private static DefaultMutableTreeNode branch(JTree tree, int index) {
		return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(index);
	}

	private static List children(DefaultMutableTreeNode node) {
		List names = new Vector();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(node.getChildAt(i).toString());
		return names;
	}

	/** Selects the sensor id in the first branch of the tree. */
	private static void select(final JTree tree, String sensorId) throws Exception {
		// Finds the node by its displayed name among the first branch's children. The selection is
		// made on the Swing event thread, where JTree must be changed.
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) branch(tree, 0).getChildAt(
				children(branch(tree, 0)).indexOf(sensorId));
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
	}

	@Test
	public void sensorTreesListTheRegisteredSensors() throws Exception {
		typeInto("");
		ConsoleSensor.main(new String[0]);
		final List chosen = new Vector();
		new SensorSelectPanel(new StringCallback() {
			public void notify(String s) {
				chosen.add(s);
			}
		});
		Window select = Gui.window("Sensor Discovery");
		JTree tree = (JTree) Gui.first(select, JTree.class);
		assertTrue(children(branch(tree, 0)).contains("MovementRoom1"));
		assertTrue(children(branch(tree, 1)).contains("B11"));
		assertTrue(children(branch(tree, 2)).contains("n.n."));
		DefaultMutableTreeNode movement = branch(tree, 3);
		assertTrue(children(movement).contains("Movement"));
		select(tree, "MovementRoom1");
		// SET passes the selected sensor id to the callback.
		Gui.click(select, "SET");
		assertEquals("MovementRoom1", chosen.get(0));

		// the Assistant, opened by the Control window's Add
		int pipelines = control.getPersonalRepository().getContainerList().size();
		Gui.click(control, "ADD");
		Window assistant = Gui.window("New pipeline");
		((JTextField) Gui.first(assistant, JTextField.class)).setText("Hall light");
		select((JTree) Gui.first(assistant, JTree.class), "MovementRoom1");
		// The Assistant adds a pipeline named from its text field, built for the chosen sensor
		// from two components joined by one pipe.
		Gui.clickInside(assistant, "SET");
		assertEquals(pipelines + 1, control.getPersonalRepository().getContainerList().size());
		ProcessingContainer pc = (ProcessingContainer) control.getPersonalRepository().getContainerList().lastElement();
		assertEquals("Hall light", pc.getName());
		assertEquals(2, pc.getComponents().size());
		assertEquals(1, pc.getPipes().size());
	}
}
