package de.telririo.medien.cscw.cbus.proc.core;

import de.telririo.medien.cscw.cbus.proc.interfaces.Component;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

/**
 * An abstract processing component. Abstract components can be extended to
 * develop new sensors/actuators and filters.
 * 
 * 
 */
public abstract class AbstractComponent implements Component {

	/** Identifier for source (sensor) components */
	public static final String TYPE_SOURCE = "source";
	/** Identifier for sink (actuator) components */
	public static final String TYPE_SINK = "sink";
	/** Identifier for filter components */
	public static final String TYPE_FILTER = "filter";

	protected String id;

	protected String componentType;
	protected int eventCounter = 0;
	protected int globalEventCounter = 0;

	protected String name = "";
	protected String description = "";
	protected boolean isActive = false;
	protected volatile boolean interrupted = false;

	protected boolean isInitialized = false;

	protected transient Queue queueElements;
	/**
	 * The current worker. A worker loop also ends once thread names another one, so a start()
	 * right after stop() leaves a single worker on the queue.
	 */
	protected transient volatile Thread thread;

	protected Vector sinks;

	protected ProcessingContainer pc;

	/**
	 * 
	 * Abstract constructor. Before using this constructor, an appropriate
	 * processing container has to be assigned.
	 * 
	 * @param componentType
	 *            Component type. Can be TYPE_SOURCE, TYPE_SINK or TYPE_FILTER.
	 */
	public AbstractComponent(String componentType) {
		super();
		id = "";
		this.componentType = componentType;
		// Leaves id empty, since there is no container yet to generate one; prepare() still
		// creates the sink list and event queue.
		prepare();
	}

	/**
	 * Abstract constructor. The supplied ProcessingContainer will be
	 * used to generate a unique ID.
	 * 
	 * @param pc
	 *            Associated processing container.
	 * @param componentType
	 *            Component type. Can be TYPE_SOURCE, TYPE_SINK or TYPE_FILTER.
	 */
	public AbstractComponent(String componentType, ProcessingContainer pc) {
		super();
		// pc must not be null. The id uses the componentType argument directly, so it does not
		// depend on the field being assigned first.
		id = pc.generateID(componentType);
		this.componentType = componentType;
		this.pc = pc;
		prepare();
	}

	/**
	 * Sets the associated ProcessingContainer. The container will be used to
	 * generate a unique component id.
	 * 
	 * @param pc
	 *            New processing container.
	 */
	public void setProcessingContainer(ProcessingContainer pc) {
		this.pc = pc;
		// Each call draws a new id from the container, so assigning a container again replaces the
		// previous id.
		id = pc.generateID(componentType);
	}

	public void prepare() {
		// initialize sink list and event queue
		sinks = new Vector();
		queueElements = new Queue();

	}

	/**
	 * Initializes the component.
	 * 
	 */
	public abstract void initComponent();

	/**
	 * Resets the component to its initial state. Called for source components
	 * when the container is reset.
	 * 
	 */
	public abstract void resetComponent();

	/**
	 * Resets the event counters and the event queue.
	 * 
	 */
	public void resetAbstractComponent() {
		eventCounter = 0;
		globalEventCounter = 0;
		// Replacing the queue discards any values that were pushed but not yet consumed.
		queueElements = new Queue();
	}

	/**
	 * Sets the value of a given parameter.
	 * 
	 * @param name
	 *            The parameter name.
	 * @param newValue
	 *            The parameter new value.
	 */
	public void setParameter(String name, Object newValue) {
		// get class of this component
		Class componentClass = this.getClass();
		// set new value of parameter
		try {
			// getField only finds public fields, including inherited ones. A missing or non-public
			// name is only logged and leaves every field unchanged. A value of the wrong type
			// makes Field.set throw IllegalArgumentException, which is not caught here.
			Field field = componentClass.getField(name);
			field.set(this, newValue);

		} catch (NoSuchFieldException e) {
			message("Error: ReflectionModule, no such field exception: " + e);
		} catch (IllegalAccessException e) {
			message("Error: ReflectionModule, illegal access exception: " + e);
		}
	}

	/**
	 * Returns the value of a given parameter.
	 * 
	 * @param name
	 *            The parameter name.
	 * @return The parameter value.
	 */
	public Object getParameter(String name) {
		// Stays null when the lookup fails, so a null result cannot tell a missing field from a
		// field that holds null.
		Object value = null;
		// get class of this component
		Class componentClass = this.getClass();
		// get value from parameter
		try {
			value = componentClass.getField(name).get(this);
		} catch (NoSuchFieldException e) {
			message("Error: ReflectionModule, no such field exception: " + e);
		} catch (SecurityException e) {
			message("Error: ReflectionModule, security exception: " + e);
		} catch (IllegalAccessException e) {
			message("Error: ReflectionModule, illegal access exception: " + e);
		}
		return value;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getComponentType() {
		return componentType;
	}

	public void register(Object obj) {
		debug("Register at " + id);
		// Duplicates are not filtered, so a sink registered twice receives every forwarded value
		// twice.
		sinks.add(obj);
	}

	public void unregister(Object obj) {
		sinks.remove(obj);
	}

	public PipeValue pull() {
		return null;
	}

	public void push(PipeValue val) {
		// Incoming values are only queued here; consuming them is left to subclasses.
		queueElements.enqueue(val);
	}

	public void notifySource() {

	}

	public void removeAllSinks() {
		sinks.removeAllElements();
	}

	/**
	 * Forwards a pipevalue to all connected successors. Method to call when a
	 * new data element is produced/handled.
	 * 
	 * @param val
	 */
	protected void forward(PipeValue val) {

		// Order is sinks, then container observers, then counters. pc must already be assigned, or
		// pc.notifyForward fails after the sinks have received the value.
		for (Iterator i = sinks.iterator(); i.hasNext();) {
			((Component) i.next()).push(val);
		}

		pc.notifyForward(id, val);

		// eventCounter can be reset on its own through resetEventCounter. globalEventCounter keeps
		// counting until resetGlobalEventCounter or resetAbstractComponent.
		eventCounter++;
		globalEventCounter++;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	protected void debug(String msg) {
		System.out.println(id + ": " + msg);
	}

	protected void message(String msg) {
		System.out.println(id + ": " + msg);
	}

	public boolean isInitialized() {
		return this.isInitialized;
	}

	public void resetEventCounter() {
		this.eventCounter = 0;
	}

	public int getEventCounter() {
		return eventCounter;
	}

	public int getGlobalEventCounter() {
		return globalEventCounter;
	}

	public void resetGlobalEventCounter() {
		this.globalEventCounter = 0;
	}
}
