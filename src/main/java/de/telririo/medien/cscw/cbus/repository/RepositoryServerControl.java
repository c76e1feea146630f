/*
 * A Swing window lets an operator drive a RepositoryServer: it reloads, saves and resets the user
 * map and the shared repository, registers users, opens a console and shows the users as XML.
 * Buttons carry action command strings that actionPerformed matches; it calls the matching server
 * method and then rebuilds the Users tab list from the server's current user names through
 * initModel. The server constructor creates the window, and closing it only hides it.
 */
package de.telririo.medien.cscw.cbus.repository;

import de.telririo.medien.cscw.cbus.editor.Console;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import se.datadosen.component.RiverLayout;

public class RepositoryServerControl extends JFrame implements ActionListener {

	private RepositoryServer server;

	private JTextField user;
	private JPasswordField password;
	private String[] items;
	private JList list;
	private DefaultListModel model;
	private JLabel status;

	/**
	 * server must be assigned before initGUI, because initGUI calls initModel, which reads the
	 * server's users.
	 */
	public RepositoryServerControl(RepositoryServer server) {
		super("Repository Server Control");
		this.server = server;

		initGUI();

		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		pack();
		// setSize after pack overrides the packed size, so the window always opens at 450 by 220.
		setSize(450, 220);
		setLocation(830, 570);
		show();
	}

	private void setStatus(String s) {
		status.setText(" " + s);
		status.updateUI();
	}

	/**
	 * The string passed with each add is a RiverLayout constraint: br starts a new line, p a new
	 * paragraph, tab aligns to a tab stop, and hfill or vfill stretch the component.
	 */
	private void initGUI() {
		JTabbedPane mainTabs = new JTabbedPane(JTabbedPane.TOP);
		JPanel pInfo = new JPanel(new RiverLayout(1,1));
		mainTabs.addTab("Info", pInfo);
		JPanel pCommands = new JPanel(new RiverLayout(1,1));
		mainTabs.addTab("Commands", pCommands);
		JPanel pUserRegister = new JPanel(new RiverLayout(1,1));
		mainTabs.addTab("New User", pUserRegister);
		JPanel pShowUsers = new JPanel(new RiverLayout(1,1));
		mainTabs.addTab("Users", pShowUsers);

		// info panel
		pInfo.add("center", GUIFactory.JLabelMidFont("Repository Server, Release 2"));
		pInfo.add("p center", GUIFactory.JLabelSmallFont("Northwind Research Group 2005"));
		pInfo.add("br center", GUIFactory.JLabelSmallFont("Copyright Jane Doe, John Roe"));

		status = new JLabel("Server initialized.");
		status.setFont(GUIFactory.DIALOG11);

		// The model is filled before the list is configured, so the Users tab shows the names
		// loaded at server start.
		model = new DefaultListModel();
        list = new JList(model);
        initModel();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.putClientProperty( "Quaqua.List.style", "striped");
		// On an empty list this selects nothing.
		list.setSelectedIndex(0);
		list.setFixedCellWidth(250);
		list.setMinimumSize(new Dimension(300,100));
		pShowUsers.add("hfill vfill center", new JScrollPane(list));

		user = new JTextField();
		password = new JPasswordField();
		pUserRegister.add("left", GUIFactory.JLabelSmallFont("Username"));
		pUserRegister.add("tab hfill", user);
		pUserRegister.add("br left", GUIFactory.JLabelSmallFont("Password"));
		pUserRegister.add("tab hfill", password);
		// The last argument is the action command that actionPerformed matches, here ADD_USER.
		pUserRegister.add("right", GUIFactory.JButtonSquare("Add User", this, "ADD_USER"));

		pInfo.setOpaque(true);

		// The two rows reuse the same labels and icons; only the action commands tell user
		// database buttons apart from shared repository buttons.
		JButton bOpenFile = GUIFactory.createLargeIconButton("Open", "OpenDoc", this, "READ");
		JButton bSaveFile = GUIFactory.createLargeIconButton("Save", "SaveDB", this, "SAVE");
		JButton bInitializeUserRepository = GUIFactory.createLargeIconButton("Reset", "Cylinder", this, "INITIALIZE");
        JButton bOpenSharedFile = GUIFactory.createLargeIconButton("Open", "OpenDoc", this, "READ_SR");
		JButton bSaveSharedFile = GUIFactory.createLargeIconButton("Save", "SaveDB", this, "SAVE_SR");
		JButton bInitializeSharedRepository = GUIFactory.createLargeIconButton("Reset", "Cylinder", this, "INITIALIZE_SR");
        JButton bConsole = GUIFactory.createLargeIconButton("Console", "Document", this, "CONSOLE");
        JButton bPrintUsersXML = GUIFactory.createLargeIconButton("XML", "Document", this, "XML");
        
		pCommands.add("", GUIFactory.JLabelSmallFont("User database:"));
		pCommands.add("tab ", bOpenFile);
		pCommands.add("", bSaveFile);
		pCommands.add("", bInitializeUserRepository);
        pCommands.add("", bConsole);
        pCommands.add("", bPrintUsersXML);
		pCommands.add("br", GUIFactory.JLabelSmallFont("Shared repository:"));
		pCommands.add("tab ", bOpenSharedFile);
		pCommands.add("", bSaveSharedFile);
		pCommands.add("", bInitializeSharedRepository);
        
        Container cp = getContentPane();
		cp.setLayout(new RiverLayout(1,1));
		cp.add("hfill vfill", mainTabs);
		cp.add("br hfill", status);
	}

