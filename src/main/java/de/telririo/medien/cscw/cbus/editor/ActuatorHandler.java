package de.telririo.medien.cscw.cbus.editor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Singleton registry of actuator component descriptions,
 * keyed by their names.
 */
public class ActuatorHandler {

	private Hashtable components;
	private static ActuatorHandler instance;

	 /**
	  * The instance is created on first call; every caller after that shares the same table.
	  */
	 public static ActuatorHandler getInstance() {
		 if (instance == null) {
		   instance = new ActuatorHandler();
		 }
		 return(instance);
	  }


	 private ActuatorHandler() {
		 components = new Hashtable(20);
	 }

	public void addActuator(ComponentDescription actuator) {
		// Keyed by getName(). A second description with the same name replaces the first, and a
		// null name makes Hashtable throw NullPointerException.
		components.put(actuator.getName(), actuator);
	}

	/**
	 * Returns the live table, so changes made through it change the registry.
	 */
	public Hashtable getActuatorDescriptions() {
		return components;
	}

	/**
	 * The iterator is over the live key set; changing the table while iterating makes it fail.
	 */
	public Iterator getActuatorsKeyIterator() {
		return components.keySet().iterator();
	}

	public ComponentDescription getActuatorDescription(String name) {
		return (ComponentDescription)components.get(name);
	}

	/**
	 * Check if table contains the key object.
	 * @param o an object to check for as a key.
	 * @return true if this table contains the object given as a key, false otherwise.
	 */
	public boolean containsKey(Object o) {
		return components.containsKey(o);
	}

	/**
	 * Returns the component associated with a key.
	 * @param o the key object to look for in the table.
	 * @return the component mapped to the key or null if no object is found for the key.
	 */
	public Object get(Object o) {
		return components.get(o);
	}

	/**
	 * Check if table is empty or not.
	 * @return true if there are no components.
	 */
	public boolean isEmpty() {
		return components.isEmpty();
	}

	/**
	 * Returns the Set view of all the keys.
	 * @return the Set view of all keys in this components table.
	 */
	public Set keySet() {
		return components.keySet();
	}

	/**
	 * Removes an key object and the mapped component.
	 * @param o the key that is associated with a component that should be removed.
	 * @return the component that is now removed from the table of components.
	 */
	public Object remove(Object o) {
		return components.remove(o);
	}

	/**
	 * Returns the size of the table of components.
	 */
	public int size() {
		return components.size();
	}


}
