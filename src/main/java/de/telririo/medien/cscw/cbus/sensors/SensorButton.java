/*
 * Swing frame that acts as a software sensor, with two large buttons that report on and off to the
 * server. The inherited configuration panel supplies the sensor name, type, data type, server and
 * port. Pressing Connect creates the XML-RPC client, registers the sensor from those fields and
 * sends an initial off. After that, Used and Not Used each send one notification. Nothing can be
 * sent before Connect, because register is what sets the sensor ID that every notification
 * carries.
 */
package de.telririo.medien.cscw.cbus.sensors;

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
 * GUI - Software sensor with two buttons. 
 *
 */
public class SensorButton extends AbstractSensorGUI implements ActionListener {
	
	
	private JTextArea taMessage = new JTextArea();
	
	private boolean interrupted = false;
	private Thread thread;
	
	
	public SensorButton() {
		this( "http://localhost", "5555" );
	}		
	
	public SensorButton( String server, String port ) {
		initGUI();
		
	}

	private void initGUI() {
		
		setTitle( sensorID );
		// These replacements must happen before getConfigPanel, which adds whichever field objects
		// are current at that moment; assigned later, the panel would show the inherited defaults.
		tfSensorID = new JTextField( "TelephoneJordan" );
		tfType = new JTextField( "Telephone" );
		tfDataType = new JTextField( "String" );
		taMessage.setPreferredSize( new Dimension( 250, 100 ) );
		taMessage.setWrapStyleWord( true );
		taMessage.setLineWrap( true );
		JScrollPane pane = new JScrollPane();
		pane.setViewportView( taMessage );

		// Get the container for adding elements
		Container c = getContentPane();
		c.setLayout( new RiverLayout( 5, 5 ));
		
		c.add( "center", getConfigPanel() );
		c.add( "p", new JPanel() );
		
		JButton btnUsed = new JButton( "Used" );
		btnUsed.setPreferredSize( new Dimension( 100, 100 ) );
		btnUsed.addActionListener( this );
		JButton btnNotUsed = new JButton( "Not Used" );
		btnNotUsed.addActionListener( this );
		btnNotUsed.setPreferredSize( new Dimension( 100, 100 ) );
		c.add( "br center", btnUsed );
		c.add( "", btnNotUsed );

		c.add( "p", new JPanel() );
		
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setResizable( false );
		setSize( 500, 300 );  //TODO: Work with pack()
		// pack resizes the frame to its components' preferred sizes, so the earlier setSize does
		// not decide the final size.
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
	
	
	public void actionPerformed( ActionEvent e ) {
		// With no explicit action command, Swing reports the button text, so the one configuration
		// button yields Connect or Disconnect depending on which label connectToServer or
		// disconnectFromServer last set.
		if( "Connect".equalsIgnoreCase( e.getActionCommand() ) ) {
			connectToServer();
			register();
			sendNotification("off");
		}
		else if( "Disconnect".equalsIgnoreCase( e.getActionCommand() ) ) {
			disconnectFromServer();
		}
			
		else if( "Used".equalsIgnoreCase( e.getActionCommand() ) )
			sendNotification( "on" ); 
		else if( "Not Used".equalsIgnoreCase( e.getActionCommand() ) )
			sendNotification( "off" ); 
	}

	public void register() {
		
		sensorID = tfSensorID.getText();
		sensorType = tfType.getText();
		sensorDataType = tfDataType.getText();
		
		// Field text goes into the XML exactly as typed; for example, name TelephoneJordan and
		// type Telephone give <Sensor id="TelephoneJordan" class="Telephone">. MaximumValue and
		// MinimumValue stay empty because the values are on and off.
		sensorXML = "<Sensor id=\"" + sensorID + "\" class=\"" + sensorType + "\">"+
					"<Description>" + sensorID +"</Description>" +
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
		new SensorButton();
	}
    
    
}
