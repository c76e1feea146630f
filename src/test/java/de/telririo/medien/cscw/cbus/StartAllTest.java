package de.telririo.medien.cscw.cbus;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.editor.StartFramework;

import java.awt.Window;
import java.net.Socket;

import org.junit.Test;

public class StartAllTest {

	/** The server listens, and its control window and a Control window are showing. */
	public static Window assertStarted() throws Exception {
		new Socket("127.0.0.1", 6555).close();
		Gui.window("Repository Server Control");
		return Gui.window("SensWidget Control");
	}

	/** The Control window logs in with the first user button. */
	public static void assertLogsIn(Window control) throws Exception {
		Gui.click(control, "Anna");
		Gui.click(control, "CONNECT");
		assertTrue(Gui.button(control, "LOAD").isEnabled());
	}

	@Test
	public void startAllThenAControlInterface() throws Exception {
		StartAll.main(new String[0]);
		Window first = assertStarted();
		StartControlInterface.main(new String[0]);
		Window second = Gui.window("SensWidget Control");
		assertNotSame(first, second);
		assertLogsIn(second);
	}
}
