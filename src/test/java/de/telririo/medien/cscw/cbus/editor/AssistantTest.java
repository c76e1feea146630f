/*
 * Starts a sensor platform server on two ports, registers a sensor through ConsoleSensor with
 * empty standard input, then opens the Assistant and checks that the first branch of its New
 * pipeline tree lists that sensor's ID.
 */
package de.telririo.medien.cscw.cbus.editor;

import static org.junit.Assert.assertEquals;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.sensors.ConsoleSensor;

import java.io.ByteArrayInputStream;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import sensorplatform.SensorPlatformServer;

public class AssistantTest {

	@Test
	public void assistantStartListsTheRegisteredSensors() throws Exception {
		new SensorPlatformServer(new int[] { 5555, 5000 });
		System.setIn(new ByteArrayInputStream(new byte[0]));
		ConsoleSensor.main(new String[0]);
		Assistant.main(new String[0]);
		JTree tree = (JTree) Gui.first(Gui.window("New pipeline"), JTree.class);
		TreeNode sensorIds = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
		assertEquals("MovementRoom1", sensorIds.getChildAt(0).toString());
	}
}
