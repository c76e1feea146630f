package de.telririo.medien.cscw.cbus.editor;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Describes a filter or actuator that the editor offers: its name, what it does, the class
 * that implements it, the data it takes and gives, and its parameters (ParameterEntry).
 */
public class ComponentDescription {

	private String name;
	private String description;
	private String className;
	private Icon icon;
	private String dataIn;
	private String dataOut;
	private Vector parameters;

	public ComponentDescription(String name, String description, String className, Icon icon,
			String dataIn, String dataOut, Vector parameters) {
		this.name = name;
		this.description = description;
		this.className = className;
		this.icon = icon;
		this.dataIn = dataIn;
		this.dataOut = dataOut;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getClassName() {
		return className;
	}

	public String getDataIn() {
		return dataIn;
	}

	public String getDataOut() {
		return dataOut;
	}
}
