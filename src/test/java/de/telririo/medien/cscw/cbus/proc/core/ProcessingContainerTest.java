package de.telririo.medien.cscw.cbus.proc.core;

import static org.junit.Assert.assertEquals;

import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.interfaces.ContainerObserver;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sources.SourceCounter;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ProcessingContainerTest {

	/** Collects the events that one component of a container forwards. */
	static List events(ProcessingContainer pc, final String componentId) {
		final List events = new Vector();
		pc.addContainerObserver(new ContainerObserver() {
			public void notifyContainerEvent(String id, PipeValue event) {
				if (id.equals(componentId))
					events.add(event.getCurrentEvent());
			}
		});
		return events;
	}

	@Test
	public void counterThroughThresholdReachesTheSinkInRangeOnly() throws Exception {
		ProcessingContainer pc = new ProcessingContainer("test");
		SourceCounter counter = new SourceCounter(pc);
		ThresholdFilter threshold = new ThresholdFilter(pc, 2, 3);
		SinkSMSDummy sink = new SinkSMSDummy(pc, 0);
		pc.addComponent(counter);
		pc.addComponent(threshold);
		pc.addComponent(sink);
		pc.addPipe(new PipeEntry(counter.getID(), threshold.getID()));
		pc.addPipe(new PipeEntry(threshold.getID(), sink.getID()));
		List received = events(pc, sink.getID());
		pc.start();
		Thread.sleep(5500);
		pc.stop();
		assertEquals(java.util.Arrays.asList(new String[] { "2", "3" }), received);
	}
}
