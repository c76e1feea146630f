/*
 * Keeps an ordered list of SharedRepositoryEntry objects; getSharedEntries returns that list
 * itself, so changes through it change the repository, and removeContainer drops the first entry
 * equal to the given one.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import java.util.Vector;

/**
 * This is a collection of shared ContextBus descriptions.
 * 
 */
public class SharedRepository {

	private Vector sharedContainerVector;

	public SharedRepository() {
		super();
		sharedContainerVector = new Vector();
	}

	public void addSharedEntry(SharedRepositoryEntry entry) {
		sharedContainerVector.addElement(entry);

	}

	public void removeContainer(SharedRepositoryEntry entry) {
		if (sharedContainerVector.contains(entry)) {
			sharedContainerVector.remove(entry);
		}
	}

	public void clearRepository() {
		sharedContainerVector.removeAllElements();
	}

	public Vector getSharedEntries() {
		return sharedContainerVector;
	}

}
