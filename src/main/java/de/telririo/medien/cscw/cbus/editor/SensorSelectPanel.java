/*
 * Fetches sensor XML from the SensorRegistry singleton, parses it with JDOM and arranges the
 * sensor ids in a four-branch tree shown in a column browser: all ids, and the ids grouped by
 * location, owner and class attribute. The constructor runs buildModel before createAndShowGUI
 * because the browser is created from the finished root node. Selecting a node enables the "Use
 * this sensor" button only when the node's text is one of the collected ids. Pressing it hands
 * that text to the StringCallback and disposes the window. Connection and parse errors are only
 * printed to standard output.
 */
package de.telririo.medien.cscw.cbus.editor;

import ch.randelshofer.quaqua.JBrowser;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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

/**
 * The class SensorSelectPanel displays all available sensors from the Sens-ation Sensor Management
 * system in an explorer-like tree browser. The SensorID can be selected here from the list of all available
 * sensors.
 * 
 */
public class SensorSelectPanel extends JFrame implements TreeSelectionListener, ActionListener {

	private JBrowser jbrowser;
	private SensorRegistry serverConnection;
	private DefaultMutableTreeNode model;

	private SensorRegistry sensorRegistry = SensorRegistry.getInstance();
	/**
	 * Every id in document order, duplicates kept; valueChanged checks it to tell sensor nodes
	 * from group nodes.
	 */
	private Vector allSensorIDs = new Vector();
	/**
	 * Location values already given a node, so each distinct value gets exactly one child under
	 * the Locations group.
	 */
	private Vector allLocationIDs = new Vector();
	private Vector allUsers = new Vector();
	private Vector allSensorTypes = new Vector();

	/**
	 * May be null, as main passes; then "Use this sensor" only closes the window.
	 */
	private StringCallback observer;
	private JButton use;
	private JButton cancel;

	public SensorSelectPanel(StringCallback c) {
		super("Sensor Discovery");
		this.observer = c;
		buildModel();
		createAndShowGUI();
	}

	private void buildModel() {
		// Fresh vectors, so the distinct-value checks below start empty for this build.
		allLocationIDs = new Vector();
		allSensorIDs = new Vector();
		allSensorTypes = new Vector();
		allUsers = new Vector();

		// build groups
		model = new DefaultMutableTreeNode("AvailableComponents");
		DefaultMutableTreeNode sensorGroup = new DefaultMutableTreeNode("Sensor IDs");
		DefaultMutableTreeNode locationGroup = new DefaultMutableTreeNode("Locations");
		DefaultMutableTreeNode userGroup = new DefaultMutableTreeNode("Users");
		DefaultMutableTreeNode typeGroup = new DefaultMutableTreeNode("Sensor Types");
		model.add(sensorGroup);
		model.add(locationGroup);
		model.add(userGroup);
		model.add(typeGroup);

		// query sens-ation server for sensor list
		String sensorsXML = null;
		// When the request fails, xml keeps this initial value, the parser rejects it, document
		// stays null and only the four empty groups are shown.
		String xml = "";
		try {
			xml = sensorRegistry.getSensorsXML();

		} catch (XmlRpcException e) {
			message("XMLRPC error, please check the server connection: " + e.toString());
		} catch (IOException e) {
			message("IO error: " + e.toString());
		}

		// build document
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities or DTDs of the server's answer
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		try {

			document = builder.build(new InputSource(new StringReader(xml)));
		} catch (JDOMException e) {
			message("JDOM parse error: " + e.toString());
		} catch (IOException e) {
			message("IO error: " + e.toString());
		}

		// process document and build tree
		if (document != null) {
			message(document.toString());

			try {
				// Matches Sensor elements at any depth under a root Sensors element; the id and
				// class come from attributes, location and owner from child elements.
				List allSensors = XPath.selectNodes(document, "/Sensors//Sensor");

				Iterator i = allSensors.iterator();
				while (i.hasNext()) {

					Element current = (Element) i.next();
					String id = current.getAttributeValue("id");

					// add ID to list of all sensors and
					sensorGroup.add(new DefaultMutableTreeNode(id));
					allSensorIDs.add(id);

					// if location group does not contain this ID --> add ID to
					// the list of all SensorIDs and to the group
					String location = current.getChildText("LocationID");
					// The first sensor with a new location creates its node and fills it in one
					// pass with every sensor sharing that location. Example: a(L1), b(L2), c(L1)
					// gives L1 children a and c when a is read, L2 child b when b is read, and
					// nothing when c is read.
					if (!allLocationIDs.contains(location)) {

						allLocationIDs.add(location);
						DefaultMutableTreeNode n = new DefaultMutableTreeNode(location);
						locationGroup.add(n);
						message("New location: " + location);

						// add its subsensors...
						try {
							// the query is only logged, matching sensors are filtered below
							String query = "/Sensors//Sensor[@LocationID='" + location + "']";
							message(query);
							List allLocationsOfSensor = XPath.selectNodes(document,
							"/Sensors//Sensor");

							Iterator iLoc = allLocationsOfSensor.iterator();
							while (iLoc.hasNext()) {
								Element ce = (Element) iLoc.next();
								// Compared on the child text, the same way the location was read
								// above.
								if (ce.getChildText("LocationID").equals(location)) {
									String c = ce.getAttributeValue("id");

									n.add(new DefaultMutableTreeNode(c));
								}
							}
						} catch (JDOMException e) {
							e.printStackTrace();
						}

					}

					// if user group does not contain this ID --> add ID to the
					// list of all SensorIDs and to the group
					String user = current.getChildText("Owner");
					// Same one-pass grouping as for locations, keyed on the Owner child text.
					if (!allUsers.contains(user)) {
						allUsers.add(user);
						DefaultMutableTreeNode n = new DefaultMutableTreeNode(user);
						userGroup.add(n);
						message("New user: " + user);

						// add its subsensors...
						try {
							String query = "/Sensors//Sensor[@Owner='" + user + "']";
							message(query);
							List allLocationsOfSensor = XPath.selectNodes(document,
							"/Sensors//Sensor");

							Iterator iLoc = allLocationsOfSensor.iterator();
							while (iLoc.hasNext()) {
								Element ce = (Element) iLoc.next();
								if (ce.getChildText("Owner").equals(user)) {
									String c = ce.getAttributeValue("id");
									n.add(new DefaultMutableTreeNode(c));
								}
							}
						} catch (JDOMException e) {
							e.printStackTrace();
						}
					}

					// if type group does not contain this ID --> add ID to the
					// list of all SensorIDs and to the group
					String type = current.getAttributeValue("class");
					// Same one-pass grouping again, keyed on the class attribute rather than a
					// child element.
					if (!allSensorTypes.contains(type)) {
						allSensorTypes.add(type);
						DefaultMutableTreeNode n = new DefaultMutableTreeNode(type);
						typeGroup.add(n);
						message("New sensor type: " + type);

						// add its subsensors...
						try {
							String query = "/Sensors//Sensor[@class='" + type + "']";
							message(query);
							List allLocationsOfSensor = XPath.selectNodes(document,
							"/Sensors//Sensor");

							Iterator iLoc = allLocationsOfSensor.iterator();
							while (iLoc.hasNext()) {
								Element ce = (Element) iLoc.next();
								if (ce.getAttributeValue("class").equals(type)) {
									String c = ce.getAttributeValue("id");
									n.add(new DefaultMutableTreeNode(c));
								}
							}
						} catch (JDOMException e) {
							e.printStackTrace();
						}
					}
				}
			} // catch query-XPath error
			catch (JDOMException e1) {
				e1.printStackTrace();
			}
		}

	}

