package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.SensorValue;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensor;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

/**
 * Draws generic settings controls for different FLOCK types.
 * (Source Sensor classes)
 *
 */
public class DrawSource extends JPanel implements ActionListener, StringCallback {
	private final static Color GREEN = GUIFactory.GREEN;
	private final static Color RED = GUIFactory.RED;
	private final static Color ORANGE = GUIFactory.ORANGE;
	
	/** The reference for the FLOCK that has to be redrawn */
	private AbstractComponent ac;

	/** Reference to a SourceSensor */
	private SourceSensor ssens;
	/** Reference to a SourceSensorLight */
	private SourceSensorLight sslight;
	
	/** Reference back to the Editor app */
	private Editor editor;
	
	/** Components */
	private JButton btnApply;
	private JPanel ep; // control or information panel
	
	/* Components for SourceSensor flock */
	/** The sensor id, which identifies the event/stream to be read/used by the sensor */
	private JTextField tfSensorID, tfServer, tfPort;
	
	/* Components for SourceSensorLight flock */
	/** A textbox where the user can paste an test event string */
	private JTextField tfTestEvent;
	/** Control to activate or deactivate sensor queries/test registry */
	private JCheckBox cbDeactivateRegister;

	private static final long serialVersionUID = 1L;
	/**
	 * Initalization of the control panel dialog.
	 * (Calling a new instance is checking for the current FLOCKType and calls the respective method)
	 * @param ac
	 * @param editor
	 */
	public DrawSource(AbstractComponent ac, Editor editor) {
		this.ac = ac;
		this.editor = editor;
	}
	
	/**
	 * Picks the panel by the exact runtime class name of ac, ignoring case, so a subclass of
	 * either sensor gets the empty fallback panel. This is the only place that sets ssens or
	 * sslight, so it must run before any apply, action or notify call.
	 */
	public JPanel getControlPanel() {
		// decide for the ac class name and return the matching control panel
		if(ac.getClass().getName().equalsIgnoreCase(
				SourceSensor.class.getName())) {
			message("New source sensor class found...");
			ssens = (SourceSensor)this.ac;
			return this.getControlPanelSourceSensor();
		} else if(ac.getClass().getName().equalsIgnoreCase(
				SourceSensorLight.class.getName())) {
			message("New source sensor (revision) class found...");
			sslight = (SourceSensorLight)this.ac;
			return this.getControlPanelSourceSensorLight();
		}
		// return empty control panel as fall back
		return new JPanel();
	}
	public JPanel getControlPanelSourceSensor() {
		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel lbltitle = GUIFactory.JLabelMidFont(" Source Sensor");
		lbltitle.setBackground(new Color(100,100,100));
		lbltitle.setOpaque(true);
		lbltitle.setForeground(new Color(200,200,200));
		lbltitle.setPreferredSize(new Dimension(320, 25));
		ep.add("left hfill", lbltitle);
		
		ep.add("p left", GUIFactory.JLabelSmallFont("Sensor ID:"));
		// tfSensorID is shared with the light panel; whichever panel was built last owns it.
		tfSensorID = new JTextField(ssens.getSensorID());
		ep.add("tab hfill", tfSensorID);
		
		ep.add("br left", GUIFactory.JLabelSmallFont("Server:"));
		tfServer = new JTextField(ssens.getServer());
		ep.add("tab hfill", tfServer);
		
		ep.add("br left", GUIFactory.JLabelSmallFont("Port:"));
		tfPort = new JTextField(ssens.getPort());
		ep.add("tab hfill", tfPort);
		
		btnApply = GUIFactory.JButtonSmallThin("Apply");
		btnApply.setActionCommand("SET_SENSOR");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		
		ep.setBorder(BorderFactory.createEtchedBorder());
		message("Panel created");
		
		return ep;
	}
	
