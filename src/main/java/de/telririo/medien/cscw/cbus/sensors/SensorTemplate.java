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
 * Filename: SensorTemplate.java
 *  
 */
public class SensorTemplate {

	/**
	 * The XML RPC client
	 */
    static XmlRpcClient xmlrpc = null;

    /**
     * Constructor, connects to the default server
     */
    public SensorTemplate() {
        this("http://localhost", "5000");
    }

    /**
     * Constructor
     * @param serverURL URL of the server
     * @param serverPort port of the server
     */
    public SensorTemplate(String serverURL, String serverPort) {
        try {
            // The client is kept in a static field, so all instances share whichever client was
            // created last.
            xmlrpc = new XmlRpcClient(serverURL+":"+serverPort);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        System.out.println("Software sensor adapter started:");
        // Registration runs before the input loop, so the constructor only returns after input has
        // ended.
        registerSensor();
        inputLoop();
    }

    /**
     * Register the sensor with Sens-ation
     */
    public void registerSensor() {
        Vector params = new Vector();	// argument vector for the XML-RPC call
        String sensorPort = "VirtualMovement";	// unique ID for this sensor in the network
        String sensorClass = "Movement";		// class of this sensor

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
            // The server is expected to reply with a String equal to the sensor port. Any other
            // string prints nothing, and the loop still starts.
            String returnedId = (String) xmlrpc.execute("SensorPort.updateSensor", params);
        	// status handling and error checking
        	if (returnedId.equals(sensorPort)) {
    	        System.out.println("Sensor 'VirtualSensor' successfully updated.");
        	}
        } catch (XmlRpcException e) {
            System.out.println("Error: XML-RPC connection error.");
            // Either failure ends the whole JVM with status 1, so no exception reaches the caller.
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

        // A do-while loop, so the prompt is shown at least once.
        do {
            System.out.print("Message :> "); 				// simple input prompt

            try {
                inputString = in.readLine();					// read from stdin
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // readLine returns null at end of input.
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
        // This is the same port string that registerSensor registers.
        String sensorPort = "VirtualMovement";
        String sensorID = "";

        // The parameters are sent in this order: port, ID (empty here), value.
        params.add(sensorPort);
		params.add(sensorID);	
		params.add(valueString);
        
        try {
            // The reply is cast to Boolean. inputLoop ignores the returned value.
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
        // The constructor registers the sensor and runs the input loop, so main returns only after
        // input ends.
        new SensorTemplate();	// fire the sensor and go
    }
}
