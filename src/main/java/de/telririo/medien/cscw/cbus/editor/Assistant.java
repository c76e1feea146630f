package de.telririo.medien.cscw.cbus.editor;

import apple.awt.RuntimeOptions;

import ch.randelshofer.quaqua.JBrowser;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeEntry;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.GUIFactory;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.xmlrpc.XmlRpcException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.jfree.ui.RefineryUtilities;
import org.xml.sax.InputSource;

import se.datadosen.component.RiverLayout;

/* Assistant gui to guide the user to create a base (=core) pipeline
 * without tedious follow of which filters need to be connected and which parameters to set.
 * The assistant creates a source component for one of the selectable sensors
 * and connects it to the selected actuator.
 */
public class Assistant extends JFrame implements TreeSelectionListener, ActionListener{

	/**
	 * Shared singleton, fetched once when the class loads; createPipeline looks up the selected
	 * actuator's description through it.
	 */
	private static ActuatorHandler actuatorHandler = ActuatorHandler.getInstance();
	
	// CBUS control
	private Control control;
	
	// navigator browser panel displaying the tree
	// with available sensor IDs, locations in which
	// to find sensors and owner that can be selected
	private JBrowser jbrowser;
	private SensorRegistry serverConnection;
	
	// model of available sensor IDs
	private DefaultMutableTreeNode model;
	
	// sensor ID registry containing XML sensor description
	private SensorRegistry sensorRegistry = SensorRegistry.getInstance();
	
	// keep all sensor IDs in a vector
	private Vector allSensorIDs = new Vector();
	private Vector allLocationIDs = new Vector();
	private Vector allUsers = new Vector();
	private Vector allSensorTypes = new Vector();
	
	
	private AssistantActuatorSelect actuatorSelect;
	
	// buttons to create the pipeline or close the dialog
	private JButton use, cancel;
	
	/**
	 * A blank name falls back to "New Pipeline" when the pipeline is created.
	 */
	private JTextField name;
	
	// create the assistant and display it
	public Assistant(Control c)
	{
		super("New pipeline");
		// keep reference to control
		control = c;

		// build the model containing the sensor IDs
		// that will be presented as a sensor selection 
		// list
		buildModel();
		// display this panel
		createAndShowGUI();
	}
	
