package de.telririo.medien.cscw.cbus.proc.interfaces;

import de.telririo.medien.cscw.cbus.proc.core.PipeValue;

/**
 * The Component interface
 *
 */
public interface Component {

	/**
	 * Set the component ID.
	 * 
	 * @param id
	 *            the component id
	 */
	public void setID(String id);

	/**
	 * @return the component id.
	 */
	public String getID();
	
	/**
	 * Set the component name.
	 * 
	 * @param name
	 *            the component name
	 */
	public void setName(String name);

	/**
	 * @return the component's name.
	 */
	public String getName();
	
	/**
	 * Set the component description.
	 * 
	 * @param description
	 *            the component description
	 */
	public void setDescription(String description);

	/**
	 * @return the component's description.
	 */
	public String getDescription();
	
	/**
	 * @return the component's type.
	 */
	public String getComponentType();
	
	/**
	 * This is called after all gui elements of a component are prepared. Then
	 * a component is be able to communicate with remote objects. 
	 */
	public void prepare();


	/**
	 * Register an element, which observes the component.
	 * 
	 * @param o
	 *            object which observes the component.
	 */
	public void register(Object o);

	/**
	 * Unregister an element, which observes the component.
	 * 
	 * @param o
	 *            object which observes the component.
	 */
	public void unregister(Object o);

	/**
	 * Adds a pipe value into the internal queue of a component.
	 * 
	 * @param value
	 *            the pipe value
	 */
	public void push(PipeValue value);
	
	/**
	 * Remove all the registered sinks of this component.
	 */
	public void removeAllSinks();

	/**
	 * @return the next element from the internal queue.
	 */
	public PipeValue pull();

	/**
	 * Notify the source(s) that a pipe value is taken from the internal queue
	 * of a pipe. The source(s) are able to update a shared attribute
	 * showDataRate or to update the internal size set of a queue.
	 */
	public void notifySource();

	/**
	 * Set a parameter (key/value) of a component.
	 * 
	 * @param key
	 *            parameter key of the component
	 * @param value
	 *            parameter value
	 */
	public void setParameter(String key, Object value);

	/**
	 * @param key
	 *            the parameter key
	 * @return return the required configuration parameter of a component.
	 */
	public Object getParameter(String key);

	/**
	 * Start the thread and the process.
	 */
	public void start();

	/**
	 * Stops the thread from processing.
	 */
	public void stop();

}
