package de.telririo.medien.cscw.cbus.sensors;

import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensor;

import java.io.ByteArrayInputStream;
import java.util.List;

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
		pc.stop();
	}
}
