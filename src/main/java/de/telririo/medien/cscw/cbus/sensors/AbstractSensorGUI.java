package de.telririo.medien.cscw.cbus.sensors;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

import se.datadosen.component.RiverLayout;

/**
 * Abstract class which can be used to write a sensor GUI.
 *
 */
public abstract class AbstractSensorGUI extends JFrame implements ActionListener {

	/** XmlRpcClient used to connect to the server via XML-RPC */
	static XmlRpcClient xmlrpc;
	
	/** The sensor and service ID, represented as a string */
	protected String sensorID;
	
	/** String containing a complete xml representation of the sensor */
	protected String sensorXML; 
	
	/** Sensor type of this sensor */
	protected String sensorType;

	/** Used sensor data type */
	protected String sensorDataType;

	/** Messages are logged to the console if true. */
	protected boolean logToConsole = true;
	
	/** Determines whether sensor is already registered at the server. */
	protected boolean isRegistered = false;
	
	/** Counter on the number of send sensor events */
	protected int eventCounter  = 0;	
	
	/**
	 * These defaults hold until a subclass replaces the fields before calling getConfigPanel,
	 * which itself recreates the server and port fields.
	 */
	protected JTextField tfSensorID = new JTextField( "MovementRoom1" );
	protected JTextField tfType = new JTextField( "Movement" );
	protected JTextField tfDataType = new JTextField( "Integer" );
	protected JTextField tfServer = new JTextField("127.0.0.1");
	protected JTextField tfPort = new JTextField("5555");
	protected JButton btnConnect = new JButton( "Connect" );
	
	/**
	 * Creating a new AbstractSensorGUI
	 */
	public AbstractSensorGUI() {
		
	}
	
	/**
	 * Connects to the given server and port.
	 * Creates XMLRPC connection string "url:port".
	 */
	public AbstractSensorGUI( String server, String port ) {
		
		tfServer.setText( server );
		tfPort.setText( port );
		connectToServer();
		message( "Software sensor adapter started." );
	}
	
	
	/**
	 * Connects to xml-rpc server
	 * @return boolean value - true if connection was established
	 */
	public boolean connectToServer() {
		
		String sServer = tfServer.getText();
		if( !sServer.startsWith( "http://" )) {
			tfServer.setText( "http://" + sServer ); 
		}
		try {
			// The client is static and shared by every sensor GUI in this process.
			xmlrpc = new XmlRpcClient( tfServer.getText() + ":" + tfPort.getText() );
			
		} 
		catch (MalformedURLException e) {
			message( "Error: wrong URL: " + tfServer.getText() + ":" + tfPort.getText() + e ); 
			return false;
		}
		// The label switches and the fields lock once the client was created.
		btnConnect.setText( "Disconnect" );
		disableRegisterInterface( true );
		return true;
	}

	/**
	 * @return boolean value - true if disconnect was successful
	 */
	public boolean disconnectFromServer() {
		// Only the UI state and isRegistered are reset. The shared client stays in place.
		btnConnect.setText( "Connect" );
		disableRegisterInterface( false );
		isRegistered = false;
		return true;
	}

	
	/**
	 * Returns a configuration panel for sensor GUI 
	 * @return config-panel for sensor GUI
	 */
	public JPanel getConfigPanel() {
		
		JPanel panel = new JPanel();
		panel.setLayout( new RiverLayout() );
		panel.setBorder( BorderFactory.createEtchedBorder() );
		
		panel.add( "p left", GUIFactory.JLabelSmallFont( "Sensor Name" ));
		tfSensorID.setPreferredSize( new Dimension( 300, 22 ));
		panel.add( "tab hfill", tfSensorID );
		
		panel.add( "br left", GUIFactory.JLabelSmallFont( "Sensor Type" ));
		panel.add(  "tab hfill", tfType );
		
		panel.add( "br left", GUIFactory.JLabelSmallFont( "Data Type" ));
		panel.add(  "tab hfill", tfDataType );
		
		panel.add( "p left", GUIFactory.JLabelSmallFont( "Server" ));
		// Fresh server and port fields with their defaults replace the earlier instances, so any
		// text set on those before this call is not shown.
		tfServer = new JTextField("127.0.0.1");
		panel.add(  "tab hfill", tfServer );
		
		tfPort = new JTextField("5555");
		panel.add( "right", tfPort );
		
		// The button label doubles as its action command. Subclasses match it against "Connect"
		// and "Disconnect", and the connect and disconnect methods switch it.
		btnConnect = GUIFactory.JButtonSmall( "Connect" );
		btnConnect.addActionListener( this );
		panel.add( "p right", btnConnect );
		return panel;
	}
	
