/*
 * Serves one client connection with a line-based text protocol. Each line is split on spaces,
 * commas and tabs into a command and up to two options, and each reply is one line. The server
 * creates the handler, calls open to wrap the socket streams, then start; run loops until the
 * thread is interrupted. LOGIN stores the user name that the repository commands require, and on
 * EXIT, end of stream or a read error the handler asks the server to remove it by port.
 */
package de.telririo.medien.cscw.cbus.repository;

import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.util.Utility;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class RepositoryServerThread implements Runnable {

    private static final Pattern IP_PATTERN = Pattern.compile(
            "\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}" +
                    "(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b");

    /**
     * Empty until a LOGIN succeeds; every repository command checks it before acting.
     */
    String userName = "";   // username of connected user

    private Thread thread = null;
    private RepositoryServer server = null;
    private Socket socket = null;
    private int port = -1;
    private PrintStream out = null;
    private BufferedReader in = null;
    private String line = null;
    private boolean isInitialized = false;

    /**
     * open must run first, because run reads from in straight away.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public RepositoryServerThread(RepositoryServer server, Socket socket,  int port) {
        this.server = server;
        this.socket = socket;
        this.port = port;
    }

    public void send(String message) {
        try {
            out.println(message);
        } catch (Exception e) {
            message(this.port + " ERROR sending: " + e.getMessage());
            server.remove(this.port);
            thread.interrupt();
        }
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Sets the flag that run's loop tests; RepositoryServer.remove calls this after closing the
     * socket.
     */
    public void interrupt() {
        thread.interrupt();
    }

    private boolean isIP(String data) {
        return IP_PATTERN.matcher(data).matches();
    }

    private String getHostName(String ip) {
        String hostName;

        try {
            hostName = InetAddress.getByName(ip).getHostName();
        } catch (UnknownHostException e) {
            hostName = "Unknown Host";
        }

        return hostName;
    }

    public void run() {
        message("Server Thread " + this.port + " running.");
        while (! thread.isInterrupted()) {
            try {
                line = this.in.readLine();

                if(line != null) {
                    String command = "";
                    String option1 = "";
                    String option2 = "";

                    // Example: "[LOGIN] user1,pw1" gives command "[LOGIN]", option1 "user1" and
                    // option2 "pw1"; tokens after the third are ignored.
                    StringTokenizer st = new StringTokenizer(line, " ,\t");

					if(st.hasMoreTokens())
						command = st.nextToken().trim();

					if(st.hasMoreTokens())
						option1 = st.nextToken().trim();

					if(st.hasMoreTokens())
						option2 = st.nextToken().trim();

                    message("Command: " + command);

					// A failed LOGIN leaves any earlier userName in place.
					if(command.equalsIgnoreCase("[LOGIN]")) {	// request of a login
						if(server.isUser(option1, option2)) {
                            userName = option1;
							send("[LOGIN_SUCCESSFUL] " +  option1);
                            message("User registered: " + option1);
                        } else {
							send("[ERROR] INVALID USER NAME.");
                        }

					} else if(command.equalsIgnoreCase("[GET_REPOSITORY]")) {	// request of a repository
                        if(! userName.equals(""))
							send(server.getUserRepository(userName));
                        else
							send("[ERROR] PLEASE LOGIN.");
                    } else if(command.equalsIgnoreCase("[GET_SHARED_REPOSITORY]")) {   // request of the shared repository
                        if(! userName.equals("")) {
                            // get the current shared repository xml
                            SharedRepository sR = this.server.getSharedRepository();

                            // Line breaks are removed so the whole XML goes out as a single reply
                            // line.
                            send(Utility.removeLinebreaks(XMLUtility.toXML(sR)));
                        } else {
                            send("[ERROR] PLEASE LOGIN.");
                        }
                    } else if(command.equalsIgnoreCase("[ADD_TO_SHARED_REPOSITORY]")) {
                        if(! userName.equals("")) {
                            // The payload is cut from the raw line at a fixed offset rather than
                            // taken from the tokens, which keeps spaces and commas inside the XML
                            // intact. The prefix is 27 characters, so the offset assumes exactly
                            // one space after the command word.
                            SharedRepositoryEntry sRE = (SharedRepositoryEntry)XMLUtility.fromXML(line.substring("[ADD_TO_SHARED_REPOSITORY] ".length(), line.length()));

                            if(sRE != null) {
                                this.server.addToSharedRepository(sRE);

                                send("[SUCCESSFUL]");
                            } else {
                                send("[FAILED]");
                            }
                        } else {
                            send("[ERROR] PLEASE LOGIN.");
                        }
                    } else if(command.equalsIgnoreCase("[SET_REPOSITORY]")) {
                        if(! userName.equals("")) {
							message("Save repository for user: " + userName);
							// The same fixed-offset cut is used here, with a 17-character prefix;
							// the server stores the data and rewrites the users file.
							String data = line.substring("[SET_REPOSITORY] ".length(), line.length());
							server.setUserRepository(userName, data);
							send("[SUCCESSFUL]");
                        } else {
							send("[ERROR] PLEASE LOGIN.");
                        }
					} else if(command.equalsIgnoreCase("[EXIT]")) {
                        message("Connection to client on port " + this.port + " is closed.");
                        // remove closes the socket and interrupts this thread; the loop then exits
                        // because isInterrupted is checked at the top.
                        server.remove(this.port);
                        this.close();
                        thread.interrupt();
                    } else {
						send("[ERROR] INVALID COMMAND. PLEASE USE: LOGIN <name>, CHECK <ip>, COST, EXIT"); }

                } else {
                    // readLine returns null once the client has closed its end of the connection.
                    message("Connection to client on port " + this.port + " is closed.");
                    server.remove(this.port);
                    thread.interrupt();
                }
            } catch (IOException e) {
                message(this.port + " ERROR reading: " + e.getMessage());
                server.remove(this.port);
                thread.interrupt();
            }
        }
    }

    /**
     * Must be called before start. The reader and writer use the platform default charset.
     */
    public void open() throws IOException {
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out = new PrintStream(socket.getOutputStream());
    }

    public void close() throws IOException {
        if (socket != null)
            socket.close();
    }

	private void message(String s) {
		System.out.println("IPServerThread (port: " + port + "): " + s);
	}
}
