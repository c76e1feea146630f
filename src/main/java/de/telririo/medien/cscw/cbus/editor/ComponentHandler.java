package de.telririo.medien.cscw.cbus.editor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds all filter components, loaded into memory as 
 * described by XML files. Singleton.
 */

public class ComponentHandler {
	
	// singleton object
	private static ComponentHandler instance;
	
	// hash table holding all components with the following format:
	// <"component name", <"component description + attributes">
	private Hashtable components = new Hashtable(20);
	
	// get singleton object
	public static ComponentHandler getInstance()
	{
		// init object if it is invalid
		if(instance == null)
		{
			// Created on the first call; later calls return the same object.
			instance = new ComponentHandler();
		}
		
		return instance;
	}
	
	// add a new component from the XML description
	// for faster access, create data structure only once
	// this means a filter components description has to loaded
	// only once into a JDOM document
	public void addComponent(ComponentDescription cd)
	{
		// Keyed by name: a second description with the same name replaces the first. Hashtable
		// rejects a null name with a NullPointerException.
		components.put(cd.getName(), cd);
	}
	
	public Hashtable getComponentDescriptions()
	{
		// Returns the live table, not a copy, so changes made through it affect the handler.
		return components;
	}
	
	// get all components in this repository as iterator, so you
	// can retrieve the component descriptions
	public Iterator getComponentsKeyIterator()
	{
		return components.keySet().iterator();
	}
	
	public ComponentDescription getComponentDescription(String name)
	{
		return (ComponentDescription)components.get(name);
	}
	
	// hashtable wrapper
	public boolean containsKey(Object obj)
	{
		return components.containsKey(obj);
	}
	
	public Object get(Object key)
	{
		return components.get(key);
	}
	
	public boolean isEmpty()
	{
		return components.isEmpty();
	}
	
	public Set keySet()
	{
		return components.keySet();
	}
	
	public Object remove(Object obj)
	{
		return components.remove(obj);
	}
	
	public int size()
	{
		return components.size();
	}
	
}
