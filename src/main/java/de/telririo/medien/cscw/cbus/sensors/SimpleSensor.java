package de.telririo.medien.cscw.cbus.sensors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Sample Sensor
 * 
 * A template class for software sensors. Defines a software sensor
 * that will emit XML event messages on its own symbolic sensor port.
 * The sensor port will be used by sensation as the communication
 * channel to the sensor, as well as an identifier for the sensor
 * device.
 * 
 * Filename: SimpleSensor.java
 *  
 */
public class SimpleSensor {

	/**
	 * The XML RPC client
	 */
    static XmlRpcClient xmlrpc = null;

    /**
     * Constructor
     */
    public SimpleSensor() {
        String serverURL = "http://localhost";
        String serverPort = "5000";

        try {
            // The client is stored statically and shared by all instances of this class.
            xmlrpc = new XmlRpcClient(serverURL+":"+serverPort);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        System.out.println("Software sensor adapter started:");
        // The sensor is registered first, and only then are lines read and sent as notifications.
        registerSensor();
        inputLoop();
    }

    /**
     * Register the sensor with Sens-ation
     */
    public void registerSensor() {
        Vector params = new Vector();	// argument vector for the XML-RPC call
        String sensorPort = "VirtualSensor";	// unique ID for this sensor in the network
        String sensorClass = "ASCII";		// class of this sensor

        // The complete sensor description in XML
        String sensorDescription = 		
            "<Sensor id=\""+sensorPort+"\" class=\""+ sensorClass +"\">" +
            "<Description>Example Keyboard Sensor</Description>" +
            "<HardwareID></HardwareID>" +
            "<Command></Command>" +
            "<LocationID>HK7</LocationID>" +
            "<Owner>Your Name</Owner>" +
            "<Comment>The test sensor.</Comment>" +
            "<AvailableSince>2005-01-01 09:00:00</AvailableSince>" +
            "<AvailableUntil>2005-12-31 12:00:00</AvailableUntil>" +
            "<SensorActivity activity=\"active\" />" +
            "<NativeDataType>String</NativeDataType>" +
            "<MaximumValue></MaximumValue>" +
            "<MinimumValue></MinimumValue>" +
            "</Sensor>";


        params.add(sensorDescription);	// Add the sensor description as the argument vector

        try {	// Send update request to the registry
            // The reply should be a String equal to "VirtualSensor". Any other value prints
            // nothing and execution continues.
            String returnedId = (String) xmlrpc.execute("SensorPort.updateSensor", params);
           	// status handling and error checking
        	if (returnedId.equals(sensorPort)) {
    	        System.out.println("Sensor 'VirtualSensor' successfully updated.");
        	}
        } catch (XmlRpcException e) {
            System.out.println("Error: XML-RPC connection error.");
            // Both connection failures end the JVM with status 1 instead of throwing.
            System.exit(1);
        } catch (IOException e) {
            System.out.println("Error: Server connection timeout. " +
        		"Please check that the Sens-ation server is online.");
            System.exit(1);
        }
    	
    }

    /**
     * Wait for data from stdin and send it to the server
     */
    public void inputLoop() {
        String inputString = "";							// string to store input from stdin
        int inputReady = 0;									// status variable for the input loop
        BufferedReader in = new BufferedReader(				// input stream from stdin
                new InputStreamReader(System.in));

        // The prompt appears at least once because the check comes after the body.
        do {
            System.out.print("Message :> "); 				// simple input prompt

            try {
                inputString = in.readLine();					// read from stdin
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // A null from readLine means stdin has reached its end.
            if (inputString == null) {					// terminate on EOF-Char
                inputReady = 1;		
            } else if (inputString.equalsIgnoreCase("exit")) {		// exit command-string
                inputReady = 1;
            } else
                sendNotification(inputString);	// send the data string to the server
        } while (inputReady != 1);

        System.out.println("Software sensor adapter exit.");
    }


    /**
     * Send the string to the server with XML RPC
     * @param valueString Data value as a simple string
     * @return Result of the server message (true if ok)
     */
    private boolean sendNotification(String valueString) {
        boolean ok = false;
        Vector params = new Vector();
        // This must stay equal to the port used in registerSensor.
        String sensorPort = "VirtualSensor";
        String sensorID = "";

        // The order of the notify arguments is port, ID (left empty), data string.
        params.add(sensorPort);
		params.add(sensorID);	
		params.add(valueString);
        
        try {
            // The server's answer is cast to Boolean. The loop that calls this does not look at
            // the result.
            ok = ((Boolean) xmlrpc.execute("SensorPort.notify", params)).booleanValue();
        } catch (XmlRpcException e) {
            System.out.println("Error: XML-RPC connection error.");
            System.exit(1);
        } catch (IOException e) {
            System.out.println("Error: Server connection timeout. " +
            		"Please check that the Sens-ation server is online.");
            System.exit(1);
        }
 
        return ok;
    }

    /**
     * Main method
     * @param args Command line args, currently not used
     * @throws XmlRpcException
     * @throws IOException
     */
    public static void main(String[] args) throws XmlRpcException, IOException {
        // Construction alone does all the work, because the constructor runs registration and the
        // input loop.
        new SimpleSensor();	// fire the sensor and go
    }
}
