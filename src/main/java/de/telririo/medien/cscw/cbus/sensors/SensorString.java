/*
 * Swing frame that acts as a software sensor and sends free text typed into a message area. The
 * inherited configuration panel is filled with text-oriented defaults. Connect creates the XML-RPC
 * client and registers the sensor from the field values, Disconnect unlocks the fields again, and
 * Send passes the whole message text to the server as one notification. Sending depends on
 * register having run first, since it stores the sensor ID that each notification carries.
 */
package de.telririo.medien.cscw.cbus.sensors;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

/**
 * GUI - Software sensor that sends text messages. 
 *
 */
public class SensorString extends AbstractSensorGUI implements ActionListener {
	
	private JTextArea taMessage = new JTextArea();
	
	private boolean interrupted = false;
	private Thread thread;
	
	
	public SensorString() {
		this( "http://localhost", "5555" );
	}		
	
	public SensorString( String server, String port ) {
		initGUI();		
	}

	private void initGUI() {
		
		setTitle( sensorID );
		// Set before getConfigPanel, which adds whichever field objects are current, so the panel
		// shows these defaults instead of the inherited ones.
		tfSensorID = new JTextField( "MessagesJordan" );
		tfType = new JTextField( "MessengerText" );
		tfDataType = new JTextField( "String" );
		
		// Get the container for adding elements
		Container c = getContentPane();
		c.setLayout( new RiverLayout( 5, 5 ));
		
		c.add( "center", getConfigPanel() );
		c.add( "p", new JPanel() );
		
		JButton btnOn = new JButton( "on" );
		btnOn.setPreferredSize( new Dimension( 100, 100 ) );
		btnOn.addActionListener( this );
		JButton btnOff = new JButton( "off" );
		btnOff.addActionListener( this );
		btnOff.setPreferredSize( new Dimension( 100, 100 ) );

		taMessage.setPreferredSize( new Dimension( 250, 100 ) );
		taMessage.setWrapStyleWord( true );
		taMessage.setLineWrap( true );
		JScrollPane pane = new JScrollPane();
		pane.setViewportView( taMessage );
		
		JButton btnSend = GUIFactory.JButtonSmall( "Send" );
		btnSend.addActionListener( this );
		c.add( "br left", GUIFactory.JLabelSmallFont( "Message" ) );
		// The scroll pane wrapping the text area is what gets added, and vfill and hfill let it
		// stretch within the RiverLayout row.
		c.add( "tab vfill hfill", pane );
		c.add( "p right", btnSend );
		
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setResizable( false );
		setSize( 500, 300 );  //TODO: Work with pack()
		this.pack();
		this.validate();
		setVisible( true );
		show();
	}
	
	
	/**
	 * Prints every message, ignoring the inherited logToConsole flag.
	 */
	protected void message( String message ) {
		System.out.println( message );
	}
	
	
	/**
	 * Connect and Disconnect come from the same configuration button, whose label the inherited
	 * connect and disconnect methods swap; Swing uses that label as the action command when none
	 * is set. Send passes the text area content unchanged, line breaks included, and an empty area
	 * sends an empty string.
	 */
	public void actionPerformed( ActionEvent e ) {
		if( "Connect".equalsIgnoreCase( e.getActionCommand() ) ) {
			connectToServer();
			register();
		}
		else if( "Disconnect".equalsIgnoreCase( e.getActionCommand() ) ) {
			disconnectFromServer();
		}
			
		else if( "Send".equalsIgnoreCase( e.getActionCommand() ) )
			sendNotification( taMessage.getText() ); 
	}

	public void register() {
		
		sensorID = tfSensorID.getText();
		sensorType = tfType.getText();
		sensorDataType = tfDataType.getText();
		
		// Field text is inserted as typed; for example, name MessagesJordan and type MessengerText
		// give <Sensor id="MessagesJordan" class="MessengerText">. The value bounds stay empty
		// because free text has no range.
		sensorXML = "<Sensor id=\"" + sensorID + "\" class=\"" + sensorType + "\">"+
					"<Description>" + sensorID + "</Description>" +
					"<HardwareID></HardwareID>"+
					"<Command></Command>"+
					"<LocationID>B11</LocationID>"+
					"<Owner></Owner>"+
					"<Comment></Comment>"+
					"<AvailableSince>2005-01-01 09:00:00</AvailableSince>"+
					"<AvailableUntil>2008-12-31 12:00:00</AvailableUntil>"+
					"<SensorActivity activity=\"active\" />"+
					"<NativeDataType>" + sensorDataType + "</NativeDataType>"+
					"<MaximumValue></MaximumValue>"+
					"<MinimumValue></MinimumValue>"+
					"</Sensor>";		

		registerSensor( sensorXML );	
		
		message( "Register sensor " + sensorID );
		message( "XML: "+ sensorXML );
	}
		
		
	public static void main( String args[]) {
		new SensorString();
	}
    
}
