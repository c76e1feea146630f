/*
 * Builds a Swing editing panel for one processing component and writes the values entered there
 * back into it. getControlPanel compares the exact runtime class name of ac, ignoring case, with
 * six sink classes, stores ac in the matching typed field and calls that class's panel builder;
 * any other class gets a panel showing only its name. Each builder keeps the new panel in ep and
 * its widgets in the shared input fields, and registers this object on its Apply button. A click
 * on Apply reaches applySettings, which repeats the class test, copies those widgets into the sink
 * and then asks the editor to refresh. getControlPanel must therefore run before applySettings.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkRSS;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkRelaisInterface;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSensor;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSpeech;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkStartApplication;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

/**
 * The object is a JPanel itself, but the panels it hands out are separate JPanel instances built
 * on each call; this object mainly serves as their Apply listener.
 */
public class DrawActuator extends JPanel implements ActionListener {

	/**
	 * The component being edited; its runtime class decides which panel is built and which branch
	 * applySettings takes.
	 */
	private AbstractComponent ac;
	/**
	 * Typed views of ac, one per supported sink class; getControlPanel sets only the one matching
	 * ac's class, so the others stay null.
	 */
	private SinkSMSDummy      ssd;
	private SinkStartApplication ssa;
	private SinkRelaisInterface  sri;
	private SinkSpeech           ssp;
	private SinkRSS              srss;
	private SinkSensor           ssens;
	
	/**
	 * Used to refresh the editor after applying and, in the sensor panel, to supply the current
	 * user as default publisher.
	 */
	private Editor editor;

	//
	// GUI components and custom panels
	//
	private JButton   btnApply;
	/**
	 * The panel built most recently; it also serves as parent of the warning dialog in
	 * actionPerformed.
	 */
	private JPanel    ep;
	/**
	 * The meaning of the text fields depends on the panel: textfield1 is the phone number, RSS
	 * file, sensor name, application or server; textfield2 is the location ID or port; textfield3
	 * is the publisher or fallback time. Each build replaces them, so applySettings reads the
	 * newest panel.
	 */
	private JTextField textfield1;
	private JTextField textfield2;
	private JTextField textfield3;
	/**
	 * checkbox1 is the start-from-value flag or the growl message flag; checkbox2 is the relais
	 * fallback flag.
	 */
	private JCheckBox checkbox1;
	private JCheckBox checkbox2;
	private JCheckBox checkbox3;
	/**
	 * Set only by the speech panel.
	 */
	private JComboBox typeChoice;

	
	private static final long serialVersionUID = 1L;

	/**
	 * Stores references only; no widgets exist until getControlPanel is called.
	 */
	public DrawActuator(AbstractComponent ac, Editor editor) {

		//
		// Store reference values..
		//
		this.ac = ac;
		this.editor = editor;
	}
	
