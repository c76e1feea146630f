/*
 * A pipeline sink that launches a desktop application for each incoming value and then passes the
 * value on unchanged. start() ensures a queue exists and runs a new worker thread. That thread
 * polls the queue every 200 ms and hands either the fixed application name or the event text to
 * ActuatorStartApplication. stop() only sets a flag, and the loop sees it on its next pass.
 */
package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.actuator.ActuatorStartApplication;
import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

public class SinkStartApplication extends AbstractComponent implements Runnable {

    /**
     * This is volatile because stop() sets it from another thread and the worker loop must see the
     * change.
     */
    private volatile boolean interrupted = false;

    private String application = "iCal";
    private boolean useSpecifiedAppInValue = false;

    private transient ActuatorStartApplication asa;

    public SinkStartApplication(ProcessingContainer container) {
        super("sink", container);
        setName("Start Application");
        setDescription("Start application at the Mac OS X.");
    }

    public SinkStartApplication() {
        super("sink");
        setName("Start Application");
        setDescription("Start application at the Mac OS X.");
    }

    /**
     * The label depends on useSpecifiedAppInValue as it is at this moment, and
     * setUseSpecifiedAppInValue does not relabel. To get the value-driven label, set the flag
     * first and then call this method.
     */
    public void setApplication(String application) {
        this.application = application;
        if (this.useSpecifiedAppInValue) {
            setName("Start Application");
            setDescription("Start the application specified in the event value.");
        } else {
            setName("Start " + application);
            setDescription("Start the '" + application + "' application at the Mac OS X.");
        }
    }

    public String getApplication() {
        return application;
    }

    public boolean isUseSpecifiedAppInValue() {
        return useSpecifiedAppInValue;
    }

    public void setUseSpecifiedAppInValue(boolean useSpecifiedAppInValue) {
        this.useSpecifiedAppInValue = useSpecifiedAppInValue;
    }

    public void run() {

        // A new actuator is made each time the thread runs, since the field is transient and is
        // not kept across serialization.
        asa = new ActuatorStartApplication();

        // Calling start() again replaces thread, so the older loop fails the identity check and
        // ends, leaving one consumer.
        while (!interrupted && thread == Thread.currentThread()) {
            if (!this.queueElements.isEmpty()) {
            	
                // Only one value is taken per 200 ms pass, which caps throughput at five launches
                // a second.
                PipeValue pv = (PipeValue) this.queueElements.dequeue();
                String content = pv.getCurrentEvent();
                debug("ActuatorStartApplication: " + content);
                if (this.useSpecifiedAppInValue) {
                    this.asa.startApplication(content);
                } else {
                    // In this mode the event text is used only for the debug line, and the
                    // configured name is launched.
                    this.asa.startApplication(application);
                }
                /* send value to the next components in pipeline */
                forward(pv);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                System.out.println("Error: " + e);
            }
        }
    }

    public void start() {
        if (this.queueElements == null) {
            this.queueElements = new Queue();
        }
        thread = new Thread(this);
        isActive = true;
        interrupted = false;
        thread.start();
    }

    public void stop() {
        this.interrupted = true;
        this.isActive = false;
    }

    public void resetComponent() {
        resetAbstractComponent();
    }

    public void initComponent() {
    }
}
