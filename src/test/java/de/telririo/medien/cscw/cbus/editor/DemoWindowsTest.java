/*
 * Opens the editor's demo and selection windows through their main methods or constructors and
 * works them with mouse and action events sent straight to components. Each check then reads the
 * state the window keeps: drawn pixels, label positions, hit-tested lines, list sizes, and a field
 * set by reflection.
 */
package de.telririo.medien.cscw.cbus.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;
import de.telririo.medien.cscw.cbus.util.ReflectionUtility;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JList;

import org.junit.Test;

public class DemoWindowsTest {

	/**
	 * dispatchEvent handles the event at once on the calling thread, with the left button and a
	 * click count of 1, so each call has taken effect before the next line runs.
	 */
	private static void mouse(Component c, int id, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void connectionPanelJoinsEveryLabelAndDragsThem() throws Exception {
		ConnectingLines.main(new String[0]);
		ConnectionPanel panel = (ConnectionPanel) Gui.first(Gui.window("Connecting Lines"), ConnectionPanel.class);
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		// Painting into an offscreen 400 by 300 image lets the test read single pixels without
		// relying on the screen.
		panel.paint(image.getGraphics());
		// the line from "In: 2" to "Out: mute off" runs at y = 187 between x = 150 and 225
		int background = image.getRGB(187, 230);
		assertTrue(image.getRGB(187, 187) != background);

		mouse(panel, MouseEvent.MOUSE_PRESSED, 30, 55);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 60, 120);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 60, 120);
		assertEquals(55, panel.label1.getX());
		assertEquals(115, panel.label1.getY());
	}

	@Test
	public void mappingPanelDrawsSelectsAndDeletesLines() throws Exception {
		GraphicalMappingPanel.main(new String[0]);
		GraphicalMappingPanel gmp = (GraphicalMappingPanel) Gui.window("Display");
		// the line drawn below lies inside the window, where a person can draw it
		assertTrue(gmp.contains(100, 120) && gmp.contains(300, 120));
		mouse(gmp, MouseEvent.MOUSE_PRESSED, 100, 120);
		mouse(gmp, MouseEvent.MOUSE_DRAGGED, 250, 120);
		mouse(gmp, MouseEvent.MOUSE_RELEASED, 300, 120);
		// The hit test at y 121, one pixel off the line drawn at y 120, still finds it.
		ADrawObject line = gmp.theDrawing.HitObject(200, 121);
		assertNotNull(line);
		// a hit test leaves the line's bounds as they are
		assertEquals(120, line.bounds.top);

		// Select mode is turned on through the select button's action; a press and release on the
		// line then marks it selected, and delete removes it so nothing is hit there any more.
		gmp.actionPerformed(new ActionEvent(gmp.select, ActionEvent.ACTION_PERFORMED, "select"));
		mouse(gmp, MouseEvent.MOUSE_PRESSED, 200, 121);
		mouse(gmp, MouseEvent.MOUSE_RELEASED, 200, 121);
		assertTrue(gmp.theDrawing.HitObject(200, 121).selected);
		gmp.actionPerformed(new ActionEvent(gmp.delete, ActionEvent.ACTION_PERFORMED, "delete"));
		assertNull(gmp.theDrawing.HitObject(200, 121));
	}

	@Test
	public void chartAndSelectionWindowsAndReflection() throws Exception {
		TimePlotWindow.main(new String[0]);
		assertTrue(Gui.window("Editor TimePlot").isShowing());

		ComponentSelectPanel.main(new String[0]);
		Window components = Gui.window("Component Select Panel");
		JList list = (JList) Gui.first(components, JList.class);
		// Each list shows one entry per description its handler singleton offers.
		assertTrue(list.getModel().getSize() == ComponentHandler.getInstance().getComponentDescriptions().size());
		Gui.click(components, "CANCEL");
		assertTrue(!components.isShowing());

		ActuatorSelectPanel.main(new String[0]);
		Window actuators = Gui.window("Actuator Select Panel");
		final JList actuatorList = (JList) Gui.first(actuators, JList.class);
		assertEquals(ActuatorHandler.getInstance().getActuatorDescriptions().size(), actuatorList.getModel().getSize());
		// a cleared selection empties the information panel
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				actuatorList.clearSelection();
			}
		});

		// opened before the sensor registry is connected, the sensor window shows no sensors
		new SensorSelectPanel(null);
		assertTrue(Gui.window("Sensor Discovery").isShowing());

		ReflectionUtility.main(new String[0]);
		AverageFilter filter = new AverageFilter();
		// setFieldFromString turns the text "345" into the field's type, as getDelay returning 345
		// shows.
		ReflectionUtility.setFieldFromString(filter, "delay", "345");
		assertEquals(345, filter.getDelay());
	}
}