    /**
     * Matching on the class name rather than instanceof means a subclass of one of these sinks has
     * a different name and falls through to the standard panel.
     */
    public JPanel getControlPanel() {
    	
    	//
    	// SinkSMSDummy
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkSMSDummy.class.getName() ) ) {
    		
    		// The cast has to come first because each builder reads its typed field, not ac.
    		ssd = (SinkSMSDummy)ac;
    		return getControlPanelSinkSMSDummy();
    		
    	} else 
    	//
    	// SinkStartApplication
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkStartApplication.class.getName() ) ) {
    		
    		ssa = (SinkStartApplication)ac;
    		return getControlPanelSinkStartApplication();
    	
    	} else 
    	//
    	// SinkRelaisInterface
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkRelaisInterface.class.getName() ) ) {
    		
    		sri = (SinkRelaisInterface)ac;
    		return getControlPanelSinkRelaisInterface();
    	
    	} else     
    	//
    	// SinkSpeech
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkSpeech.class.getName() ) ) {
    		ssp = (SinkSpeech)ac;
    		return getControlPanelSinkSpeech();
    		
    	} else 
    	//
    	// SinkRSS
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkRSS.class.getName() ) ) {
    		srss = (SinkRSS)ac;
    		return getControlPanelSinkRSS();
    		
    	} else 
     	//
     	// SinkSensor
     	//
     	if( ac.getClass().getName().equalsIgnoreCase( SinkSensor.class.getName() ) ) {
     		ssens = (SinkSensor)ac;
     		return getControlPanelSinkSensor();
     		
    	} else {

        //
        // Concrete implementation not available,
        // so return generic control panel
        //
    		return getControlPanelStd();
    	}
    }
    
    
  
    /**
     * Shows only the component name and has no Apply button, so nothing on it leads to
     * applySettings.
     */
    public JPanel getControlPanelStd() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        // RiverLayout reads the string as placement constraints; "hfill" stretches the header
        // across the panel width.
        JLabel l = GUIFactory.JLabelMidFont(" " + ac.getName() );
        // The same grey header colours are repeated in every builder.
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.setBorder(BorderFactory.createEtchedBorder() );
        
        return ep;
    }

    public JPanel getControlPanelSinkSMSDummy() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " SMS Notification: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.add("p left", GUIFactory.JLabelSmallFont("Phone Number"));
        // Fields start with the sink's current values, so clicking Apply without edits writes the
        // same values back.
        textfield1 = new JTextField(String.valueOf(ssd.getNumber()));
        ep.add("tab hfill", textfield1);

        btnApply = GUIFactory.JButtonSquare( "Apply" );
        // Registering this object routes the click to actionPerformed, whose command is the button
        // label "Apply".
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }
    
    public JPanel getControlPanelSinkRSS() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " RSS Generator: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.add("p left", GUIFactory.JLabelSmallFont("RSS file"));
        textfield1 = new JTextField(String.valueOf(srss.getRSSFile()));
        ep.add("tab hfill", textfield1);

        btnApply = GUIFactory.JButtonSquare( "Apply" );
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }
    
    public JPanel getControlPanelSinkSensor() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " Shared Pipeline Event: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        // "p" starts a new row and "tab" aligns the field at the tab stop, giving a label column
        // and a field column.
        ep.add("p left", GUIFactory.JLabelSmallFont("Shared sensor name"));
        textfield1 = new JTextField(String.valueOf(ssens.getSensorID()));
        ep.add("tab hfill", textfield1);
        
        ep.add("p left", GUIFactory.JLabelSmallFont("Location ID"));
        textfield2 = new JTextField(String.valueOf(ssens.getLocationID()));
        ep.add("tab hfill", textfield2);
        
        //
        // In case no owner is attached, set the user as
        // owner
        //
        if( ssens.getOwner().equals("") ) {
        	ssens.setOwner(editor.getDpc().getControl().getUser());
        }
        ep.add("p left", GUIFactory.JLabelSmallFont("Publisher"));
        // Shows the owner as just set, so an empty owner appears as the current user.
        textfield3 = new JTextField(String.valueOf(ssens.getOwner()));
        ep.add("tab hfill", textfield3);
        
        
        btnApply = GUIFactory.JButtonSquare( "Apply" );
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }
    
    public JPanel getControlPanelSinkStartApplication() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " Start OS X Application: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.add("p left", GUIFactory.JLabelSmallFont("Application"));
        textfield1 = new JTextField(String.valueOf(ssa.getApplication()));
        ep.add("tab hfill", textfield1);

        checkbox1 = new JCheckBox("Start the application specified in the value.");
        // The checkbox mirrors the sink's flag; applySettings copies it back unchanged if not
        // clicked.
        checkbox1.setSelected(ssa.isUseSpecifiedAppInValue());
        ep.add("p hfill", checkbox1);       

        btnApply = GUIFactory.JButtonSquare( "Apply" );
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }
    
    public JPanel getControlPanelSinkSpeech() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " Speaking Voice: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.add("p left", GUIFactory.JLabelSmallFont("Voice"));
        // Fixed list of voice names offered in the combo box.
        String[] voices = {"Vicky", "Agnes", "Kathy", "Princess", "Victoria", "Bruce", "Fred",
        		"Junior", "Ralph", "Albert", "Bad News", "Bahh", "Bells", "Boing", "Bubbles",
        		"Cellos", "Deranged", "Good News", "Hysterical", "Pipe Organ", "Whisper"};
        
        typeChoice = new JComboBox( voices );
        // The combo box is not editable, so a stored voice that is not in the list leaves the
        // first entry "Vicky" selected, and Apply would then store "Vicky".
        typeChoice.setSelectedItem(ssp.getVoice());
        ep.add("tab hfill", typeChoice);

        btnApply = GUIFactory.JButtonSquare( "Apply" );
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }
    
    public JPanel getControlPanelSinkRelaisInterface() {

        ep = new JPanel();
        ep.setLayout( new RiverLayout() );

        JLabel l = GUIFactory.JLabelMidFont( " Relais Interface Control: " );
        l.setBackground( new Color( 100, 100, 100 ) );
        l.setOpaque( true );
        l.setForeground( new Color( 200, 200, 200 ) );
        ep.add( "left hfill", l );

        ep.add("p left", GUIFactory.JLabelSmallFont("Server"));
        textfield1 = new JTextField(String.valueOf(sri.getServer()));
        ep.add("tab hfill", textfield1);
        
        ep.add("p left", GUIFactory.JLabelSmallFont("Port"));
        // The port is shown and stored as text; only the fallback time is parsed as a number when
        // applying.
        textfield2 = new JTextField(String.valueOf(sri.getPort()));
        ep.add("tab hfill", textfield2);  
        
        checkbox1 = new JCheckBox("Display growl message if notified");
        checkbox1.setSelected(sri.isShowMessage());
        ep.add("p hfill", checkbox1);
        
        checkbox2 = new JCheckBox("Fallback to off status after the specified time");
        checkbox2.setSelected(sri.isFallback());
        ep.add("p hfill", checkbox2);
        
        ep.add("p left", GUIFactory.JLabelSmallFont("Fallback time"));
        // Edited as free text and converted with Integer.parseInt in applySettings.
        textfield3 = new JTextField(String.valueOf(sri.getFallbackTime()));
        ep.add("tab hfill", textfield3);        
        
        btnApply = GUIFactory.JButtonSquare( "Apply" );
        btnApply.addActionListener(this);
        ep.add( "p right", btnApply );

        ep.setBorder(BorderFactory.createEtchedBorder() );

        return ep;
    }


    /**
     * Copies widget contents into the sink whose panel was built last. It repeats
     * getControlPanel's class test so that it reads only widgets that panel created. For a class
     * with no branch, only the editor refresh runs.
     */
    public void applySettings() {
    	
    	//
    	// Apply settings of SMS actuator
    	//
    	if( ac.getClass().getName().equalsIgnoreCase( SinkSMSDummy.class.getName() ) ) {
    		
    		// Stored as entered, with no check of the number format.
    		ssd.setNumber(textfield1.getText());
    		
    	} else    	
    	//
    	// Apply settings of SinkStartApplication
    	//
    	if( ac.getClass().getName().equalsIgnoreCase(SinkStartApplication.class.getName()) ) {
    		ssa.setApplication(textfield1.getText());
    		ssa.setUseSpecifiedAppInValue(checkbox1.isSelected());
    		
    	} else 
    	//
    	// Apply settings of SpeechSink
    	//          
    	if( ac.getClass().getName().equalsIgnoreCase(SinkSpeech.class.getName()) ) {
    		// The combo box holds only Strings, so the cast cannot fail.
    		ssp.setVoice((String)typeChoice.getSelectedItem());
    		
    	} else 
    	//
    	// Apply settings of RSS Sink
    	//
    	if( ac.getClass().getName().equalsIgnoreCase(SinkRSS.class.getName()) ) {
    		srss.setRSSFile(textfield1.getText());
    		
    	} else 
     	//
    	// Apply settings of SinkSensor
    	//
    	if( ac.getClass().getName().equalsIgnoreCase(SinkSensor.class.getName()) ) {
    		// All three sensor values are taken as typed; an emptied publisher is stored empty and
    		// is refilled with the user on the next panel build.
    		ssens.setSensorID(textfield1.getText());
    		ssens.setLocationID(textfield2.getText());
    		ssens.setOwner(textfield3.getText());
    		
    	} else 
    	//
    	// Apply settings of SinkRelaisInterface
    	//          
    	if( ac.getClass().getName().equalsIgnoreCase(SinkRelaisInterface.class.getName()) ) {
    		
    		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, such as
    		// "5s". It is read before the first setter runs, so such a value changes nothing.
    		int fallbackTime = Integer.parseInt(textfield3.getText());
    		// These setters run only after the parse has succeeded, so on bad input the relais
    		// sink keeps all its old values.
    		sri.setServer(textfield1.getText());
    		sri.setPort(textfield2.getText());
    		sri.setFallbackTime(fallbackTime);
    		sri.setFallback(checkbox2.isSelected());
    		sri.setShowMessage(checkbox1.isSelected());

    	}
    	
    	// Runs after every branch, including when none matched, but not when parsing throws,
    	// because the exception leaves the method first.
    	editor.updatePanels();
    }


    private void message( String msg ) {
        System.out.println("DrawActuator: " + msg );
    }

    public void actionPerformed(ActionEvent e) {
        // Only the Apply command is handled, compared ignoring case. A button with no explicit
        // action command reports its label.
        // A fallback time that is not a whole number is reported in a dialog.
        if (e.getActionCommand().equalsIgnoreCase("Apply")) {
            // Only a NumberFormatException is caught; any other exception from the setters or the
            // editor refresh passes to the caller of actionPerformed.
            try {
                applySettings();
            } catch (NumberFormatException nfe) {
                // The text fields keep what the user typed, so the value can be corrected and
                // applied again.
                JOptionPane.showMessageDialog(ep, "Please enter whole numbers.", "Values not applied",
                        JOptionPane.WARNING_MESSAGE);
            }
        }

    }
}