	// build a tree model with all known sensor IDs, locations, owners, sensor types
	private void buildModel()
	{
		// reset all IDs
		allLocationIDs = new Vector();
		// Fresh vectors, so a repeated build does not keep IDs from an earlier registry state.
		allSensorIDs = new Vector();
		allSensorTypes = new Vector();
		allUsers = new Vector();
		
		// create a model root node
		model = new DefaultMutableTreeNode("AvailableComponents");
		// create branches for sensor IDs, locations, users and sensor types
		DefaultMutableTreeNode sensorIDs = new DefaultMutableTreeNode("Sensor IDs");
		DefaultMutableTreeNode sensorLocations = new DefaultMutableTreeNode("Locations");
		DefaultMutableTreeNode sensorUsers = new DefaultMutableTreeNode("Users");
		DefaultMutableTreeNode sensorTypes = new DefaultMutableTreeNode("Sensor Types");
		// add the branches to the root
		model.add(sensorIDs);
		model.add(sensorLocations);
		model.add(sensorUsers);
		model.add(sensorTypes);
		
		// holds the XML string that describes all
		// sensor IDs in the registry
		String xmlSensorResult = null;
		
		// get all sensor IDs registered to the system - this will
		// include sensors from all locations
		// Stays empty if the remote call fails. Parsing then fails too, doc stays null, and the
		// tree keeps only its four empty branches.
		xmlSensorResult = "";
	
		
		// try to retrieve data from remote repository
		try
		{
			// Remote errors are only logged; the dialog still opens.
			xmlSensorResult = sensorRegistry.getSensorsXML();
		}
		catch(XmlRpcException ce)
		{
			message("XMLRPC error, please check the server connection: " + ce.toString());
		}
		catch(IOException ie)
		{
			message("IO error: " + ie.toString());
		}
		
		// build jdom document from return string from the back-end which contains
		// the XML representation of the result as string
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		
		Document doc = null;
		try
		{
			doc = builder.build(new InputSource(new StringReader(xmlSensorResult)));
		}
		catch(JDOMException je)
		{
			message("JDOM parse error: " + je.toString());
		}
		catch(IOException ie)
		{
			message("IO error: " + ie.toString());
		}
		
		// get nodes from document and iterate over each node
		// to retrieve the sensor IDs from XML
		if(doc != null)
		{
			message (doc.toString());
	
			// execute xpath query
			try
			{
    			// get first set of sensor nodes
				List nodes = XPath.selectNodes(doc, "/Sensors//Sensor");
				// iterate through nodes
				for(Iterator i = nodes.iterator(); i.hasNext();)
				{
					Element element = (Element)i.next();
				
					String id = element.getAttributeValue("id");
					// create tree node for sensor ID and add branch
					// also add to all ID vector
					sensorIDs.add(new DefaultMutableTreeNode(id));
					// valueChanged checks selections against this list to enable the create
					// button.
					allSensorIDs.add(id);
				
					// check if location has been used already
					String location = element.getChildText("LocationID");
					// The first sensor seen at a location creates that location's node and fills
					// it in one pass. Later sensors at the same location skip this block. Both
					// the check and the fill are case-sensitive, so "Lab" and "lab" each get a
					// node listing the sensors of their own spelling.
					if(allLocationIDs.contains(location) == false)
					{
						// add to vector
						allLocationIDs.add(location);
						// create node
						DefaultMutableTreeNode loc = new DefaultMutableTreeNode(location);
						// add node
						sensorLocations.add(loc);
						
						message("New location: " + location);
						
						try 
						{
							message("/Sensors//Sensor[@LocationID='" + location + "']");
							// Selects every sensor again; the restriction to one location happens
							// in the loop below, not in the XPath.
							List subnodes = XPath.selectNodes(doc, "/Sensors//Sensor");
							for(Iterator it = subnodes.iterator(); it.hasNext();)
							{
								// Each Sensor element is expected to have a LocationID child for
								// the comparison below.
								Element subElement = (Element)it.next();
								// skip sensors which are not on this location
								if(subElement.getChildText("LocationID").equals(location) == false)
								{
									continue;
								}
								// create tree node for sensor ID and add branch
								id = subElement.getAttributeValue("id");
								// The same ID also sits under "Sensor IDs", so a sensor appears
								// once in each of the four branches.
								loc.add(new DefaultMutableTreeNode(id));
							} 
						}	
						catch (JDOMException e)
						{
							e.printStackTrace();
						}		
							
					}
					
					// Owners are grouped with the same first-seen scheme as locations.
					String owner = element.getChildText("Owner");
					if(allUsers.contains(owner) == false)
					{
						// add to users table
						allUsers.add(owner);
						// create node
						DefaultMutableTreeNode ownerNode = new DefaultMutableTreeNode(owner);
						// add user node
						sensorUsers.add(ownerNode);
						
						message("New user: " + owner);
						
						try 
						{
							message("/Sensors//Sensor[@Owner='" + owner + "']");
							List subnodes = XPath.selectNodes(doc, "/Sensors//Sensor");
							
							for(Iterator it = subnodes.iterator(); it.hasNext();)
							{
								Element subElement = (Element)it.next();
								// skip sensors which are not from current owner
								if(subElement.getChildText("Owner").equals(owner) == false)
								{
									continue;
								}
								// create tree node for sensor ID and add branch
								id = subElement.getAttributeValue("id");
								ownerNode.add(new DefaultMutableTreeNode(id));
							} 
						}	
						catch (JDOMException e)
						{
							e.printStackTrace();
						}	
							
					}
					
					// The type comes from the "class" attribute, while location and owner are
					// child elements.
					String sensorType = element.getAttributeValue("class");	
					if(allSensorTypes.contains(sensorType) == false)
					{
						// add to sensor type table
						allSensorTypes.add(sensorType);
						// create node
						DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(sensorType);
						// add sensor type node
						sensorTypes.add(typeNode);
						
						message("New sensor type: " + sensorType);
						
						try 
						{
							message("/Sensors//Sensor[@class='" + sensorType + "']");
							List subnodes = XPath.selectNodes(doc, "/Sensors//Sensor");
							
							for(Iterator it = subnodes.iterator(); it.hasNext();)
							{
								Element subElement = (Element)it.next();
								// skip sensors which are not of the current type
								if(subElement.getAttributeValue("class").equals(sensorType) == false)
								{
									continue;
								}
								// create tree node for sensor ID and add branch
								id = subElement.getAttributeValue("id");
								typeNode.add(new DefaultMutableTreeNode(id));
							} 
						}	
						catch (JDOMException e)
						{
							e.printStackTrace();
						}	
							
					}
					
				}
	
			}
			catch (JDOMException e)
			{
				// An XPath error here ends the loop, leaving whatever branches were built so far.
				e.printStackTrace();
			}
		}
	}
	
