/*
 * Holds one sensor ID and its observers; SensorRegistry keys entries by ID, creates each with its
 * first observer, and drops it once observers is empty.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.interfaces.SensorObserver;

import java.util.Vector;

public class SensorRegistryEntry {

        public String sensorID = "";

        public Vector observers = new Vector();

        public SensorRegistryEntry(String sensorID, SensorObserver observer) {
			this.sensorID = sensorID;
            observers.add(observer);
        }

        public void addObserver(SensorObserver observer) {
            this.observers.add(observer);
        }
    }
