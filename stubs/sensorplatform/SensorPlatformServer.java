package sensorplatform;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the XML-RPC sensor platform server (outside code that no registry serves).
 * Sensors describe themselves with SensorPort.updateSensor and send values with
 * SensorPort.notify; clients register for a sensor with GatewayXMLRPC.register and get each
 * value of it by a call of StableXMLRPCClient.notify on their own callback server.
 * GatewayXMLRPC.getAllSensorsXML lists every sensor description it holds.
 * Start: SensorPlatformServer [port ...], by default on 5555 and 5000.
 */
public class SensorPlatformServer {

	/** sensor id to its &lt;Sensor&gt; description */
	private Map sensors = new LinkedHashMap();

	/** sensor id to the set of "ip:port" of the clients registered for it */
	private Map clients = new LinkedHashMap();

	/** The handler for "SensorPort". */
	public class SensorPort {

		public String updateSensor(String sensorXml) throws Exception {
			String id = new SAXBuilder().build(new StringReader(sensorXml)).getRootElement()
					.getAttributeValue("id");
			synchronized (sensors) {
				sensors.put(id, sensorXml);
			}
			System.out.println("Sensor updated: " + id);
			return id;
		}

		public Boolean notify(String sensorId, String detail, String value) {
			System.out.println("Value of " + sensorId + ": " + value);
			Object[] targets;
			synchronized (clients) {
				Set set = (Set) clients.get(sensorId);
				targets = set == null ? new Object[0] : set.toArray();
			}
			for (int i = 0; i < targets.length; i++) {
				Vector params = new Vector();
				params.add(sensorId);
				params.add(detail);
				params.add(value);
				try {
					new XmlRpcClient("http://" + targets[i]).execute("StableXMLRPCClient.notify", params);
				} catch (Exception e) {
					System.out.println("Callback to " + targets[i] + " failed: " + e);
				}
			}
			return Boolean.TRUE;
		}
	}

	/** The handler for "GatewayXMLRPC". */
	public class GatewayXMLRPC {

		public String register(String ip, String sensorId, String callbackPort) {
			synchronized (clients) {
				Set set = (Set) clients.get(sensorId);
				if (set == null)
					clients.put(sensorId, set = new LinkedHashSet());
				set.add(ip + ":" + callbackPort);
			}
			System.out.println("Client " + ip + ":" + callbackPort + " registered for " + sensorId);
			return "registered";
		}

		public String unregister(String ip, String sensorId) {
			synchronized (clients) {
				Set set = (Set) clients.get(sensorId);
				if (set != null)
					for (Iterator i = set.iterator(); i.hasNext();)
						if (((String) i.next()).startsWith(ip + ":"))
							i.remove();
			}
			System.out.println("Client " + ip + " unregistered from " + sensorId);
			return "unregistered";
		}

		public String getAllSensorsXML() {
			StringBuffer xml = new StringBuffer("<Sensors>");
			synchronized (sensors) {
				for (Iterator i = sensors.values().iterator(); i.hasNext();)
					xml.append(i.next());
			}
			return xml.append("</Sensors>").toString();
		}
	}

	/** Serves the sensor platform on each of the given ports. */
	public SensorPlatformServer(int[] ports) throws Exception {
		for (int i = 0; i < ports.length; i++) {
			WebServer server = new WebServer(ports[i]);
			server.addHandler("SensorPort", new SensorPort());
			server.addHandler("GatewayXMLRPC", new GatewayXMLRPC());
			server.start();
			System.out.println("Sensor platform server listening on port " + ports[i]);
		}
	}

	public static void main(String[] args) throws Exception {
		int[] ports = args.length == 0 ? new int[] { 5555, 5000 } : new int[args.length];
		for (int i = 0; i < args.length; i++)
			ports[i] = Integer.parseInt(args[i]);
		new SensorPlatformServer(ports);
	}
}
