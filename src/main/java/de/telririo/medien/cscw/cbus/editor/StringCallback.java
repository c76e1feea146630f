package de.telririo.medien.cscw.cbus.editor;

/**
 * The interface StringCallback provides a callback listener for the SensorSelectPanel.
 * 
 */
public interface StringCallback {
	public void notify(String result);
}
