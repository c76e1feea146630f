/*
 * Tests sink components. Each sink is started alone in a fresh container and fed events through
 * push. The tests check each sink's outside effects: a frame's painted colour, text in a window,
 * commands recorded in osascript.log, standard output, a written feed file, and the port state of
 * a local relay board server. Most checks poll with Gui.waitFor instead of sleeping, because sinks
 * act after push returns. One test reads the worker thread field to confirm that an immediate
 * restart leaves the old worker to end.
 */
package de.telririo.medien.cscw.cbus.proc.sinks;

import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;

import org.junit.Test;

import relayboard.RelayBoardServer;

public class SinksTest {

	/** Starts the sink in a container of its own. */
	static AbstractComponent start(AbstractComponent sink) {
		ProcessingContainer pc = new ProcessingContainer();
		// Sinks built with the no-argument constructor get their container here, before they are
		// added and started.
		sink.setProcessingContainer(pc);
		pc.addComponent(sink);
		pc.start();
		return sink;
	}

	static void push(AbstractComponent sink, String event) {
		PipeValue pv = new PipeValue("sensor1", event, null);
		pv.setCurrentEvent(event);
		sink.push(pv);
	}

	/** What the osascript stand-in recorded so far. */
	public static String osascriptLog() throws Exception {
		File log = new File("osascript.log");
		// A missing log reads as empty, so waits on it keep polling until the file appears.
		return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
	}