    /**
     * Clears and refills the list from the live key set of the server's map, so names appear in
     * HashMap iteration order, not sorted.
     */
    private void initModel() {
        model.removeAllElements();

        Set keyset = server.getUsers().keySet();
        int i = 0;

        // get user names
        for(Object name : keyset) {
            model.add(i, name);
            i++;
        }
    }

	private void message(String s) {
		System.out.println("RepositoryServerControl: " + s);
	}

	/**
	 * Commands are matched case-insensitively. The list is refreshed after every data command,
	 * including shared repository ones that do not touch users. The server methods return nothing,
	 * so the status text is set the same way whether or not the file operation worked.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getActionCommand().equalsIgnoreCase("READ")) {
			server.readUsersFromFile();
            initModel();
			setStatus("User repository successfully loaded.");
		} else if(ae.getActionCommand().equalsIgnoreCase("SAVE")) {
			server.writeUsersToFile();
            initModel();
			setStatus("User repository successfully saved.");
		} else if(ae.getActionCommand().equalsIgnoreCase("INITIALIZE")) {
			server.readBackupUsersFromFile();
            initModel();
			setStatus("User repository reset successful.");
		} else if(ae.getActionCommand().equalsIgnoreCase("READ_SR")) {
			server.readSharedRepositoryFromFile();
            initModel();
			setStatus("Shared repository successfully loaded.");
		} else if(ae.getActionCommand().equalsIgnoreCase("SAVE_SR")) {
			server.writeSharedRepositoryToFile();
            initModel();
			setStatus("Shared repository successfully saved.");
		} else if(ae.getActionCommand().equalsIgnoreCase("INITIALIZE_SR")) {
			server.readBackupSharedRepositoryFromFile();
            initModel();
			setStatus("Shared repository reset successful.");
		} else if(ae.getActionCommand().equalsIgnoreCase("ADD_USER")) {
            // A user added here exists only in memory until SAVE, or a client's SET_REPOSITORY,
            // writes the users file.
            server.addUser(user.getText(), password.getText());
			initModel();
			setStatus("Added user: " + user.getText());
			user.setText("");
			password.setText("");
        } else if(ae.getActionCommand().equalsIgnoreCase("CONSOLE")) {
            try {
                new Console();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(ae.getActionCommand().equalsIgnoreCase("XML")) {
            server.printUsersXML();
        }
	}
}
