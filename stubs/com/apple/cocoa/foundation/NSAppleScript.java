package com.apple.cocoa.foundation;

/**
 * Stand-in for the Cocoa AppleScript holder (outside code that no registry serves): keeps the source.
 */
public class NSAppleScript {

	private String source;

	public NSAppleScript(String source) {
		this.source = source;
	}
}
