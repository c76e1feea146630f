/*
 * Provides a Swing window for editing one processing container taken from a
 * DrawProcessingContainer. A toolbar switches the central area between pipeline, configuration,
 * sharing and repository views, all built once by init. Pipeline edits go straight into the
 * container's component table and pipe list. updatePanels then rebuilds the sensor chains and
 * actuator list from that data, walking each chain from a source through getFollowingPipeEntry.
 * Selecting a drawn component fills the lower panels with its controls and a properties box whose
 * buttons route back through actionPerformed. The sharing view uploads an XML copy of the
 * container through RemoteConnection, and closing the window writes name and description back into
 * the container.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.util.GUIFactory;
import de.telririo.medien.cscw.cbus.util.Utility;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import se.datadosen.component.RiverLayout;

/**
 * <p>
 *  This class shows the edit view of a container. This view is showed by creation of a new container
 *  or by editing an existing container. The class contains input fields for the container characteristics.
 *  The view has several panels and tabs which show the logic and structure of a container.
 *  A user can configure its container by configuring the components, the pipelines and the properties of it.
 *   
 *  Tabs:
 * 
 * Configuration:
 *   Name, Description, Time
 * 
 * Repository:
 * XML Container
 * XML Repository
 * 
 * Shared:
 * Shared Pipeline Composition (upload with name, description, publisher, category, type)
 * Published Pipelines (Table)
 * 
 * Pipelines:
 * Condition panel
 * Actor panel
 * Properties
 *  </p>
 */ 
