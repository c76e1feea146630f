/*
 * Carries one event between processing components: the source sensor ID, a time stamp, the
 * component that created it, the first event string and a growing list of SensorValue objects.
 * Either constructor puts exactly one SensorValue in the list; addValue appends more and nothing
 * here removes them.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import de.telririo.medien.cscw.cbus.proc.interfaces.Component;

import java.util.Date;
import java.util.Vector;

/**
 * Wraps the sensor values passed between processing components together with
 * information about their source.
 */
public class PipeValue {

    private Date sourceDate;
    private String sourceSensorID;
    private Component sourceComponent;
    private String initialEvent;
    private String currentEvent;
    private Vector values = new Vector();

    /**
     * Sensor ID, time stamp and initial event are copied from the given value, and that value
     * object itself becomes the first list entry.
     */
    public PipeValue(SensorValue value, Component sourceComponent) {

        this.sourceComponent = sourceComponent;
        this.sourceSensorID = value.getSensorID();
        this.sourceDate = value.getDateStamp();
        initialEvent = value.getString();
        values.add(value);

    }

    /**
     * Stamps the current time and wraps the event string in a new SensorValue for the list.
     */
    public PipeValue(String sourceSensorID, String initialEvent, Component sourceComponent) {

        this.sourceComponent = sourceComponent;
        this.sourceSensorID = sourceSensorID;
        this.sourceDate = new Date();
        this.initialEvent = initialEvent;
        values.add(new SensorValue(sourceSensorID, initialEvent));

    }

    public void addValue(SensorValue value) {
        values.add(value);
    }

    public String getSourceSensorID() {
        return this.sourceSensorID;
    }

    public Component getSourceComponent() {
        return this.sourceComponent;
    }

    public Date getSourceDate() {
        return this.sourceDate;
    }

    public String getInitialEvent() {
        return this.initialEvent;
    }

    /**
     * currentEvent stays null until set here, since neither constructor fills it.
     */
    public void setCurrentEvent(String event) {
        this.currentEvent = event;
    }
    
    public String getCurrentEvent(){
        return this.currentEvent;
    }

}
