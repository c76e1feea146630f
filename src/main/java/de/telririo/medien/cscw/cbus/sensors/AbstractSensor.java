package de.telririo.medien.cscw.cbus.sensors;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * An abstract sensor adapter class to provide basic functionality 
 * for sensor adapter classes.
 *
 */
public abstract class AbstractSensor {
	
	/** XmlRpcClient used to connect to the server via XML-RPC */
	static XmlRpcClient xmlrpc;
	
	/** The sensor and service ID, represented as a string */
	protected String sensorID;
	
	/** String containing a complete xml representation of the sensor */
	protected String sensorXML;

	
	/** Messages are logged to the console if true. */
	protected boolean logToConsole = true;
	
	/** Determines whether sensor is already registered at the server. */
	private boolean isRegistered = false;
	

	/**
	 * Creates an XMLRPC connection string of "http://localhost:5000".
	 */
	public AbstractSensor() {
		this( "http://localhost", "5000" );	
	}
	
	/**
	 * Creates an XMLRPC connection string "url:port".
	 */
	public AbstractSensor(String server, String port) {
		try {
			// The client field is static, so every new instance replaces the client that all
			// sensors of this class and its subclasses use.
			xmlrpc = new XmlRpcClient(server + ":" + port);
		} 
		catch (MalformedURLException e) {
			// On a malformed URL the field keeps its previous client, which is null if no instance
			// has set one yet.
			e.printStackTrace();
		}
		System.out.println("Software sensor adapter started:");
	}

	/**
	 * Register the sensor on the hardware adapter server. 
	 */
	protected boolean registerSensor( String sensorID, String sensorXML ) {
		Vector params = new Vector();
		this.sensorID = sensorID;
		this.sensorXML = sensorXML;
		
		// A null or empty XML is replaced by a default Movement sensor description with the range
		// 0 to 10, using the given ID.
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
			// The reply must be a String. Any reply other than sensorID still counts as success,
			// and only exceptions return false.
			if(returnValue.equals(sensorID ))
				message("Sensor '" + sensorID + "' successfully updated.");
			
			//TODO: Action on return-value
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
		
		// notify takes three parameters in this order: sensor ID, an empty string, then the value.
		// sensorID is set only by registerSensor.
		params.add( sensorID );
		params.add("");
		params.add( data );
		
		try {
			// The reply is cast to Boolean and returned as is. Only a connection error falls
			// through to false.
			return (Boolean) xmlrpc.execute("SensorPort.notify", params);
			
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
