/*
 * Holds an ordered list of ProcessingContainer objects together with an owner name. addContainer
 * gives each added container a name not yet used in the list, and stopAll calls stop on every held
 * container. getContainerList hands out the list itself, so changes made through it change the
 * repository.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is a collection of private ContextBuses.
 * 
 */
public class PersonalRepository {

    private Vector processingContainerVector;

    /**
     * The owner of all CBuses in this repository.
     */
    private String owner;

    public PersonalRepository() {
        super();
        processingContainerVector = new Vector();
        owner = "";
    }

    public void stopAll() {
        for (Iterator i = processingContainerVector.iterator(); i.hasNext();)
            ((ProcessingContainer) i.next()).stop();
    }

    public void addContainer(ProcessingContainer pc) {

        String oldName = pc.getName();
        String newName = oldName;
        int counter = 2;

        // On a clash, the candidate becomes the original name plus a counter from 2 upward, and
        // the scan restarts from the first container. Example: with "Bus" and "Bus 2" present,
        // adding "Bus" tries "Bus 2", then "Bus 3", which is kept.
        for (Iterator i = processingContainerVector.iterator(); i.hasNext();) {
            ProcessingContainer container = (ProcessingContainer) i.next();
            if (container.getName().equals(newName)) {
                // suche neuen Namen!
                newName = oldName + " " + counter;
                counter++;
                i = processingContainerVector.iterator();
                System.out.println("Solved naming conflict");
            }
        }
        pc.setName(newName);
        processingContainerVector.addElement(pc);
    }

    public void removeContainer(ProcessingContainer pc) {
        if (processingContainerVector.contains(pc)) {
            processingContainerVector.remove(pc);
        }

    }

    public void clearRepository() {
        processingContainerVector.removeAllElements();
    }

    public Vector getContainerList() {
        return processingContainerVector;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

}
