/*
 * Keeps a set of components keyed by ID and a list of PipeEntry connections between those IDs, and
 * drives them as one unit. start first turns the pipe list into live links by registering each
 * sink with its source component, then starts every component; stop stops them all.
 * removeComponent edits the pipe list so the remaining graph stays connected, and reset resets
 * sources and removes sinks. Values a component forwards reach the container through
 * notifyForward, which passes them to every registered ContainerObserver.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import de.telririo.medien.cscw.cbus.proc.interfaces.Component;
import de.telririo.medien.cscw.cbus.proc.interfaces.ContainerObserver;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * A ProcessingContainer contains a collection of {@link Component}
 * objects and their interconnections. Furthermore, it contains information
 * about how the container can be shared between users.
 * 
 * 
 */
public class ProcessingContainer {

    private String name;
    private String description;
    private boolean active = false;
    private boolean edited = false;
    /**
     * Maps component ID to Component; pipe entries refer to components only by these IDs.
     */
    private Hashtable components = new Hashtable(20);
    private Vector pipes = new Vector();
    private Vector sharePrivileges = new Vector();
    private boolean tagTemplate = false;
    private boolean tagReuse = false;
    private boolean tagShareable = false;
    /**
     * Shared by both generateID overloads and only ever increased.
     */
    private int idCounter = 1;
    /**
     * Marked transient, so Java serialization leaves it null in a restored object; the observer
     * methods therefore check for null or rebuild it.
     */
    private transient Vector globalEventObserver = new Vector();

    public ProcessingContainer() {
        this("SensWidget");
    }

    public ProcessingContainer(String name) {
        setName(name);
        setDescription("n.a.");
        globalEventObserver = new Vector();
    }

