/*
 * A background thread that, once per second, sums the global event counters of a container's
 * source components and of its sink components and pushes both totals into a GlobalContainerCount
 * chart. Both constructors start the thread at once. The client variant keeps the chart frame
 * hidden so getContentPane can embed its panel.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;

import java.awt.Container;
import java.util.Hashtable;
import java.util.Iterator;

public class GlobalContainerCountThread extends Thread
{
	private volatile boolean interrupt = false;
	private GlobalContainerCount gcc;
	private ProcessingContainer pc = new ProcessingContainer();
	private Hashtable components;
	private int sourceEvents = 0;
	private int sinkEvents = 0;

	public GlobalContainerCountThread(ProcessingContainer pc)
	{
		gcc = new GlobalContainerCount("Global Composition Event Overview",
			pc.getName());
		this.pc = pc;
		components = pc.getComponents();
		start();
	}
	
	/**
	 * Construct thread for client access.
	 */
	public GlobalContainerCountThread(ProcessingContainer pc, boolean client)
	{
		gcc = new GlobalContainerCount("Global Composition Event Overview",
			pc.getName(), client);
		this.pc = pc;
		components = pc.getComponents();
		start();
	}

	public Container getContentPane()
	{
		return gcc.getContentPane();
	}

	public void interrupt()
	{
		// This replaces Thread.interrupt and only sets the flag, so a sleeping loop is not woken
		// and stops after its current pass, up to about one second later.
		interrupt = true;
	}

	public void run()
	{
		while (!interrupt)
		{
			// Totals restart at zero each pass and are recomputed from each component's current
			// counter, so sources reporting 3 and 4 show as 7 rather than being added to the
			// previous pass.
			sourceEvents = 0;
			sinkEvents = 0;
			Iterator iterator = components.keySet().iterator();
			while (iterator.hasNext())
			{
				String id = (String) iterator.next();
				AbstractComponent component = (AbstractComponent) components
					.get(id);
				// Components whose type is neither "source" nor "sink" are not counted in either
				// total.
				if (component.getComponentType().equals("source"))
					sourceEvents
						+= component.getGlobalEventCounter();
				if (component.getComponentType().equals("sink"))
					sinkEvents += component.getGlobalEventCounter();
			}
			gcc.setData("Incoming Source Events", sourceEvents);
			gcc.setData("Outgoing Actuator Events", sinkEvents);
			try
			{
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
