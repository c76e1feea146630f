package de.telririo.medien.cscw.cbus.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * Provide methods to transform an XML String to a Java Object
 * and vice versa. Additionally provide aliases for handy XML tags.
 *
 */
public class XMLUtility {

    /**
     * One shared instance: aliases registered in init() apply to every later toXML and fromXML
     * call in this JVM.
     */
    private static XStream xstream = new XStream(new DomDriver());

    static {
        // The default security setup is applied first, and then only types in this package tree
        // are allowed. "**" also matches subpackages, whereas a single "*" would not. fromXML
        // rejects any other application class named in the input.
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "de.telririo.medien.cscw.cbus.**" });
    }

    public static String toXML(Object obj) {
        return xstream.toXML(obj);
    }

    /**
     * Tag names are only resolved through the aliases, so XML written after init() can be read
     * back only once init() has run here too.
     */
    public static Object fromXML(String xml) {
        return xstream.fromXML(xml);
    }

    /**
     * Must be called before serialising if short tag names are wanted. Calling it again
     * re-registers the same aliases, and the Class fields are already filled by then.
     */
    public static void init() {
    	// Each class is loaded once and cached in its static field, so later calls to init() skip
    	// the Class.forName lookup.
    	xstream.alias(
    			"processingContainer",
	    		processingContainerClass == null ? (processingContainerClass = classForName("de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer")) : processingContainerClass);
        xstream.alias(
        		"personalRepository",
        		personalRepositoryClass == null ? (personalRepositoryClass = classForName("de.telririo.medien.cscw.cbus.proc.core.PersonalRepository")) : personalRepositoryClass);
        xstream.alias(
        		"pipeEntry",
        		pipeEntryClass == null ? (pipeEntryClass = classForName("de.telririo.medien.cscw.cbus.proc.core.PipeEntry")) : pipeEntryClass);
        xstream.alias(
        		"sharedRepository",
        		sharedRepositoryClass == null ? (sharedRepositoryClass = classForName("de.telririo.medien.cscw.cbus.proc.core.SharedRepository")) : sharedRepositoryClass);
        xstream.alias(
        		"sharedRepositoryEntry",
        		sharedRepositoryEntryClass == null ? (sharedRepositoryEntryClass = classForName("de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry")) : sharedRepositoryEntryClass);
        xstream.alias(
        		"abstractComponent",
        		abstractComponentClass == null ? (abstractComponentClass = classForName("de.telririo.medien.cscw.cbus.proc.core.AbstractComponent")) : abstractComponentClass);
        xstream.alias(
        		"userEntry",
        		userEntryClass == null ? (userEntryClass = classForName("de.telririo.medien.cscw.cbus.repository.UserEntry")) : userEntryClass);
        xstream.alias(
        		"filterThreshold",
        		thresholdFilterClass == null ? (thresholdFilterClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter")) : thresholdFilterClass);
        xstream.alias(
        		"filterOccurrence",
        		occurrenceFilterClass == null ? (occurrenceFilterClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.OccurrenceFilter")) : occurrenceFilterClass);
        xstream.alias(
        		"filterKeyword",
        		keywordFilterClass == null ? (keywordFilterClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.KeywordFilter")) : keywordFilterClass);
        xstream.alias(
        		"filterAverage",
        		averageFilterClass == null ? (averageFilterClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.AverageFilter")) : averageFilterClass);
        xstream.alias(
        		"filterStringGenerator",
        		stringGeneratorClass == null ? (stringGeneratorClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.StringGenerator")) : stringGeneratorClass);
        xstream.alias(
        		"filterMapping",
        		translationMappingClass == null ? (translationMappingClass = classForName("de.telririo.medien.cscw.cbus.proc.filters.TranslationMapping")) : translationMappingClass);
        xstream.alias(
        		"sourceCounter",
        		sourceCounterClass == null ? (sourceCounterClass = classForName("de.telririo.medien.cscw.cbus.proc.sources.SourceCounter")) : sourceCounterClass);
        xstream.alias(
        		"sourceSensor",
        		sourceSensorClass == null ? (sourceSensorClass = classForName("de.telririo.medien.cscw.cbus.proc.sources.SourceSensor")) : sourceSensorClass);
        // Alias strings are the tag names stored in saved XML and need not match the class name,
        // as here and for "sinkSMS". Renaming one stops older files from loading.
        xstream.alias(
        		"sourceSensorRevised",
        		sourceSensorLightClass == null ? (sourceSensorLightClass = classForName("de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight")) : sourceSensorLightClass);
        xstream.alias(
        		"sinkSMS",
        		sinkSMSDummyClass == null ? (sinkSMSDummyClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy")) : sinkSMSDummyClass);
        xstream.alias(
        		"sinkGrowl",
        		sinkGrowlClass == null ? (sinkGrowlClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkGrowl")) : sinkGrowlClass);
        xstream.alias(
        		"sinkActuatorBridge",
        		sinkActuatorBridgeClass == null ? (sinkActuatorBridgeClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkActuatorBridge")) : sinkActuatorBridgeClass);
        xstream.alias(
        		"sinkRelaisInterface",
        		sinkRelaisInterfaceClass == null ? (sinkRelaisInterfaceClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkRelaisInterface")) : sinkRelaisInterfaceClass);
        xstream.alias(
        		"sinkRSS",
        		sinkRSSClass == null ? (sinkRSSClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkRSS")) : sinkRSSClass);
        xstream.alias(
        		"sinkShellControl",
        		sinkShellControlClass == null ? (sinkShellControlClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkShellControl")) : sinkShellControlClass);
        xstream.alias(
        		"sinkSpeech",
        		sinkSpeechClass == null ? (sinkSpeechClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkSpeech")) : sinkSpeechClass);
        xstream.alias(
        		"sinkStartApplication",
        		sinkStartApplicationClass == null ? (sinkStartApplicationClass = classForName("de.telririo.medien.cscw.cbus.proc.sinks.SinkStartApplication")) : sinkStartApplicationClass);
    }

    /**
     * These fields stay null until init() runs. They are package-visible and used only as a cache
     * for init().
     */
    static Class processingContainerClass;
    static Class personalRepositoryClass;
    static Class pipeEntryClass;
    static Class sharedRepositoryClass;
    static Class sharedRepositoryEntryClass;
    static Class abstractComponentClass;
    static Class userEntryClass;
    static Class thresholdFilterClass;
    static Class occurrenceFilterClass;
    static Class keywordFilterClass;
    static Class averageFilterClass;
    static Class stringGeneratorClass;
    static Class translationMappingClass;
    static Class sourceCounterClass;
    static Class sourceSensorClass;
    static Class sourceSensorLightClass;
    static Class sinkSMSDummyClass;
    static Class sinkGrowlClass;
    static Class sinkActuatorBridgeClass;
    static Class sinkRelaisInterfaceClass;
    static Class sinkRSSClass;
    static Class sinkShellControlClass;
    static Class sinkSpeechClass;
    static Class sinkStartApplicationClass;	
	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error. A missing class
	 * therefore ends init() instead of being caught by handlers that catch Exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
