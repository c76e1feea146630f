package de.telririo.medien.cscw.cbus.proc.interfaces;

import de.telririo.medien.cscw.cbus.proc.core.SensorValue;

/**
 * Receives each new sensor value together with the x and y it belongs to.
 */
public interface SensorObserver {

	/**
	 * If a value is available a new sensor object contains the
	 * value and x, y values to which the value was assigned.
	 * @param sensorValue the new sensor value
	 */
	public void notify(SensorValue sensorValue);
	
}
