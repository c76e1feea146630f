package de.telririo.medien.cscw.cbus.editor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Implements a socket connection to the sensor registry of Sens-ation.
 * 
 */
public class RemoteConnection {

	private Socket socket;

	private InputStream inputStream;

	private OutputStream outputStream;

	private BufferedReader reader;

	private PrintStream writer;

	// Matches static IPs
	private static final Pattern IP_PATTERN = Pattern.compile("\\b(?:(?:25[0-5]"
			+ "|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]"
			+ "|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b");

	public static final int DEFAULT_PORT = 6555;

	public static final String NEWLINE = System.getProperty("line.separator");
	
	// determines if the user has been successfully logged in
	private boolean isLoggedIn = false;
	
	private static RemoteConnection instance;
	
	private RemoteConnection() {
	}
	
	public static RemoteConnection getInstance() {
		if (instance == null) {
			instance = new RemoteConnection();
		}
		return instance;
	}

	/**
	 * Connects the mapping client to the sensor repository via the provided
	 * port. Returns true if connection is successful.
	 */
	public boolean connect(String server, int port) {
		// Connect to server
		try {
			socket = new Socket(server, port);
		} catch (UnknownHostException e) {
			message("Error: Unknown host. Please check the server IP.");
			return false;
		} catch (IOException e) {
			message("Error: IO exception. Can not connect to the server.");
			return false;
		}
		// Create an InputStream to read from the stream...
		try {
			inputStream = socket.getInputStream();
		} catch (IOException e) {
			message("Error: IO exception. Can not create input stream.");
			return false;
		}

		reader = new BufferedReader(new InputStreamReader(inputStream));

		// Create an OutputStream...
		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			message("Error: IO Exception. Can not create output stream.");
			return false;
		}

		writer = new PrintStream(outputStream);

		message("Successfully connected to server " + server + " at port "
				+ port);
		return true;
	}

	public boolean login(String username, String password) {
		final String LOGIN_TOKEN = "[LOGIN]";

		writer.println(LOGIN_TOKEN + " " + username + " " + password);

		String response = this.readLine();

		if (response.startsWith("[LOGIN_SUCCESSFUL]")) {
			message("Login successful: " + username);
			isLoggedIn = true;
			return true;
		} else {
			message("Login failed.");
			return false;
		}

	}
	
	public boolean disconnect() {
		try {
			socket.close();
			isLoggedIn = false;
			return true;
		} catch (IOException e) {
			this.message("Error: IO Exception. Can not disconnect from server.");
			isLoggedIn = false;
			return false;
		}
	}

	/**
	 * Reads a single line from the input stream. Returns an empty string when
	 * the server has closed the connection.
	 * 
	 */
	private String readLine() {
		String response;
		try {
			response = reader.readLine();
			if (response == null) {
				this.message("Error: The server closed the connection.");
				response = "";
			}
		} catch (IOException e) {
			this.message("Error: IO Exception. Can not communicate with the server.");
			response = "";
		}
		return response;
	}

	/**
	 * Returns the current (unshared) repository that is on the server in XML
	 * format. Returns an empty string when not logged in.
	 * 
	 */
	public String getRepository() {
		if (isLoggedIn) {
			final String GET_REPOSITORY_COMMAND = "[GET_REPOSITORY]";
			writer.println(GET_REPOSITORY_COMMAND);
			return this.readLine();
		}
		return "";
	}

	/**
	 * Sets the current server-side repository to the one provided as a parameter.
	 * 
	 */
	public boolean setRepository(String repository) {
		final String SET_REPOSITORY_COMMAND = "[SET_REPOSITORY]";
		
		writer.println(SET_REPOSITORY_COMMAND + " " + repository);
		String response = this.readLine();
		if (response.startsWith("[SUCCESSFUL]")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the shared repository that is on the server in XML format.
	 * Returns an empty String when not logged in.
	 * 
	 */
	public String getSharedRepository() {
		if (isLoggedIn) {
			final String GET_SHARED_REPOSITORY_COMMAND = "[GET_SHARED_REPOSITORY]";
			writer.println(GET_SHARED_REPOSITORY_COMMAND);
			return this.readLine();
		}
		return "";
	}
	
	/**
	 * Adds a new mapping to the shared mapping pool, i.e. makes it public 
	 * to the entire mapping community.
	 * 
	 */
	public boolean addToSharedRepository(String mapping) {
		final String ADD_TO_SHARED_REPOSITORY = "[ADD_TO_SHARED_REPOSITORY]";
		
		writer.println(ADD_TO_SHARED_REPOSITORY + " " + mapping);
		String response = this.readLine();
		if (response.startsWith("[SUCCESSFUL]")) {
			return true;
		} else {
			return false;
		}
	}

	private void message(String string) {
		System.out.println("RemoteConnection: " + string);
	}
}
