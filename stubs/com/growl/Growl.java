package com.growl;

/**
 * Stand-in for the Growl desktop notification service (outside code that no registry serves).
 * It prints each notification to standard output.
 */
public class Growl {

	private String application;

	public Growl(String application, String[] allNotifications, String[] defaultNotifications) {
		this.application = application;
	}

	public void register() {
		System.out.println("[Growl] registered " + application);
	}

	public void notifyGrowlOf(String type, String title, String message) {
		System.out.println("[Growl] " + type + " - " + title + ": " + message);
	}
}
