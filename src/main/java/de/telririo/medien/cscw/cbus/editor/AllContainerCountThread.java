package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * All Container Count Thread offers a convenient way of
 * constantly updating the GlobalContainerCount window with
 * the event counts of all components of a processing
 * container, once per second.
 */
public class AllContainerCountThread extends Thread {

	private volatile boolean interrupt = false;
	private GlobalContainerCount gcc;
	/**
	 * This placeholder is replaced by the container passed to the constructor.
	 */
	private ProcessingContainer pc = new ProcessingContainer();
	private Hashtable components;
	private int sourceEvents = 0;
	private int sinkEvents = 0;
	
	 /**
     * Default Constructor. It initializes the GlobalContainerCount window and
     * starts the thread.
     */ 	
	public AllContainerCountThread(ProcessingContainer pc) {
		this.gcc = new GlobalContainerCount("All Components Event Overview",pc.getName());
		this.pc = pc;
		this.components = pc.getComponents();
		// Started last, so run() sees gcc and components already set.
		start();	
	}	
	
	 /**
     * Set the thread to be interrupted, which ends its loop.
     */
	public void interrupt() {
		// Sets only the loop flag, so a thread that is sleeping is not woken. The loop ends after
		// its current sleep, up to one second later.
		this.interrupt = true;
	}

	/**
     * Runs the thread. It traverses over the list of components of this process container
     * and displays the amount of events.
     */
	public void run() {
		
		while(!interrupt){

			sourceEvents = 0;
			sinkEvents = 0;
			
			// a copy, so the Editor may remove components while this pass walks them
			Hashtable table = (Hashtable) components.clone();
			Set keys = table.keySet();
			for(Iterator i = keys.iterator();i.hasNext();){
				String actualKey = (String)i.next();
				AbstractComponent component = (AbstractComponent)table.get(actualKey);
				
				if(component.getComponentType().equals("sink")){
				}
				
				// Pushes each component's name and global event count to the window on every pass.
				gcc.setData(component.getName(), component.getGlobalEventCounter());
			}
			
			try {
				// Sets the refresh rate to once per second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
