package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

/**
 * Creates the control view of the processing container within a panel.
 */
public class DrawProcessingContainer extends JPanel implements ActionListener, MouseListener {

	private ProcessingContainer pc;
	private Control control;

	private Editor editor;

	private JButton toggle;
	private JLabel state;
	private JButton edit;

	private JPanel ep;

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * @param pc wrapped processing container
	 * @param control control view instance
	 */
	public DrawProcessingContainer(ProcessingContainer pc, Control control) {
		this.control = control;
		this.pc = pc;
	}

	/**
	 * Returns the wrapped processing container instance.
	 * @return processing container instance
	 */
	public ProcessingContainer getProcessingContainer() {
		return pc;
	}

	/**
	 * Creates the control panel view for the processing container as JPanel.
	 * The state label and buttons reflect the edited or active state of the processing container.
	 * @return processing container control view as JPanel
	 */
	public JPanel getControlPanel() {

		// Every call builds a new panel and replaces ep, state, edit and toggle. setActive,
		// startEditor, notifySavedProcessingContainer and the select methods use these fields, so
		// this method must run first.
		ep = new JPanel();
		ep.addMouseListener(this);
		ep.setLayout(new RiverLayout(3, 3));
		ep.setBorder(BorderFactory.createLineBorder(new Color(190, 190, 190)));
		ep.setOpaque(true);
		state = new JLabel();
		state.setOpaque(true);
		state.setPreferredSize(new Dimension(30, 18));
		state.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		// Gives the state label a background before it is added; the state checks below overwrite
		// it.
		initColorLabel("grey");
		ep.add("left", state);
		ep.add("tab", new JLabel(pc.getName()));

		// HTML content lets the JLabel wrap the description across lines instead of clipping it.
		JLabel explanation = new JLabel("<html>" + pc.getDescription() + "</html>");
		explanation.setFont(new Font("Dialog", Font.PLAIN, 9));
		ep.add("p left hfill vfill", explanation);

		JPanel buttonPanel = new JPanel(new BorderLayout(1, 1));
		edit = GUIFactory.JButtonSquare("Edit");
		edit.setPreferredSize(new Dimension(60, 24));
		edit.addActionListener(this);
		edit.setFont(GUIFactory.DIALOG11);

		// The toggle's text is also its action command, so "Start" or "Stop" decides what
		// actionPerformed does.
		if (pc.isActive()) {
			toggle = GUIFactory.JButtonSquare("Stop");
		}
		else {
			toggle = GUIFactory.JButtonSquare("Start");
		}
		toggle.setPreferredSize(new Dimension(60, 24));
		toggle.addActionListener(this);
		toggle.setFont(GUIFactory.DIALOG11);
		buttonPanel.add(edit, BorderLayout.NORTH);
		buttonPanel.add(toggle, BorderLayout.CENTER);
		ep.add("right", buttonPanel);

		if (pc.isActive()) {
			initColorLabel("green");
			edit.setEnabled(true);
			toggle.setEnabled(true);
		}
		else {
			initColorLabel("grey");
			edit.setEnabled(true);
			toggle.setEnabled(true);
		}

		// Checked last so that edit mode overrides the active or inactive look: yellow, with both
		// buttons disabled.
		if (pc.isEdited()) {
			message("Set view to edited" + pc.isEdited());
			initColorLabel("yellow");
			edit.setEnabled(false);
			toggle.setEnabled(false);
		}

		ep.setBackground(new Color(250, 250, 250));
		ep.setPreferredSize(new Dimension(260, 90));

		return ep;
	}

	/**
	 * Initial set up of the processing containers view. Highlights the view according to the current state.
	 * @param color "grey" means wrapped processing container is not active; "green" means processing container is active; "yellow" means processing container is in edit mode
	 */
	private void initColorLabel(String color) {
		// Any other string leaves the background unchanged.
		if (color.equalsIgnoreCase("grey")) {
			state.setBackground(GUIFactory.LIGHT_GREY);
		}
		else if (color.equalsIgnoreCase("green")) {
			state.setBackground(GUIFactory.LIGHT_GREEN);
		}
		else if (color.equalsIgnoreCase("yellow")) {
			state.setBackground(GUIFactory.LIGHT_ORANGE);
		}
	}

	/**
	 * Deselects the Control view of this processing container.
	 */
	public void deselectControlView() {
		ep.setBackground(new Color(250, 250, 250));
	}

	/**
	 * Marks the Control view of this processing container.
	 */
	public void selectControlView() {
		// Registers this view with the control. mouseClicked deselects all containers first, so
		// only one stays highlighted.
		ep.setBackground(GUIFactory.LIGHT_GREY);
		control.setCurrentSelected(this);
	}

	/**
	 * Updates the control view in the flow panel.
	 */
	public void updateFlowPanel() {
		control.updateFlowPanel();
	}

	/**
	 * Starts or stops the processing container and updates the toggle button and state label.
	 * @param active true to set it to active, or false not active
	 */
	public void setActive(boolean active) {
		if (active) {
			// The button text is switched together with the container state so the next click
			// sends the opposite command.
			toggle.setText("Stop");
			pc.start();
			initColorLabel("green");
		}
		else {
			toggle.setText("Start");
			pc.stop();
			initColorLabel("grey");
		}
	}

	/**
	 * Creates new editor instance to edit this processing container.
	 */
	public void startEditor() {
		// The container is stopped before editing, and both buttons stay disabled until
		// notifySavedProcessingContainer re-enables them.
		editor = new Editor(this);
		setActive(false);
		pc.setEdited(true);
		initColorLabel("yellow");
		edit.setEnabled(false);
		toggle.setEnabled(false);
	}

	/**
	 * Notifies flow panel about a saved processing container. Resets edit states.
	 */
	public void notifySavedProcessingContainer() {
		// The colour follows the container's actual state after saving, which need not be
		// inactive.
		if (pc.isActive()) {
			initColorLabel("green");
		}
		else {
			initColorLabel("grey");
		}

		// Clearing the edited flag before updateFlowPanel lets a rebuilt panel show the normal
		// state instead of yellow.
		pc.setEdited(false);
		edit.setEnabled(true);
		toggle.setEnabled(true);
		control.updateFlowPanel();
	}

	// ---------------------------------------------------------------------------
	// Listener for processing containerList
	// ---------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		// Commands match button texts case-insensitively; the single toggle button sends both
		// "Start" and "Stop" depending on its current text.
		if (e.getActionCommand().equalsIgnoreCase("Edit")) {
			startEditor();
		}
		else if (e.getActionCommand().equalsIgnoreCase("Start")) {
			setActive(true);
		}
		else if (e.getActionCommand().equalsIgnoreCase("Stop")) {
			setActive(false);
		}
	}

	public void mouseClicked(MouseEvent e) {
		control.deselectAllContainers();
		selectControlView();
	}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	private void message(String st) {
		System.out.println(st);
	}

	public JButton getEdit() {
		return edit;
	}

	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	/**
	 * @return the calling control instance object
	 */
	public Control getControl() {
		return control;
	}

}