	private boolean isSensorID(String toTest) {
		if (allSensorIDs.contains(toTest)) {
			return true;
		}
		return false;
	}

	private void createAndShowGUI() {
		// The browser's first column shows the four groups under the root.
		jbrowser = new JBrowser(model);
		jbrowser.addTreeSelectionListener(this);
		JScrollPane scrollPane = new JScrollPane();
		JPanel pane = new JPanel(new RiverLayout(14, 6));
		scrollPane.setViewportView(jbrowser);

		pane.add("p left", GUIFactory
		.JLabelMidFont("Please select the source sensor:"));
		pane
		.add(
				"p left",
				GUIFactory
				.JLabelVerySmallFont("<html>You can select the desired SensorID in the explorer view below. <br>"
						+ "This window displays all available sensors from the connected Sens-ation server.</html>"));
		pane.add("p hfill vfill", scrollPane);

		use = GUIFactory.JButtonSquare("Use this sensor");
		use.setActionCommand("SET");
		use.addActionListener(this);
		// Stays disabled until valueChanged sees a sensor id selected.
		use.setEnabled(false);

		cancel = GUIFactory.JButtonSquare("Cancel");
		cancel.addActionListener(this);
		cancel.setActionCommand("CANCEL");

		pane.add("p right", use);
		pane.add("right", cancel);

		pane.add("p", new JLabel());

		JFrame.setDefaultLookAndFeelDecorated(true);
		// Closing the window only hides it and does not call the observer.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setContentPane(pane);
		pane.setPreferredSize(new Dimension(700, 500));
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);
	}

	private void message(String s) {
		System.out.println("SensorSelectPanel: " + s);
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath tp = e.getPath();
		Object lastElement = tp.getLastPathComponent();
		message("Last component: " + lastElement.toString());

		// Decided by the node's text, not its position: a leaf under a location, owner or type
		// group also enables the button, since its text is a sensor id.
		if (allSensorIDs.contains(lastElement.toString())) {
			use.setEnabled(true);
		} else {
			use.setEnabled(false);
		}
	}

	public static void main(String[] args) {
		// Connects first because the constructor queries the registry straight away.
		SensorRegistry.getInstance().connectToServer();
		new SensorSelectPanel(null);
	}

	public void actionPerformed(ActionEvent e) {
		TreePath tp = jbrowser.getSelectionPath();
		if (e.getActionCommand().equalsIgnoreCase("SET")) {

			if (observer != null) {
				// The selected node's text, which is the sensor id.
				observer.notify(tp.getLastPathComponent().toString());
			}

			setVisible(false);
			dispose();
		} else if (e.getActionCommand().equalsIgnoreCase("CANCEL")) {
			setVisible(false);
			dispose();
		}
	}
}
