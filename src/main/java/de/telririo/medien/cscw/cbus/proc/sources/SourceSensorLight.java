/*
 * A source fed inside the process by the SensorRegistry singleton instead of the network. start()
 * registers it as an observer for its sensor ID unless test mode is on. The registry then calls
 * notify(), which turns each SensorValue into a pipeline value named after the sensor, pushes it
 * and forwards it. The registry field is transient, so start(), stop() and initComponent() each
 * restore it when it is null.
 */
package de.telririo.medien.cscw.cbus.proc.sources;

import de.telririo.medien.cscw.cbus.editor.SensorRegistry;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SensorValue;
import de.telririo.medien.cscw.cbus.proc.interfaces.SensorObserver;
import de.telririo.medien.cscw.cbus.util.Queue;

public class SourceSensorLight extends AbstractComponent implements Runnable, SensorObserver {

	private String sensorID;
    private boolean testMode = false;

    private transient SensorRegistry sensorRegistry = SensorRegistry.getInstance();

    public SourceSensorLight(ProcessingContainer container, String sensorID) {
        super("source", container);
        setSensorID(sensorID);
        setName(sensorID);
        setDescription("Registered for events of sensor '" + sensorID + "'.");
    }

    public SourceSensorLight(ProcessingContainer container) {
        super("source", container);
        // The sensorID field is still null here, so this passes null, and the lines below replace
        // the name and description with "n/a".
        setSensorID(sensorID);
        setName("n/a");
        setDescription("Not yet registered for any sensor.");
    }

    public void setSensorID(String sensorID) {
        this.sensorID = sensorID;
        setName(sensorID);
        setDescription("Registered for sensor events of sensor '" + sensorID + "'.");
    }

	public void run() {
	}

	public void start() {
		if (this.queueElements == null) this.queueElements = new Queue();

		if (this.sensorRegistry == null) { // transient, null after deserialization
			sensorRegistry = SensorRegistry.getInstance();
		}
        // In test mode nothing is registered, so values arrive only when notify() is called
        // directly.
        if ( !testMode ) {
            sensorRegistry.registerObserver(sensorID, this);
        }
	}

	public void stop() {
		if (this.sensorRegistry == null) { // transient, null after deserialization
			sensorRegistry = SensorRegistry.getInstance();
		}
		// This unregisters even in test mode, where nothing was registered.
		sensorRegistry.unregisterObserver(sensorID, this);
	}

	
	protected void message(String message) {
		System.out.println("SourceSensorLW: " + message);
	}

	public String getSensorID() {
		return sensorID;
	}


    /**
     * This runs on whatever thread the registry uses to notify. The string form of the sensor
     * value is used both as the value and as the event.
     */
    public void notify(SensorValue sensorValue) {
        PipeValue pv = new PipeValue(sensorID, sensorValue.getString(), this);
        pv.setCurrentEvent(sensorValue.getString());

        /* Push value on value stack */
        push(pv);

        /* send value to the next components in pipeline */
        forward(pv);
        message("Incoming event: " + sensorValue.getString());
    }

    public void resetComponent() {
		resetAbstractComponent();
		setName("n/a");
        setDescription("Not yet registered for any sensor.");
        this.sensorID = "";
        // The inherited counters are zeroed as well, so event counts restart after a reset.
        globalEventCounter = 0;
        eventCounter = 0;
    }

    public void initComponent() {
		if (this.sensorRegistry == null) { // transient, null after deserialization
			sensorRegistry = SensorRegistry.getInstance();
		}
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
