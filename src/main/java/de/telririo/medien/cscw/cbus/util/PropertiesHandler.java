package de.telririo.medien.cscw.cbus.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties Handler
 * 
 * Loads and reads collaborationbus.properties, stores the properties into an internal Properties object.
 * 
 * Filename:    PropertiesHandler.java
 *  
 */

public class PropertiesHandler {
    public static final String FILE_COLLABORATIONBUS = 
        "collaborationbus.properties";
    private Properties prop;
    
    /**
     * Constructor
     */
    public PropertiesHandler() {
        // If loading fails, only a message is printed. prop then stays empty and every lookup
        // returns null.
        prop = new Properties();
        try {
            // The file name is relative, so it is resolved against the current working directory.
            FileInputStream in = new FileInputStream(FILE_COLLABORATIONBUS);
            prop.load(in);
            in.close();
        } catch (IOException ioe) {
            System.out.println("ERROR (class preferences): can't open properties file '"
				               + FILE_COLLABORATIONBUS + "'." +
				               " Please validate that the file exists and the user rights for reading" +
				               " are given. Error message: " + ioe.toString());
        }
    }
    
    /**
     * Constructor with custom properties file
     */
    public PropertiesHandler(String propertiesFile) {
        prop = new Properties();
        try {
            FileInputStream in = new FileInputStream(propertiesFile);
            prop.load(in);
            in.close();
        } catch (IOException ioe) {
            System.out.println("ERROR (class preferences): can't open properties file '"
				               + FILE_COLLABORATIONBUS + "'." +
				               " Please validate that the file exists and the user rights for reading" +
				               " are given. Error message: " + ioe.toString());
        }
    }
    
    /**
     * Get a property from the properties list
     * @param key the property
     * @return The value of the property in the properties list
     */
    public String getProperty(String key) {
        return prop.getProperty(key);
    }
    
    /**
     * Get an int-valued property from the properties list
     * @param key the property
     * @return The (int) value of the property in the properties list
     * or 0 if the value of the property does not represent an integer
     */
    public int getIntProperty(String key) {
        int result = 0;
        try {
            // parseInt throws NumberFormatException for null, so a missing key gives 0. So do
            // values like "abc" or "3.5".
            result = Integer.parseInt(prop.getProperty(key));
        } catch (NumberFormatException nfe) {
            result = 0;
        }
        return result;
    }
    
    /**
     * Get a boolean-valued property from the properties list
     * @param key the property
     * @return "true", if the property in the properties list is set to "true", else "false"
     */
    public boolean getBooleanProperty (String key) {
        boolean result = false;
        // The match ignores case, so "TRUE" counts as true and anything else, or a missing key,
        // as false.
        if ("true".equalsIgnoreCase(prop.getProperty(key))) {
            result = true;
        }
        return result;
    }
}
