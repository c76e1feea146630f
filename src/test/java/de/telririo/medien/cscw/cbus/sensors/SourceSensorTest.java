/*
 * Starts sensor platform servers, attaches a source sensor to a processing container whose events
 * are gathered in a list, and waits until the value sent for that sensor shows up: first 9 typed
 * on standard input, then open sent over XML-RPC to port 5001.
 */
package de.telririo.medien.cscw.cbus.sensors;

import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensor;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.junit.Test;

import sensorplatform.SensorPlatformServer;

public class SourceSensorTest {

	@Test
	public void sourceSensorRegistersItselfAndFeedsItsPipeline() throws Exception {
		new SensorPlatformServer(new int[] { 5555, 5000 });
		ProcessingContainer pc = new ProcessingContainer("Movement");
		List events = SensorsTest.toSink(pc, new SourceSensor(pc, "MovementRoom1", "127.0.0.1", "5000"));
		pc.start();
		System.setIn(new ByteArrayInputStream("9\n".getBytes()));
		ConsoleSensor.main(new String[0]);
		SensorsTest.waitFor(events, "9");

		// a second source registers at its own server and gets the values of its own sensor
		new SensorPlatformServer(new int[] { 5001 });
		ProcessingContainer door = new ProcessingContainer("Door");
		List doorEvents = SensorsTest.toSink(door, new SourceSensor(door, "Door2", "127.0.0.1", "5001"));
		door.start();
		Vector params = new Vector();
		params.add("Door2");
		params.add("");
		params.add("open");
		// The parameters follow SensorPort.notify: sensor id, detail, value.
		new XmlRpcClient("http://127.0.0.1:5001").execute("SensorPort.notify", params);
		SensorsTest.waitFor(doorEvents, "open");
		door.stop();
		pc.stop();
	}
}
