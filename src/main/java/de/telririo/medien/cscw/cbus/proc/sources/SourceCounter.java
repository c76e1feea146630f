/*
 * A test source that, on its own thread, emits the numbers 1 to 40 once a second as pipeline
 * values named "test" and then stops itself. start() zeroes the counter, so each start counts from
 * 1 again.
 */
package de.telririo.medien.cscw.cbus.proc.sources;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

public class SourceCounter extends AbstractComponent implements Runnable {

	private int i = 0;

    public SourceCounter(ProcessingContainer container) {
        super("source", container);

        setName("Source Counter");
        setDescription("Virtual value source");
    }

    public void run() {
         while (!interrupted && thread == Thread.currentThread()) {

            // The counter is incremented before sending, so the first value is 1. The check below
            // ends the loop after 40 has been forwarded and one more sleep has passed.
            i++;

            PipeValue pv = new PipeValue("test", String.valueOf(i), this);
            pv.setCurrentEvent(String.valueOf(i));
            forward(pv);
            debug("forward: "+i);
            
            if (i >= 40) interrupted = true;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                System.out.println("Error: " + e);
            }

        }
    }

    public void start() {
    	if (this.queueElements == null) this.queueElements = new Queue();
        // A restart replaces thread, and any older loop exits through the identity check.
        thread = new Thread(this);
        isActive = true;
        interrupted = false;
        i = 0;
        thread.start();
    }

    public void stop() {
        interrupted = true;
        isActive = false;
    }

    public void resetComponent() {
		resetAbstractComponent();    	
		// The counter is cleared after the shared reset, so the next value after a reset is 1.
		this.i = 0;
    }

    public void initComponent() {
    }

}
