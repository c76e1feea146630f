package de.telririo.medien.cscw.cbus.util;

import apple.awt.RuntimeOptions;

/**
 * Mac Utility
 * 
 * Methods for setting Mac-specific Java properties
 * 
 * Filename:    MacUtility.java
 *  
 */

public class  MacUtility {
    
    public static void setBrushedMetal() {
        // os.name must start with "Mac OS", as "Mac OS X" does. Otherwise nothing is set.
        if (System.getProperty("os.name").startsWith("Mac OS"))  //checks the operating system name
          System.setProperty("apple.awt.brushMetalLook","true"); //sets the brushed metal background
    }

    public static void setBrushedMetalRounded() {
        if (System.getProperty("os.name").startsWith("Mac OS")) { //checks the operating system name
          System.setProperty("apple.awt.brushMetalRounded","true");
          // The option is set both as a system property and directly on the runtime options
          // object.
          RuntimeOptions.getCurrentOptions().UseBrushMetalRounded=true;
        }
    }
	
    public static void setMacMenus() {
        if (System.getProperty("os.name").startsWith("Mac OS")) { //checks the operating system name
          System.setProperty("apple.laf.useScreenMenuBar","true"); //uses the screen menu bar
        }      
    }
    
    public static void setHideGrowBox() {
        if (System.getProperty("os.name").startsWith("Mac OS")) { //checks the operating system name
          System.setProperty("apple.awt.showGrowBox","false"); //hides the grow box
        }      
    }
    
    /**
     * This uses the same test as the setters above.
     */
    public static boolean isMac() {
    	if (System.getProperty("os.name").startsWith("Mac OS")) return true;
    	return false;
    }
}