    public ProcessingContainer(String name, String description) {
        setName(name);
        setDescription(description);
        globalEventObserver = new Vector();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Example: with idCounter 1 and type "filter", the first try is "filter_component_1"; if that
     * key is free, the counter becomes 2 and that ID is returned. If it is taken, later tries drop
     * the type prefix, giving "component_2", "component_3" and so on until a free key is found.
     */
    public String generateID(String componentType) {
        String id = componentType + "_" + "component_" + idCounter;
        while (components.containsKey(id)) {
            idCounter++;
            id = "component_" + idCounter;
        }
        idCounter++;
        return id;
    }

    /**
     * Unlike the typed overload, idCounter is not advanced after a free ID is found, so two calls
     * with no component added in between return the same ID.
     */
    public String generateID() {
        String id = "processing_" + "component_" + idCounter;
        while (components.containsKey(id)) {
            idCounter++;
            id = "component_" + idCounter;
        }
        return id;
    }

    /**
     * initPipeConnections runs before any component starts, so each started component already
     * holds its registered sinks; active is set only after every start call returns.
     */
    public void start() {
        initPipeConnections();
        for (Iterator i = components.keySet().iterator(); i.hasNext();) {
            getComponent((String) i.next()).start();
        }
        this.active = true;
    }

    /**
     * Only source and sink components are affected: sources get resetComponent, sinks are removed
     * with their incoming pipes, and filters stay as they are. Every component must be an
     * AbstractComponent, since each is cast to it.
     */
    public void reset() {
        Vector v = new Vector();

        this.edited = false;
        this.active = false;

        // iterate over all components
        for (Iterator i = components.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            AbstractComponent co = (AbstractComponent) getComponent(key);
            // 1. Reset Sensors (source)
            if (co.getComponentType().equals(AbstractComponent.TYPE_SOURCE))
                co.resetComponent();
            // 2. Remove Actuators
            if (co.getComponentType().equals(AbstractComponent.TYPE_SINK))
                v.add(co.getID());
        }

        // Sinks are removed in a second loop because removeComponent changes the components table,
        // which would break the running key iterator above.
        for (Iterator i = v.iterator(); i.hasNext();) {
            String key = (String) i.next();
            this.removeComponent(key);
        }
    }

    public void stop() {
        for (Iterator i = components.keySet().iterator(); i.hasNext();) {
            getComponent((String) i.next()).stop();
        }
        this.active = false;
    }

    /**
     * Besides zeroing each component's global counter, this also marks the container inactive
     * without stopping any component.
     */
    public void resetGlobalEventCounter() {
        for (Iterator i = components.keySet().iterator(); i.hasNext();) {
            ((AbstractComponent) getComponent((String) i.next())).resetGlobalEventCounter();
        }
        this.active = false;
    }

    /**
     * Clearing every component's sinks first keeps repeated calls from registering the same sink
     * twice; the sink lists then follow the order of the pipes list.
     */
    public void initPipeConnections() {
        // trigger removement of all pipe connections
        for (Iterator i = components.keySet().iterator(); i.hasNext();) {
            getComponent((String) i.next()).removeAllSinks();
        }

        // trigger generation of all pipe connections
        for (Iterator i = pipes.iterator(); i.hasNext();) {
            PipeEntry pe = (PipeEntry) i.next();
            // Both IDs must be present in components; otherwise getComponent returns null and the
            // message below throws.
            Component source = getComponent(pe.getSourceID());
            Component sink = getComponent(pe.getSinkID());
            message("pipe: " + source.getID() + " - " + sink.getID());
            source.register(sink);
        }
        message("Pipes initialized");
    }

    /**
     * Sinks lose their incoming pipes; sources lose their outgoing pipes and, through recursive
     * calls, every component reachable downstream; filters are bypassed by joining each
     * predecessor to each successor. Only the pipe list and components table change here:
     * components already linked by initPipeConnections keep those links until it runs again.
     */
    public synchronized void removeComponent(String id) {

        AbstractComponent component = (AbstractComponent) getComponent(id);

        Vector pipesToRemove = new Vector();
        Vector pipesToAdd = new Vector();

        if (component.getComponentType().equals(AbstractComponent.TYPE_SINK)) {
            // delete sink
            message("Delete actuator...");

            for (PipeEntry pe : (Vector<PipeEntry>) this.pipes) {
                if (pe.getSinkID().equals(id)) {
                    pipesToRemove.add(pe);
                    message("Removed pipeline from: " + pe.getSinkID());
                }
            }
        } else {
            if (component.getComponentType().equals(AbstractComponent.TYPE_SOURCE)) {
                // delete source: remove its pipes and recursively delete the connected sinks
                message("Delete source...");
                // The recursive delete changes the pipes, so a copy is walked. Deleting a filter
                // joins the source to the filter's successors, which the next pass deletes.
                do {
                    for (PipeEntry pe : (Vector<PipeEntry>) new Vector(this.pipes)) {

                        if (pe.getSourceID().equals(id) && this.pipes.contains(pe)) {
                            pipesToRemove.add(pe);
                            message("Removed pipeline from: " + pe.getSinkID());
                            message("Recursive delete: " + pe.getSinkID());
                            removeComponent(pe.getSinkID());
                        }
                    }
                } while (!getFollowingPipeEntry(id).equals(""));
            } else {
                // delete filter
                if (component.getComponentType().equals(AbstractComponent.TYPE_FILTER)) {
                    // delete filter: remove all pipes and reconnect
                    message("Delete filter...");
                    // Every incoming pipe is paired with every outgoing one. Example: with A to F,
                    // B to F and F to C, deleting F adds A to C and B to C.
                    for (PipeEntry pe1 : (Vector<PipeEntry>) this.pipes) {
                        if (pe1.getSinkID().equals(id)) {
                            for (PipeEntry pe2 : (Vector<PipeEntry>) this.pipes) {
                                if (pe2.getSourceID().equals(id)) {
                                    pipesToAdd.add(new PipeEntry(pe1.getSourceID(), pe2.getSinkID()));
                                    message("Added pipeline. from: " + pe1.getSourceID() + " to "
                                            + pe2.getSinkID());

                                }
                            }
                        }
                    }

                    // Delete all Pipes with this filter
                    for (PipeEntry pe : (Vector<PipeEntry>) this.pipes) {
                        if (pe.getSourceID().equals(id)) {
                            pipesToRemove.add(pe);
                        }
                        if (pe.getSinkID().equals(id)) {
                            pipesToRemove.add(pe);
                        }
                    }
                }
            }
        }

        // Removals and additions are applied only after the scans above, because changing pipes
        // while a for-each loop walks it would throw ConcurrentModificationException.
        for (PipeEntry pe : (Vector<PipeEntry>) pipesToRemove) {
            removePipe(pe);
            message("Removed pipeline from: " + pe.getSourceID() + " to "
                    + pe.getSinkID());
        }

        for (PipeEntry pe : (Vector<PipeEntry>) pipesToAdd) {
            this.addPipe(pe);
            message("Added pipeline from: " + pe.getSourceID() + " to "
                    + pe.getSinkID());
        }

        components.remove(id);
    }


    public void addComponent(Component component) {
        components.put(component.getID(), component);
    }

    public Component getComponent(String id) {
        return (Component) components.get(id);
    }

    public boolean containsComponent(String id) {
        return components.containsKey(id);
    }

    public synchronized void addPipe(PipeEntry pe) {
        pipes.add(pe);
    }

    public synchronized void removePipe(PipeEntry pe) {
        pipes.remove(pe);
    }

    /**
     * Returns the sink ID of the first pipe whose source matches ignoring case, or the empty
     * string if none does; removeComponent uses the empty string as its stop signal.
     */
    public String getFollowingPipeEntry(String source) {
        Iterator i = pipes.iterator();
        while (i.hasNext()) {
            PipeEntry pe = (PipeEntry) i.next();
            if (pe.getSourceID().equalsIgnoreCase(source))
                return pe.getSinkID();
        }
        return "";
    }

    public Vector getPipes() {
        return pipes;
    }

    /**
     * Called by a forwarding component after its sinks received the value; observers are notified
     * in the order they were added, on the caller's thread.
     */
    public void notifyForward(String compID, PipeValue val) {

        if (globalEventObserver != null) {
            message("Global notify of container. Component: " + compID);
            Iterator i = globalEventObserver.iterator();

            while (i.hasNext()) {
                ContainerObserver co = (ContainerObserver) i.next();
                co.notifyContainerEvent(compID, val);
            }
        }
    }

    public void addContainerObserver(ContainerObserver co) {
        if (globalEventObserver == null) {
            globalEventObserver = new Vector();
        }
        globalEventObserver.add(co);
    }

    public void removeContainerObserver(ContainerObserver co) {
        if (globalEventObserver == null) {
            globalEventObserver = new Vector();
        }
        if (globalEventObserver.contains(co))
            globalEventObserver.remove(co);
    }

    public Vector getSharePrivileges() {
        return sharePrivileges;
    }

    public void setSharePrivileges(Vector sharePrivileges) {
        this.sharePrivileges = sharePrivileges;
    }

    public boolean isTagReuse() {
        return tagReuse;
    }

    public void setTagReuse(boolean tagReuse) {
        this.tagReuse = tagReuse;
    }

    public boolean isTagShareable() {
        return tagShareable;
    }

    public void setTagShareable(boolean tagShareable) {
        this.tagShareable = tagShareable;
    }

    public boolean isTagTemplate() {
        return tagTemplate;
    }

    public void setTagTemplate(boolean tagTemplate) {
        this.tagTemplate = tagTemplate;
    }

    /**
     * Returns the live table, so callers that change it bypass removeComponent's pipe cleanup.
     */
    public Hashtable getComponents() {
        return components;
    }

    public void message(String msg) {
        System.out.println(msg);
    }

    public boolean isEdited() {
        return this.edited;
    }

    public void setEdited(boolean value) {
        message("ProcessingContainer is edited: " + value);
        this.edited = value;
    }

    /**
     * Replaces the observer list with an empty one, dropping any observers added before.
     */
    public void init() {
        this.globalEventObserver = new Vector();
    }
}
