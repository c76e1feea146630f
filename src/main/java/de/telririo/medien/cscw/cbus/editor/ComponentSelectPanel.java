package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jfree.ui.RefineryUtilities;

import se.datadosen.component.RiverLayout;

// dialog to select a filter component and add it
// to the editor's pipeline
public class ComponentSelectPanel extends JFrame
	implements ActionListener, ListSelectionListener
{
	private static ComponentHandler componentHandler = ComponentHandler.getInstance();
	
	// editor reference
	private Editor editor;
	
	// ID of component that has been right clicked
	private String componentID;

	// holds the list entries for selection in array of strings
	private String [] items;
	
	// buttons to add the component or close the dialog
	private JButton use, cancel;
	
	// panel to display information on current selection
	private JPanel information;
	
	// list displaying all available components
	private JList list;
	
	// create a new dialog to select components
	public ComponentSelectPanel(Editor e, String cID)
	{
		super("Component Select Panel");

		// set editor reference
		editor = e;
		
		// set component ID if the panel has been addressed
		// by right clicking on a component
		componentID = cID; 
		
		// build the list model
		buildModel();
		
		// create and display GUI
		createAndShowGUI();
	}
	
	// build the list model of all components in the component registry
	private void buildModel()
	{
		// get all ComponentIDs from the registry
		Set<String> set = componentHandler.keySet();
		
		// The entry order follows the key set's iteration order.
		items = set.toArray(new String[set.size()]);
	}
	
	// create main panel
	private void createAndShowGUI()
	{
		// main panel
		JPanel gui = new JPanel(new RiverLayout(14,6));
		
		/* GUI ELEMENTS START HERE */
		
		// show instruction headline
		gui.add("p left", GUIFactory.JLabelMidFont("Please choose the filter component:"));
		gui.add("p left", GUIFactory.JLabelVerySmallFont("<html>You can select one of the filter components in the list above. <br>More information about the components will be displayed on the right side of the window.</html>"));
		
		// list of components
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.putClientProperty("Quaqua.List.style", "striped");
		
		// select first row and install listener to display information
		list.setSelectedIndex(0);
		// The listener is added after the first row is selected, so that selection does not fire
		// it; buildInformationPanel is called explicitly below instead.
		list.addListSelectionListener(this);
		list.setFixedCellWidth(300);
		list.setMinimumSize(new Dimension(300, 100));
		
		JScrollPane scrollPane = new JScrollPane(list);

		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(scrollPane, BorderLayout.WEST);
		
		// then add information panel
		information = new JPanel(new RiverLayout(5, 5));
		information.setBorder(BorderFactory.createEtchedBorder());
		// Must run after both the list and the information panel exist.
		buildInformationPanel();
		filterPanel.add(information, BorderLayout.EAST);
		gui.add("p vfill hfill", filterPanel);


		// add buttons - button to add the selected filter
		use = GUIFactory.JButtonSquare("Add the selected filter");
		use.setActionCommand("SET");
		use.addActionListener(this);

		// add cancel button
		cancel = GUIFactory.JButtonSquare("Cancel");
		cancel.addActionListener(this);
		// cancel button sets command to closing the panel
		// without any active action
		cancel.setActionCommand("CANCEL");

		// add button right aligned
		gui.add("p right", use);
		// cancel button right aligned
		gui.add("right", cancel);

		// dummy
		gui.add("p", new JLabel());
		
		// set decoration and operations on the dialog
		JFrame.setDefaultLookAndFeelDecorated(true);
		// Closing the window only hides it; the buttons also call dispose.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// add everything to the dialog panel and display
		setContentPane(gui);
		
		// set size and center on screen
		gui.setPreferredSize(new Dimension(700, 500));
		// pack runs after the preferred size is set, so the frame is 700 x 500 when centred.
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);
	}

	// build the information panel with information on
	// the selected filter component
	private void buildInformationPanel()
	{
		// remove all elements from panel
		information.removeAll();
		// nothing selected: the panel stays empty
		if (list.isSelectionEmpty()) {
			information.updateUI();
			return;
		}
		
		information.add("left", GUIFactory.JLabelMidFont("Information:"));
		
		ComponentDescription cd = componentHandler.getComponentDescription((String)list.getSelectedValue());
		// build table containing the information
		information.add("p left", GUIFactory.JLabelSmallFont("Description:"));
		JTextArea descArea = new JTextArea(cd.getDescription());
		descArea.setRows(5);
		descArea.setEditable(false);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		descArea.setPreferredSize(new Dimension(200, 100));
		information.add("tab", descArea);
		information.add("p p left", GUIFactory.JLabelSmallFont("Format input:"));
		information.add("tab ", GUIFactory.createTextAreaLine(cd.getDataIn()));
		information.add("p left", GUIFactory.JLabelSmallFont("Format output:"));
		information.add("tab ", GUIFactory.createTextAreaLine(cd.getDataOut()));
		information.add("p", new JLabel());
		
		// update panel
		information.updateUI();
	}

	// prints message to standard out
	private void message(String message)
	{
		System.out.println("ComponentSelectPanel: " + message);
	}
	
	// for testing
	public static void main(String args [])
	{
		// The registry has to be filled before the dialog reads its keys.
		GlobalRegistry.init();
		// No editor, so choosing a filter only closes the window.
		new ComponentSelectPanel(null, null);
						
	}
	
	/**
	 * With no editor reference, "SET" just closes the dialog. componentID is null unless the
	 * dialog was opened from a component.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// check if the selected component should be added
		if(ae.getActionCommand().equalsIgnoreCase("SET"))
		{
			// stays open until a filter is selected
			if (list.isSelectionEmpty()) return;
			// do nothing if no editor reference is set
			if(editor != null)
			{
				// get corresponding component from component handler
				ComponentDescription cd = componentHandler.getComponentDescription((String)list.getSelectedValue());
				// add to editor's pipeline
				editor.addComponentToPipeline(componentID, cd.getClassName());
				
			}
			
			// dispose panel
			setVisible(false);
			dispose();	
		}
		if(ae.getActionCommand().equalsIgnoreCase("CANCEL"))
		{
			// dispose panel
			setVisible(false);
			dispose();			
		}
		
	}
	
	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		// adjusting event - do nothing
		if (event.getValueIsAdjusting()) return;
			else
		{
			// get the list
		    JList list = (JList)event.getSource();
		    // get selected item 
		    String s = (String)list.getSelectedValue();
		    
		    // update information panel
		    buildInformationPanel();
	    }
	}		
}
