/*
 * Registers descriptions of the available filter and sink components with two shared handlers:
 * filters go to ComponentHandler and sinks to ActuatorHandler. Each ComponentDescription carries a
 * display name, a help text, the implementing class name, a null argument, an input type tag, an
 * output type tag and a Vector of ParameterEntry objects for editable settings. init builds these
 * in a fixed sequence and starts a fresh parameter Vector for most entries.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;
import de.telririo.medien.cscw.cbus.proc.filters.GateTimerFilter;
import de.telririo.medien.cscw.cbus.proc.filters.KeywordFilter;
import de.telririo.medien.cscw.cbus.proc.filters.OccurrenceFilter;
import de.telririo.medien.cscw.cbus.proc.filters.StringGenerator;
import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.filters.TranslationMapping;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkActuatorBridge;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkGrowl;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkRSS;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkRelaisInterface;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSensor;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkShellControl;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSpeech;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkStartApplication;

import java.util.Vector;

/**
 * Offers general access to the two central component handlers: actuators and
 * filters. Main purpose is to provide an overview of available filter and
 * sink components.
 */
public class GlobalRegistry
{
	/**
	 * Both handlers are obtained from getInstance() once, when this class is loaded, and init adds
	 * to those same instances.
	 */
	private static ComponentHandler ch = ComponentHandler.getInstance();
	private static ActuatorHandler ah = ActuatorHandler.getInstance();

	/**
	 * Initialize all available filters and actuators.
	 */
	public static void init()
	{
		// Each ParameterEntry receives an identifier, three display texts and a type tag string
		// such as TYPE_INTEGER.
		Vector parameters = new Vector();
		parameters.add(new ParameterEntry("maxValue", "Maximum", 
			"The maximum threshold value", "Maximum", "TYPE_INTEGER"));
		parameters.add(new ParameterEntry("minValue", "Minimum", 
			"The minimum threshold value", "Minimum", "TYPE_INTEGER"));
		// ThresholdFilter.class.getName() yields the fully qualified class name, so moving or
		// renaming the class keeps this entry in step; input and output are both tagged "numeric".
		ch.addComponent(new ComponentDescription("Threshold Filter",
			"Forwards numeric event between the lower and upper limit",
			ThresholdFilter.class.getName(), null, "numeric", "numeric", parameters));

		// A new Vector is started here so the Average Filter parameters go into a list separate
		// from the one given to the Threshold Filter.
		parameters = new Vector();
		parameters.add(new ParameterEntry("maxValue", "Values for calculation", 
			"Use the specified number of values for the calculation", "Values for calculation",
			"TYPE_INTEGER"));
		parameters.add(new ParameterEntry("delay", "Delay", 
			"Delay before forwarding values", "Delay", "TYPE_INTEGER"));
		ch.addComponent(new ComponentDescription("Average Filter",
			"Calculates the average value of incoming numeric events", 
			AverageFilter.class.getName(), null, "numeric", "numeric", parameters));

		parameters = new Vector();
		parameters.add(new ParameterEntry("keywords", "Keyword list", 
			"Specify the keywords which decide, if the message will be forwarded.",
			"Keyword list",	
			"TYPE_STRING_VECTOR"));
		ch.addComponent(new ComponentDescription("Keyword Filter",
			"Searches for specified string in the incoming messages.",
			KeywordFilter.class.getName(), null, "string", "string", parameters));

		parameters = new Vector();
		parameters.add(new ParameterEntry("counterMax", 
			"The forwarding threshold of occured events",
			"The forwarding threshold of occured events", 
			"The forwarding threshold of occured events",
			"TYPE_INTEGER"));
		// The occurrence filter uses the "any" tag for both input and output, like the mapping and
		// gate timer entries that follow.
		ch.addComponent(new ComponentDescription("Occurence Filter",
			"Generates an event if specified number of events have been occured.",
			OccurrenceFilter.class.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		parameters.add(new ParameterEntry("mappingTable", 
			"The mapping table",
			"The mapping table between incoming and outgoing events",
			"The mapping table",
			"TYPE_STRING_HASHTABLE"));
		ch.addComponent(new ComponentDescription("Mapping",
			"Can translate between incoming and outgoing events",
			TranslationMapping.class.getName(), null, "any", "any", parameters));
		
		// Gate Timer is registered with an empty parameter Vector, so its description carries no
		// ParameterEntry.
		parameters = new Vector();
		ch.addComponent(new ComponentDescription("Gate Timer",
			"Can block the forwarding of values for a specified period of time (in seconds).",
			GateTimerFilter.class.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		parameters.add(new ParameterEntry("message", "String message", 
				"Forwards specified string message, can replace $$ with current event.",
				"Specify the message to forward, insert $$ for current value", "TYPE_STRING"));
		// This is the only filter whose input and output tags differ: "any" in, "string" out.
		ch.addComponent(new ComponentDescription("Generate String Message",
				"Can forward a string message; use $$ for the current event value.",
				StringGenerator.class.getName(), null, "any", "string", parameters));

		// From here on descriptions go to ah.addActuator instead of ch.addComponent, and every
		// actuator entry uses "any" as its output tag.
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Color Fade Panel", 
				"Panel can display three colors and cross fading between.",
				SinkActuatorBridge.class.getName(), null, "any", "any", parameters));
		
		parameters = new Vector();
		// Sound Control is the only actuator registered with the "binary" input tag.
		ah.addActuator(new ComponentDescription("Sound Control", 
				"Control the sound volume of an Mac OS X system.",
				SinkShellControl.class.getName(), null, "binary", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("SMS Notification", 
				"Send SMS message via the external gateway.",
				SinkSMSDummy.class.getName(), null, "string", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Start Application", 
				"Can startup an application of the Mac OS X system.",
				SinkStartApplication.class.getName(), null, "string", "any", parameters));
		
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("Display Notification", 
				"Display a message at the desktop.",
				SinkGrowl.class.getName(), null, "string", "any", parameters));

		// The Vector created here is also passed to the Relais Interface, Speaking Voice and
		// Shared Pipeline Event entries below, so these four descriptions share one empty
		// parameter list.
		parameters = new Vector();
		ah.addActuator(new ComponentDescription("RSS Feed Generator", 
				"Adds the incoming messages to an RSS feed.",
				SinkRSS.class.getName(), null, "string", "any", parameters));
		
		// Relais Interface and Speaking Voice are the only entries using the two-word input tag
		// "string command".
		ah.addActuator(new ComponentDescription("Relais Interface", 
				"Control the binary outputs of the relais interface (8 ports).",
				SinkRelaisInterface.class.getName(), null, "string command", "any", parameters));
		
		ah.addActuator(new ComponentDescription("Speaking Voice", 
				"Can read messages with the integrated voice synthesizer of Mac OS X.",
				SinkSpeech.class.getName(), null, "string command", "any", parameters));
		
		ah.addActuator(new ComponentDescription("Shared Pipeline Event",
				"Send the final pipeline events as sensor value to the Sens-ation platform.",
				SinkSensor.class.getName(), null, "any", "any", parameters));
	}
}
