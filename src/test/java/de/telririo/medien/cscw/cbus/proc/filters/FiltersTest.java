/*
 * Tests filter components one at a time. Each filter is placed alone in a container and fed events
 * directly through push. What it forwards to container observers is then compared with an expected
 * list. The run helper performs the add, observe, start, feed, drain and stop steps, reusing the
 * helpers of the container test. Each run uses a new container. The tests cover the threshold,
 * average, keyword, occurrence, mapping, gate timer and string generator filters.
 */
package de.telririo.medien.cscw.cbus.proc.filters;

import static org.junit.Assert.assertEquals;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainerTest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FiltersTest {

	private static void push(AbstractComponent filter, String event) {
		// Every event comes from the sensor id "sensor1", which the string generator test expects
		// in its output. The current event is set in addition to the value passed to the
		// constructor.
		PipeValue pv = new PipeValue("sensor1", event, null);
		pv.setCurrentEvent(event);
		filter.push(pv);
	}

	/** Starts the filter's container, feeds it the events and returns what the filter forwarded. */
	static List run(ProcessingContainer pc, AbstractComponent filter, String[] events) throws Exception {
		pc.addComponent(filter);
		// The observer is added before start, so the first forwarded event is recorded.
		List forwarded = ProcessingContainerTest.events(pc, filter.getID());
		pc.start();
		for (int i = 0; i < events.length; i++)
			push(filter, events[i]);
		// Stopping before the queue drains could drop events that are still queued, and the list
		// would come up short.
		ProcessingContainerTest.drained(filter);
		pc.stop();
		return forwarded;
	}

	@Test
	public void thresholdPassesIntegersInRange() throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		// The range 2 to 5 includes both ends. "x" and "3.5" are not integers and are dropped, as
		// are 1 and 6.
		assertEquals(Arrays.asList(new String[] { "2", "5" }),
				run(pc, new ThresholdFilter(pc, 2, 5), new String[] { "1", "2", "5", "6", "x", "3.5" }));
		// a reversed range lets only its minimum through
		pc = new ProcessingContainer();
		assertEquals(Arrays.asList(new String[] { "10" }),
				run(pc, new ThresholdFilter(pc, 10, 5), new String[] { "5", "7", "10" }));
	}

	@Test
	public void averageOfTheLastValuesEveryTenthTime() throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		String[] events = new String[12];
		for (int i = 0; i < events.length; i++)
			events[i] = String.valueOf(i + 1);
		// delay 2: the 3rd value gives the first average; the 10th average comes with value 12
		assertEquals(Arrays.asList(new String[] { "11.0" }), run(pc, new AverageFilter(pc, 2, 3), events));
	}

	private static List keywords(String forwardType) throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		KeywordFilter filter = new KeywordFilter(pc);
		filter.addKeyword("alarm");
		filter.addKeyword("door");
		filter.setOccurrence(2);
		filter.setForwardType(forwardType);
		// Only "alarm at the door" holds both keywords, which satisfies occurrence 2. Each forward
		// type therefore yields exactly one event.
		return run(pc, filter, new String[] { "alarm only", "alarm at the door", "nothing" });
	}

	@Test
	public void keywordFilterForwardTypes() throws Exception {
		// For the same match, the three forward types send the found keywords joined by ", ",
		// their count, or the event text itself.
		assertEquals(Arrays.asList(new String[] { "alarm, door" }), keywords(KeywordFilter.FORWARDTYPE_FOUNDKEYWORDS));
		assertEquals(Arrays.asList(new String[] { "2" }), keywords(KeywordFilter.FORWARDTYPE_COUNTER));
		assertEquals(Arrays.asList(new String[] { "alarm at the door" }), keywords(KeywordFilter.FORWARDTYPE_LASTEVENT));
	}

	@Test
	public void occurrenceWithAndWithoutReset() throws Exception {
		// The occurrence is 3 and there are seven events. With reset, the count starts over after
		// each forward, so the filter fires at the 3rd and 6th events. Without reset, it fires at
		// every event from the 3rd on and sends the running count.
		String[] events = { "a", "b", "c", "d", "e", "f", "g" };
		ProcessingContainer pc = new ProcessingContainer();
		// non-numeric events are replaced by the counter
		assertEquals(Arrays.asList(new String[] { "3", "3" }), run(pc, new OccurrenceFilter(pc, 3), events));
		pc = new ProcessingContainer();
		OccurrenceFilter noReset = new OccurrenceFilter(pc, 3);
		noReset.setReset(false);
		assertEquals(Arrays.asList(new String[] { "3", "4", "5", "6", "7" }), run(pc, noReset, events));
		// it keeps only the last three events
		java.lang.reflect.Field saved = OccurrenceFilter.class.getDeclaredField("saveValues");
		saved.setAccessible(true);
		assertEquals(3, ((java.util.List) saved.get(noReset)).size());
	}

	@Test
	public void mappingIgnoresCaseAndHasADefault() throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		TranslationMapping mapping = new TranslationMapping(pc);
		mapping.addMapping("on", "light on");
		mapping.addMapping("$other$", "light off");
		// Keys match regardless of case, so "ON" maps to "light on". "$other$" is the fallback for
		// any event that has no key of its own, such as "dim".
		assertEquals(Arrays.asList(new String[] { "light on", "light off" }),
				run(pc, mapping, new String[] { "ON", "dim" }));
	}

	@Test
	public void gateTimerBlocksForItsSeconds() throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		GateTimerFilter gate = new GateTimerFilter(pc);
		gate.setTimeInSeconds(1);
		pc.addComponent(gate);
		List forwarded = ProcessingContainerTest.events(pc, gate.getID());
		pc.start();
		// The first event opens a one-second block and "blocked" falls inside it. The 1.6-second
		// wait outlasts the block, so "again" passes.
		push(gate, "first");
		push(gate, "blocked");
		Thread.sleep(1600);
		push(gate, "again");
		// Gives the gate time to forward "again" before the container stops.
		Thread.sleep(600);
		pc.stop();
		assertEquals(Arrays.asList(new String[] { "first", "again" }), forwarded);
	}

	@Test
	public void stringGeneratorFillsInEventAndSensor() throws Exception {
		ProcessingContainer pc = new ProcessingContainer();
		StringGenerator generator = new StringGenerator(pc);
		// $$ is replaced by the event, and $sensor$ by the sensor id of the pipe value.
		generator.setMessage("Got $$ from $sensor$");
		assertEquals(Arrays.asList(new String[] { "Got 42 from sensor1" }),
				run(pc, generator, new String[] { "42" }));
	}
}
