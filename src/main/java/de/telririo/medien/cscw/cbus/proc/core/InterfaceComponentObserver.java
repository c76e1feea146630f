package de.telririo.medien.cscw.cbus.proc.core;

/**
 * Interface for component observers, used to observe ProcessingComponent
 * events.
 * 
 */
public interface InterfaceComponentObserver {
	/**
	 * Whenever a ProcessingComponent pushes an event to another component this
	 * method is called.
	 * 
	 * @param componentID
	 *            The ID of the ProcessingComponent event source.
	 * @param value
	 *            The event value.
	 */
	public void notifyEvent(String componentID, PipeValue value);
}
