/*
 * Loads the shared repository once from RemoteConnection, decoded from XML by XMLUtility, and
 * lists its entries in a read-only table with one row per entry, numbered from 1. The number in
 * the ID column is also the key into sharedEntries, which buildInformationPanel and
 * createNewFromTemplate use to recover the entry behind the selected row. The constructors run
 * init and then initTable, so the table exists before getPanel or showWindow builds the window.
 * The side panel shows the selected entry's details and is rebuilt whenever the selection settles.
 * The template button renames the chosen container and, when built with a Control, adds it to that
 * Control's personal repository.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.util.GUIFactory;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jfree.ui.RefineryUtilities;

import se.datadosen.component.RiverLayout;

/**
 * The class SharedRepositoryTable displays all available SharedRepositoryEntries which are published
 * on the SharedRepository Server. The user can select one of these configurations to use it as a 
 * template for the current configuration. 
 * 
 * @see de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry
 * 
 */
public class SharedRepositoryTable implements ListSelectionListener {
	private JTable table;
	private JPanel content;
	private JPanel information;

	private JFrame jframe;

	private DefaultTableModel model;
	private SharedRepository sharedRepository; 
	private RemoteConnection remoteConnection;
	
	/**
	 * Row id string to SharedRepositoryEntry, filled in initTable in the same order as the rows.
	 */
	private Hashtable sharedEntries = new Hashtable();

	/**
	 * Only one of editor and control is set, depending on which constructor was used.
	 */
	private Editor editor;
	private Control control; 

	public SharedRepositoryTable(Editor m) {
		this.editor = m;
		init();
		initTable();
	}

	public SharedRepositoryTable(Control c) {
		this.control = c;
		init(); 
		initTable();
	}
	
	private void init() {
		remoteConnection = RemoteConnection.getInstance(); 
		sharedRepository = (SharedRepository) XMLUtility.fromXML(remoteConnection.getSharedRepository());
	}
	
	public void showWindow() {
		jframe = new JFrame("Shared Repository Entries");
		jframe.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		JPanel c = getPanel();
		jframe.setContentPane(c);
		c.setPreferredSize(new Dimension(700, 530));
		jframe.pack();
		RefineryUtilities.centerFrameOnScreen(jframe);
		jframe.setVisible(true);
	}

	/**
	 * inits the table model and builds a new table with the given model
	 */
	public void initTable() {
		model = new DefaultTableModel();
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			// No cell can be edited, so the ID column stays a usable key into sharedEntries.
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};

		// add table columns...
		model.addColumn("ID");
		model.addColumn("Pipeline Name");
		model.addColumn("From User");
		model.addColumn("Components");

		// build model
		int cId = 0; 
		Iterator sharedEntriesIterator = sharedRepository.getSharedEntries().iterator();
		while (sharedEntriesIterator.hasNext()){
			
			SharedRepositoryEntry entry = (SharedRepositoryEntry) sharedEntriesIterator.next();
			String fromUser = entry.getPublisher(); 
			String name = entry.getProcessingContainer().getName();
			String desc = entry.getType();
			
			// get components...
			Hashtable components = entry.getProcessingContainer().getComponents();
			Iterator iterator = components.keySet().iterator();
			int numberOfComponents = 0;
			String sourceDesc = ""; 
			String sinkDesc = ""; 
			while (iterator.hasNext()) {
				// Every component is counted whatever its type; for example two sources, one
				// filter and one sink give "4".
				numberOfComponents++;
				String key = (String) iterator.next();
				AbstractComponent comp = (AbstractComponent) components.get(key);
				if (comp.getComponentType().equals("source")){
					sourceDesc += comp.getName() + " ";
				}
				else if (comp.getComponentType().equals("sink")){
					sinkDesc += comp.getName() + " "; 
				} 
			}
			String number = numberOfComponents + "";

			// Incremented before use, so rows are numbered "1", "2" and so on, matching their
			// order because each row is appended at the end.
			cId++; 
			String idString = String.valueOf(cId);

			sharedEntries.put(idString, entry); 
			model.insertRow(model.getRowCount(), new Object[] { idString, name, fromUser , number });
		}

