package de.telririo.medien.cscw.cbus.editor;

import java.util.Vector;

/**
 * Offers general access to the two central component handlers: actuators and
 * filters. Main purpose is to provide an overview of available filter and
 * sink components.
 */
public class GlobalRegistry
{
	/**
	 * Both handlers are fetched once, when this class is initialized; init() only adds entries to
	 * them.
	 */
	private static ComponentHandler ch = ComponentHandler.getInstance();
	private static ActuatorHandler ah = ActuatorHandler.getInstance();
	/**
	 * Class cache: each field stays null until init() builds its entry, and it is reused on any
	 * later call.
	 */
	static Class thresholdFilterClass;
	static Class averageFilterClass;
	static Class keywordFilterClass;
	static Class occurrenceFilterClass;
	static Class translationMappingClass;
	static Class gateTimerFilterClass;
	static Class stringGeneratorClass;
	static Class sinkActuatorBridgeClass;
	static Class sinkShellControlClass;
	static Class sinkSMSDummyClass;
	static Class sinkStartApplicationClass;
	static Class sinkGrowlClass;
	static Class sinkRSSClass;
	static Class sinkRelaisInterfaceClass;
	static Class sinkSpeechClass;
	static Class sinkSensorClass;

	/**
	 * Initialize all available filters and actuators.
	 */
	public static void init()
	{
		Vector parameters = null;

		// Each entry gets a new Vector so that parameter lists are not shared between
		// descriptions.
		parameters = new Vector();
		parameters.add(new ParameterEntry("maxValue", "Maximum", 
			"The maximum threshold value", "Maximum", "TYPE_INTEGER"));
		parameters.add(new ParameterEntry("minValue", "Minimum", 
			"The minimum threshold value", "Minimum", "TYPE_INTEGER"));
		// Only the name from getName() is stored, and it equals the string passed to loadClass.
		// Loading therefore only checks that the class is present before the entry is registered.
		ch.addComponent(new ComponentDescription("Threshold Filter",
			"Forwards numeric event between the lower and upper limit",
			((thresholdFilterClass == null) ?
				(thresholdFilterClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter"))
				:
				thresholdFilterClass)
			.getName(), null, "numeric", "numeric", parameters));

		parameters = new Vector();
		parameters.add(new ParameterEntry("maxValue", "Values for calculation", 
			"Use the specified number of values for the calculation", "Values for calculation",
			"TYPE_INTEGER"));
		parameters.add(new ParameterEntry("delay", "Delay", 
			"Delay before forwarding values", "Delay", "TYPE_INTEGER"));
		ch.addComponent(new ComponentDescription("Average Filter",
			"Calculates the average value of incoming numeric events", 
			((averageFilterClass == null) ?
				(averageFilterClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.AverageFilter"))
				:
					averageFilterClass)
			.getName(), null, "numeric", "numeric", parameters));

		parameters = new Vector();
		parameters.add(new ParameterEntry("keywords", "Keyword list", 
			"Specify the keywords which decide, if the message will be forwarded.",
			"Keyword list",	
			"TYPE_STRING_VECTOR"));
		ch.addComponent(new ComponentDescription("Keyword Filter",
			"Searches for specified string in the incoming messages.",
			((keywordFilterClass == null) ?
				(keywordFilterClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.KeywordFilter"))
				:
					keywordFilterClass)
			.getName(), null, "string", "string", parameters));

		parameters = new Vector();
		parameters.add(new ParameterEntry("counterMax", 
			"The forwarding threshold of occured events",
			"The forwarding threshold of occured events", 
			"The forwarding threshold of occured events",
			"TYPE_INTEGER"));
		ch.addComponent(new ComponentDescription("Occurence Filter",
			"Generates an event if specified number of events have been occured.",
			((occurrenceFilterClass == null) ?
				(occurrenceFilterClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.OccurrenceFilter"))
				:
				occurrenceFilterClass)
				.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		parameters.add(new ParameterEntry("mappingTable", 
			"The mapping table",
			"The mapping table between incoming and outgoing events",
			"The mapping table",
			"TYPE_STRING_HASHTABLE"));
		ch.addComponent(new ComponentDescription("Mapping",
			"Can translate between incoming and outgoing events",
			((translationMappingClass == null) ?
				(translationMappingClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.TranslationMapping"))
				:
				translationMappingClass)
				.getName(), null, "any", "any", parameters));
		
		// Gate Timer is registered with an empty parameter list.
		parameters = new Vector();
		ch.addComponent(new ComponentDescription("Gate Timer",
			"Can block the forwarding of values for a specified period of time (in seconds).",
			((gateTimerFilterClass == null) ?
				(gateTimerFilterClass =
					loadClass("de.telririo.medien.cscw.cbus.proc.filters.GateTimerFilter"))
				:
				gateTimerFilterClass)
				.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		parameters.add(new ParameterEntry("message", "String message", 
				"Forwards specified string message, can replace $$ with current event.",
				"Specify the message to forward, insert $$ for current value", "TYPE_STRING"));
		ch.addComponent(new ComponentDescription("Generate String Message",
				"Can forward a string message; use $$ for the current event value.",
				((stringGeneratorClass == null) ?
					(stringGeneratorClass =
						loadClass("de.telririo.medien.cscw.cbus.proc.filters.StringGenerator"))
					:
					stringGeneratorClass)
					.getName(), null, "any", "string", parameters));

		// From here on, descriptions go to the actuator handler through addActuator; the entries
		// above are in the component handler.
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Color Fade Panel", 
				"Panel can display three colors and cross fading between.",
				((sinkActuatorBridgeClass == null) ?
						(sinkActuatorBridgeClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkActuatorBridge"))
						:
						sinkActuatorBridgeClass)
						.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Sound Control", 
				"Control the sound volume of an Mac OS X system.",
				((sinkShellControlClass == null) ?
						(sinkShellControlClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkShellControl"))
						:
						sinkShellControlClass)
						.getName(), null, "binary", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("SMS Notification", 
				"Send SMS message via the external gateway.",
				((sinkSMSDummyClass == null) ?
						(sinkSMSDummyClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy"))
						:
						sinkSMSDummyClass)
						.getName(), null, "string", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Start Application", 
				"Can startup an application of the Mac OS X system.",
				((sinkStartApplicationClass == null) ?
						(sinkStartApplicationClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkStartApplication"))
						:
						sinkStartApplicationClass)
						.getName(), null, "string", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Display Notification", 
				"Display a message at the desktop.",
				((sinkGrowlClass == null) ?
						(sinkGrowlClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkGrowl"))
						:
						sinkGrowlClass)
						.getName(), null, "string", "any", parameters));

		parameters = new Vector();
		ah.addActuator(new ComponentDescription("RSS Feed Generator", 
				"Adds the incoming messages to an RSS feed.",
				((sinkRSSClass == null) ?
						(sinkRSSClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkRSS"))
						:
						sinkRSSClass)
						.getName(), null, "string", "any", parameters));
		
		// No new Vector here: this entry and the two after it share the empty list created for the
		// RSS entry.
		ah.addActuator(new ComponentDescription("Relais Interface", 
				"Control the binary outputs of the relais interface (8 ports).",
				((sinkRelaisInterfaceClass == null) ?
						(sinkRelaisInterfaceClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkRelaisInterface"))
						:
						sinkRelaisInterfaceClass)
						.getName(), null, "string command", "any", parameters));
		
		ah.addActuator(new ComponentDescription("Speaking Voice", 
				"Can read messages with the integrated voice synthesizer of Mac OS X.",
				((sinkSpeechClass == null) ?
						(sinkSpeechClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkSpeech"))
						:
						sinkSpeechClass)
						.getName(), null, "string command", "any", parameters));
		
		ah.addActuator(new ComponentDescription("Shared Pipeline Event",
				"Send the final pipeline events as sensor value to the Sens-ation platform.",
				((sinkSensorClass == null) ?
						(sinkSensorClass =
							loadClass("de.telririo.medien.cscw.cbus.proc.sinks.SinkSensor"))
						:
						sinkSensorClass)
						.getName(), null, "any", "any", parameters));
}

	/**
	 * Loads the class with the given name.
	 */
	static Class loadClass(String className)
	{
		try
		{
			// Class.forName also initializes the class, so its static initializers run here on the
			// first load.
			return Class.forName(className);
		} catch (ClassNotFoundException cnf)
		{
			// The checked exception is turned into an Error, so loadClass can be used inside
			// expressions without a try block. A missing class aborts init(), while entries
			// registered before it stay in the handlers. Because it is an Error, catch (Exception)
			// blocks do not catch it.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
