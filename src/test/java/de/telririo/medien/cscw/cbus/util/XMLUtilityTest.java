/*
 * Round-trips repositories through XMLUtility: each test builds the same counter pipeline, writes
 * it to XML, reads it back and compares names, component count, filter settings, pipe ends and the
 * shared entry's publisher, type, category and description. Both tests call XMLUtility.init
 * themselves, so neither depends on the other having run first.
 */
package de.telririo.medien.cscw.cbus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.SharedRepositoryEntry;
import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.sources.SourceCounter;

import org.junit.Test;

public class XMLUtilityTest {

	/**
	 * A source counter piped into a threshold filter built with 2 and 5, with both components
	 * added before the pipe between their IDs; the first test expects these IDs to be
	 * source_component_1 and filter_component_2.
	 */
	private static ProcessingContainer pipeline() {
		ProcessingContainer pc = new ProcessingContainer("Counter", "counts");
		SourceCounter counter = new SourceCounter(pc);
		ThresholdFilter threshold = new ThresholdFilter(pc, 2, 5);
		pc.addComponent(counter);
		pc.addComponent(threshold);
		pc.addPipe(new PipeEntry(counter.getID(), threshold.getID()));
		return pc;
	}

	@Test
	public void personalRepositoryComesBackWithComponentsPipesAndNames() {
		XMLUtility.init();
		PersonalRepository repository = new PersonalRepository();
		repository.addContainer(pipeline());
		String xml = XMLUtility.toXML(repository);
		assertTrue(xml.startsWith("<personalRepository>"));

		PersonalRepository back = (PersonalRepository) XMLUtility.fromXML(xml);
		ProcessingContainer pc = (ProcessingContainer) back.getContainerList().get(0);
		assertEquals("Counter", pc.getName());
		assertEquals(2, pc.getComponents().size());
		ThresholdFilter threshold = (ThresholdFilter) pc.getComponent("filter_component_2");
		// 5 is the second constructor argument of the filter built in pipeline().
		assertEquals(5, threshold.getMaxValue());
		PipeEntry pipe = (PipeEntry) pc.getPipes().get(0);
		assertEquals("source_component_1", pipe.getSourceID());
		assertEquals("filter_component_2", pipe.getSinkID());
		assertEquals("Source Counter", pc.getComponent("source_component_1").getName());
	}

	@Test
	public void sharedRepositoryEntryKeepsItsDescription() {
		XMLUtility.init();
		SharedRepositoryEntry entry = new SharedRepositoryEntry("anna", "Complete pipeline", pipeline());
		entry.setCategory("Home");
		entry.setDescription("my counter");
		// Line breaks are stripped before reading back, so the entry must still parse from a
		// single line.
		String xml = Utility.removeLinebreaks(XMLUtility.toXML(entry));
		assertTrue(xml.startsWith("<sharedRepositoryEntry>"));

		SharedRepositoryEntry back = (SharedRepositoryEntry) XMLUtility.fromXML(xml);
		assertEquals("anna", back.getPublisher());
		assertEquals("Complete pipeline", back.getType());
		assertEquals("Home", back.getCategory());
		assertEquals("my counter", back.getDescription());
		assertEquals("Counter", back.getProcessingContainer().getName());
	}
}
