/*
 * Runs the actuator demo programs one after another through their main methods and checks what
 * each leaves behind: the colour of the fade window, the lines written to the command log that
 * SinksTest reads, and the text printed to a captured System.out. System.in and System.out are
 * swapped only for the steps that need it and put back afterwards.
 */
package de.telririo.medien.cscw.cbus.actuator;

import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.proc.sinks.SinksTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Test;

public class ActuatorProgramsTest {

	@Test
	public void actuatorProgramsDriveTheDesktop() throws Exception {
		// Deleting the log first means each waitForLog below can only match lines written during
		// this run.
		new java.io.File("osascript.log").delete();
		ActuatorColorFade.main(new String[0]);
		final ActuatorColorFade fade = (ActuatorColorFade) Gui.window("ERL ActuatorColorFade");
		assertTrue(fade.isShowing());
		// turned back before it reaches the next level, the fade goes back to the first one
		fade.command("increase", null);
		// The pause lets the fade start towards the next level before the decrease turns it back.
		Thread.sleep(400);
		fade.command("decrease", null);
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(SinksTest.color(fade) == 0x6e0d0d);
			}
		});

		ActuatorStartApplication.main(new String[0]);
		SinksTest.waitForLog("say \"At the moment there is very high activity at the ERL research lab.\" using \"Vicky\"");

		// ActuatorShellExecute turns the volume to 1, then to 6 once a key is pressed
		InputStream in = System.in;
		PipedOutputStream keys = new PipedOutputStream();
		// A pipe replaces System.in so the test decides when the program sees its key press; main
		// runs on its own thread because it waits for that key.
		System.setIn(new PipedInputStream(keys));
		new Thread() {
			public void run() {
				ActuatorShellExecute.main(new String[0]);
			}
		}.start();
		SinksTest.waitForLog("set volume 1 ");
		assertTrue(SinksTest.osascriptLog().indexOf("set volume 6 ") < 0);
		keys.write('\n');
		keys.flush();
		SinksTest.waitForLog("set volume 6 ");
		System.setIn(in);
		// and the program ends: its fade thread stops
		Gui.waitFor(new Callable() {
			public Object call() {
				// getAllStackTraces lists only live threads, so the program counts as ended once
				// none of them is an ActuatorShellExecute.
				for (Thread t : Thread.getAllStackTraces().keySet())
					if (t instanceof ActuatorShellExecute)
						return Boolean.FALSE;
				return Boolean.TRUE;
			}
		});

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ActuatorAppleScript.main(new String[0]);
			ActuatorGrowl.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// the volume that ActuatorShellExecute set last, then the notification
		assertTrue(printed.toString().startsWith("6"));
		assertTrue(printed.toString().contains("This is the second message for the growl interface"));
	}
}