		table.putClientProperty("Quaqua.Table.style", "striped");
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);

		table.setRowHeight(28);

		// The first row is preselected so the information panel has content when opened; with no
		// entries nothing is selected and the panel stays empty.
		if (table.getRowCount() >= 1)
			table.setRowSelectionInterval(0, 0);

		// add selection listener to the table
		table.getSelectionModel().addListSelectionListener(this);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		// Later changes to the model's columns no longer rebuild the column model, so the
		// preferred widths set above are kept.
		table.setAutoCreateColumnsFromModel(false);

	}

	public JPanel getPanel() {
		// Builds a new information panel on each call. Both buttons close jframe, which showWindow
		// assigns before calling this.
		JPanel pane = new JPanel(new RiverLayout(6, 6));

		pane.add("left", new JLabel(GUIFactory.getImage("Users")));
		pane.add("tab", GUIFactory.JLabelMidFont("Shared Repository Pipeline Compositions:"));
		pane
		.add(
				"p",
				GUIFactory
				.JLabelSmallFont("<html>These are the available pipeline compositions from the Shared Repository Server.<br>"
						+ "Please select one of these configurations to use as a template for your new composition.</html>"));

		JScrollPane sp = new JScrollPane(table);

		// Table on the left and details on the right, each first getting half of any extra width.
		JSplitPane rightpane = new JSplitPane();
		rightpane.setResizeWeight(0.5);
		rightpane.setDividerLocation(400);
		rightpane.setOneTouchExpandable(true);
		rightpane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		pane.add("p hfill vfill", rightpane);

		rightpane.setLeftComponent(sp);
		information = new JPanel(new RiverLayout(5, 5));
		information.setBorder(BorderFactory.createEtchedBorder());
		buildInformationPanel();

		rightpane.setRightComponent(information);

		JPanel buttonPanel = new JPanel(new RiverLayout(2, 2));
		JButton createNew = GUIFactory.JButtonSquare("Use the selected composition as template");
		createNew.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				createNewFromTemplate();
			}
		});
		buttonPanel.add("p right", createNew);
		JButton cancel = GUIFactory.JButtonSquare("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jframe.setVisible(false);
				jframe.dispose();
			}
		});
		cancel.setActionCommand("CANCEL");
		buttonPanel.add("right", cancel);
		pane.add("p right", buttonPanel);

		pane.add("p center", new JLabel());

		return pane;
	}

	private void buildInformationPanel() {
		// With no row selected the panel keeps its current contents.
		if (table.getSelectedRow() >= 0) {
			int row = table.getSelectedRow();
			String id = (String) table.getValueAt(row, 0);
			SharedRepositoryEntry entry = (SharedRepositoryEntry) sharedEntries.get(id); 
			
			ProcessingContainer sharedContainer = entry.getProcessingContainer();
			String sharedOwner = entry.getPublisher(); 
			String sharedName = sharedContainer.getName(); 
			String sharedDesc = entry.getDescription(); 

			// A blank entry description falls back to the container's own description.
			if (sharedDesc.trim().equals("")){
				sharedDesc = sharedContainer.getDescription(); 
			}
			String sharedCategory = entry.getCategory(); 
			String sharedType = entry.getType(); 
			
			
			// get components...
			Hashtable components = entry.getProcessingContainer().getComponents();
			Iterator iterator = components.keySet().iterator();
			int numberOfComponents = 0;
			String sourceDesc = ""; 
			String sinkDesc = ""; 
			while (iterator.hasNext()) {
				numberOfComponents++;
				String key = (String) iterator.next();
				AbstractComponent comp = (AbstractComponent) components.get(key);
				// Components of type "source" are listed as Sensors and "sink" as Actuators, each
				// name followed by a space; other types are only counted.
				if (comp.getComponentType().equals("source")){
					sourceDesc += comp.getName() + " ";
				}
				else if (comp.getComponentType().equals("sink")){
					sinkDesc += comp.getName() + " "; 
				} 
			}
			String number = numberOfComponents + "";

			// The old detail rows are removed and rebuilt for the new selection, and updateUI
			// makes the new children show.
			information.removeAll();
			information.add("left", GUIFactory.JLabelMidFont("Information:"));

			information.add("p left", GUIFactory.JLabelSmallFont("Description:"));

			JTextArea desc = new JTextArea(sharedDesc);

			desc.setRows(4);
			desc.setEditable(false);
			desc.setLineWrap(true);
			desc.setFont(GUIFactory.DIALOG11);
			desc.setWrapStyleWord(true);
			information.add("tab vfill", desc);

			information.add("p left", GUIFactory.JLabelSmallFont("Owner:"));
			information.add("tab ", GUIFactory.createTextAreaLine(sharedOwner));
			
			information.add("br left", GUIFactory.JLabelSmallFont("Category:"));
			information.add("tab ", GUIFactory.createTextAreaLine(sharedCategory));
						
			information.add("br left", GUIFactory.JLabelSmallFont("Type:"));
			information.add("tab ", GUIFactory.createTextAreaLine(sharedType));
			
			information.add("br left", GUIFactory.JLabelSmallFont("Number of components:"));
			information.add("tab ", GUIFactory.createTextAreaLine(number));

			information.add("br left", GUIFactory.JLabelSmallFont("Sensors:"));
			information.add("tab ", GUIFactory.createTextAreaLine(sourceDesc));
			information.add("br left", GUIFactory.JLabelSmallFont("Actuators:"));
			information.add("tab ", GUIFactory.createTextAreaLine(sinkDesc));
			
			information.updateUI();
		}
	}

	/**
	 * Adds the container of the selected shared entry, with its name prefixed by "[SR] ",
	 * to the personal repository and closes the window. Does nothing while no entry is selected.
	 */
	private void createNewFromTemplate() {

		// Returns early because there is no row id to look up without a selection.
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		String id = (String) table.getValueAt(row, 0);
		
		ProcessingContainer sharedContainer = ((SharedRepositoryEntry) sharedEntries.get(id)).getProcessingContainer();
		
		// Example: a container named "Pipe" becomes "[SR] Pipe".
		sharedContainer.setName("[SR] " + sharedContainer.getName());

		if (control != null) {
			control.getPersonalRepository().addContainer(sharedContainer);
			control.updateFlowPanel(); 
		}

		if (editor != null) {
		}
		jframe.setVisible(false);
		jframe.dispose();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Ignores the intermediate events while the selection is still changing, so the panel is
		// rebuilt once per settled selection.
		if (!e.getValueIsAdjusting()) {
			buildInformationPanel();
		}
	}

	private void message(String s) {
		System.out.println("SharedRepositoryTable: " + s);
	}

}
