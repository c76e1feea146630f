/*
 * Builds the main Swing window that lets a user connect to a repository server and a sensor
 * server, then view and edit the processing containers held in a personal repository. The
 * constructor sets up the global registries, builds a connection panel and a repository panel, and
 * shows the window. The toolbar toggle swaps which of the two panels fills mainPanel. Every button
 * and menu item sends its action command to actionPerformed, which dispatches to private helpers.
 * The personalRepository field is the shared model: connect, load and the local command replace
 * it, and each edit ends in updateFlowPanel, which rebuilds the drawn containers from it.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.util.GUIFactory;
import de.telririo.medien.cscw.cbus.util.PropertiesHandler;
import de.telririo.medien.cscw.cbus.util.Utility;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import se.datadosen.component.RiverLayout;

/**
 * The Control component of the Collaboration Bus Framework.
 * 
 * Control is the connection between the user and the Personal Repository. Via its interface
 * is possible to load, save and edit Processing Pipelines available in the Personal Repository.
 */
public class Control extends JFrame implements ActionListener {
	private static final long serialVersionUID = 301179L;
	/**
	 * Used as the window title through the constructor's super call.
	 */
	private static final String DESCRIPTION = "SensWidget Control";

	// Data model/managers 
	private PersonalRepository personalRepository;   
	/**
	 * Supplies the server and port defaults and the optional preset-user entries that
	 * createPanelConnection reads.
	 */
	private PropertiesHandler propertiesHandler = new PropertiesHandler();
	/**
	 * Both collaborators come from getInstance, so they are shared instances. connectToServer
	 * configures them, and calls disconnect on remoteConnection if a later step fails.
	 */
	private SensorRegistry sensorRegistry = SensorRegistry.getInstance();
	private RemoteConnection remoteConnection = RemoteConnection.getInstance();
	
	// The Drawings and current selections
	private Vector drawContainers = new Vector();
	/**
	 * drawContainers above holds one DrawProcessingContainer per repository container, in list
	 * order, and is rebuilt by updateFlowPanel. The selected container is set through
	 * setCurrentSelected. Remove, clone and quick-share do nothing while it is null, and it is
	 * reset to null after a delete or a clear.
	 */
	private DrawProcessingContainer selectedDrawContainer;

	// Connection interface
	private JTextField user, server, port, serverSensation, portSensation;
	private JPasswordField password;
	private JButton btnConnect;
	/**
	 * Buttons 1 to 3 stay null unless their name property is non-blank, so code that touches them
	 * must null-check; button 4 (Guest) is always created.
	 */
	private JButton btnUser1, btnUser2, btnUser3, btnUser4;
	
	/**
	 * Holds one control panel per container, stacked vertically by the "p" constraint.
	 */
	private JPanel flowPanel;		
	/**
	 * Selected means the connection panel is shown and deselected means the repository panel;
	 * switchPanels reads this state.
	 */
	private JToggleButton toggleNetwork;	
	private JPanel panelConnection, panelRepository, mainPanel;
	private JButton btnLoad, btnSave, btnShared;
	
	/**
	 * Creates the Control with a new (empty) Personal Repository.
	 *
	 */
	public Control() {
		// Delegates to the repository constructor, so the window starts with an empty model.
		this(new PersonalRepository());
	}
	
	/**
	 * Creates the Control with a given Personal Repository.
	 *
	 */
	public Control(PersonalRepository repository) {
		super(DESCRIPTION);
		message("Starting global component registry...");
		GlobalRegistry.init();
		// Must be assigned before init() runs, because init calls updateFlowPanel, which iterates
		// this repository's container list.
		personalRepository = repository;
		XMLUtility.init();
		init();
		show();
		message("Control window initialized.");
	}
		
	private void init() {
		Container contentPane = getContentPane();		
		
		// Initialize and set Connection Panel
		mainPanel = new JPanel(new RiverLayout(0,0));
		// mainPanel starts out showing the connection panel, which matches the toggle being
		// selected below.
		createPanelConnection();
		mainPanel.add("hfill vfill", panelConnection);

		// Initialize and configure Repository Panel and Toolbar
		JPanel panelToolBar = new JPanel(new RiverLayout(0,0));				
		panelToolBar.setOpaque(true);

		JToolBar toolBar = new JToolBar();
		toolBar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.FALSE);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setOpaque(false);
		toolBar.setPreferredSize(new Dimension(1800,64));
				
