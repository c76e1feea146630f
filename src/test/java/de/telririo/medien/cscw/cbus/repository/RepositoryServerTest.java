/*
 * Tests the repository server, which is started once for the class through its main method and
 * reached at port 6555. The tests cover the raw line protocol and its errors before login, login
 * and the repository exchange through the RemoteConnection client, and the shared repository. They
 * also cover connection slots being freed when clients leave, reading users when the user file is
 * missing, and the buttons of the server's control window. All tests use the same server instance,
 * so users and shared entries added in one test carry over into later ones.
 */
package de.telririo.medien.cscw.cbus.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.Gui;
import de.telririo.medien.cscw.cbus.editor.RemoteConnection;
import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.util.Utility;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class RepositoryServerTest {

	static RepositoryServer server;

	@BeforeClass
	public static void startServer() {
		RepositoryServer.main(new String[0]);
		server = RepositoryServer.getInstance();
	}

	private static String entryXML(String publisher) {
		// Serialises one shared entry to XML on a single line, because commands are sent with
		// println and read back line by line.
		return Utility.removeLinebreaks(XMLUtility.toXML(
				new SharedRepositoryEntry(publisher, "Complete pipeline", new ProcessingContainer("Shared one"))));
	}

	@Test
	public void lineProtocol() throws Exception {
		Socket socket = new Socket("127.0.0.1", 6555);
		PrintStream out = new PrintStream(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// Each repository command is refused with the same error until the client logs in. An
		// unknown command gets an error that starts with "[ERROR] INVALID COMMAND".
		String[] commands = { "[GET_REPOSITORY]", "[SET_REPOSITORY] <x/>", "[GET_SHARED_REPOSITORY]",
				"[ADD_TO_SHARED_REPOSITORY] <x/>" };
		for (int i = 0; i < commands.length; i++) {
			out.println(commands[i]);
			assertEquals("[ERROR] PLEASE LOGIN.", in.readLine());
		}
		out.println("[FLY]");
		assertTrue(in.readLine().startsWith("[ERROR] INVALID COMMAND"));
		socket.close();

		RemoteConnection rc = RemoteConnection.getInstance();
		assertTrue(rc.connect("127.0.0.1", 6555));
		// A wrong password fails the login, and the same connection is then used for a successful
		// attempt.
		assertFalse(rc.login("ben", "wrong"));
		assertTrue(rc.login("ben", "ben"));

		PersonalRepository repository = new PersonalRepository();
		repository.addContainer(new ProcessingContainer("Kitchen", "lights"));
		String xml = Utility.removeLinebreaks(XMLUtility.toXML(repository));
		assertTrue(rc.setRepository(xml));
		assertEquals(xml, rc.getRepository());
		// The same XML comes back after the server rereads its user file, so the repository set
		// above survives the reload.
		server.readUsersFromFile();
		assertEquals(xml, rc.getRepository());

		// The count is taken first, because earlier tests may already have added shared entries.
		int before = server.getSharedRepository().getSharedEntries().size();
		assertTrue(rc.addToSharedRepository(entryXML("ben")));
		SharedRepository shared = (SharedRepository) XMLUtility.fromXML(rc.getSharedRepository());
		assertEquals(before + 1, shared.getSharedEntries().size());
		SharedRepositoryEntry entry = (SharedRepositoryEntry) shared.getSharedEntries().lastElement();
		assertEquals("ben", entry.getPublisher());
		assertEquals("Shared one", entry.getProcessingContainer().getName());
		rc.disconnect();

		// a server that closes the connection fails the login
		final ServerSocket closing = new ServerSocket(0);
		// Accepts one connection and closes it at once, so the connect succeeds but the login gets
		// no answer.
		new Thread() {
			public void run() {
				try {
					closing.accept().close();
				} catch (java.io.IOException e) {
				}
			}
		}.start();
		assertTrue(rc.connect("127.0.0.1", closing.getLocalPort()));
		assertFalse(rc.login("ben", "ben"));
		closing.close();
	}

	@Test
	public void clientsThatLeaveMakeRoomAndAMissingFileKeepsTheUsers() throws Exception {
		// One more client than DEFAULT_MAX_CONNECTIONS connects, and each closes after its reply.
		// The last client is served only if closed clients free their slots.
		for (int i = 0; i <= RepositoryServer.DEFAULT_MAX_CONNECTIONS; i++) {
			Socket socket = new Socket("127.0.0.1", 6555);
			// A five-second read timeout makes an unserved client fail the test instead of hanging
			// it.
			socket.setSoTimeout(5000);
			new PrintStream(socket.getOutputStream(), true).println("[FLY]");
			assertTrue(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine().startsWith("[ERROR]"));
			socket.close();
		}

		File users = new File("data/users.xml");
		File moved = new File("data/users.moved");
		// The user file is moved away and put back in finally. Reading with no file present must
		// keep the users already loaded.
		assertTrue(users.renameTo(moved));
		try {
			server.readUsersFromFile();
		} finally {
			moved.renameTo(users);
		}
		assertTrue(server.isUser("ben", "ben"));
	}

	private static int sharedCount() {
		return server.getSharedRepository().getSharedEntries().size();
	}

	@Test
	public void controlWindowCommands() throws Exception {
		// The user is entered in the first text field and the password field, then added with
		// ADD_USER. The user must be known to the server, shown in the list, and able to log in
		// remotely.
		final Window control = Gui.window("Repository Server Control");
		((JTextField) Gui.all(control, JTextField.class).get(0)).setText("dora");
		((JPasswordField) Gui.first(control, JPasswordField.class)).setText("secret");
		Gui.click(control, "ADD_USER");
		assertTrue(server.isUser("dora", "secret"));
		final JList users = (JList) Gui.first(control, JList.class);
		assertTrue(((javax.swing.DefaultListModel) users.getModel()).contains("dora"));
		RemoteConnection rc = RemoteConnection.getInstance();
		assertTrue(rc.connect("127.0.0.1", 6555));
		assertTrue(rc.login("dora", "secret"));
		rc.disconnect();

		// user database: Save keeps dora, Reset goes back to the backup, Open reads the saved file
		Gui.click(control, "SAVE");
		Gui.click(control, "INITIALIZE");
		assertFalse(server.isUser("dora", "secret"));
		assertFalse(((javax.swing.DefaultListModel) users.getModel()).contains("dora"));
		assertTrue(server.isUser("guest", "GUEST_PASSWORD_PLACEHOLDER"));
		Gui.click(control, "READ");
		assertTrue(server.isUser("dora", "secret"));

		// shared repository: adding saves it, Reset empties it, Open reads it, Save writes it
		server.addToSharedRepository((SharedRepositoryEntry) XMLUtility.fromXML(entryXML("dora")));
		// Adding the entry saves the shared repository, so READ_SR after a reset restores this
		// count.
		int saved = sharedCount();
		Gui.click(control, "INITIALIZE_SR");
		assertEquals(0, sharedCount());
		Gui.click(control, "READ_SR");
		assertEquals(saved, sharedCount());
		// Resetting and then saving writes an empty repository, so the next read gives zero.
		Gui.click(control, "INITIALIZE_SR");
		Gui.click(control, "SAVE_SR");
		Gui.click(control, "READ_SR");
		assertEquals(0, sharedCount());

		// XML opens a view of the personal repository XML, which must mention the user added
		// above.
		Gui.click(control, "XML");
		Window xml = Gui.window("Personal Repository XML View");
		assertTrue(((java.awt.TextArea) Gui.first(xml, java.awt.TextArea.class)).getText().contains("dora"));

		Gui.click(control, "CONSOLE");
		final JTextArea console = (JTextArea) Gui.first(Gui.window("Console"), JTextArea.class);
		// CONSOLE opens a window that shows standard output, and a printed marker must appear in
		// it.
		System.out.println("console marker");
		Gui.waitFor(new Callable() {
			public Object call() {
				return Boolean.valueOf(console.getText().contains("console marker"));
			}
		});
	}
}
