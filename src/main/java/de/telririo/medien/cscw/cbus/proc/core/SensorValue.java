/*
 * Holds one sensor reading as an int, a float and a string view, plus a sensor ID, a time stamp
 * and a native type tag. Each constructor and setValue overload fills all three views and stamps
 * the current time, so readers can ask for any form. The native type only records which setter was
 * used; none of the value getters consult it. toXMLnode and toXML write only the ID, stamp and
 * string view.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import de.telririo.medien.cscw.cbus.util.Utility;

import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 
 * A class that encapsulates different types of sensor values using a unified
 * (String) representation. A SensorValue object is associated with a time stamp
 * and a sensor ID.
 * 
 * 
 */
public class SensorValue {

	// -- data types
	public final static int DATATYPE_INTEGER = 1;
	public final static int DATATYPE_FLOAT = 2;
	public final static int DATATYPE_STRING = 3;

	// -- member data
	private int valueInt;
	private float valueFloat;
	private String valueString = "";
	private int nativeType;

	private Date dateStamp;
	private String sensorID;

	public SensorValue() {
		this.nativeType = DATATYPE_STRING;
		sensorID = "";
		this.valueInt = 0;
		this.valueFloat = 0;
		this.valueString = "";
		this.dateStamp = new Date();
	}

	public SensorValue(String id, int value) {
		super();
		this.sensorID = id;
		this.nativeType = DATATYPE_INTEGER;
		this.valueInt = value;
		this.valueFloat = value;
		this.valueString = Integer.toString(value);
		this.dateStamp = new Date();
	}

	/**
	 * The int view truncates toward zero: 3.7f gives 3, -3.7f gives -3, and the string view is
	 * "3.7".
	 */
	public SensorValue(String id, float value) {
		super();
		this.sensorID = id;
		this.nativeType = DATATYPE_FLOAT;
		this.valueInt = (int) value;
		this.valueFloat = value;
		this.valueString = Float.toString(value);
		this.dateStamp = new Date();
	}

	/**
	 * Each view is parsed on its own. Example: "42" gives int 42 and float 42.0, "3.5" leaves int
	 * at 0 and gives float 3.5, and "abc" leaves both at 0. A null value makes Float.parseFloat
	 * throw NullPointerException, which is not caught.
	 */
	public SensorValue(String id, String value) {
		super();
		this.sensorID = id;
		this.nativeType = DATATYPE_STRING;
		try {
			this.valueInt = Integer.parseInt(value);
		} catch (NumberFormatException e) {

		}
		try {
			this.valueFloat = Float.parseFloat(value);
		} catch (NumberFormatException e) {

		}
		this.valueString = value;
		this.dateStamp = new Date();
	}

	public String toXML() {
		Document doc = new Document();
		doc.addContent(this.toXMLnode());
		XMLOutputter serializer = new XMLOutputter(Format.getPrettyFormat());
		return serializer.outputString(doc);
	}

	/**
	 * The element has SensorID, DateStamp and Event children; the numeric views and native type
	 * are not written.
	 */
	public Element toXMLnode() {

		Element element = new Element("Value");
		element.addContent(new Element("SensorID").addContent(sensorID));
		element.addContent(new Element("DateStamp").addContent(Utility
				.dateToString(dateStamp)));
		element.addContent(new Element("Event").addContent(valueString));
		return element;
	}

	public void setValue(String id, int value) {
		this.sensorID = id;
		this.nativeType = DATATYPE_INTEGER;
		this.valueInt = value;
		this.valueFloat = value;
		this.valueString = Integer.toString(value);
		this.dateStamp = new Date();
	}

	public void setValue(String id, float value) {
		this.sensorID = id;
		this.nativeType = DATATYPE_FLOAT;
		this.valueInt = (int) value;
		this.valueFloat = value;
		this.valueString = Float.toString(value);
		this.dateStamp = new Date();
	}

	/**
	 * A view that fails to parse keeps its previous value rather than resetting: after
	 * setValue(id, 7), setValue(id, "abc") still leaves getInt at 7.
	 */
	public void setValue(String id, String value) {
		this.sensorID = id;
		this.nativeType = DATATYPE_STRING;
		try {
			this.valueInt = Integer.parseInt(value);
		} catch (NumberFormatException e) {

		}
		try {
			this.valueFloat = Float.parseFloat(value);
		} catch (NumberFormatException e) {

		}
		this.valueString = value;
		this.dateStamp = new Date();
	}

	/**
	 * Overrides the native data type without converting the stored values.
	 *
	 */
	public void setNativeType(int type) {
		this.nativeType = type;
	}

	/**
	 * Sets a timestamp.
	 * 
	 * @param date
	 */
	public void setDateStamp(Date date) {
		this.dateStamp = date;
	}

	/**
	 * Returns event value in int format.
	 * 
	 * @return
	 */
	public int getInt() {
		return this.valueInt;
	}

	/**
	 * Returns event value in float format.
	 * 
	 * @return
	 */
	public float getFloat() {
		return this.valueFloat;
	}

	/**
	 * Returns event value in String format.
	 * 
	 * @return
	 */
	public String getString() {
		return this.valueString;
	}

	/**
	 * Returns the sensor ID.
	 * 
	 * @return
	 */
	public String getSensorID() {
		return this.sensorID;
	}

	public void setSensorID(String id) {
		this.sensorID = id;
	}

	/**
	 * Returns the timestamp.
	 * 
	 * @return
	 */
	public Date getDateStamp() {
		return this.dateStamp;
	}

	/**
	 * Returns the native data type.
	 * 
	 * @return
	 */
	public int getNativeType() {
		return this.nativeType;
	}

	/**
	 * The string view starts on a new line after a CR LF pair.
	 */
	public String toString() {

		String buffer = "[SensorValue] SensorID: " + sensorID + ", Date: "
				+ dateStamp.toString();
		buffer = buffer + ", " + "\r\nStringValue: " + valueString;
		buffer = buffer + ", " + "IntValue: " + valueInt;
		buffer = buffer + ", " + "FloatValue: " + valueFloat;
		return buffer;
	}

}
