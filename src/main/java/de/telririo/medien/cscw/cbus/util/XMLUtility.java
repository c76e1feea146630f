/*
 * Converts objects to and from XML text through one static XStream instance that every caller
 * shares. The static block runs first and limits which classes may be read back to the project's
 * own package tree. init then registers short element names for the pipeline's container,
 * repository, filter, source and sink classes. Without init, the instance writes and expects fully
 * qualified class names as tags. Because the instance is shared, aliases set by init apply to
 * every later toXML and fromXML call in the process.
 */
package de.telririo.medien.cscw.cbus.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepository;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;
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
import de.telririo.medien.cscw.cbus.proc.sinks.SinkShellControl;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSpeech;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkStartApplication;
import de.telririo.medien.cscw.cbus.proc.sources.SourceCounter;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensor;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.repository.UserEntry;

/**
 * Provide methods to transform an XML String to a Java Object
 * and vice versa. Additionally provide aliases for handy XML tags.
 *
 */
public class XMLUtility {

    /**
     * DomDriver builds a full DOM tree for each document before mapping it to objects.
     */
    private static XStream xstream = new XStream(new DomDriver());

    static {
        // This must come before the allow rule, because setting up default security clears earlier
        // permissions and then denies all types except XStream's basic ones.
        XStream.setupDefaultSecurity(xstream);
        // The double asterisk also matches subpackages, so classes in proc.filters, proc.sinks and
        // repository are allowed.
        xstream.allowTypesByWildcard(new String[] { "de.telririo.medien.cscw.cbus.**" });
    }

    public static String toXML(Object obj) {
        // Tag names in the output depend on whether init has already run on the shared instance.
        return xstream.toXML(obj);
    }

    public static Object fromXML(String xml) {
        // Returns Object, so callers must cast. XStream throws an unchecked exception for
        // malformed XML or a type outside the allowed packages.
        return xstream.fromXML(xml);
    }

    /**
     * Must be called before serialising if short tag names are wanted. Calling it again
     * re-registers the same aliases.
     */
    public static void init() {
        xstream.alias("processingContainer", ProcessingContainer.class);
        xstream.alias("personalRepository", PersonalRepository.class);
        xstream.alias("pipeEntry", PipeEntry.class);
        xstream.alias("sharedRepository", SharedRepository.class);
        xstream.alias("sharedRepositoryEntry", SharedRepositoryEntry.class);
        xstream.alias("abstractComponent", AbstractComponent.class);
        xstream.alias("userEntry", UserEntry.class);
        xstream.alias("filterThreshold", ThresholdFilter.class);
        xstream.alias("filterOccurrence", OccurrenceFilter.class);
        xstream.alias("filterKeyword", KeywordFilter.class);
        xstream.alias("filterAverage", AverageFilter.class);
        xstream.alias("filterStringGenerator", StringGenerator.class);
        xstream.alias("filterMapping", TranslationMapping.class);
        xstream.alias("sourceCounter", SourceCounter.class);
        xstream.alias("sourceSensor", SourceSensor.class);
        // Alias names need not match class names. XML written under an alias can only be read back
        // while the same alias is registered.
        xstream.alias("sourceSensorRevised", SourceSensorLight.class);
        xstream.alias("sinkSMS", SinkSMSDummy.class);
        xstream.alias("sinkGrowl", SinkGrowl.class);
        xstream.alias("sinkActuatorBridge", SinkActuatorBridge.class);
        xstream.alias("sinkRelaisInterface", SinkRelaisInterface.class);
        xstream.alias("sinkRSS", SinkRSS.class);
        xstream.alias("sinkShellControl", SinkShellControl.class);
        xstream.alias("sinkSpeech", SinkSpeech.class);
        xstream.alias("sinkStartApplication", SinkStartApplication.class);
    }
}
