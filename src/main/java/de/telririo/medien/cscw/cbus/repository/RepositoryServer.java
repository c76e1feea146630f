/*
 * Runs a singleton TCP server that keeps a map of user names to UserEntry objects and one
 * SharedRepository, both loaded from and saved to XML files whose paths come from
 * PropertiesHandler keys. The private constructor loads both files, binds port 6555, starts the
 * accept loop on its own thread and opens a RepositoryServerControl window. Each accepted socket
 * gets a RepositoryServerThread, stored in threadList under the client's remote port; those
 * threads call the synchronized user methods and the shared repository methods, and call remove
 * when their client leaves. Changes made through setUserRepository and addToSharedRepository are
 * written to disk at once.
 */
package de.telririo.medien.cscw.cbus.repository;

import de.telririo.medien.cscw.cbus.editor.XMLViewWindow;
import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.util.PropertiesHandler;
import de.telririo.medien.cscw.cbus.util.Utility;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RepositoryServer implements Runnable {

    // define constants
    public static final int DEFAULT_PORT = 6555;
    public static final int DEFAULT_MAX_CONNECTIONS = 100;

    // data structures to manage the connections and this class's thread
    private int maxConnections = DEFAULT_MAX_CONNECTIONS;
    private PropertiesHandler propertiesHandler = new PropertiesHandler();
    /**
     * Keys are the client's remote port as a String, so remove(int) can find a handler from the
     * port it was created with; the table's size is what addThread compares against
     * maxConnections.
     */
    private Hashtable threadList = new Hashtable(); //all open connections
    private ServerSocket server = null;
    private Thread thread = null;
    /**
     * Created lazily by getInstance; since the constructor starts the server, the first
     * getInstance call is what brings the server up.
     */
    private static RepositoryServer instance = null;

    // map <String: username, UserEntry: userentry>
    private Map users = new HashMap();

    // shared repository
    private SharedRepository sharedRepository = new SharedRepository();
    
    /**
     * Returns the single server and builds it on the first call; main calls XMLUtility.init before
     * this, so the XML helpers are set up before the constructor reads the files.
     */
    public static RepositoryServer getInstance() {
        if(instance == null)
            instance = new RepositoryServer();
        return instance;
    }

    private RepositoryServer() {
        int port = DEFAULT_PORT;
        maxConnections = DEFAULT_MAX_CONNECTIONS;

	    // the files are read before the first client is accepted
	    readUsersFromFile();
	    readSharedRepositoryFromFile();

        // If the port cannot be bound, the error is only logged and no accept thread starts, but
        // the control window below is still opened.
        try {
            message("Binding socket listener to port " + port + ", please wait ...");
            server = new ServerSocket(port);
            message(server.toString());
            // Spawns the thread that runs run(), which blocks in accept from here on.
            start(); // start running server
        } catch (IOException e) {
            message("ERROR: Can not bind SocketGateway to port " + port + ": " + e.getMessage());
        }

	    new RepositoryServerControl(this);
    }

	/**
	 * Returns false and leaves the existing entry alone when the name is taken; otherwise the new
	 * entry's repository XML is the given file's content with line breaks removed, or an empty
	 * string if that file cannot be read. The map is only changed in memory; the users file is
	 * written later by writeUsersToFile or setUserRepository.
	 */
	public synchronized boolean addUser(String user, String password, String repositoryPath) {
		if(users.containsKey(user))
			return false;

		UserEntry userEntry = new UserEntry(user, password);
		userEntry.setRepositoryXML(generateTestRepository(repositoryPath));
		users.put(user, userEntry);

		return true;
	}
    
    /**
     * Same duplicate rule, but the repository starts as the XML of a fresh PersonalRepository with
     * line breaks removed, which keeps it to one line so it can be sent as a single protocol
     * reply.
     */
    public synchronized boolean addUser(String user, String password) {
        if(users.containsKey(user))
			return false;
        
		UserEntry userEntry = new UserEntry(user, password);
		userEntry.setRepositoryXML(Utility.removeLinebreaks(XMLUtility.toXML(new PersonalRepository())));
		users.put(user, userEntry);
        
		return true;
    }


    public void printUsersXML() {
        new XMLViewWindow(XMLUtility.toXML(users));
    }

	/**
	 * Serializes the whole users map and replaces the content of the file named by
	 * repositoryserver.file.
	 */
	public void writeUsersToFile() {
		message("Write user file...");

		BufferedWriter out;

		try {
            out = new BufferedWriter(new FileWriter(this.propertiesHandler.getProperty("repositoryserver.file")));	// repository xml file
            out.write(XMLUtility.toXML(users));
            out.close();
        } catch(IOException error) {
            message("Error: " + error);
        }

		message("User data saved.");
	}

    /**
     * Serializes the whole shared repository and replaces the content of the file named by
     * repositoryserver.sharedrepository.file.
     */
    public void writeSharedRepositoryToFile() {
		message("Write shared repository file...");
        
		BufferedWriter out;

		try {
            out = new BufferedWriter(new FileWriter(this.propertiesHandler.getProperty("repositoryserver.sharedrepository.file")));
            out.write(XMLUtility.toXML(sharedRepository));
            out.close();
        } catch(IOException error) {
            message("Error: " + error);
        }

		message("Shared repository data saved.");
    }

	/**
	 * Lines are concatenated with no separator, so the XML arrives as one string. A missing or
	 * empty file leaves xml empty and the current map untouched. The parsed object is cast to
	 * HashMap, so the file must hold a serialized HashMap.
	 */
	public void readUsersFromFile() {
		String xml = "";
        BufferedReader in = null;

        message("Read users repository from file...");

        try {
            in = new BufferedReader(new FileReader(this.propertiesHandler.getProperty("repositoryserver.file")));

            String line = "";

            while((line = in.readLine()) != null)
                xml += line;

            in.close();
        } catch(IOException error) {
            message("Error: Can not open the server repository file.");
        }


		// generate map of users; the current users stay if the file could not be read
		if(!xml.equals("")) {
			users = (HashMap) XMLUtility.fromXML(xml);
		}

        message("Users repository completely builded.");
	}

    /**
     * Follows the same pattern for the shared repository: the current object is replaced only when
     * the file yields non-empty XML that parses to a non-null SharedRepository.
     */
    public void readSharedRepositoryFromFile() {
        String xml = "";
        BufferedReader in = null;
        message("Read shared repository from file...");
        try {
            in = new BufferedReader(new FileReader(this.propertiesHandler.getProperty("repositoryserver.sharedrepository.file")));
            String line = "";
            while((line = in.readLine()) != null)
                xml += line;
            in.close();
        } catch(IOException error) {
            message("Error: Can not open the server shared repository file.");
        }

        SharedRepository tmpSR = xml.equals("") ? null : (SharedRepository)XMLUtility.fromXML(xml);

        if(tmpSR != null) {
            this.sharedRepository = tmpSR;
        }

        message("Shared repository completely builded.");
    }

    /**
     * Reads from repositoryserver.sharedrepository.backupfile with the same
     * replace-only-on-success rule; the control window's shared repository Reset button calls
     * this.
     */
    public void readBackupSharedRepositoryFromFile() {
        String xml = "";
        BufferedReader in = null;
        message("Read backup shared repository from file...");
        try {
            in = new BufferedReader(new FileReader(this.propertiesHandler.getProperty("repositoryserver.sharedrepository.backupfile")));
            String line = "";
            while((line = in.readLine()) != null)
                xml += line;
            in.close();
        } catch(IOException error) {
            message("Error: Can not open the server shared repository file.");
        }

        SharedRepository tmpSR = xml.equals("") ? null : (SharedRepository)XMLUtility.fromXML(xml);

        if(tmpSR != null) {
            this.sharedRepository = tmpSR;
        }

        message("Backup of the shared repository completely builded.");
    }

    /**
     * Loads the users map from repositoryserver.backupfile, replacing the current map only if the
     * file has content; the control window's user Reset button calls this.
     */
    public void readBackupUsersFromFile() {
        String xml = "";
        BufferedReader in = null;
        
        message("Read users repository from file...");
		try {
            in = new BufferedReader(new FileReader(this.propertiesHandler.getProperty("repositoryserver.backupfile")));
            
            String line = "";
            
            while((line = in.readLine()) != null) {
                xml += line;
            }
            
            in.close();
        } catch(IOException error) {
            message("Error: Can not open the server repository file.");
        }
        
		// generate map of users; the current users stay if the file could not be read
		if(!xml.equals("")) {
			users = (HashMap) XMLUtility.fromXML(xml);
		}
        
        message("Users repository completely builded.");
    }

	/**
	 * Unknown names return false before any password comparison, so checkPassword is reached only
	 * for existing entries.
	 */
	public synchronized boolean isUser(String user, String password) {
		if(! users.containsKey(user))
			return false;

		UserEntry userEntry = (UserEntry) users.get(user);

		return userEntry.checkPassword(password);
	}

	/**
	 * Returns an empty string rather than null for unknown users, so a caller can always send the
	 * result as a line.
	 */
	public synchronized String getUserRepository(String user) {
		if(! users.containsKey(user))
			return "";

		UserEntry userEntry = (UserEntry) users.get(user);

		return userEntry.getRepositoryXML();
    }

	/**
	 * Unknown users are ignored. For a known user, the new XML replaces the stored one and the
	 * full users map is rewritten to disk on every call.
	 */
	public synchronized void setUserRepository(String user, String repositoryXML) {
		if(! users.containsKey(user))
			return;

		UserEntry userEntry = (UserEntry) users.get(user);
		userEntry.setRepositoryXML(repositoryXML);

		writeUsersToFile();
    }

    /* THREAD HANDLING */

    public void run() {
        // The loop checks thread only between accepts. An accept failure calls stop, which clears
        // thread and ends the loop after that pass.
        while (thread != null) {
            try {
                message("Waiting for new client connections ...");
                addThread(server.accept());
            }
            catch (IOException e) {
                message("Server accept error: " + e);
                stop();
            }
        }
    }

    public void start() {
        // Starts a thread only when none is running, so repeated calls never create a second
        // accept loop.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
        if (thread != null) {
            // Clearing thread is what ends run's loop; the interrupt alone does not stop it.
            thread.interrupt();
            thread = null;
            message("SocketServer shutdown.");
        }
    }

    /**
     * Takes the remote port the handler was registered with. Unknown ports are ignored, so a
     * second call for the same port does nothing. The socket is closed before the interrupt, which
     * makes a readLine blocked in that handler fail.
     */
    public synchronized void remove(int ID) {
        String toTerminate = String.valueOf(ID);

        if (threadList.containsKey(toTerminate)) {
            RepositoryServerThread toRemove = (RepositoryServerThread)threadList.get(toTerminate);

            message("Removing client thread " + toTerminate + ".");
            threadList.remove(toTerminate);

            try {
                toRemove.close();
            }
            catch(IOException e) {
                message("Error closing thread: " + e);
            }

            toRemove.interrupt();
        }
    }

    private void addThread(Socket socket) {
        // Example: with 100 handlers listed, the next client is refused; the count drops only when
        // remove deletes an entry.
        if (threadList.size() < maxConnections) {
            message("Client accepted: " + socket);

            RepositoryServerThread newClientThread = new RepositoryServerThread(this, socket, socket.getPort());

            threadList.put(String.valueOf(socket.getPort()), newClientThread);

            try {
                newClientThread.open();
                newClientThread.start();
            }
            catch(IOException e) {
                message("Error opening thread: " + e);
            }
        }
        else {
            message("Client refused: maximum " + maxConnections + " reached.");
        }
    }

    public void message(String s) {
        System.out.println("RepositoryServer: " + s);
    }

	/**
	 * Returns the file's lines joined with no separator and with line breaks removed, or an empty
	 * string if the file cannot be read.
	 */
	private String generateTestRepository(String filename) {
		String xml = "";
        BufferedReader dis = null;

		try {
            dis = new BufferedReader(new FileReader(filename));
            String line;
			while ((line = dis.readLine()) != null)
				xml += line;
			dis.close();
		} catch (IOException error) {
			message("Error: Can not open the file.");
			return "";
		}

        return Utility.removeLinebreaks(xml);
	}

    public static void main(String[] args) {
        XMLUtility.init();
        getInstance();
    }


    public SharedRepository getSharedRepository() {
        return sharedRepository;
    }

    /**
     * Each added entry triggers a full rewrite of the shared repository file, so the file follows
     * the in-memory state after every client add.
     */
    public void addToSharedRepository(SharedRepositoryEntry sre) {
        message("Added new shared repository");
        sharedRepository.addSharedEntry(sre);
        this.writeSharedRepositoryToFile();
    }

    /**
     * Returns the live map itself; the control window reads its key set to list names.
     */
    public Map getUsers() {
        return users;
    }

    /**
     * Replaces the whole map in memory only; nothing is written to disk.
     */
    public void setUsers(Map users) {
        this.users = users;
    }
}
