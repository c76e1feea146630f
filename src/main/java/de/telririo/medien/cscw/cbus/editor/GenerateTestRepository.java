/*
 * Builds an in-memory PersonalRepository holding seven named ProcessingContainers as sample
 * pipelines for the editor. Each container follows the same steps: create it, set its name and
 * description, create components that receive the container in their constructor, add them, then
 * connect them with PipeEntry objects. A PipeEntry names a source and a target by component ID.
 * The locals pc, components and kf are reused from one container to the next, so each block must
 * finish wiring its own components before they are reassigned. Some containers are added to the
 * repository before they are filled and others only after.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;
import de.telririo.medien.cscw.cbus.proc.filters.KeywordFilter;
import de.telririo.medien.cscw.cbus.proc.filters.OccurrenceFilter;
import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkActuatorBridge;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkSMSDummy;
import de.telririo.medien.cscw.cbus.proc.sinks.SinkShellControl;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;

public class GenerateTestRepository
{
	/**
	 * Builds the repository of processing containers for the editor: sources,
	 * filters and sinks represent one pipeline.
	 *
	 * @return the repository
	 */
	public static PersonalRepository generateRepository()
	{
		// pc and components are overwritten for every container below, so no block reads anything
		// left over from the previous one.
		PersonalRepository repository = new PersonalRepository();
		ProcessingContainer pc;
		AbstractComponent[] components;
		// Container 1:
		pc = new ProcessingContainer();
		pc.setName("Occurence Test");
		pc.setDescription("Forwards, if defined number of events occured.");
		repository.addContainer(pc);
		components = new AbstractComponent[2];
		components[0] = new SourceSensorLight(pc, "MovementRoom1");
		components[1] = new OccurrenceFilter(pc, 5);
		pc.addComponent(components[0]);
		pc.addComponent(components[1]);
		// PipeEntry links components by the IDs returned from getID(), so a pipe can only be built
		// once both components exist; the direction runs from the first ID to the second.
		pc.addPipe(new PipeEntry(components[0].getID(), components[1].getID()));

		// Container 2:
		pc = new ProcessingContainer();
		pc.setName("Average Movement");
		pc.setDescription("Calculates the average movement at home.");
		repository.addContainer(pc);
		components = new AbstractComponent[2];
		components[0] = new SourceSensorLight(pc, "MovementRoom1");
		components[1] = new AverageFilter(pc, 10, 25);
		pc.addComponent(components[0]);
		pc.addComponent(components[1]);
		pc.addPipe(new PipeEntry(components[0].getID(), components[1].getID()));

		// Container 3:
		pc = new ProcessingContainer();
		pc.setName("Ambient Light (SensMove)");
		pc.setDescription("Control the ambient light in dependence of the home activity.");
		repository.addContainer(pc);
		components = new AbstractComponent[3];
		components[0] = new SourceSensorLight(pc, "MovementRoom1");
		components[1] = new ThresholdFilter(pc, -1, 12);
		components[2] = new SinkActuatorBridge(pc, 3, 7);
		pc.addComponent(components[0]);
		pc.addComponent(components[1]);
		pc.addComponent(components[2]);
		pc.addPipe(new PipeEntry(components[0].getID(), components[1].getID()));
		// Two pipes chain the three components in a line: source to ThresholdFilter, then
		// ThresholdFilter to SinkActuatorBridge.
		pc.addPipe(new PipeEntry(components[1].getID(), components[2].getID()));

		// Container 4:
		pc = new ProcessingContainer();
		pc.setName("Important Messages");
		pc.setDescription("Send SMS notification if important messages arrive. Keywords: cbus, sensation. Actor: SMS.");
		components = new AbstractComponent[4];
		components[0] = new SourceSensorLight(pc, "MessagesRobin");
		components[1] = new KeywordFilter(pc);
		// The cast to KeywordFilter is what lets addKeyword be called on an element of the
		// AbstractComponent array; kf is reassigned again for container 5.
		KeywordFilter kf = (KeywordFilter) components[1];
		kf.addKeyword("cbus");
		kf.addKeyword("sensation");
		kf.addKeyword("cscw");
		components[2] = new OccurrenceFilter(pc, 5);
		components[3] = new SinkSMSDummy(pc, 5);
		pc.addComponent(components[0]);
		pc.addComponent(components[1]);
		pc.addComponent(components[2]);
		pc.addComponent(components[3]);
		pc.addPipe(new PipeEntry(components[0].getID(), components[1].getID()));
		pc.addPipe(new PipeEntry(components[1].getID(), components[2].getID()));
		// The pipes form the chain source, KeywordFilter, OccurrenceFilter, SinkSMSDummy, and this
		// container is added to the repository only after it is fully wired.
		pc.addPipe(new PipeEntry(components[2].getID(), components[3].getID()));
		repository.addContainer(pc);

		// Container 5:
		pc = new ProcessingContainer();
		pc.setName("Complex");
		pc.setDescription("Complex pipeline composition for the various tests: editor, XML export, etc.");
		components = new AbstractComponent[10];
		components[0] = new SourceSensorLight(pc, "Message");
		components[1] = new SourceSensorLight(pc, "Telephone");
		components[2] = new SourceSensorLight(pc, "IRCommand");
		components[3] = new KeywordFilter(pc);
		kf = (KeywordFilter) components[3];
		kf.addKeyword("cbus");
		kf.addKeyword("urgent");
		components[4] = new ThresholdFilter(pc, 4, 7);
		components[5] = new SinkActuatorBridge(pc, 3, 7);
		components[6] = new ThresholdFilter(pc, 5, 30);
		components[7] = new OccurrenceFilter(pc);
		components[8] = new SinkActuatorBridge(pc, 8, 15);
		// The loop adds indices 0 through 6; index 8 is then added before index 7, so the
		// container receives these components in a different order than the array holds them.
		for (int i = 0; i < 7; i++)
			pc.addComponent(components[i]);
		pc.addComponent(components[8]);
		pc.addComponent(components[7]);
		// These pipes form two separate chains in one container: Message, KeywordFilter,
		// ThresholdFilter(4, 7), ThresholdFilter(5, 30), SinkActuatorBridge(3, 7); and Telephone,
		// OccurrenceFilter, SinkActuatorBridge(8, 15).
		pc.addPipe(new PipeEntry(components[0].getID(), components[3].getID()));
		pc.addPipe(new PipeEntry(components[3].getID(), components[4].getID()));
		pc.addPipe(new PipeEntry(components[4].getID(), components[6].getID()));
		pc.addPipe(new PipeEntry(components[6].getID(), components[5].getID()));
		pc.addPipe(new PipeEntry(components[1].getID(), components[7].getID()));
		pc.addPipe(new PipeEntry(components[7].getID(), components[8].getID()));
		repository.addContainer(pc);

		// Container 6:
		pc = new ProcessingContainer();
		pc.setName("Project Reports");
		pc.setDescription("Generate summary reports of important busines aspects and send the report via email.");
		// Container 6 is added with only a name and description, so it holds no components or
		// pipes.
		repository.addContainer(pc);

		// Container 7:
		pc = new ProcessingContainer();
		pc.setName("Music Control (Telephone)");
		pc.setDescription("Control the volume level of your computer equipment and sound system in dependence of telephone calls.");
		components = new AbstractComponent[3];
		components[0] = new SourceSensorLight(pc, "TelephoneRobin");
		components[1] = new SinkShellControl(pc);
		pc.addComponent(components[0]);
		pc.addComponent(components[1]);
		// A single pipe links the telephone source straight to SinkShellControl, with no filter in
		// between.
		pc.addPipe(new PipeEntry(components[0].getID(), components[1].getID()));
		repository.addContainer(pc);

		return repository;
	}
}