public class Editor extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 301179L;


	/**
	 * Constant colors for panel design.
	 */
	public static final Color CONDITION_PANEL_BG = new Color(230,230,230);

	
	/**
	 * Short identifier of this class.
	 */
	private static final String DESCRIPTION = "CML Editor";
	
	
	/**
	 * ProcessingContainer for analysis.
	 */
	private DrawProcessingContainer dpc;
	/**
	 * Container held by dpc, cached once in the constructor; every add, remove, start, stop and
	 * save in this editor acts on this object directly.
	 */
	private ProcessingContainer pc;
	
	
	/**
	 * DrawComponent the user has selected in the component selection panel.
	 */
	private DrawComponent selectedDrawComponent;
	
	
	/**
	 * Object to visualize the flow panel application of this component.
	 */
	private Panel flowPanel = new Panel();
	
		
	/**
	 * Binded control object for the draw of a single source.
	 */
	private DrawSource ds;
	/**
	 * Each of these is replaced by setSelected when a component of the matching type is chosen, so
	 * only the most recent control object of each kind is kept.
	 */
	private DrawFilter df;
	private DrawActuator da;
	
	
	/**
	 * Container are running?
	 */
	private boolean isRunning = false;

	
	/**
	 * Will be filled by updatePanels().
	 */
	private Vector drawComponents = new Vector();

	
	// Infomationfields for name and description.
	private JTextField tfName;
	/**
	 * Read only by save, which copies the name and the description text into the container.
	 */
	private JTextArea taDescription;


	
	/**
	 * Rebuilt from scratch by updateConditionPanel; holds one row per source followed by its
	 * filter chain and a plus button.
	 */
	private JPanel panelCondition;
	/**
	 * Rebuilt by updateActuatorPanel with one centred row per sink, or a hint label when there are
	 * none.
	 */
	private JPanel panelActors;
	/**
	 * Right cell of the lower split, filled by setSelected with the type-specific control panel of
	 * the selected component.
	 */
	private JPanel bottom;
	/**
	 * Left cell of the lower split, filled by setSelected with the properties box from
	 * getControlPanel.
	 */
	private JPanel commands;
	/**
	 * Start/stop button; setActive swaps its text, icon and action command so the next click sends
	 * the opposite command.
	 */
	private JToggleButton toggle;
	/**
	 * The four view toggles act as one exclusive group: setToggleButton clears all of them and
	 * reselects the one matching the command.
	 */
	private JToggleButton toggleConfiguration;
	private JToggleButton togglePipelines;
	private JToggleButton toggleSharing;
	private JToggleButton toggleRepository;
	
	/**
	 * Built once during init and kept here so setToggleButton can swap exactly one of them into
	 * mainContent.
	 */
	private JPanel panelConfiguration;
	private JPanel panelPipelines;
	private JPanel panelSharing;
	private JPanel panelRepository;
	
	private JPanel panelToolbar;
	/**
	 * Holds the single view currently shown; its content is replaced on every toolbar view switch.
	 */
	private JPanel mainContent;


	
	/**
	 * Both are replaced with new objects each time initModel runs, so any reference taken earlier
	 * points to the old table.
	 */
	private JTable table;
	private DefaultTableModel model;

	/**
	 * Form fields of the sharing tab, read by uploadToSharedRepository when the upload button is
	 * pressed.
	 */
	private JTextField shOwner;
	private JTextField shName;
	private JTextField shType;
	private JTextField shCategory;
	private JTextArea shDescription;

	/**
	 * The category box is editable, so its selected item may be free text typed by the user rather
	 * than one of the listed choices.
	 */
	private JComboBox shTypeChoice;
	private JComboBox shCategoryChoice;
	
	
	/**
	 * Kept as fields so an upload can put the freshly built table into the existing scroll pane
	 * and repaint it.
	 */
	private JScrollPane tablePanel;
	private JPanel infoPanel;
	
	
	/**
	 * Constructor to initiate the panel.
	 * @param dpc Drawn ProcessingContainer of this process.
	 */
	public Editor(DrawProcessingContainer dpc) {
		this.dpc = dpc;
		this.pc = dpc.getProcessingContainer();
		
		
		// The title uses the container name at construction time; save changes the container name
		// but does not retitle this window.
		setTitle("CML Editor - " + this.dpc.getProcessingContainer().getName());

		// init builds and lays out every panel before the frame is shown, so updatePanels has its
		// target panels ready.
		init();
		show();
		
	}
	
	/**
	 * Used both by the window-closing listener and the BACK command. Order matters: fields are
	 * saved first, the edited flag is cleared, the flow panel is refreshed with the new name, and
	 * only then is the frame hidden and released.
	 */
	public void saveAndExit() {
		save();
		pc.setEdited(false);
		dpc.updateFlowPanel();
		setVisible(false);
		dispose();
	}

	/**
	 * Writes back only name and description; the sharing form, the time radio buttons and the
	 * configuration checkboxes are not transferred to the container.
	 */
	public void save() {
		pc.setName(tfName.getText());
		pc.setDescription(taDescription.getText());
		dpc.updateFlowPanel();
	}

	/**
	 * All four view panels are built before the toolbar and before updatePanels, because
	 * updatePanels fills panelCondition and panelActors, which buildPanelPipeline creates. The
	 * pipelines view is placed first, matching the toggle that buildToolbar preselects.
	 */
	private void init() {
		Container c = getContentPane();
		c.setLayout(new RiverLayout(2,2));
		
		// Central content panel:
		mainContent = new JPanel(new RiverLayout(0, 0));  

		// Build sub models:
		// ==============================================================================
		buildPanelConfiguration();
		buildPanelPipeline();
		buildPanelRepository();
		buildPanelShared();
		// ==============================================================================

		buildToolbar();

		// Merge:
		mainContent.add("hfill vfill", panelPipelines);
		
		// In RiverLayout "br" starts a new line, so the toolbar takes the first row and the
		// content fills the row below it.
		c.add("left hfill", panelToolbar);
		c.add("br hfill vfill", mainContent);
		
		
		// Empty label that reserves a 300 by 20 pixel strip below the content.
		JLabel l = new JLabel();
		l.setPreferredSize(new Dimension(300,20));
		c.add("br", l);
		updatePanels();
		
		setSize(800, 750);
		setLocation(350,0);
		
		setVisible(true);
		setResizable(true);
		
		// Add event listener...
		addWindowListener(new WindowAdapter() {
			// The listener is registered on this frame, so the event source can be cast to Editor;
			// closing therefore always saves before the frame is disposed.
			public void windowClosing(WindowEvent e) {
				Editor f = (Editor) e.getSource();
				f.saveAndExit();
			}
		});

		
		message("Edit panel initialized.");
	}
	
	
	/**
	 * Each button's action command is routed to actionPerformed, where it is matched
	 * case-insensitively against the same strings, so a command renamed here must be renamed there
	 * too.
	 */
	private void buildToolbar() { 
		panelToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
		panelToolbar.setOpaque(true);
		JToolBar toolbar = new JToolBar();
		panelToolbar.add(toolbar);
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		toolbar.setPreferredSize(new Dimension(1800, 58));
		// Client property read only by the Quaqua look and feel; under other look and feels Swing
		// ignores it.
		toolbar.putClientProperty("Quaqua.ToolBar.isDividerDrawn", Boolean.FALSE);

		// Create buttons...
		togglePipelines = GUIFactory.createMenuButtonToggle("Pipelines", "FlowGraph", this, "TOGGLE_PIPELINES");
		toggleConfiguration = GUIFactory.createMenuButtonToggle("Preferences", "DocumentDraw", this, "TOGGLE_CONFIGURATION");		
		toggleSharing = GUIFactory.createMenuButtonToggle("Sharing", "InsertShared", this, "TOGGLE_SHARING");
		toggleRepository = GUIFactory.createMenuButtonToggle("Repository", "Box", this, "TOGGLE_REPOSITORY");
		
		// Preselected because init puts the pipelines panel into mainContent first.
		togglePipelines.setSelected(true);
	
		toolbar.add(togglePipelines);
		toolbar.add(toggleConfiguration);
		toolbar.add(toggleSharing);
		toolbar.add(toggleRepository);
		
		toolbar.addSeparator();
		
		toolbar.add(GUIFactory.createMenuButton("Event Log", "Document", this, "EVENT_LOG"));
		toolbar.add(GUIFactory.createMenuButton("Sensor Values", "LineGraph", this, "SENSOR_VALUES"));
		toolbar.add(GUIFactory.createMenuButton("Occurrences", "BarGraph", this, "OCCURENCES"));
		// This button sends ALL_OCCURENCES, which actionPerformed maps to an
		// AllContainerCountThread.
		toolbar.add(GUIFactory.createMenuButton("Components", "BarGraph", this, "ALL_OCCURENCES"));
		toolbar.addSeparator();
		
		// Starts in the START state; setActive flips it to STOP once the pipelines run.
		toggle = GUIFactory.createMenuButtonToggle("Start Pipelines", "ClockGo", this, "START");
		toolbar.add(toggle);

	}
	
	
	

	/**
	 * initModel creates a new JTable, so all table settings below must be applied after it and
	 * would be lost on a later initModel call alone.
	 */
	public void initTable() {
		initModel();
		table.putClientProperty("Quaqua.Table.style","striped");
		
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setRowHeight(20);
		table.setFont(GUIFactory.DIALOG11);	
		
		// Guarded because setRowSelectionInterval(0,0) on an empty table throws
		// IllegalArgumentException; with no shared entries nothing is selected.
		if (table.getRowCount() >= 1)
			table.setRowSelectionInterval(0,0);

		// Columns 0 and 1 always exist, since initModel adds three columns before any row.
		table.getColumnModel().getColumn(1).setPreferredWidth(80);
		table.getColumnModel().getColumn(0).setPreferredWidth(15); // ID
		// Turning this off keeps the column model, and so these widths, if the model's structure
		// is later changed.
		table.setAutoCreateColumnsFromModel(false);
	}

	
	/**
	 * Fetches the shared repository as XML from RemoteConnection, parses it into a
	 * SharedRepository and builds a new model and a read-only table with one row per shared entry.
	 */
	private void initModel() {
		// Shared repository table: ID, pipeline name, publisher
		//=====================================
		int counter = 0;
		String id = null;
		SharedRepository sr = (SharedRepository) XMLUtility.fromXML(RemoteConnection.getInstance().getSharedRepository());
		
		model = new DefaultTableModel(); 
		// Anonymous subclass whose isCellEditable always returns false, so the table only displays
		// entries.
		table = new JTable(model) {
			public boolean isCellEditable(int row, int column) { // Not editable.
				return false;
			}
		};

		// Add fields:
		model.addColumn("ID"); 
		model.addColumn("Pipeline Name"); 
		model.addColumn("From User"); 
		
		// Unchecked cast: getSharedEntries is treated as a vector of SharedRepositoryEntry
		// objects.
		for (SharedRepositoryEntry sentry : (Vector<SharedRepositoryEntry>) sr.getSharedEntries()) {
			String shared = sentry.getPublisher();
			ProcessingContainer pc = sentry.getProcessingContainer();
			String name = pc.getName();
			String type = sentry.getType();

			// Iterate...
			Hashtable components = pc.getComponents();
			Iterator it = components.keySet().iterator();
			String id_loop = null;
			int counter_loop = 0;
			String sensors = "";
			String actuators = "";
			while (it.hasNext()) {
				counter_loop++;
				AbstractComponent ac = (AbstractComponent) components.get((String) it.next());
				if (ac.getComponentType().equals("source"))				
					sensors += ac.getName() + " ";
				else if (ac.getComponentType().equals("sink")) 					
					actuators += ac.getName() + " ";	
			}
			id_loop = "" + counter_loop;

			// Pre-increment makes the IDs 1-based and consecutive: three entries give rows "1",
			// "2" and "3", each appended at the end in repository order.
			id = "" + ++counter;
			// Insert:
			model.insertRow(model.getRowCount(), new Object[] {id, name, shared});
		}
		
	}

	/**
	 * Left side holds the upload form in a tab, right side the table of published pipelines; the
	 * split starts with its divider at 450 pixels.
	 */
	private void buildPanelShared() {
		panelSharing = new JPanel(new RiverLayout(1, 1));

		// Add headline...
		panelSharing.add("left hfill", buildHeadline("", "", "Hl-share"));

		JSplitPane split = new JSplitPane();
		split.setResizeWeight(0.5);
		split.setDividerLocation(450);
		split.setOneTouchExpandable(true);
		split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		// Add panel...
		panelSharing.add("p hfill vfill", split);
		// =======================================================================
		// TABS:
		// =======================================================================
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

		// =============================================================================
		// Edit shared content...
		// =============================================================================
		// Shared repository table: ID, pipeline name, publisher
		//=====================================
		infoPanel = new JPanel(new RiverLayout(3, 3));
		// Must run before the JScrollPane below is created, because initTable is what creates the
		// table it wraps.
		initTable();
		tablePanel = new JScrollPane(table);
		infoPanel.add("vfill hfill", tablePanel);

		split.setLeftComponent(tabPane);
		split.setRightComponent(infoPanel);
		
		JPanel panelStrat = new JPanel(new RiverLayout(1, 1));
		tabPane.addTab("Shared Pipeline Composition", panelStrat);

		// ...add information items:
		panelStrat.add("p left", GUIFactory.JLabelSmallFont("Template Name"));
		// The form is prefilled from the container and the control's user, but only once; later
		// edits in the configuration tab do not update these fields.
		shName = new JTextField(dpc.getProcessingContainer().getName());
		panelStrat.add("tab hfill", shName);

		panelStrat.add("br", GUIFactory.JLabelSmallFont("Description"));
		shDescription = new JTextArea(dpc.getProcessingContainer().getDescription());
		shDescription.setRows(6);
		shDescription.setWrapStyleWord(true);
		shDescription.setLineWrap(true);
		panelStrat.add("tab hfill", new JScrollPane(shDescription));

		panelStrat.add("p left", GUIFactory.JLabelSmallFont("Publisher"));
		shOwner = new JTextField(dpc.getControl().getUser());
		panelStrat.add("tab hfill", shOwner);
		
		String strCat[] = {"Private", "Work", "CML", "University", "Calgary", "Mediengang"};
		shCategoryChoice = new JComboBox(strCat);
		// setSelectedItem with an item from the list selects it; together with setEditable the
		// user can still type a different category.
		shCategoryChoice.setSelectedItem("Mediengang");
		shCategoryChoice.setEditable(true);
		
		panelStrat.add("p left", GUIFactory.JLabelSmallFont("Category"));
		panelStrat.add("tab hfill", shCategoryChoice);

		
		String strType[] = {"Complete pipeline", "Template pipeline"};
		shTypeChoice = new JComboBox(strType);
		shTypeChoice.setSelectedItem("Complete pipeline");
		
		panelStrat.add("p left", GUIFactory.JLabelSmallFont("Type"));
		panelStrat.add("tab hfill", shTypeChoice);


		// Button to upload the pipeline:
		panelStrat.add("p right ", new JLabel());
		JButton bt = GUIFactory.JButtonSquare("Upload to the server");
		bt.addActionListener(this);
		// Routed through actionPerformed to uploadToSharedRepository.
		bt.setActionCommand("SHARED_UPLOAD");
		panelStrat.add("p right ", bt);

	}

	
	/**
	 * Uploads a copy of the current container to the shared repository and refreshes the table.
	 */
	private void uploadToSharedRepository() {
		// Generate a NEW identical PipelineContainer...
		// clone the pipeline via XML...
		String xml = XMLUtility.toXML(this.pc);					
		// The XML round trip gives a parsed container, so the renaming, reset and stop below act
		// on it and not on pc, which keeps running in the editor.
		ProcessingContainer container = (ProcessingContainer) XMLUtility.fromXML(xml);
		message("Repository container cloned...");
		
		
		container.setName(shName.getText()); // Overwrite name...
		
		
		// Only the "Template pipeline" choice resets the copy; "Complete pipeline" uploads it with
		// its current state.
		if (((String)shTypeChoice.getSelectedItem()).equals("Template pipeline"))
			container.reset(); // Reconfigurate...
		 
		container.setEdited(false);
		// Stopped before upload so the shared copy is stored in a stopped state.
		container.stop(); // Make sure no one uses threads!
				
		// Include into RE, define the same mech. as for private repository...
		SharedRepositoryEntry rec = new SharedRepositoryEntry(shOwner.getText(), "Complete pipeline", container);
		// Overrides the fixed "Complete pipeline" type passed to the constructor with the type
		// chosen in the form.
		rec.setType((String) shTypeChoice.getSelectedItem());
		rec.setCategory((String) shCategoryChoice.getSelectedItem());
		rec.setDescription(shDescription.getText());
		

		// Add to repository...					
		xml = XMLUtility.toXML(rec);
		// The entry XML is sent to the server as a single line.
		xml = Utility.removeLinebreaks(xml);
		

		RemoteConnection.getInstance().addToSharedRepository(xml);		
		
		
		// initModel builds a new table object, so it has to be put into the existing scroll pane
		// with setViewportView; otherwise the old table would stay on screen.
		initModel();
		tablePanel.setViewportView(table);
		updatePanels();
		infoPanel.repaint();
		infoPanel.updateUI();
		tablePanel.repaint();
		tablePanel.updateUI();

	}
	
	
	/**
	 * Shows the container XML and the personal repository XML as text; both are serialised once
	 * when the panel is built, so later edits are not reflected here.
	 */
	private void buildPanelRepository() {
		panelRepository = new JPanel(new RiverLayout(1, 1));
		
		// Headline...
		panelRepository.add("left hfill", buildHeadline("", "", "Hl-rep"));
		
		JSplitPane split = new JSplitPane();
		split.setResizeWeight(0.5);
		// With the divider at 20 pixels, the empty user panel on top starts nearly collapsed and
		// the XML tabs take the rest.
		split.setDividerLocation(20);
		split.setOneTouchExpandable(true);
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);

		// Add panel...
		panelRepository.add("p hfill vfill", split);
		
		// =======================================================================
		// User panel:
		JPanel user = new JPanel(new RiverLayout(20, 20));
		user.setMinimumSize(new Dimension(200, 100));
		split.setLeftComponent(user);
	
		// =======================================================================
		// Repositories (tabs)...
		// =======================================================================
		JPanel rightPanel = new JPanel(new RiverLayout(10, 10));
		rightPanel.setMinimumSize(new Dimension(200, 100));
		split.setRightComponent(rightPanel);
		
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
				
		JPanel panelXmlPipe = new JPanel(new RiverLayout(1, 1));
		tabPane.addTab("XML Container", panelXmlPipe);
		
		
		JPanel panelXmlRe = new JPanel(new RiverLayout(1, 1));
		tabPane.addTab("XML Repository", panelXmlRe);
		
		// ... add components:
		JTextArea container = new JTextArea(XMLUtility.toXML(pc));
		container.setFont(GUIFactory.DIALOG10);
		JScrollPane containerPanel = new JScrollPane(container);

		// The personal repository comes from the control object of the drawn container.
		JTextArea repo = new JTextArea(XMLUtility.toXML(dpc.getControl().getPersonalRepository()));
		repo.setFont(GUIFactory.DIALOG10);
		JScrollPane repoPanel = new JScrollPane(repo);
				
		panelXmlPipe.add("hfill vfill", containerPanel);
		panelXmlRe.add("hfill vfill", repoPanel);

		// ===============================================================================================

		// Add everything:
		rightPanel.add("center hfill vfill", tabPane);
	}
		
	
	/**
	 * Creates the views for the pipeline panel (conditions, actuators and properties).
	 */
	private void buildPanelPipeline() {
		
		// Vertical split: the upper part lists sensor chains and actuators, the lower part shows
		// the selected component's controls.
		JSplitPane split = new JSplitPane();
		split.setResizeWeight(0.5);
		split.setDividerLocation(260);
		split.setOneTouchExpandable(true);
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);

		
		panelPipelines = new JPanel(new RiverLayout(1, 1));
		// Add headline...
		panelPipelines.add("left hfill", buildHeadline("", "", "Hl-pipe"));

		// Add panel...
		panelPipelines.add("p hfill vfill", split);
		
		
		// Conditions and actuators:
		// ========================================================================		
		JPanel panelActions = new JPanel();
		panelActions.setMinimumSize(new Dimension(200,100));
		split.setLeftComponent(panelActions);
		panelActions.setBackground(GUIFactory.LIGHT_GREY);
		
		
		// TableLayout sizes: column 0 is 200 pixels wide, column 1 fills the rest; row 0 is a
		// 16-pixel gap, row 1 fills. The constraint "1,1" below therefore means column 1, row 1.
		double[][] sizeUpper = {{200, TableLayout.FILL}, {16, TableLayout.FILL}};						

		
		JPanel panelLowerRight = new JPanel(new TableLayout(sizeUpper));
		panelLowerRight.setMinimumSize(new Dimension(200,100));
		commands = new JPanel(new RiverLayout(3, 3)); // Control and actuator panel...
		bottom = new JPanel(new RiverLayout(3, 3)); // Control and actuator panel...
		// bottom takes the wide right cell and commands the fixed 200-pixel left cell.
		panelLowerRight.add(bottom, "1,1");
		panelLowerRight.add(commands, "0,1");
		split.setRightComponent(panelLowerRight);
		
		panelCondition = new JPanel(new RiverLayout(5, 5));
		panelActors = new JPanel(new RiverLayout(1, 5));
						
		
		panelCondition.setBackground(CONDITION_PANEL_BG);
		panelActors.setBackground(CONDITION_PANEL_BG);
		
		JScrollPane scrollCondition = new JScrollPane();
		scrollCondition.setViewportView(panelCondition);
		// Chains grow to the right because each filter is added to the same row, so a horizontal
		// scrollbar is always shown.
		scrollCondition.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	    scrollCondition.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    scrollCondition.setBorder(BorderFactory.createLoweredBevelBorder());

	    JScrollPane scrollActuator = new JScrollPane();
		scrollActuator.setViewportView(panelActors);
		scrollActuator.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	    scrollActuator.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    scrollActuator.setBorder(BorderFactory.createLoweredBevelBorder());

		// Layout:
		// =============================================================================
	    double[][] sizeAction = {{TableLayout.FILL, 200}, {34, TableLayout.FILL}};						
		panelActions.setLayout(new TableLayout(sizeAction));
		
		JPanel p = new JPanel(new RiverLayout(4, 4));
		p.add("left hfill", GUIFactory.JLabelSmallFont("Sensors and Conditions:"));
		JButton bAdd = GUIFactory.createJButtonIcon("Plus");
		// The plus button for conditions calls addPipe, which adds a light-sensor source wired to
		// every existing actuator.
		bAdd.addActionListener(new AddPipeListener());
		p.add("right", bAdd);
		
			
		JPanel p2 = new JPanel(new RiverLayout(4, 4));
		p2.add("left hfill", GUIFactory.JLabelSmallFont("Actuators:"));
		JButton bAdd2 = GUIFactory.createJButtonIcon("Plus");
		// ADD_ACTUATOR opens an ActuatorSelectPanel from actionPerformed.
		bAdd2.setActionCommand("ADD_ACTUATOR");
		bAdd2.addActionListener(this);
		p2.add("right", bAdd2);
		
		
		panelActions.add(p, "0,0");
		panelActions.add(p2, "1,0");
		panelActions.add(scrollCondition, "0,1");		
		panelActions.add(scrollActuator, "1,1");
		// =============================================================================
	
	}
	
	
	/**
	 * Creates the views for the configuration panel ("preferences").
	 */
	private void buildPanelConfiguration() {		
		// Left side holds the Configuration and Time tabs, right side an embedded count display
		// for this container.
		panelConfiguration = new JPanel(new RiverLayout(1, 1));
		
		// Add headline...
		panelConfiguration.add("left hfill", buildHeadline("", "", "Hl-pref"));

		
		JSplitPane split = new JSplitPane();
		split.setResizeWeight(0.5);
		split.setDividerLocation(400);
		split.setOneTouchExpandable(true);
		split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		// Add panel...
		panelConfiguration.add("p hfill vfill", split);
		// =======================================================================
		// TABS:
		// =======================================================================
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);

		JPanel panelGlobal = new JPanel(new RiverLayout(1, 1));
		panelGlobal.setBorder(BorderFactory.createEtchedBorder());
		// Only the content pane of the GlobalContainerCountThread is embedded here.
		panelGlobal.add("hfill", new GlobalContainerCountThread(pc, true).getContentPane());
		split.setLeftComponent(tabPane);
		split.setRightComponent(panelGlobal);

		JPanel panelConfig = new JPanel(new RiverLayout(1, 1));
		JPanel panelTime = new JPanel(new RiverLayout(1, 1));
		
		tabPane.addTab("Configuration", panelConfig);
		tabPane.addTab("Time", panelTime);
		
		
		JCheckBox cb1 = new JCheckBox("Add internal actuator for private repository reuse");
		JCheckBox cb2 = new JCheckBox("Shareable SensWidget");
		JCheckBox cb3 = new JCheckBox("Advanced security options");
		JCheckBox cb4 = new JCheckBox("Add sensor sink and register at the platform");
		JCheckBox cb5 = new JCheckBox("Save as template");
		
		

		// Only once, unlimited
	    JRadioButton onlyOnce = new JRadioButton("Only once", false);
	    JRadioButton onceAndDelete = new JRadioButton("Only once and delete", false);
	    JRadioButton unlimited = new JRadioButton("Unlimited", true);

	    // The button group keeps exactly one time option selected, starting with Unlimited.
	    ButtonGroup group = new ButtonGroup();
	    group.add(onlyOnce);
	    group.add(onceAndDelete);
	    group.add(unlimited);
		
	    
	    panelTime.add("br left", onlyOnce);
	    panelTime.add("br left", onceAndDelete);
	    panelTime.add("br left", unlimited);
	    

			
		// ...add information items:
		panelConfig.add("p left", GUIFactory.JLabelSmallFont("Name"));
		// Prefilled from the container; save later writes this text back as the container name.
		tfName = new JTextField(dpc.getProcessingContainer().getName());
		panelConfig.add("tab hfill", tfName);

		panelConfig.add("br", GUIFactory.JLabelSmallFont("Description"));
		taDescription = new JTextArea(dpc.getProcessingContainer().getDescription());
		taDescription.setRows(8);
		taDescription.setWrapStyleWord(true);
		taDescription.setLineWrap(true);
		panelConfig.add("tab hfill vfill", new JScrollPane(taDescription));
		
		// Empty filler panel that takes up the remaining space below the form.
		panelConfig.add("p left hfill vfill", new JPanel());
	}
	
	
	/**
	 * Build an panel for each sub-tab of the menu.
	 * @param title Title of the whole tab.
	 * @param subtitle Sub-title of the tab.
	 * @param icon Icon-object to display in the left part.
	 * @return Panel containing the headline.
	 */
	private JPanel buildHeadline(String title, String subtitle, String icon) {
		// All callers in this class pass empty title and subtitle, so only the icon, looked up by
		// name through GUIFactory.getImage, is visible.
		JPanel p = new JPanel();
		p.setBackground(GUIFactory.LIGHT_GREY);
		p.setOpaque(true);
		p.setLayout(new RiverLayout(2,2));
		p.add("left", new JLabel(GUIFactory.getImage(icon)));
		JPanel desc = new JPanel(new RiverLayout(1,1));
		desc.add("left", GUIFactory.JLabelLargeFont(title));
		desc.add("br", GUIFactory.JLabelVerySmallFont(subtitle));
		p.add("tab hfill vfill", desc);
		return p;
	}
	
	
	/**
	 * Start or stop the selected pipeline.
	 */
	public void setActive(boolean start) {
		// The button's action command is switched together with its label, so the next click
		// reaches the other branch of actionPerformed; pc.start or pc.stop runs after the button
		// is updated.
		if (start) {
			toggle.setText("Stop Pipelines");
			toggle.setActionCommand("STOP");
			toggle.setIcon(GUIFactory.getImage("ClockStop"));
			pc.start();
		} else {
			toggle.setText("Start pipelines");
			toggle.setActionCommand("START");
			toggle.setIcon(GUIFactory.getImage("ClockGo"));
			pc.stop();
		}
	}
	
	
	/**
	 * Get the selected component and delete this from the system.
	 */
	public void deleteSelectedComponent() {		
		// Check if selected:
		// =============================================================
		if (this.selectedDrawComponent == null)
			return;
		// Returns early without refreshing when nothing is selected; otherwise the name of the
		// selected component is shown in the confirmation.
		AbstractComponent sensor = this.selectedDrawComponent.getAbstractComponent();

		// Ask user...
		Object[] options = {"Yes", "No"};
		
		// Option index 0 is "Yes" and "No" is the default; closing the dialog returns -1, so only
		// an explicit Yes deletes.
		int response = JOptionPane.showOptionDialog(this, 
				"Do you really want to delete the selected component '" + sensor.getName() + "'?", 
				"Delete Component",
			    JOptionPane.DEFAULT_OPTION,
			    JOptionPane.QUESTION_MESSAGE,
			    null,
			    options,
			    options[1]);
		
		// Confirmed:
		if (response == 0) {
			message("> Delete Component");
			// The view list and selection are cleared before the component is removed from the
			// container by its ID.
			drawComponents.remove(selectedDrawComponent);
			
			deselectAll();
						
			// Delete from pipeline:
			pc.removeComponent(sensor.getID());		
		}
		
		// Allways update panels...
		updatePanels();
	}
	
	

	
	/**
	 * Builds a source and create pipelines to all actuators of the current structure.
	 */
	private void addPipe() {
		// 1) Create SOURCE:
		// =====================================================================
		SourceSensorLight ss = new SourceSensorLight(pc);		
		// The new source is added before the pipes are created, so its ID can be used in them.
		pc.addComponent(ss);		

		// 2) Connect to all actuators:
		// =====================================================================
		
		Hashtable components = pc.getComponents();
		Iterator it = components.keySet().iterator();
		while (it.hasNext()) {
			// Every sink gets a pipe from the new source: with sinks A and B the container gains
			// pipes source→A and source→B; with no sinks the source stays unconnected.
			AbstractComponent ac = (AbstractComponent) components.get(it.next()); 
			
			if (ac.getComponentType().equals("sink")) {
				message("Found actuator, iterate: " + ac.getName());					
				pc.addPipe(new PipeEntry(ss.getID(), ac.getID()));
			}	
		}
						
		// Update...
		updatePanels();				
	}

	
	
	/**
	 * Add an selected actuator.
	 * @param command Name of the actuator component to create.
	 */
	public void addActuator(String command) {
		// 1) Create Actuator:
		// =====================================================================
		AbstractComponent actuator = null;
		// The factory creates the actuator by name; if it returns null, nothing is added but the
		// panels are still refreshed.
		actuator = ComponentFactory.createComponent(command);
		
		if ((actuator != null)) {
			// The container is set before adding, then the actuator is wired to the end of every
			// sensor chain.
			actuator.setProcessingContainer(this.pc);
			
			pc.addComponent(actuator);		
			
			// 2) Connect to all sensors...
			// =====================================================================
			connectActuatorPipes(actuator.getID());			
			// =====================================================================
		}
			
		// Update...
		updatePanels();				
	}

	
	/**
	 * For each source, follows the chain with getFollowingPipeEntry until it returns an empty
	 * string and remembers the last non-sink component. For S→F1→F2→A1 the walk sets recent to F1,
	 * then F2, skips A1, and adds a pipe F2→actuator; a source with no filters gets a direct pipe.
	 * The walk ends only when a component has no following entry, so the pipes must not form a
	 * cycle.
	 */
	private void connectActuatorPipes(String actuatorID) {
		// Connect the end of each sensor pipeline to the actuator:
		// =====================================================================
		message("Connect pipelines to actuator...");
		Hashtable components = pc.getComponents();
		Iterator it = components.keySet().iterator();
		while (it.hasNext()) {
			AbstractComponent ac = (AbstractComponent) components.get(it.next()); 
			if (ac.getComponentType().equals("source")) {
				message("Found sensor, iterate: " + ac.getName());
				
				// --------------------------------------------------------
				// Walk along the pipeline... finally add pipe
				// --------------------------------------------------------
				String next = pc.getFollowingPipeEntry(ac.getID());
				String recent = ac.getID();
				// Trimmed before the comparison, so an ID made only of spaces also ends the walk.
				while (!next.trim().equals("")) {
					AbstractComponent element = (AbstractComponent) pc.getComponent(next);
					// Check if sink...
					if (element.getComponentType().equalsIgnoreCase("sink") == false) {	
						message("Found component, iterate:" + element.getName());
						// Sinks are passed over without updating recent, so the new pipe starts
						// from the last filter or the source, never from another actuator.
						recent = next;
					}					
					next = pc.getFollowingPipeEntry(element.getID());					
				}

				// ... add pipe:
				message("Last component: " + recent + ", add pipe...");
				pc.addPipe(new PipeEntry(recent, actuatorID));
			}
		}
	}
	
	/**
	 * Add an selected component behind the given component of a pipeline.
	 * @param componentID ID of the component to insert after.
	 * @param component Name of the component to create.
	 */
	public void addComponentToPipeline(String componentID, String component) {
		// 1) Create Component:
		// =====================================================================
		AbstractComponent newComponent = null;

		// Creates the component by name and gives it this container before any pipe changes.
		newComponent = ComponentFactory.createComponent(component);
		newComponent.setProcessingContainer(pc);
		
		
		// Every pipe leaving componentID is moved to leave the new component instead, then
		// componentID is linked to it. Example: with F→A1 and F→A2, inserting N after F removes
		// both, adds N→A1 and N→A2, and finally F→N.
		if ((newComponent != null)) {
						
			// A) If pipeline exists: Reverse
			// =====================================================================
			Vector pipes = pc.getPipes();
			// Changes are collected here and applied after the loop, so the pipe list is not
			// altered while it is being iterated.
			Vector erase = new Vector();
			Vector update = new Vector();
			
			PipeEntry entry;
			Iterator it = pipes.iterator();
			while (it.hasNext()) {
				entry = (PipeEntry) it.next();
				// Insert new component from this branch...
				if (entry.getSourceID().equalsIgnoreCase(componentID)) {
					message("Found existing pipe for transfer");
					erase.add(entry);
					message("> Pipe removed.");
					update.add(new PipeEntry(newComponent.getID(), entry.getSinkID()));
					message("> Created new pipe from " + newComponent.getID() + " to " + entry.getSinkID());
				}
				
			}
			
			// Update pipes...
			it = erase.iterator();
			while (it.hasNext()) {
				entry = (PipeEntry) it.next();
				pc.removePipe(entry);
				message("Removed pipeline from: " + entry.getSourceID() + " to " + entry.getSinkID());
			}
			it = update.iterator();
			while (it.hasNext()) {
				entry = (PipeEntry) it.next();
				pc.addPipe(entry);
				message("Added pipeline from: " + entry.getSourceID() + " to " + entry.getSinkID());
			}
						
			// The component is registered after the old pipes are rerouted and before the pipe
			// from componentID to it is added.
			pc.addComponent(newComponent);
			
		
			pc.addPipe(new PipeEntry(componentID, newComponent.getID()));
			// =====================================================================
		}
			
		// Update...
		updatePanels();				
	}
	
	

	/**
	 * Update all active panels (e.g. as response to state changes).
	 */
	public void updatePanels()	{
		// The list is emptied first because both update methods below append a fresh DrawComponent
		// for each shown component; actuators are added before sources and filters.
		drawComponents.removeAllElements();
		
		updateActuatorPanel();
		updateConditionPanel();
	}
	
	
	/**
	 * Clears the panel and lays out one line per source: its info panel, an arrow, each following
	 * non-sink with an arrow, and a plus button for inserting after the chain end.
	 */
	public void updateConditionPanel() {
		panelCondition.removeAll();
		
		JButton jl = new JButton(GUIFactory.getImage("Arrow1"));
		jl.setBackground(CONDITION_PANEL_BG);
		jl.setPreferredSize(new Dimension(11,11));
		jl.setBorder(null);
			
		// Add all sensors to control panel and assign identifiers for updating purpose.
		Hashtable components = pc.getComponents();
		Iterator it = components.keySet().iterator();		
		while (it.hasNext()) {
			AbstractComponent ac = (AbstractComponent) components.get(it.next());
			if (ac.getComponentType().equals("source")) {
				message("View found, Sensor: " + ac.getName());
				
				// Add sensor to panel...
				DrawComponent dum = new DrawComponent(pc, this, ac);				
				drawComponents.add(dum);
				
				panelCondition.add("br left", dum.getInfoPanel());
								
				// Add arrow...
				panelCondition.add("",  GUIFactory.createArrow());

				
				// --------------------------------------------------------
				// Walk along the pipeline and add its filters
				// --------------------------------------------------------
				String next = pc.getFollowingPipeEntry(ac.getID());
				String recent = ac.getID();
				// Same chain walk as in connectActuatorPipes, but each non-sink is also drawn, so
				// sinks never appear in the condition rows.
				while (!next.trim().equals("")) {
					AbstractComponent element = (AbstractComponent) pc.getComponent(next);
					// Check if sink...
					if (element.getComponentType().equalsIgnoreCase("sink") == false) {	
						DrawComponent dd = new DrawComponent(pc, this, element);
						
						drawComponents.add(dd);
		
						panelCondition.add("",  dd.getInfoPanel());						
						message("Add filter:" + element.getName());
	
						panelCondition.add("",  GUIFactory.createArrow());					

						recent = next;
					}
					next = pc.getFollowingPipeEntry(element.getID());					
				}
				
				// Add plus-button:
				JButton addButton = GUIFactory.createJButtonIcon("Plus");
				// The action command holds the ID of the last non-sink in the chain, or the source
				// ID when there are no filters; addComponent passes it on as the insertion point.
				addButton.setActionCommand(recent);
				addButton.addActionListener(
						new ActionListener() {	
							public void actionPerformed(ActionEvent e) {
								message("Command AddComponent: " + e.getActionCommand());
								addComponent(e.getActionCommand());														
								}
						}
				);
				panelCondition.add("", addButton);
				
				// =====================================================================
			}
			// Runs once per component in the table, including non-sources.
			panelCondition.updateUI();
		}
	}
	
	/**
	 * Opens the component selection dialog, handing it this editor and the ID of the chain element
	 * to insert after.
	 */
	private void addComponent(String lastElementID) {
		message("Sub: Add Component. Open dialog...");
		new ComponentSelectPanel(this, lastElementID);
	}

	/**
	 * Clears the actuator panel and adds every sink in the container's component table.
	 */
	public void updateActuatorPanel()	{
		panelActors.removeAll();
		
		Hashtable components = pc.getComponents();
		Iterator it = components.keySet().iterator();

		while (it.hasNext()) {			
			AbstractComponent ac = (AbstractComponent) components.get(it.next());
			// Filter only actuators (sinks):
			if (ac.getComponentType().equals("sink")) {
				message("View found, Actuator: " + ac.getName());				
				DrawComponent actuator = new DrawComponent(pc, this, ac);

				drawComponents.add(actuator);
				
				panelActors.add("br center", actuator.getInfoPanel());
			}						
		}
		
		// Print warning if no actuator was added...
		if (panelActors.getComponentCount() == 0) {
			// Checked after the loop, so the orange hint appears only when the container has no
			// sinks at all.
			JLabel l = GUIFactory.JLabelSmallFont("Please add a new actuator component.");
			l.setForeground(Color.ORANGE);
			panelActors.add("br center", l);
		}

		panelActors.updateUI();
	}	
	

	/**
	 * Set the selected component and update control panel.
	 * @param comp Selected DrawComponent.
	 */
	public void setSelected(DrawComponent comp) {
		// The previous component is deselected only if a different one is chosen, so clicking the
		// selected component again keeps its highlight. comp must not be null, since its abstract
		// component is read right away.
		if (this.selectedDrawComponent != null && !(this.selectedDrawComponent == comp))
			this.selectedDrawComponent.deselectInfoView();

		this.selectedDrawComponent = comp;
		
		bottom.removeAll();
		message("Component " + selectedDrawComponent.getAbstractComponent().getClass().getName());
		
		// The control panel depends on the component type string: source, filter and sink each get
		// their own drawing class; any other type leaves bottom empty.
		if (selectedDrawComponent.getAbstractComponent().getComponentType().equals("source")) {
			this.ds = new DrawSource(selectedDrawComponent.getAbstractComponent(), this);
			bottom.add("center hfill vfill", this.ds.getControlPanel());
			message("Control panel added");
						
		} else if (selectedDrawComponent.getAbstractComponent().getComponentType().equals("filter")) {
			this.df = new DrawFilter(selectedDrawComponent.getAbstractComponent(), this);
			bottom.add("center hfill vfill", this.df.getControlPanel());
			message("Control panel added");
		} else if (selectedDrawComponent.getAbstractComponent().getComponentType().equals("sink")) {
			this.da = new DrawActuator(selectedDrawComponent.getAbstractComponent(), this);			
			bottom.add("center hfill vfill", this.da.getControlPanel());
			message("Actuator panel added");
		} 
			
		// The properties box is rebuilt for every selection, because getControlPanel reads the
		// newly selected component.
		commands.removeAll();
		commands.add("center hfill vfill", getControlPanel());
					
		bottom.updateUI();
	}
	

	/**
	 * Builds the properties box for selectedDrawComponent, so it may be called only after a
	 * component is selected. Its buttons send DELETE_SELECTED and RESET_CONTAINER to
	 * actionPerformed.
	 */
	private JPanel getControlPanel() {
		
		JPanel p = new JPanel();
		p.setLayout(new RiverLayout());
		p.setBorder(BorderFactory.createEtchedBorder());

		// Info: ID and type:
		// ==========================================
		JLabel jl = GUIFactory.JLabelMidFont(" Properties: ");
		jl.setBackground(new Color(100, 100, 100));
		jl.setOpaque(true);
		jl.setForeground(new Color(200, 200, 200));
		p.add("left hfill", jl);
		p.add("p left", GUIFactory.JLabelSmallFont("Type: "));
		p.add("tab hfill", GUIFactory.JLabelSmallFont(selectedDrawComponent.getAbstractComponent().getComponentType()));
		
		p.add("br left", GUIFactory.JLabelSmallFont("ID: "));
		p.add("tab hfill", GUIFactory.JLabelSmallFont(selectedDrawComponent.getAbstractComponent().getID()));

		JButton delete = GUIFactory.JButtonSquare("Delete Component");
		delete.setActionCommand("DELETE_SELECTED");
		delete.addActionListener(this);
		p.add("p left", delete);
		
		// Reset compopment counters:
		JButton bt2 = GUIFactory.JButtonSquare("Reset Event Counter");
		// RESET_CONTAINER calls the container's resetGlobalEventCounter.
		bt2.setActionCommand("RESET_CONTAINER");
		bt2.addActionListener(this);
		p.add("p left", bt2);

		return p;
	}
	
	
	
	/**
	 * Only clears the field; the previously selected view is not told to deselect.
	 */
	public void deselectAll() {
		this.selectedDrawComponent = null;
	}		
	
	
	/**
	 * Add components to a given container.
	 * @param parent Container to get the components.
	 * @param gridbag Layout manager.
	 * @param comp Component to place into the grid.
	 * @param x Start position x.
	 * @param y Start position y.
	 * @param width Number of cells in x direction.
	 * @param height Number of cells in y direction.
	 * @param fillx Fill level X of panel.
	 * @param filly Fill level Y of panel.
	 */
	static void addComponent(
			Container parent, GridBagLayout gridbag, Component comp,
			int x, int y, int width, int height, 
			double fillx, double filly
			) {
	
		// Help class for the GridBagLayout.
		GridBagConstraints c = new GridBagConstraints();
	
		// Places comp in a GridBagLayout cell at (x, y) spanning width by height cells; fill BOTH
		// stretches it, and the weights share out extra space, so a weight of 0 gives that
		// component no extra room.
		c.fill = GridBagConstraints.BOTH;
	
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.weightx = fillx;
		c.weighty = filly;
	
		gridbag.setConstraints(comp, c);	
		parent.add(comp);
	}
	

	
	
	
	/**
	 * Logging helper that prints each message to standard output with an "Editor: " prefix.
	 */
	public void message(String msg) {
		System.out.println("Editor: " + msg);
	}
	
	
	
	
	
	/**
	 * Opens a time plot with one plot per component of any type, keyed by component ID. The window
	 * is registered as a container observer only after all plots exist.
	 */
	public void createChartWindow() {
		TimePlotWindow tpw = new TimePlotWindow("Events: " + pc.getName());
		
		Hashtable components = pc.getComponents();
		Iterator it = components.keySet().iterator();
		while (it.hasNext()) {
			AbstractComponent sensor = (AbstractComponent) components.get(it.next());
			tpw.newPlot(sensor.getID(), sensor.getName(), 1);
			message("Added chart observer: " + sensor.getID());			
		}
		
		pc.addContainerObserver(tpw);
		tpw.showWindow();
	}
	
	



	/**
	 * Dispatches on the action command, ignoring case; commands not listed here are ignored.
	 * TEMPLATE only logs a message.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("BACK")) {
			saveAndExit();
		} else if (e.getActionCommand().equalsIgnoreCase("SAVE")) {
			message("save container...");
			save();
		} else if (e.getActionCommand().equalsIgnoreCase("TEMPLATE")) {
			message("Template...");
		} else if (e.getActionCommand().equalsIgnoreCase("EVENT_LOG")) {
			EventListWindow elw = new EventListWindow(pc);
		} else if (e.getActionCommand().equalsIgnoreCase("SENSOR_VALUES")) {
			createChartWindow();
		} else if (e.getActionCommand().equalsIgnoreCase("RESET_CONTAINER")) {
			pc.resetGlobalEventCounter();
		} else if (e.getActionCommand().equalsIgnoreCase("START")) {
			setActive(true);	
		} else if (e.getActionCommand().equalsIgnoreCase("STOP")) {
			setActive(false);	
		} else if (e.getActionCommand().equalsIgnoreCase("TOGGLE_CONFIGURATION")) {
			// The four view commands are passed on as they are; setToggleButton compares them with
			// equals, so it expects the exact upper-case strings set in buildToolbar.
			setToggleButton(e.getActionCommand());
		} else if (e.getActionCommand().equalsIgnoreCase("TOGGLE_PIPELINES")) {
			setToggleButton(e.getActionCommand());
		} else if (e.getActionCommand().equalsIgnoreCase("TOGGLE_SHARING")) {
			setToggleButton(e.getActionCommand());
		} else if (e.getActionCommand().equalsIgnoreCase("TOGGLE_REPOSITORY")) {
			setToggleButton(e.getActionCommand());
		} else if (e.getActionCommand().equalsIgnoreCase("SHARED_UPLOAD")) {
			uploadToSharedRepository();
		} else if (e.getActionCommand().equalsIgnoreCase("GLOBAL_OCCURENCES")) {
			new GlobalContainerCountThread(pc);
		} else if (e.getActionCommand().equalsIgnoreCase("ALL_OCCURENCES")) {
			new AllContainerCountThread(pc);
		} else if (e.getActionCommand().equalsIgnoreCase("OCCURENCES")) {
			new TimeBarWindow(pc, "Occureny", pc.getName());
		} else if (e.getActionCommand().equalsIgnoreCase("ADD_ACTUATOR")) {
			new ActuatorSelectPanel(this);		
		} else if (e.getActionCommand().equalsIgnoreCase("DELETE_SELECTED")) {
			deleteSelectedComponent();
		} 
	}
	
	
	
	/**
	 * Deselects all four toggles, empties mainContent and adds only the matching view. Resetting
	 * and reselecting matters because clicking an already active toggle unselects it; this keeps
	 * exactly one pressed. An unknown command leaves the area empty with none pressed.
	 */
	public void setToggleButton(String cmd) {
		toggleConfiguration.setSelected(false);
		togglePipelines.setSelected(false);
		toggleSharing.setSelected(false);
		toggleRepository.setSelected(false);

		mainContent.removeAll();
		
		if (cmd.equals("TOGGLE_CONFIGURATION")) {
			toggleConfiguration.setSelected(true);
			mainContent.add("hfill vfill", panelConfiguration);
		} else if (cmd.equals("TOGGLE_PIPELINES")) {
			togglePipelines.setSelected(true);
			mainContent.add("hfill vfill", panelPipelines);
		} 
		
		if (cmd.equals("TOGGLE_SHARING")) {
			toggleSharing.setSelected(true);
			mainContent.add("hfill vfill", panelSharing);
		}
		
		if (cmd.equals("TOGGLE_REPOSITORY")) {
			toggleRepository.setSelected(true);
			mainContent.add("hfill vfill", panelRepository);		
		}
		
		// Relayout is needed after replacing the child panel, or the old view may stay drawn.
		mainContent.updateUI();
		doLayout();
	}
	
	
	/**
	 * Opens a separate 500 by 500 window with the container XML as of this call; closing it hides
	 * and disposes only that window.
	 */
	public void showRepositoryXML() {
		JFrame f = new JFrame();
		Container c = f.getContentPane();
		JTextArea ta = new JTextArea(XMLUtility.toXML(pc));
		
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(ta);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setBorder(BorderFactory.createLoweredBevelBorder());
		
		c.add(scroll);
		f.setSize(500, 500);
		
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JFrame f = (JFrame) e.getSource();
				f.setVisible(false);
				f.dispose();
			}
		});
		
		f.show();
	}
	
	/**
	 * Adds a new source wired to all actuators, then refreshes the condition and actuator panels.
	 */
	class AddPipeListener implements ActionListener {		
		public void actionPerformed(ActionEvent e) {
			addPipe();
			updatePanels();			
		}
	}


	public DrawProcessingContainer getDpc() {
		return dpc;
	}


}
