package de.kapsi.util;

/**
 * Stand-in for an AppleEvent descriptor (outside code that no registry serves): holds a script's result.
 */
public class AEDesc {

	private String data;

	AEDesc(String data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
