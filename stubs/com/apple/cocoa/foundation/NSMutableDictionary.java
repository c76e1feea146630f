package com.apple.cocoa.foundation;

/**
 * Stand-in for the Cocoa dictionary (outside code that no registry serves): an empty holder.
 */
public class NSMutableDictionary extends java.util.HashMap {
}
