package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.editor.SensorRegistry;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

/**
 * This class creates a sink which shares pipeline events as sensor values.
 * 
 */
public class SinkSensor extends AbstractComponent implements Runnable {

	private volatile boolean interrupted = false;
	// variables for the commncation with the sensor registry.
	private String sensorID = "";
	private String locationID = "";
	private String owner = "";
	private transient SensorRegistry sensorRegistry;

	public SinkSensor(ProcessingContainer registry) {
		super("sink", registry);
		this.setName("Shared Pipeline Event");
		this.setDescription("Sends the pipeline events as sensor value to the Sens-ation server.");
	}

	public SinkSensor() {
		super("sink");
		this.setName("Shared Pipeline Event");
		this.setDescription("Sends the pipeline events as sensor value to the Sens-ation server.");
	}

	/**
	 * Relies on start() having fetched the registry; run() never sets sensorRegistry itself.
	 */
	public void run() {

		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				// gets the events which should be sent to the sensor registry.
				String event = value.getCurrentEvent();
				this.debug("Shared pipeline event notification: " + event);

				// send the event as sensor value
				sensorRegistry.sendNotification(sensorID, event);

				// forward messages, if and only if, needed.
				this.forward(value);
			}
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				System.out.println("Error: " + ex);
			}
		}
	}

	/**
	 * Registration uses the sensor, location and owner values current at this call; later setter
	 * calls do not register again.
	 */
	public void start() {
		// get sensor registry (singleton)
		this.sensorRegistry = SensorRegistry.getInstance();
		// register the sensor
		this.sensorRegistry.registerPipelineSensor(sensorID, locationID, owner);
		if (this.queueElements == null) {
			this.queueElements = new Queue();
		}
		this.thread = new Thread(this);
		this.isActive = true;
		this.interrupted = false;
		this.thread.start();
	}

	/**
	 * Only ends the loop; the sensor stays registered.
	 */
	public void stop() {
		// stop running
		this.interrupted = true;
		this.isActive = false;
	}

	public void resetComponent() {
		this.resetAbstractComponent();
	}

	public void initComponent() {
	}

	public String getLocationID() {
		return this.locationID;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSensorID() {
		return this.sensorID;
	}

	/**
	 * Set this before start(), since registration happens there, while each notification reads the
	 * current value.
	 */
	public void setSensorID(String sensorID) {
		this.sensorID = sensorID;
	}

}