	// check if a sensor with the given ID can be found
	// amongst the known sensor IDs
	private boolean isSensorID(String id)
	{
		// Exact, case-sensitive match against the IDs from the last buildModel run.
		if(allSensorIDs.contains(id))
		{
			return true;
		}
		
		return false;
	}

	// create main panel
	private void createAndShowGUI()
	{
	
		// build tree with sensor IDs, locations, users and types
		jbrowser = new JBrowser(model);
		// set selection listener
		jbrowser.addTreeSelectionListener(this);
		
		JScrollPane sp = new JScrollPane();
		
		// main panel
		JPanel gui = new JPanel(new RiverLayout(14, 6));
		// put the browser into the scroll pane
		sp.setViewportView(jbrowser);
		

		
		/* GUI ELEMENTS START HERE */
		
		// show instruction headline
		gui.add("p left", GUIFactory.JLabelLargeFont("Create a New Pipeline Composition:"));
		gui.add("p left", GUIFactory.JLabelSmallFont("<html>Create a new basic pipeline composition by defining your sensor source and the actuator to perform <br> the desired activity. The software will add essential processing components if needed.</html>"));
		
		// create headline panel with the name field
		JPanel headline = createHeadlinePanel("1. Name of the Composition");
		
		name = new JTextField("");
		headline.add("tab hfill", name);
		gui.add("p hfill", headline);
	
		// add description of step
		headline = createHeadlinePanel("2. Select the Source");

		headline.add("p hfill", sp);
		// add to main panel
		gui.add("p hfill", headline);
		
		// add actuator selection panel
		actuatorSelect = new AssistantActuatorSelect();
		
		headline = createHeadlinePanel("3. Select the Actuator");
		headline.add("p hfill", actuatorSelect.getGUI());
		gui.add("p hfill", headline);
		
		// add buttons - button to create the pipeline from
		// the selected sensor - disabled if no sensor
		// has been selected in the tree
		use = GUIFactory.JButtonSquare("Create pipeline");
		// actionPerformed compares this command without regard to case.
		use.setActionCommand("SET");
		use.addActionListener(this);

		// disable at startup
		use.setEnabled(false);
		
		// add cancel button
		cancel = GUIFactory.JButtonSquare("Cancel");
		cancel.addActionListener(this);
		// cancel button sets command to closing the panel
		// without any active action
		cancel.setActionCommand("CANCEL");
		// create button right aligned
		gui.add("p right", use);
		// cancel button right aligned
		gui.add("right", cancel);
		gui.add("p", new JLabel());
		
		// set decoration and operations on the dialog
		JFrame.setDefaultLookAndFeelDecorated(true);
		// Closing the window only hides it; the buttons also call dispose.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// add everything to the dialog panel and display
		setContentPane(gui);
		
		// set size and center on screen
		gui.setPreferredSize(new Dimension(700, 650));
		// pack runs after the preferred size is set, so the frame is sized 700 x 650 before
		// centering and showing.
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);
	}
	
	// create an etched border panel with description title
	private JPanel createHeadlinePanel(String title)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new RiverLayout(4,4));
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setOpaque(true);

		// The leading space keeps the title off the label's left edge on the grey background.
		JLabel label = GUIFactory.JLabelMidFont(" " + title);
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		label.setPreferredSize(new Dimension(320, 23));
		
		panel.add("left hfill", label);
		
		return panel;
	}

	// prints message to standard out
	private void message(String message)
	{
		System.out.println("SensorSelectPanel: " + message);
	}
	
	// this event function will catch what has been selected
	// and will enable the create button for sensor IDs
	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		// The node's text is compared with the known IDs. Any node in any branch whose label
		// equals a sensor ID enables the button.
		Object o = e.getPath().getLastPathComponent();
		message("Last component: " + o.toString());
		
		// if the current selection is actually a sensor
		// ID we can activate the button
		if(allSensorIDs.contains(o.toString())) use.setEnabled(true);
		else use.setEnabled(false);
	}
	
	// create new container and add sensor source component
	private void createPipeline()
	{
		// get name and use default if nothing is defined
		String containerName = name.getText();
		if(containerName.trim().equals(""))
		{
			containerName = "New Pipeline";
		}
		
		// create the container with the given name
		ProcessingContainer pc = new ProcessingContainer(containerName, "");
		
		// get selected sensor
		TreePath treePath = jbrowser.getSelectionPath();
		// The button is enabled only while a sensor ID node is selected, so a selection path
		// exists here.
		String sensorID = treePath.getLastPathComponent().toString();
		// instantiate source sensor
		SourceSensorLight source = new SourceSensorLight(pc);
		// set current sensor ID
		source.setSensorID(sensorID);
		
		// add to processing container
		pc.addComponent(source);
		
		// get defined Actuator
		ComponentDescription cd = actuatorHandler.getActuatorDescription(actuatorSelect.getSelectedActuator());
		// generate filterComponent from description
		AbstractComponent filterComponent = null;
		// The factory returns null on any instantiation failure. In that case no actuator and no
		// pipe are added, but the container with its source is still stored.
		filterComponent = ComponentFactory.createComponent(cd.getClassName());

		if(filterComponent != null)
		{
			// set processing container reference - NOTE - the container
			// may have to set its reference on its own...
			filterComponent.setProcessingContainer(pc);
			// add component to container
			pc.addComponent(filterComponent);
			// Every source in the container is wired to this actuator, not only the one just
			// added.
			connectActuatorPipes(pc, filterComponent.getID());
		}
		
		// add to personal repository
		control.getPersonalRepository().addContainer(pc);
		
		message("Added new processing container to personal repository");
	}
	
	// look for sensors in the pipe and connect all sensors to the actuator
	private void connectActuatorPipes(ProcessingContainer container, String lastComponentID)
	{
		message("Connect pipelines to actuator...");
		
		// get components in processing container
		Hashtable components = container.getComponents();
		// iterate through list of components and find all
		// sensors as starting points for search
		for(Object k : components.keySet())
		{
			AbstractComponent c = (AbstractComponent)components.get(k);
			// Exact, case-sensitive match on "source", while the sink test below ignores case.
			if(c.getComponentType().equals("source"))
			{
				// found sensor - follow the pipes until we reach
				// the last non-sink component
				message("Found sensor, iterate: " + c.getName());
				
				// start with next element in pipe
				String pipeEntry = container.getFollowingPipeEntry(c.getID());
				
				// set last component ID to known sensor component
				String lastID = c.getID();
				// Walks the chain one following entry at a time until an empty entry ends it. The
				// chain must end: a cycle of pipe entries would keep this loop running forever.
				while(pipeEntry.trim().equals("") == false)
				{
					// get component
					AbstractComponent o = (AbstractComponent)container.getComponent(pipeEntry);
					// get next element in pipeline
					if(o.getComponentType().equalsIgnoreCase("sink") == false)
					{
						message("Found component, iterate:" + o.getName());
						// set new pipe entry as last component
						lastID = pipeEntry;
					}
					
					pipeEntry = container.getFollowingPipeEntry(o.getID());
				}
				
				// Sinks are passed over but never become lastID, so a chain source → filter A →
				// sink S gives lastID = A and adds the pipe A → actuator. A source with nothing
				// downstream connects directly.
				message("Last component: " + lastID + ", add pipe...");
				
				// add pipe connecting the last component identified
				// on the sensor pipelines to the actuator
				container.addPipe(new PipeEntry(lastID, lastComponentID));
				
			}
		}
		
	}
	
	
	
	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		// get selected sensor if any
		TreePath treePath = jbrowser.getSelectionPath();

		// check if the pipeline should be created
		if(actionevent.getActionCommand().equalsIgnoreCase("SET"))
		{
			// stays open until an actuator is chosen
			if(actuatorSelect.getSelectedActuator() == null) return;
			// The container must be stored before the flow panel refreshes, or the refresh would
			// not show it.
			createPipeline();
			control.updateFlowPanel();
			// dispose panel
			setVisible(false);
			dispose();	
		}
		if(actionevent.getActionCommand().equalsIgnoreCase("CANCEL"))
		{
			// dispose panel
			setVisible(false);
			dispose();			
		}		
	}

	// for testing purposes
	public static void main(String [] args)
	{
		// register the XML aliases before the repository server reads its files
		XMLUtility.init();
		// start repository server
		@SuppressWarnings("unused")
		RepositoryServer server = RepositoryServer.getInstance();
		
		// initialize filter components and actuators from the central registry
		// both repositories need to be up and running to do this
		GlobalRegistry.init(); 
		
		// connect to sensor registry on the server
		SensorRegistry.getInstance().connectToServer();
				
		// Apple-specific runtime option for the test window.
		RuntimeOptions.getCurrentOptions().UseBrushMetalLook = true;
		// A null control is passed, so this test window cannot complete "Create pipeline".
		@SuppressWarnings("unused")
		Assistant a = new Assistant(null);
	}
}
