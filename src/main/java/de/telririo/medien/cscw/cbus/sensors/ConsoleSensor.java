package de.telririo.medien.cscw.cbus.sensors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Console-based software sensor, provides user input as events.
 *
 */
public class ConsoleSensor extends AbstractSensor {

	public ConsoleSensor() {
		super("http://localhost", "5000");
		// A null XML makes registerSensor use the default Movement description for this ID. The
		// returned result is not checked.
		registerSensor( "MovementRoom1", null );
	}
	
	/**
	 * Creates an XMLRPC connection string "url:port" and 
	 * registers the sensor.
	 */
	public ConsoleSensor( String server, String port ) {
		super( server, port );
		registerSensor( "MovementRoom1", null );
	}
		
	/**
	 * A loop of input statements to process user input from console.
	 *
	 */
	public void inputLoop() {
		BufferedReader reader = 
			new BufferedReader(new InputStreamReader(System.in));
		String line="";
		boolean ende=false;
		do {
			message("Value :> ");
			try {
				line=reader.readLine();
			}
			catch( IOException e ) {
				e.printStackTrace();
			}
			// A null line means end of input, and "exit" in any case also stops. Every other line,
			// including an empty one, is sent as a value. After an IOException, line keeps its
			// previous value.
			if (line == null)
				ende = true; // End of file (Ctrl-D)
			else if (line.equalsIgnoreCase("exit"))
		 		ende = true;
			else
				sendNotification( line );
		} while (!ende);		

		message("Software sensor adapter exit.");
	}	
	
	
	/**
	 * Application entry point.
	 */
	public static void main( String args[]) {
		new ConsoleSensor().inputLoop();
	}
	
}