		toggleNetwork = GUIFactory.createMenuButtonToggle("Connection", "NetworkOff", this,"TOGGLE_NETWORK");
		// Starts selected so that its state agrees with the connection panel initially placed in
		// mainPanel.
		toggleNetwork.setSelected(true);
		toolBar.add(toggleNetwork);
		toolBar.addSeparator();
		btnLoad = GUIFactory.createMenuButton("Load", "DataExtract", this,"LOAD");
		btnSave = GUIFactory.createMenuButton("Save", "DataStore", this,"SAVE");
		btnShared = GUIFactory.createMenuButton("Shared", "Users", this,"GET_SHARED_REPOSITORY");
		toolBar.add(btnLoad);
		toolBar.add(btnSave);
		toolBar.add(btnShared);		
		
		// Load, Save and Shared stay disabled until setConnectInterface(false) runs after a
		// successful connect.
		btnLoad.setEnabled(false);
		btnSave.setEnabled(false);
		btnShared.setEnabled(false);
		panelToolBar.add("hfill vfill", toolBar);
		panelToolBar.add("br center hfill", new JSeparator());

		// Built here but not placed into mainPanel until switchPanels sees the toggle deselected.
		panelRepository = new JPanel(new RiverLayout(1,1));		

		// Create Controls for the application and create menu
		JPanel panelControlMenu = new JPanel(new FlowLayout(FlowLayout.LEFT,1,1));
		JButton btnAdd = GUIFactory.createImageButton("Add", this, "ADD");
		JButton btnRemove = GUIFactory.createImageButton("Remove", this,"REMOVE");
		GUIFactory.JButtonSquare("Clear", this, "CLEAR");
		JButton btnCommands = GUIFactory.JButtonSquare("Commands", this, "COMMAND");
		GUIFactory.JButtonSquare("Local", this, "LOCAL");
		GUIFactory.JButtonSquare("XML", this, "XML");
		GUIFactory.JButtonSquare("SR", this, "GET_SHARED_REPOSITORY");
		GUIFactory.JButtonSquare("SRA", this, "ADD_TO_SHARED_REPOSITORY");
		GUIFactory.JButtonSquare("Assist", this, "ASSISTANT");
		
		// The menu items reuse the same action commands as the buttons, so actionPerformed handles
		// both sources identically.
		final JPopupMenu menuCommands = new JPopupMenu();
		JMenuItem itemAddToSharedRepository = new JMenuItem("QuickShare selected container");
		JMenuItem itemDeleteComponent = new JMenuItem("Remove selected container");
		JMenuItem itemClearComponents = new JMenuItem("Remove all");
		JMenuItem itemClonePipeline = new JMenuItem("Clone the selected pipeline ");
		JMenuItem itemLocal = new JMenuItem("Load local repository");
		JMenuItem itemXML = new JMenuItem("Display XML serialized data");

		itemAddToSharedRepository.addActionListener(this);
		itemDeleteComponent.addActionListener(this);
		itemClearComponents.addActionListener(this);
		itemClonePipeline.addActionListener(this);
		itemLocal.addActionListener(this);
		itemXML.addActionListener(this);

		itemAddToSharedRepository.setActionCommand("ADD_TO_SHARED_REPOSITORY");
		itemDeleteComponent.setActionCommand("REMOVE");
		itemClearComponents.setActionCommand("CLEAR");
		itemClonePipeline.setActionCommand("CLONE");
		itemLocal.setActionCommand("LOCAL");
		itemXML.setActionCommand("XML");

		menuCommands.add(itemAddToSharedRepository);
		menuCommands.add(itemClonePipeline);
		menuCommands.add(new JSeparator());
		menuCommands.add(itemDeleteComponent);		
		menuCommands.add(itemClearComponents);
		menuCommands.add(new JSeparator());
		menuCommands.add(itemLocal);
		menuCommands.add(itemXML);

