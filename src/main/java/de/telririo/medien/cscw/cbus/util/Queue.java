package de.telririo.medien.cscw.cbus.util;

import java.util.LinkedList;

/**
 * A first-in first-out queue of objects. Components fill it from one thread and empty it from
 * another, so every method is synchronized.
 */
public class Queue {

	private LinkedList elements = new LinkedList();

	public synchronized void enqueue(Object element) {
		elements.addLast(element);
	}

	/**
	 * @return the oldest element, or null if the queue is empty.
	 */
	public synchronized Object dequeue() {
		return elements.isEmpty() ? null : elements.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return elements.isEmpty();
	}
}
