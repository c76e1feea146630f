/*
 * Creates a pipeline component by reflection from a fully qualified class name, using its public
 * no-argument constructor.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;

public class ComponentFactory
{
	// create filter component from the given class name
	public static AbstractComponent createComponent(String classpath)
	{
		AbstractComponent filterComponent = null;
		try
		{
			// generate filterComponent from description	
			filterComponent = (AbstractComponent)Class.forName(classpath).newInstance();
			message("Created new object of type " + classpath);
		}
		catch(Exception e)
		{
			// Any failure, such as an unknown name or a class that is no AbstractComponent, is
			// only printed, so callers get null.
			System.out.println("Class instantiation error: " + e);
		}
		
		return filterComponent;
	}
	
	private static void message(String message)
	{
		System.out.println("ComponentFactory: " + message);
	}
}