		// Shows the popup at the pointer position, relative to the Commands button, on both mouse
		// press and release.
		btnCommands.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				menuCommands.show(event.getComponent(),event.getX(),event.getY());
			}
			public void mouseReleased(MouseEvent event) {
				menuCommands.show(event.getComponent(),event.getX(),event.getY());
			}
		});
		panelControlMenu.add(btnAdd);
		panelControlMenu.add(btnRemove);
		panelControlMenu.add(btnCommands);
		panelRepository.add("left hfill", panelControlMenu); 
		
		// Create the flow panel and populate with components and control objects 
		flowPanel = new JPanel();
		flowPanel.setOpaque(true);
		flowPanel.setLayout(new RiverLayout(3,3));		
		// flowPanel must exist before this call, since updateFlowPanel clears and refills it.
		updateFlowPanel();	

		// Create the JScrollPanel and buffer for the JFlowPanel
		JScrollPane scrollPanel = new JScrollPane();
		scrollPanel.setViewportView(flowPanel);
		scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		panelRepository.add("p hfill vfill",scrollPanel);

		JPanel panelBottom = new JPanel();
		panelBottom.setPreferredSize(new Dimension(20,20));

		// Add Components to the content pane
		contentPane.add(panelToolBar, BorderLayout.NORTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(panelBottom, BorderLayout.SOUTH);

		setSize(300,750);
		setVisible(true);
		setResizable(true);
		// The event source is this frame, so the cast is valid. Closing the window ends the whole
		// process through saveAndExit.
		addWindowListener( new WindowAdapter() { 
			public void windowClosing(WindowEvent event) {
				Control control = (Control)event.getSource();
				control.saveAndExit();
			}
		});
	}
		
	public void createPanelConnection() {
		// TableLayout sizes are columns {10px margin, fill, 10px margin} and rows {15px, 100px for
		// the logo, fill for the tabs, 30px}, where -1 means fill. Cell "1,1" is therefore the
		// logo slot and "1,2" the tab area.
		double size[][] = {{10,-1,10},{15,100,-1,30}};
		panelConnection = new JPanel(new TableLayout(size));
		panelConnection.add(new JLabel(GUIFactory.getImage("Logo")), "1,1");		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		panelConnection.add(tabbedPane,"1,2");				
		
		JPanel panelUser = new JPanel(new RiverLayout(3,3));		
		JPanel panelServer = new JPanel(new RiverLayout(3,3));
		tabbedPane.addTab("User", panelUser);
		tabbedPane.addTab("Server", panelServer);
				
		// A preset user button is created only when its trimmed name property is non-empty.
		// Clicking it copies that user's login and password properties into the text fields; it
		// does not connect.
		if(!propertiesHandler.getProperty("control.userA.name").trim().equals("")){
			btnUser1 = GUIFactory.createImageTextButton(propertiesHandler.getProperty("control.userA.name"),
					propertiesHandler.getProperty("control.userA.image"));
			btnUser1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					user.setText(propertiesHandler.getProperty("control.userA.login"));
					password.setText(propertiesHandler.getProperty("control.userA.password"));
				}
			});
			panelUser.add("br center", btnUser1);
		}
		if(!propertiesHandler.getProperty("control.userB.name").trim().equals("")){
			btnUser2 = GUIFactory.createImageTextButton(propertiesHandler.getProperty("control.userB.name"),
					propertiesHandler.getProperty("control.userB.image"));
			btnUser2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					user.setText(propertiesHandler.getProperty("control.userB.login"));
					password.setText(propertiesHandler.getProperty("control.userB.password"));
				}
			});
			panelUser.add("br center", btnUser2);
		}
		if(!propertiesHandler.getProperty("control.userC.name").trim().equals("")){
			btnUser3 = GUIFactory.createImageTextButton(propertiesHandler.getProperty("control.userC.name"),
					propertiesHandler.getProperty("control.userC.image"));
			btnUser3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					user.setText(propertiesHandler.getProperty("control.userC.login"));
					password.setText(propertiesHandler.getProperty("control.userC.password"));
				}
			});
			panelUser.add("br center", btnUser3);
		}
		// The Guest button is always present and only fills the fields; the user must still press
		// Connect.
		btnUser4 = GUIFactory.createImageTextButton("Guest", "Guest");
		btnUser4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				user.setText("guest");
				password.setText("GUEST_PASSWORD_PLACEHOLDER");
			}
		});
		panelUser.add("br center", btnUser4);
		panelUser.add("p", new JLabel());
		panelUser.add("p center hfill", new JSeparator());
		panelUser.add("p", new JLabel());
		panelUser.add("p left", GUIFactory.JLabelSmallFont("Name"));		
		user = new JTextField("");
		panelUser.add("tab hfill", user);
		panelUser.add("br", GUIFactory.JLabelSmallFont("Password"));
		
		password = new JPasswordField("");
		// The echo char masks the typed password. getText is later used to read it in
		// connectToServer.
		password.setEchoChar('*');
		panelUser.add("tab hfill", password);
 
		btnConnect = GUIFactory.JButtonSquare("Connect", this, "CONNECT");
		panelUser.add("p right", btnConnect);		

		panelServer.add("br", GUIFactory.JLabelMidFont("Repository Server:"));
		panelServer.add("br hfill", GUIFactory.JLabelVerySmallFont("<html>Specify the IP address and port number of the Personal Repository Server of the Collaboration Bus Framework.</html>"));		
		panelServer.add("p", GUIFactory.JLabelSmallFont("Server"));
		// The repository and Sens-ation fields are prefilled from properties and disabled while
		// connected.
		server = new JTextField(propertiesHandler.getProperty("server.repository.ip"));
		panelServer.add("tab hfill", server);
		panelServer.add("br", GUIFactory.JLabelSmallFont("Port"));
		port = new JTextField(propertiesHandler.getProperty("server.repository.port"));
		panelServer.add("tab hfill", port);			
		panelServer.add("p", new JLabel());
		panelServer.add("p hfill", new JSeparator());
		panelServer.add("p", new JLabel());
		panelServer.add("br", GUIFactory.JLabelMidFont("Sens-ation Instance:"));
		panelServer.add("br hfill", GUIFactory.JLabelVerySmallFont("<html>This is the connection to the running Sens-ation server instance.</html>"));
		panelServer.add("p", GUIFactory.JLabelSmallFont("Server"));
		serverSensation = new JTextField(propertiesHandler.getProperty("server.sensation.ip"));
		panelServer.add("tab hfill", serverSensation);
		panelServer.add("br", GUIFactory.JLabelSmallFont("Port"));
		portSensation = new JTextField(propertiesHandler.getProperty("server.sensation.port"));
		panelServer.add("tab hfill", portSensation);	
}

	/**
	 * Returns the user of the connection.
	 *
	 * @return The name of the user
	 */
	public String getUser() {
		return user.getText();
	}
	
	public void updateFlowPanel() {
		// Clears both the visual panel and drawContainers first, so repeated calls never duplicate
		// entries.
		flowPanel.removeAll();
		drawContainers.removeAllElements();
		Iterator it = personalRepository.getContainerList().iterator();
		ProcessingContainer container;
		while(it.hasNext()) {
			container = (ProcessingContainer)it.next();
			// Each container gets a fresh drawing object that is given this Control. Any earlier
			// selection object is therefore no longer in drawContainers after a rebuild.
			DrawProcessingContainer drawContainer = new DrawProcessingContainer(container,this);
			drawContainers.add(drawContainer);			
			flowPanel.add("p center", drawContainer.getControlPanel());
		}
		// The trailing empty label adds a final paragraph break after the last container panel.
		flowPanel.add("p",new JLabel());
		// updateUI refreshes the panel so the rebuilt children are shown.
		flowPanel.updateUI();		
		message("FlowPanel update...");
	}
	
	/**
	 * Adds a Processing Container to the Personal Repository
	 *
	 * @param container The container to add
	 */
	public void addProcessingContainer(ProcessingContainer container) {	
		// The container is stored in the repository first; the rebuild then draws it at its
		// position in the container list.
		personalRepository.addContainer(container);
		updateFlowPanel();
		message("New processing container added.");
	}
	
	/**
	 * Creates a empty Processing Pipeline and asks the user for a name.
	 * A name has to be set to create the Processing Container. 
	 *
	 */
	public void addEmptyProcessingContainer() {
		// The dialog returns null when cancelled. Blank input such as "   " is ignored as well, so
		// no unnamed container is ever created.
		String string = JOptionPane.showInputDialog(this,"The name of the new component?","");
		if(string != null && !string.trim().equals("")) {
			// The second constructor argument is passed as an empty string.
			addProcessingContainer(new ProcessingContainer(string,""));
		}
	}	

	/**
	 * Change between the following interface configurations:
	 * 1. Not connected (show connect interface)
	 * 2. Connected (show server controls)
	 * 
	 * @param b If false then interface changes to connected mode 
	 */
	private void setConnectInterface(boolean b) {
		// Connected
		if(!b) {
			// Connected mode enables the server actions and locks every connection input so the
			// credentials cannot change mid-session.
			btnLoad.setEnabled(true);
			btnSave.setEnabled(true);		
			btnShared.setEnabled(true);
			user.setEnabled(false);
			password.setEnabled(false);
			server.setEnabled(false);
			port.setEnabled(false);
			portSensation.setEnabled(false);
			serverSensation.setEnabled(false);
			// user buttons A-C only exist if configured
			if(btnUser1 != null) btnUser1.setEnabled(false);
			if(btnUser2 != null) btnUser2.setEnabled(false);
			if(btnUser3 != null) btnUser3.setEnabled(false);
			btnUser4.setEnabled(false);
			
			// Retitling the button and changing its command lets the same button perform
			// DISCONNECT through actionPerformed.
			btnConnect.setText("Disconnect");			
			btnConnect.setActionCommand("DISCONNECT");
			toggleNetwork.setIcon(GUIFactory.getImage("NetworkOn"));
		// Not connected
		} else {
			// Not-connected mode reverses every change of the connected branch.
			btnLoad.setEnabled(false);
			btnSave.setEnabled(false);	
			btnShared.setEnabled(false);
			user.setEnabled(true);
			password.setEnabled(true);
			server.setEnabled(true);
			port.setEnabled(true);
			portSensation.setEnabled(true);
			serverSensation.setEnabled(true);
			if(btnUser1 != null) btnUser1.setEnabled(true);
			if(btnUser2 != null) btnUser2.setEnabled(true);
			if(btnUser3 != null) btnUser3.setEnabled(true);
			btnUser4.setEnabled(true);
						
			btnConnect.setText("Connect");			
			btnConnect.setActionCommand("CONNECT");
			toggleNetwork.setIcon(GUIFactory.getImage("NetworkOff"));
		}
		// updateUI makes the enabled-state and text changes visible.
		panelConnection.updateUI();
	}	
	
	/**
	 * Switches between the Connection panel and the Repository panel. 
	 *
	 */
	private void switchPanels() {
		// Only one panel is ever in mainPanel: removeAll runs before each add.
		if(toggleNetwork.isSelected()) {			
			mainPanel.removeAll();
			mainPanel.add("hfill vfill", panelConnection);
		} else {			
			mainPanel.removeAll();
			mainPanel.add("hfill vfill", panelRepository);			
		}
		// Needed so the swapped child is laid out and repainted.
		mainPanel.updateUI();		
	}

	/**
	 * Deselects all containers 
	 */	
	public void deselectAllContainers() {
		// Calls deselectControlView on every drawn container; the selected field itself is left
		// unchanged.
		Iterator i = drawContainers.iterator();
		while(i.hasNext()) {
			DrawProcessingContainer drawComponent = (DrawProcessingContainer)i.next();
			drawComponent.deselectControlView();
		}
	}

	/**
	 * Sets the given DrawContainer component as the current selected. 
	 * 
	 * @param c The current selected DrawContainer
	 */	
 	public void setCurrentSelected(DrawProcessingContainer c) {
		// Only stores the reference; highlighting is left to the caller.
		selectedDrawContainer = c;
	}

	/**
	 * Hides and disposes the window and exits the application.
	 */
	public void saveAndExit() {
		// The window is hidden and disposed before System.exit(0) ends the JVM. Nothing in this
		// method writes the repository anywhere.
		setVisible(false);	
		dispose();     
		System.exit(0);
	}

	/** 
	 * Connect to the server and authenticate the user.
	 * Retrieves the Personal Repository for this particular user after the connection was successful 
	 * 
	 * @return true If connection was successful
	 */
	private boolean connectToServer() {
		int portNumber;
		try {
			// A non-numeric port such as "80a" fails here and returns false before any network
			// call is made.
			portNumber = Integer.parseInt(port.getText());
		} catch (NumberFormatException e) {
			message("Connect failed. Port: "+port.getText());
			return false;
		}
		// Login is tried only after the socket connect succeeds. A rejected login disconnects
		// again, so no half-open session remains.
		if(remoteConnection.connect(server.getText(), portNumber)) {
			if(!remoteConnection.login(user.getText(), password.getText())) {
				message("Login failed. User: "+user.getText());
				remoteConnection.disconnect();
				return false;
			}
		} else {			
			message("Connect failed. Server: "+server.getText()+" Port: "+port.getText());
			return false;
		}

		// get Personal Repository
		String xml = remoteConnection.getRepository();
		// An empty reply keeps the current in-memory repository; any other reply replaces it
		// wholesale.
		if(!xml.equals("")){
			personalRepository = (PersonalRepository)XMLUtility.fromXML(xml);
		}

		// connect to server with running sens-ation instance
		sensorRegistry.setServer(serverSensation.getText());
		sensorRegistry.setPort(portSensation.getText());
		if(!sensorRegistry.connectToServer()) {
			remoteConnection.disconnect();
			return false;
		}

		// Reached only when both servers are connected: the interface switches to connected mode
		// and the list is redrawn from the possibly replaced repository.
		setConnectInterface(false);
		updateFlowPanel();
		return true;
	}

	/**
	 * Retrieves the PersonalRepository from the server.
	 */
	private void readPersonalRepositoryFromServer() {		
		String xml;
		message("Read personal repository from server... ");
		// Uses the same rule as connectToServer: an empty string leaves the repository unchanged,
		// and the list is redrawn either way.
		xml = remoteConnection.getRepository();
		if(!xml.equals("")){
			personalRepository = (PersonalRepository)XMLUtility.fromXML(xml); 			
		}
		updateFlowPanel();
	}

	/**
	 * Sends the PersonalRepository to the server.
	 */
	private void writePersonalRepositoryToServer() {
		// The XML is flattened to a single line before it is sent. The boolean result is only
		// logged, so a failed write gives no dialog.
		String xml = Utility.removeLinebreaks(XMLUtility.toXML(personalRepository));
		boolean success =  remoteConnection.setRepository(xml);
		message("Write repository to server... "+success);
		updateFlowPanel();
	}
	
	/**
	 * Disconnect from the server.
	 */
	private void disconnectFromServer() {
		// Only the repository connection is closed here; the sensor registry is not touched.
		remoteConnection.disconnect();
		setConnectInterface(true);
	}
	
	/**
	 * Prints a message to the console.
	 */
	private void message(String text) {
		// Every status message goes to standard output with a "Control: " prefix.
		System.out.println("Control: "+text);
	}
	
	/**
	 * Returns the current instance of the PersonalRepository
	 *
	 * @return The PersonalRepository instance
	 */	
	public PersonalRepository getPersonalRepository() {
		return personalRepository;
	}	
	
	/**
	 * Removes the selected Container (DrawControlComponent) from the panel 
	 */
	private void deleteSelectedContainer() {
		// With nothing selected the method returns silently. Index 0 is "Yes"; "No" returns 1 and
		// closing the dialog returns -1, and both leave the repository unchanged.
		if(selectedDrawContainer != null) {
			Object[] options = {"Yes", "No"};
			int n = JOptionPane.showOptionDialog(this,"Do you really want to delete the selected component?",
					"Delete Component",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,     //do not use a custom Icon
					options,  //the titles of buttons
					options[1]); //default button title
			if(n == 0) {
				// The model is changed first, and updateFlowPanel then rebuilds the view from it.
				personalRepository.removeContainer(selectedDrawContainer.getProcessingContainer());
				drawContainers.remove(selectedDrawContainer);
				selectedDrawContainer = null;			
				updateFlowPanel();
				message("Delete Container");
			}		
		}
	}

	/**
	 * Adds a serialized container to the Shared Personal Repository.
	 */
	public void addToSharedRepository() {
		if(selectedDrawContainer != null) {
			ProcessingContainer container = selectedDrawContainer.getProcessingContainer();
			// The entry records the current text of the user field and the fixed description
			// "Complete pipeline", and is flattened to one line before sending.
			String entry = Utility.removeLinebreaks(XMLUtility.toXML(new SharedRepositoryEntry(user.getText(), "Complete pipeline", container)));
			remoteConnection.addToSharedRepository(entry);			
		}
	}
	
	/**
	 * Clones the selected Container (DrawControlComponent) in the panel 
	 */
	private void clonePipeline() {
		if(selectedDrawContainer != null) {			
			// An XML round trip produces an independent copy that shares no objects with the
			// original container.
			ProcessingContainer container = (ProcessingContainer)XMLUtility.fromXML(
					XMLUtility.toXML(selectedDrawContainer.getProcessingContainer()));
			// The copy's name gets a "[C] " prefix, for example "Filter" becomes "[C] Filter", so
			// it can be told apart from the source.
			container.setName("[C] "+container.getName());
			if(container != null) {
				addProcessingContainer(container);
			}
		}
	}

	/**
	 * Shows the window listing the entries of the Shared Repository.
	 */	
	public void getSharedRepository() {
		// A new table window is built on every call and given this Control.
		SharedRepositoryTable sharedRepositoryTable = new SharedRepositoryTable(this);
		sharedRepositoryTable.showWindow();
	}	

	public void clearRepository() {
		Object[] options = {"Yes", "No"};
		// Same Yes/No convention as deleteSelectedContainer: only index 0 clears the repository.
		int n = JOptionPane.showOptionDialog(this,"Do you really want to clear the complete Personal Repository?",
				"Clear Personal repository",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[1]); //default button title
		if(n == 0) {		
			personalRepository.clearRepository();
			// The selection is dropped because the container it points at no longer exists in the
			// repository.
			selectedDrawContainer = null;			
			updateFlowPanel();
		}		
	}	
	
	private void showNotConnectedDialog() {
		Object[] options = {"Ok"};
		// Shown for every connectToServer failure, including a bad port or an unreachable sensor
		// server, although the text mentions only the login.
		JOptionPane.showOptionDialog(this,"Your login identification was not correct. Please check your username and password and try again.",
				"Connection failed",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title
	}
	
	//Action listener
	public void actionPerformed(ActionEvent event) {
		// Commands are matched case-insensitively, and an unknown command falls through without
		// any effect.
		if(event.getActionCommand().equalsIgnoreCase("CONNECT")) {
			if(connectToServer()){
				// Deselecting the toggle before switchPanels makes the repository panel appear
				// after a successful connect.
				toggleNetwork.setSelected(false);
				switchPanels();
			} else {
				showNotConnectedDialog();
			}
		} else if(event.getActionCommand().equalsIgnoreCase("DISCONNECT")) {
			disconnectFromServer();
		} else if(event.getActionCommand().equalsIgnoreCase("TOGGLE_NETWORK")) {
			// The click has already flipped the toggle's selected state, so switchPanels shows the
			// panel that matches the new state.
			switchPanels();
		} else if(event.getActionCommand().equalsIgnoreCase("XML")) {
			String xml = XMLUtility.toXML(personalRepository);
			new XMLViewWindow(xml);
		} else if(event.getActionCommand().equalsIgnoreCase("LOCAL")) {
			// Replaces the current repository with a generated one, without confirmation and
			// without touching the server.
			personalRepository = GenerateTestRepository.generateRepository();
			updateFlowPanel();
		} else if(event.getActionCommand().equalsIgnoreCase("LOAD")) {
			readPersonalRepositoryFromServer();
		} else if(event.getActionCommand().equalsIgnoreCase("SAVE")) {
			writePersonalRepositoryToServer();
		} else if(event.getActionCommand().equalsIgnoreCase("CLONE")) {
			clonePipeline();
		} else if(event.getActionCommand().equalsIgnoreCase("ADD")) {
			// ADD and ASSISTANT both open the same Assistant, given this Control.
			new Assistant(this);
		} else if(event.getActionCommand().equalsIgnoreCase("REMOVE")) {
			deleteSelectedContainer();		
		} else if(event.getActionCommand().equalsIgnoreCase("CLEAR")) {
			clearRepository();
		} else if(event.getActionCommand().equalsIgnoreCase("ASSISTANT")) {				
			new Assistant(this);
		} else if(event.getActionCommand().equalsIgnoreCase("GET_SHARED_REPOSITORY")) {			
			getSharedRepository();
		} else if(event.getActionCommand().equalsIgnoreCase("ADD_TO_SHARED_REPOSITORY")) {			
			addToSharedRepository();
		}
	}
}
