package de.telririo.medien.cscw.cbus.proc.interfaces;

import de.telririo.medien.cscw.cbus.proc.core.PipeValue;

/**
 * Observer interface for a processing container.
 *
 */
public interface ContainerObserver {

	/**
	 * A event is used to exchange data between the component of a processing container.
	 * 
	 * @param componentId source component
	 * @param event event name to process 
	 */
	public void notifyContainerEvent(String componentId, PipeValue event);
	
}