	public static void waitForLog(final String text) throws Exception {
		Gui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(osascriptLog().contains(text));
			}
		});
	}

	/** The colour the frame paints, as 0xRRGGBB. */
	public static int color(Frame frame) {
		// Paints the frame into an off-screen image of the same size and samples the centre pixel.
		// The mask drops the alpha byte that getRGB includes.
		BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
		frame.paint(image.getGraphics());
		return image.getRGB(frame.getWidth() / 2, frame.getHeight() / 2) & 0xffffff;
	}

	@Test
	public void colorPanelFadesToTheLevel() throws Exception {
		AbstractComponent sink = start(new SinkActuatorBridge());
		final Frame panel = (Frame) Gui.window("ERL ActuatorColorFade");
		// "LEVEL3" and "level1" both set a colour, so level names match regardless of case. Each
		// wait ends once the fade reaches that level's colour.
		push(sink, "LEVEL3");
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(color(panel) == 0xf2f110);
			}
		});
		push(sink, "level1");
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(color(panel) == 0x6e0d0d);
			}
		});
		sink.stop();
	}

	/** The worker thread that a start() left on the sink. */
	private static Thread worker(AbstractComponent sink) throws Exception {
		// AbstractComponent keeps its worker in a private field named thread, and reflection reads
		// it without changing the class.
		java.lang.reflect.Field thread = AbstractComponent.class.getDeclaredField("thread");
		thread.setAccessible(true);
		return (Thread) thread.get(sink);
	}

	@Test
	public void aRestartRightAfterStopLeavesOneWorker() throws Exception {
		AbstractComponent[] sinks = { start(new SinkActuatorBridge()), start(new SinkGrowl()) };
		for (int i = 0; i < sinks.length; i++) {
			// The worker from the first start is captured before stop. After the immediate
			// restart, the test waits for that old thread to end, so the stop and start pair must
			// not leave two workers running.
			final Thread first = worker(sinks[i]);
			sinks[i].stop();
			sinks[i].start();
			Gui.waitFor(new Callable() {
				public Object call() {
					return Boolean.valueOf(!first.isAlive());
				}
			});
			sinks[i].stop();
		}
	}

	@Test
	public void soundControlFadesTheVolume() throws Exception {
		AbstractComponent sink = start(new SinkShellControl());
		// The sink writes "set volume 2 " without any event, so the test waits for it before
		// sending. " Mute On ", with its spaces and mixed case, must still mute to 0.
		waitForLog("set volume 2 ");
		push(sink, " Mute On ");
		waitForLog("set volume 0 ");
		push(sink, "mute off");
		// Unmuting fades the volume back up, and within 1.5 seconds a "set volume 1 " line must
		// follow the mute.
		Thread.sleep(1500);
		sink.stop();
		String log = osascriptLog();
		assertTrue(log.lastIndexOf("set volume 1 ") > log.indexOf("set volume 0 "));
	}

	@Test
	public void smsWindowListsTheMessagesUnderTheNumber() throws Exception {
		SinkSMSDummy sms = new SinkSMSDummy();
		sms.setNumber("+49 361 123");
		start(sms);
		push(sms, "Meeting at ten");
		final JTextArea messages = (JTextArea) Gui.first(Gui.window("SMS Dummy"), JTextArea.class);
		Gui.waitFor(new Callable() {
			public Object call() {
				// The window shows the number and the message separated by CRLF.
				return Boolean.valueOf(messages.getText().contains("+49 361 123\r\nMeeting at ten"));
			}
		});
		sms.stop();
	}

	@Test
	public void startApplicationActivatesTheSetOrTheNamedApplication() throws Exception {
		// One sink activates its configured application whatever the event says. The other treats
		// each event as the name of the application to activate.
		SinkStartApplication set = new SinkStartApplication();
		set.setApplication("Calendar");
		start(set);
		push(set, "anything");
		waitForLog("tell application \"Calendar\" activate");
		SinkStartApplication named = new SinkStartApplication();
		named.setUseSpecifiedAppInValue(true);
		start(named);
		push(named, "Mail");
		waitForLog("tell application \"Mail\" activate");
		set.stop();
		named.stop();
	}

	@Test
	public void displayNotificationShowsTheEvent() throws Exception {
		PrintStream out = System.out;
		final ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Standard output is captured into a buffer and restored in finally, so a failed wait does
		// not leave later tests writing into it.
		System.setOut(new PrintStream(shown, true));
		try {
			AbstractComponent sink = start(new SinkGrowl());
			push(sink, "Door open");
			Gui.waitFor(new Callable() {
				public Object call() {
					return Boolean.valueOf(shown.toString().contains("PublicMessage - Collaboration Bus: Door open"));
				}
			});
			sink.stop();
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void rssFeedGetsTitleAndText() throws Exception {
		final File feed = new File("feed.xml");
		// The old feed is deleted first so that it cannot satisfy the wait.
		feed.delete();
		SinkRSS rss = new SinkRSS();
		rss.setRSSFile(feed.getPath());
		start(rss);
		// The title and the text are split at the semicolon, and the wait checks the text while
		// the assertion after it checks the title.
		push(rss, "Visitors;Ten people in the lab");
		Gui.waitFor(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(feed.exists() && new String(Files.readAllBytes(feed.toPath())).contains("Ten people in the lab"));
			}
		});
		assertTrue(new String(Files.readAllBytes(feed.toPath())).contains("Visitors"));
		rss.stop();
	}

	private static void waitForPorts(final RelayBoardServer board, final String ports) throws Exception {
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(board.getPorts().equals(ports));
			}
		});
	}

	@Test
	public void relaisInterfaceSwitchesThePorts() throws Exception {
		// The local board on port 5005 records the states that the sink's commands set. getPorts
		// gives one character per port, port 1 first, so "00001000" means only port 5 is on.
		final RelayBoardServer board = new RelayBoardServer(5005);
		SinkRelaisInterface relais = new SinkRelaisInterface();
		relais.setServer("127.0.0.1");
		relais.setPort("5005");
		relais.setFallbackTime(2);
		start(relais);
		// a command without ports is refused by the board, and the next one still handled
		push(relais, "on");
		push(relais, "on 2,5");
		push(relais, "off 2");
		waitForPorts(board, "00001000");
		// port 5 falls back to off after two seconds
		waitForPorts(board, "00000000");
		relais.stop();

		// a second sink of another board switches that board
		final RelayBoardServer second = new RelayBoardServer(5006);
		SinkRelaisInterface other = new SinkRelaisInterface();
		other.setServer("127.0.0.1");
		other.setPort("5006");
		// With fallback off, port 8 stays on long enough for the wait to see "00000001".
		other.setFallback(false);
		start(other);
		push(other, "on 8");
		waitForPorts(second, "00000001");
		other.stop();
	}

	@Test
	public void speakingVoiceSpeaksEachEvent() throws Exception {
		SinkSpeech speech = new SinkSpeech();
		speech.setVoice("Alex");
		start(speech);
		push(speech, "Coffee is \"ready\"");
		// Quotes inside the event are escaped with a backslash in the logged command, and the Java
		// literal doubles each backslash.
		waitForLog("say \"Coffee is \\\"ready\\\"\" using \"Alex\"");
		speech.stop();
	}
}
