package de.telririo.medien.cscw.cbus.editor;

public class ParameterEntry {
    
    public final static String TYPE_INTEGER  = "TYPE_INTEGER";
    
    public final static String TYPE_STRING  = "TYPE_STRING";
    
    public final static String TYPE_STRING_VECTOR  = "TYPE_STRING_VECTOR";
    
    public final static String TYPE_STRING_HASHTABLE  = "TYPE_STRING_HASHTABLE";
    
    public final static String TYPE_DOUBLE  = "TYPE_DOUBLE";
    
    public final static String TYPE_BINARY  = "TYPE_BINARY";


    private String parameterName, parameterLabel, parameterDescription, parameterAsking, type;

    /**
     * Constructor for the ParameterEntry object
     */
    public ParameterEntry(String parameterName, String parameterLabel, String parameterDescription,
            String parameterAsking, String type) {
        this.parameterName = parameterName;
        this.parameterLabel = parameterLabel;
        this.parameterDescription = parameterDescription;
        this.parameterAsking = parameterAsking;
        this.type = type;
    }


    /**
     * @return Returns the parameterAsking.
     */
    public String getParameterAsking() {
        return parameterAsking;
    }


    /**
     * @param parameterAsking The parameterAsking to set.
     */
    public void setParameterAsking(String parameterAsking) {
        this.parameterAsking = parameterAsking;
    }


    /**
     * @return Returns the parameterDescription.
     */
    public String getParameterDescription() {
        return parameterDescription;
    }


    /**
     * @param parameterDescription The parameterDescription to set.
     */
    public void setParameterDescription(String parameterDescription) {
        this.parameterDescription = parameterDescription;
    }


    /**
     * @return Returns the parameterLabel.
     */
    public String getParameterLabel() {
        return parameterLabel;
    }


    /**
     * @param parameterLabel The parameterLabel to set.
     */
    public void setParameterLabel(String parameterLabel) {
        this.parameterLabel = parameterLabel;
    }


    /**
     * @return Returns the parameterName.
     */
    public String getParameterName() {
        return parameterName;
    }


    /**
     * @param parameterName The parameterName to set.
     */
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }


    /**
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }


    /**
     * @param type The type to set.
     */
    public void setType(String type) {
        this.type = type;
    }
}