	/**
	 * Enables or disables the interface for registering a sensor
	 * @param isDisable - enable or disable
	 */
	private void disableRegisterInterface( boolean isDisable ) {
		// true disables the five registration fields and false enables them. The connect button is
		// never affected.
		if( isDisable ) {
			tfSensorID.setEnabled( false );
			tfServer.setEnabled( false );
			tfPort.setEnabled( false );
			tfType.setEnabled( false );
			tfDataType.setEnabled( false );
		}
		else {
			tfSensorID.setEnabled( true );
			tfServer.setEnabled( true );
			tfPort.setEnabled( true );
			tfType.setEnabled( true );
			tfDataType.setEnabled( true );
		}
	}
	
	/**
	 * Register the sensor on the hardware adapter server. 
	 */
	protected boolean registerSensor( String sensorID, String sensorXML ) {
		Vector params = new Vector();
		this.sensorID = sensorID;
		this.sensorXML = sensorXML;
		
		// A null or empty XML falls back to the default Movement description with the range 0 to
		// 10.
		if( sensorXML == null || sensorXML.equals("")) {
			this.sensorXML = "<Sensor id=\"" + sensorID + "\" class=\"Movement\">"+
						"<Description>Movement</Description>" +
						"<HardwareID></HardwareID>"+
						"<Command></Command>"+
						"<LocationID>B11</LocationID>"+
						"<Owner>n.n.</Owner>"+
						"<Comment></Comment>"+
						"<AvailableSince>2005-01-01 09:00:00</AvailableSince>"+
						"<AvailableUntil>2008-12-31 12:00:00</AvailableUntil>"+
						"<SensorActivity activity=\"active\" />"+
						"<NativeDataType>Integer</NativeDataType>"+
						"<MaximumValue>10</MaximumValue>"+
						"<MinimumValue>0</MinimumValue>"+
						"</Sensor>";			
		}		

		params.add(this.sensorXML);

		try {
			String returnValue = (String) xmlrpc.execute("SensorPort.updateSensor", params);
			// The reply must be a String. isRegistered becomes true whenever the call returns
			// without an exception, whatever the reply.
			if(returnValue.equals(sensorID ))
				message("Sensor '" + sensorID + "' successfully updated.");
			
			//TODO: Action on return-value			
			isRegistered = true;
		} 
		catch (XmlRpcException e) {
			message("Error: XML-RPC connection error.");
			return false;
		}
		catch (IOException e) {
			message( "IOException: Server connection timeout. " +
					"Please check that the Sens-ation server is online. " + e );
			return false;
		}
		
		return true;		
	}

	/**
	 * Register a sensor on the server with a xml-String
	 * @param xml - String with XML data of the sensor (see Sens-ation documentation) 
	 * @return boolean value - true if the sensor was registered 
	 */
	protected boolean registerSensor(  String xml ) {
		// This overload sends the XML unchanged and does not set sensorID. Callers set it first,
		// because the reply is compared with it and sendNotification sends it.
		Vector params = new Vector();
		params.add(xml);

		try {
			String returnValue = (String) xmlrpc.execute("SensorPort.updateSensor", params);
			if(returnValue.equals(sensorID ))
				message("Sensor '" + sensorID + "' successfully updated.");
			
			//TODO: Action on return-value			
			isRegistered = true;
		} 
		catch (XmlRpcException e) {
			message("Error: XML-RPC connection error.");
			return false;
		}
		catch (IOException e) {
			message("Error: Server connection timeout. " +
					"Please check that the Sens-ation server is online.");
			return false;
		}
		
		return true;
		
	}
	
	
	/**
	 * Sends a value for a specific sensor to the adapter server.
	 */	 
	protected boolean sendNotification( String data ) {
		boolean ok = false;
		Vector params = new Vector();
		
		// Parameter order for notify: sensor ID, an empty string, then the value.
		params.add( sensorID );
		params.add("");
		params.add( data );
		
		try {
			ok = (Boolean) xmlrpc.execute("SensorPort.notify", params);			
			// The counter grows only for calls that returned without an exception, so the numbers
			// in the log show sent events.
			eventCounter++;
			message( eventCounter + ": Send event '" + data + "' of sensor '" + sensorID + "' to the server.");
			
		} 
		catch (XmlRpcException e) {
			message("Error: XML-RPC connection error.");
		} 
		catch (IOException e) {
			message("Error: Server connection timeout. Please check that the Sens-ation server is online.");
		}

		return ok;
	}
	
	
	
	/**
	 * Abstract method, which has to be implemented.
	 * @param e the action event
	 */
	public abstract void actionPerformed( ActionEvent e );
	
	/**
	 * Helper methods used to display and/or log messages.
	 * @param message	String to display or log
	 */
	protected void message( String message ) {
		// Display message to console
		if( logToConsole )
			System.out.println( message );
				
		// TODO: Write and log messages to a file

	}	
	
}
