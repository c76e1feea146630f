/*
 * Drives the Control window against an in-process RepositoryServer: connecting and failed logins,
 * the Commands menu, sharing through the shared repository, and the buttons of a pipeline tile.
 * start() builds one logged-in window that every test here uses, so they all change the same
 * personal repository and server. EditorTest reuses loggedIn and the server field.
 */
package de.telririo.medien.cscw.cbus.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class ControlTest {

	static RepositoryServer server;
	static Control control;

	/** Starts the server and a Control window logged in by the user button. */
	static Control loggedIn(String userButton) throws Exception {
		// XMLUtility.init runs before the server is fetched and before the tests turn saved
		// repositories back into objects with fromXML.
		XMLUtility.init();
		server = RepositoryServer.getInstance();
		Control control = new Control();
		// The user button fills in the name and password fields, as connectAndDisconnect shows,
		// and CONNECT logs in with them.
		Gui.click(control, userButton);
		Gui.click(control, "CONNECT");
		return control;
	}

	@BeforeClass
	public static void start() throws Exception {
		control = loggedIn("Ben");
	}

	/** A command of the Commands menu, as its menu item sends it. */
	static void command(String command) {
		// Calling actionPerformed directly on the test thread runs the command the same way a menu
		// item would, and returns once it is done.
		control.actionPerformed(new ActionEvent(control, ActionEvent.ACTION_PERFORMED, command));
	}

	/** A command that asks first: sent from another thread, then answered. */
	static void commandAnswered(final String command, String dialog, String answer) throws Exception {
		// A confirming command opens a modal dialog inside actionPerformed and would block the
		// caller, so it runs on its own thread while this one finds and answers the dialog.
		new Thread() {
			public void run() {
				control.actionPerformed(new ActionEvent(control, ActionEvent.ACTION_PERFORMED, command));
			}
		}.start();
		Gui.answer(dialog, answer);
	}

	static Vector pipelines() {
		return control.getPersonalRepository().getContainerList();
	}

	static JPanel tile(String name) {
		return Gui.panelWithLabel(control, name);
	}

	@Test
	public void connectAndDisconnect() throws Exception {
		Gui.click(control, "TOGGLE_NETWORK");
		Gui.click(control, "DISCONNECT");
		assertFalse(Gui.button(control, "LOAD").isEnabled());
		Gui.click(control, "Clara");
		assertEquals("clara", ((JTextField) Gui.all(control, JTextField.class).get(0)).getText());
		assertEquals("clara", new String(((JPasswordField) Gui.first(control, JPasswordField.class)).getPassword()));

		((JPasswordField) Gui.first(control, JPasswordField.class)).setText("wrong");
		// A failed connect shows a modal dialog, so CONNECT is clicked without waiting and the
		// dialog is answered here.
		Gui.clickLater(control, "CONNECT");
		Gui.answer("Connection failed", "Ok");
		assertFalse(Gui.button(control, "LOAD").isEnabled());

		// a port that is no number fails the connect too
		JTextField port = null;
		// The port field is found by its current text, 6555, the port StartAllTest opens a socket
		// to.
		for (Object o : Gui.all(control, JTextField.class))
			if ("6555".equals(((JTextField) o).getText()))
				port = (JTextField) o;
		port.setText("65x");
		// Clicking the user button refills name and password, so only the bad port can make this
		// connect fail.
		Gui.click(control, "Ben");
		Gui.clickLater(control, "CONNECT");
		Gui.answer("Connection failed", "Ok");
		assertFalse(Gui.button(control, "LOAD").isEnabled());
		port.setText("6555");

		Gui.click(control, "CONNECT");
		assertTrue(Gui.button(control, "LOAD").isEnabled());
	}

	@Test
	public void commandsSaveAndLoad() throws Exception {
		command("LOCAL");
		// The counts below build on this seven: the clone makes 8, SAVE stores 8, REMOVE and CLEAR
		// bring it to 7 and then 0, and LOAD brings back the 8 saved.
		assertEquals(7, pipelines().size());
		command("XML");
		assertTrue(((java.awt.TextArea) Gui.first(Gui.window("Personal Repository XML View"), java.awt.TextArea.class))
				.getText().contains("Ambient Light (SensMove)"));

		// CLONE and REMOVE act on the selected tile, so the tile is clicked first.
		Gui.clickOn(tile("Ambient Light (SensMove)"));
		command("CLONE");
		assertEquals(8, pipelines().size());
		ProcessingContainer clone = (ProcessingContainer) pipelines().lastElement();
		assertEquals("[C] Ambient Light (SensMove)", clone.getName());
		assertEquals(3, clone.getComponents().size());

		Gui.click(control, "SAVE");
		// The server returns the user's saved repository as XML under the lowercase user name;
		// turning it back into objects shows what SAVE stored.
		PersonalRepository saved = (PersonalRepository) XMLUtility.fromXML(server.getUserRepository("ben"));
		assertEquals(8, saved.getContainerList().size());

		Gui.clickOn(tile("[C] Ambient Light (SensMove)"));
		commandAnswered("REMOVE", "Delete Component", "Yes");
		// REMOVE and CLEAR finish on their own thread after the dialog is answered, so the test
		// waits for the count instead of checking at once.
		Gui.waitFor(new java.util.concurrent.Callable() {
			public Object call() {
				return Boolean.valueOf(pipelines().size() == 7);
			}
		});
		commandAnswered("CLEAR", "Clear Personal repository", "Yes");
		Gui.waitFor(new java.util.concurrent.Callable() {
			public Object call() {
				return Boolean.valueOf(pipelines().isEmpty());
			}
		});

		Gui.click(control, "LOAD");
		assertEquals(8, pipelines().size());
		ProcessingContainer loaded = (ProcessingContainer) pipelines().lastElement();
		assertEquals("[C] Ambient Light (SensMove)", loaded.getName());
		assertEquals(3, loaded.getComponents().size());
		assertEquals(2, loaded.getPipes().size());
	}

	@Test
	public void sharing() throws Exception {
		control.addProcessingContainer(new ProcessingContainer("To share", "shared by ben"));
		Gui.clickOn(tile("To share"));
		// The count is taken first because earlier steps may already have shared entries on this
		// server.
		int before = server.getSharedRepository().getSharedEntries().size();
		command("ADD_TO_SHARED_REPOSITORY");
		assertEquals(before + 1, server.getSharedRepository().getSharedEntries().size());
		SharedRepositoryEntry entry = (SharedRepositoryEntry) server.getSharedRepository().getSharedEntries().lastElement();
		assertEquals("ben", entry.getPublisher());

		Gui.click(control, "GET_SHARED_REPOSITORY");
		Window table = Gui.window("Shared Repository Entries");
		final JTable entries = (JTable) Gui.first(table, JTable.class);
		assertEquals(before + 1, entries.getRowCount());
		int pipelines = pipelines().size();
		// with no entry selected, the button does nothing
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				entries.clearSelection();
			}
		});
		Gui.click(table, "Use the selected composition as template");
		assertEquals(pipelines, pipelines().size());
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The last row holds the entry just shared, as the name check on the next line
				// confirms.
				entries.setRowSelectionInterval(entries.getRowCount() - 1, entries.getRowCount() - 1);
			}
		});
		assertEquals("To share", entries.getValueAt(entries.getRowCount() - 1, 1));
		Gui.clickInside(table, "Use the selected composition as template");
		assertEquals(pipelines + 1, pipelines().size());
		assertEquals("[SR] To share", ((ProcessingContainer) pipelines().lastElement()).getName());
	}

	@Test
	public void tileSelectsStartsStopsAndEdits() throws Exception {
		// The pipeline is renamed so its tile can be found by a label no other tile carries.
		ProcessingContainer pc = (ProcessingContainer) GenerateTestRepository.generateRepository().getContainerList().get(0);
		pc.setName("Tile test");
		control.addProcessingContainer(pc);
		JPanel tile = tile("Tile test");
		Gui.clickOn(tile);
		assertEquals(new java.awt.Color(210, 210, 210), tile.getBackground());

		Gui.click(tile, "Start");
		assertTrue(pc.isActive());
		Gui.click(tile, "Stop");
		assertFalse(pc.isActive());

		Gui.click(tile, "Edit");
		final Window editor = Gui.window("CML Editor - Tile test");
		// While its editor is open the pipeline counts as edited and its tile's Edit button is
		// disabled.
		assertTrue(pc.isEdited());
		assertFalse(Gui.button(tile("Tile test"), "Edit").isEnabled());
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Sending WINDOW_CLOSING on the event thread runs the editor's close handling as
				// the window's close box would, which clears the edited flag again.
				editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		assertFalse(pc.isEdited());
		assertTrue(Gui.button(tile("Tile test"), "Edit").isEnabled());
	}
}