	/**
	 * The main control panel for settings a SourceSensorLight component.
	 * Especially, the used sensorID has to be defined here.
	 * @return The control panel to be used in the Editor window.
	 */
	public JPanel getControlPanelSourceSensorLight() {
		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		
		JLabel lbltitle = GUIFactory.JLabelMidFont(" Source Sensor: " + sslight.getID());
		lbltitle.setBackground(new Color(100,100,100));
		lbltitle.setOpaque(true);
		lbltitle.setForeground(new Color(200,200,200));
		lbltitle.setPreferredSize(new Dimension(420, 25));
		ep.add("left hfill", lbltitle);
		
		ep.add("p left", GUIFactory.JLabelSmallFont("Sensor ID:"));
		tfSensorID = new JTextField(sslight.getSensorID());
		ep.add("tab hfill", tfSensorID);

		JButton btnGetSensorId = GUIFactory.JButtonSquare("Select...");
		btnGetSensorId.setActionCommand("GET_SENSORID");
		btnGetSensorId.addActionListener(this);
		ep.add("right", btnGetSensorId);
		
		cbDeactivateRegister = new JCheckBox("Activate test modus (and deactivate sensor registry)");
		cbDeactivateRegister.setSelected(sslight.isTestMode());
		ep.add("p left", cbDeactivateRegister);
		
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.setActionCommand("SET_SENSOR_LIGHT");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		
		/* Sub-panel for testing the sensor event processing pipe */
		ep.add("p", new JLabel()); // just an empty line, acts as a spacer
		JPanel ptest = new JPanel(new RiverLayout(1,1));
		ptest.setBackground(new Color(253, 212, 148));
		ptest.setOpaque(true);
		
		ptest.add("left", GUIFactory.JLabelMidFont("Test processing pipeline:"));
		ptest.add("p left", GUIFactory.JLabelSmallFont("Test sensor event:"));
		tfTestEvent = new JTextField("");
		ptest.add("tab hfill", tfTestEvent);

		JButton btnTestEvent = GUIFactory.JButtonSquare("Send");
		btnTestEvent.setActionCommand("TEST_EVENT");
		btnTestEvent.addActionListener(this);
		ptest.add("right", btnTestEvent);
		
		ep.add("p hfill", ptest);
		
		ep.setBorder(BorderFactory.createEtchedBorder());
		message("Panel created");
		
		return ep;
	}
	
	public void applySensorSource() {
		// Copies the field texts as typed, with no checks; empty fields are applied as empty
		// strings.
		ssens.setSensorID(tfSensorID.getText());
		ssens.setServer(tfServer.getText());
		ssens.setPort(tfPort.getText());
		editor.updatePanels();
		message("Values applied.");
	}
	
	public void applySensorSourceLight() {
		sslight.setSensorID(tfSensorID.getText());
		sslight.setTestMode(cbDeactivateRegister.isSelected());
		editor.updatePanels();
		message("Values applied: " + tfSensorID.getText());
	}
	
	private void message(String msg) {
		System.out.println("DrawSource: "+msg);
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// action commands are given in getControlPanelXXX() methods
		
		/* Action: SourceSensor */
		if(ae.getActionCommand().equalsIgnoreCase("SET_SENSOR")) {
			this.applySensorSource();
		
		/* Actions: SourceSensorLight */
		} else if(ae.getActionCommand().equalsIgnoreCase("GET_SENSORID")) {
			// The selection panel reports the chosen ID back through notify(String).
			new SensorSelectPanel(this); // here, sender is this DrawSource instance

		} else if(ae.getActionCommand().equalsIgnoreCase("TEST_EVENT")) {
			// Sends the typed event under the sensor ID now in the text field, which may differ
			// from the ID last applied to sslight.
			sslight.notify(new SensorValue(tfSensorID.getText(), tfTestEvent.getText()));
			
		} else if(ae.getActionCommand().equalsIgnoreCase("SET_SENSOR_LIGHT")) {
			applySensorSourceLight();
			message("Applied values to sensor.");
		}
	}

	@Override
	/**
	 * Callback from SensorSelectPanel, report selected sensorID
	 */
	public void notify(String sensorID) {
		// Applies the picked ID at once, without pressing Apply; the test mode checkbox is left as
		// it is.
		sslight.setSensorID(sensorID);
		tfSensorID.setText(sensorID);
		editor.updatePanels();
		message("Notification.");
	}
}
