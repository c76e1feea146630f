/*
 * Tests a processing container: components joined by pipes, events flowing through them while it
 * runs, pipe rewiring when a component is removed, and renaming of containers whose name is
 * already taken in a personal repository. The static helpers events and drained are also used by
 * the filter and sensor tests. events registers a container observer that records what one
 * component id forwards. drained polls a component's queue until it is empty. The event tests
 * depend on timing, because the container keeps working while the test sleeps or waits.
 */
package de.telririo.medien.cscw.cbus.proc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.interfaces.ContainerObserver;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sources.SourceCounter;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ProcessingContainerTest {

	/** Collects the events that one component of a container forwards. */
	public static List events(ProcessingContainer pc, final String componentId) {
		// A synchronized Vector, because the observer may be called from a thread other than the
		// test's own.
		final List events = new Vector();
		pc.addContainerObserver(new ContainerObserver() {
			public void notifyContainerEvent(String id, PipeValue event) {
				// The observer sees the events of every component, and only those from the
				// matching id are kept, in the order they arrive.
				if (id.equals(componentId))
					events.add(event.getCurrentEvent());
			}
		});
		return events;
	}

	/** Waits until the component has taken every event from its queue and handled the last. */
	public static void drained(final AbstractComponent component) throws Exception {
		de.telririo.medien.cscw.cbus.Gui.waitFor(new java.util.concurrent.Callable() {
			public Object call() {
				return Boolean.valueOf(component.queueElements.isEmpty());
			}
		});
		// An empty queue only means that the last event was taken. The extra sleep gives the
		// component time to finish handling that event and to notify observers.
		Thread.sleep(300);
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
		// The observer is registered before start, so no early event is missed.
		List received = events(pc, sink.getID());
		pc.start();
		// This is long enough for the counter to count past the upper bound 3. Anything below 2 or
		// above 3 must not reach the sink.
		Thread.sleep(5500);
		pc.stop();
		assertEquals(java.util.Arrays.asList(new String[] { "2", "3" }), received);
	}

	/**
	 * Renders the pipes as "source>sink" pairs in list order, separated by spaces. trim drops the
	 * trailing space, so a container with no pipes gives "".
	 */
	public static String pipes(ProcessingContainer pc) {
		String s = "";
		for (int i = 0; i < pc.getPipes().size(); i++) {
			PipeEntry pe = (PipeEntry) pc.getPipes().get(i);
			s += pe.getSourceID() + ">" + pe.getSinkID() + " ";
		}
		return s.trim();
	}

	@Test
	public void removingAFilterJoinsItsNeighboursAndRemovingASinkDropsItsPipes() {
		ProcessingContainer pc = new ProcessingContainer();
		SourceCounter a = new SourceCounter(pc);
		SourceCounter b = new SourceCounter(pc);
		ThresholdFilter filter = new ThresholdFilter(pc);
		SinkSMSDummy sink = new SinkSMSDummy(pc, 0);
		AbstractComponent[] all = { a, b, filter, sink };
		for (int i = 0; i < all.length; i++)
			pc.addComponent(all[i]);
		pc.addPipe(new PipeEntry(a.getID(), filter.getID()));
		pc.addPipe(new PipeEntry(b.getID(), filter.getID()));
		pc.addPipe(new PipeEntry(filter.getID(), sink.getID()));

		// Removing the filter replaces its two inbound pipes and its one outbound pipe with a
		// direct pipe from each source to the sink, in the order of the inbound pipes.
		pc.removeComponent(filter.getID());
		assertEquals(a.getID() + ">" + sink.getID() + " " + b.getID() + ">" + sink.getID(), pipes(pc));
		// Removing the sink drops its pipes but keeps both sources, so two components are left.
		pc.removeComponent(sink.getID());
		assertEquals("", pipes(pc));
		assertEquals(2, pc.getComponents().size());
	}

	@Test
	public void removingASourceRemovesTheSinksBehindIt() {
		ProcessingContainer pc = new ProcessingContainer();
		SourceCounter source = new SourceCounter(pc);
		SourceCounter other = new SourceCounter(pc);
		ThresholdFilter filter = new ThresholdFilter(pc);
		SinkSMSDummy behindFilter = new SinkSMSDummy(pc, 0);
		SinkSMSDummy direct = new SinkSMSDummy(pc, 0);
		AbstractComponent[] all = { source, other, filter, behindFilter, direct };
		for (int i = 0; i < all.length; i++)
			pc.addComponent(all[i]);
		pc.addPipe(new PipeEntry(source.getID(), filter.getID()));
		pc.addPipe(new PipeEntry(filter.getID(), behindFilter.getID()));
		pc.addPipe(new PipeEntry(source.getID(), direct.getID()));

		// Removing a source also removes the sinks it feeds, directly or through the filter. The
		// filter goes as well, and only the unconnected other source remains.
		pc.removeComponent(source.getID());
		assertEquals("", pipes(pc));
		assertEquals(1, pc.getComponents().size());
		assertTrue(pc.containsComponent(other.getID()));
	}

	@Test
	public void addingAContainerWithATakenNameRenamesIt() {
		PersonalRepository repository = new PersonalRepository();
		// A taken name gets " 2", " 3" and so on appended. "Light 2" arrives after that name was
		// already given to the second container, so it becomes "Light 2 2".
		String[] names = { "Light", "Light", "Light", "Light 2" };
		for (int i = 0; i < names.length; i++)
			repository.addContainer(new ProcessingContainer(names[i]));
		String got = "";
		for (int i = 0; i < names.length; i++)
			got += ((ProcessingContainer) repository.getContainerList().get(i)).getName() + ";";
		assertEquals("Light;Light 2;Light 3;Light 2 2;", got);
	}
}
