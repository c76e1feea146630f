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

/**
 * This class displays the possible actuators to choose from.
 */
public class ActuatorSelectPanel extends JFrame implements ActionListener, ListSelectionListener {
	/**
	 * Static, so the shared registry is fetched once when the class loads.
	 */
	private static ActuatorHandler actuatorHandler = ActuatorHandler.getInstance();
	private String[] items;
	private JButton use, cancel;
	private JList list;
	private JPanel information;
	private Editor editor;


	/**
	 * Instantiates a new actuator select panel.
	 */
	public ActuatorSelectPanel(Editor editor) {
		super("Actuator Select Panel");

	    this.editor = editor;
	    buildModel();
	    createAndShowGUI();	
	
	}

    /**
	 * Builds the model.
	 */
	private void buildModel() {

	    // The names are captured once per panel, in Hashtable order, not sorted. Actuators
	    // registered later only appear in a newly built panel.
	    Set actuators = actuatorHandler.keySet();
	    items = (String[])actuators.toArray(new String[actuators.size()]);

	}

	/**
	 * Create and display GUI.
	 */
	private void createAndShowGUI() {
		//
        // Create button, message window
		//
		JPanel pane = new JPanel(new RiverLayout(14,6));
		pane.add("p left", GUIFactory.JLabelMidFont("Please choose the actuator:"));
		pane.add("p left", GUIFactory.JLabelVerySmallFont("<html>You can select one of the actuators in the list above. <br>More" +
				" information about the actuators will be displayed on the right side of the window.</html>"));

		// Create the list
		list = new JList(items);
		
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.putClientProperty("Quaqua.List.style", "striped");
		// The first entry is selected before the listener is added, so no event fires.
		// buildInformationPanel below relies on this selection to find a description.
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
		list.setFixedCellWidth(300);
		list.setMinimumSize(new Dimension(300,100));
		
		JScrollPane listScrollPane = new JScrollPane(list);
		JPanel secondPanel = new JPanel(new BorderLayout());

		secondPanel.add(listScrollPane, BorderLayout.WEST);
		information = new JPanel(new RiverLayout(5,5));
		information.setBorder(BorderFactory.createEtchedBorder());
		// Must run after the list exists and has a selection, because it reads the selected value.
		buildInformationPanel();
		secondPanel.add(information, BorderLayout.EAST);
		
		pane.add("p vfill hfill", secondPanel);
        use = GUIFactory.JButtonSquare("Add the selected actuator");
		use.setActionCommand("SET");
		use.addActionListener(this);

		cancel = GUIFactory.JButtonSquare("Cancel");
		cancel.addActionListener(this);
		cancel.setActionCommand("CANCEL");
        pane.add("p right", use);
		pane.add("right", cancel);
		// dummy for bottom spacing
		pane.add("p", new JLabel());
        // This only affects frames created after the call, not this one.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        //Add content to the window.
        setContentPane(pane);

        //Display the window.
		pane.setPreferredSize(new Dimension(700, 500));
        pack();

		// Centring after pack() uses the final window size.
		RefineryUtilities.centerFrameOnScreen(this);								// center the frame
        setVisible(true);			
	
	}

	private void buildInformationPanel() {
		// Clearing first makes each selection replace the previous description instead of adding
		// to it.
		information.removeAll();
		// nothing selected: the panel stays empty
		if (list.isSelectionEmpty()) {
			information.updateUI();
			return;
		}
	
		information.add("left", GUIFactory.JLabelMidFont("Information:"));
		ComponentDescription cd = actuatorHandler.getActuatorDescription((String)list.getSelectedValue());
		
		information.add("p left", GUIFactory.JLabelSmallFont("Description:"));

		JTextArea jta = new JTextArea(cd.getDescription());
		jta.setRows(7);
		jta.setEditable(false);
		jta.setLineWrap(true);
		jta.setWrapStyleWord(true);
		jta.setPreferredSize(new Dimension(200,100));
		
		information.add("tab",jta);
		// dummy for bottom spacing
		information.add("p", new JLabel());
		// Makes the rebuilt contents show at once.
		information.updateUI();
	}

    /**
	 * Display a message at stdout.
	 *
	 * @param message Message to display
	 */
	private void message(String message) {
		System.out.println("ActuatorSelectPanel: "+message);
	}
	/**
	 * This is here because in an stand alone environment we must have a static void main method
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		// The registry is filled before the panel reads it. With a null editor, "SET" only closes
		// the window.
		GlobalRegistry.init();
        new ActuatorSelectPanel(null);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Matches the action commands set on the two buttons.
		if(e.getActionCommand().equalsIgnoreCase("SET")) {
			// stays open until an actuator is selected
			if (list.isSelectionEmpty()) return;
			// The editor receives the class name, not the display name shown in the list.
			if(editor != null) {
				ComponentDescription cd = actuatorHandler.getActuatorDescription((String)list.getSelectedValue());
				editor.addActuator(cd.getClassName());
			}

			// The buttons dispose explicitly; the window close box only hides the frame.
			setVisible(false); //you can't see me!
			dispose(); //Destroy the JFrame object
		} else if (e.getActionCommand().equalsIgnoreCase("CANCEL")) {
            setVisible(false); //you can't see me!
			dispose(); //Destroy the JFrame object

		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		//Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        JList theList = (JList)e.getSource();
        String item = (String)theList.getSelectedValue();
        // rebuild the side information
        buildInformationPanel();

	}

}
