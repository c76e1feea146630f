package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import se.datadosen.component.RiverLayout;

/**
 * List of registered actuator IDs with a description of the selected one; Assistant reads the
 * selected ID.
 */
public class AssistantActuatorSelect
	implements ListSelectionListener
{
	
	private static ActuatorHandler actuatorHandler = ActuatorHandler.getInstance();

	// holds the list entries in array of strings
	private String [] text;
	
	// panel to display information on current selection
	private JPanel information;
	
	// list displaying all available actuators
	private JList list;
	
	// create a new actuator selection
	public AssistantActuatorSelect()
	{
		// The list is built once at construction; later registry changes are not reflected.
		buildModel();
	}
	
	// build the list model of all actuators in the actuator registry
	private void buildModel()
	{
		// get all ActuatorIDs from the registry
		Set<String> set = actuatorHandler.keySet();
		
		// The entry order follows the key set's iteration order.
		text = set.toArray(new String[set.size()]);
	}
	
	// create main panel
	public JPanel getGUI()
	{
		// main panel
		JPanel gui = new JPanel(new RiverLayout());
		
		// list of actuators
		list = new JList(text);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.putClientProperty("Quaqua.List.style", "striped");
		
		// select first row and install listener to display information
		list.setSelectedIndex(0);
		// The listener is added after the first row is selected, so that initial selection does
		// not fire it. getGUI builds the information panel explicitly instead.
		list.addListSelectionListener(this);
		list.setFixedCellWidth(300);
		
		JScrollPane scrollPane = new JScrollPane(list);

		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(scrollPane, BorderLayout.WEST);
		
		// then add information panel
		information = new JPanel(new RiverLayout(5, 5));
		information.setBorder(BorderFactory.createEtchedBorder());
		// Must run after both the list and the information panel exist, because it reads the
		// list's selection.
		buildInformationPanel();
		filterPanel.add(information, BorderLayout.EAST);
		gui.add("hfill", filterPanel);

		return gui;
	}

	// build the information panel with information on
	// the selected actuator
	private void buildInformationPanel()
	{
		// remove all elements from panel
		information.removeAll();
		// nothing selected: the panel stays empty
		if (list.isSelectionEmpty()) {
			information.updateUI();
			return;
		}
		
		ComponentDescription cd = actuatorHandler.getActuatorDescription((String)list.getSelectedValue());
		// build table containing the information
		information.add("left", GUIFactory.JLabelSmallFont("Description:"));
		JTextArea descArea = new JTextArea(cd.getDescription());
		descArea.setRows(3);
		descArea.setEditable(false);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		descArea.setPreferredSize(new Dimension(200, 100));
		information.add("tab", descArea);
		information.add("p", new JLabel());
		
		// update panel
		information.updateUI();
	}

	// prints message to standard out
	private void message(String message)
	{
		System.out.println("AssistantActuatorSelect: " + message);
	}
	
	// get the selected actuator
	public String getSelectedActuator()
	{
		return (String)list.getSelectedValue();
	}
	
	/**
	 * Adjusting events are ignored, so the panel is rebuilt once per finished selection.
	 */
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
