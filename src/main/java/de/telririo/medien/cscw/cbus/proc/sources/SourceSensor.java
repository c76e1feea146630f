/*
 * A source that gets sensor values from a remote gateway over XML-RPC. start() finds the local IP,
 * builds a client for server:port and, once per JVM, starts a static callback web server. It then
 * lists this instance in a static table by sensor ID and asks the gateway to call back for that
 * sensor. The gateway's callbacks reach notify(), which hands each value to the instance listed
 * for its sensor; that instance pushes and forwards it. stop() unregisters and clears the active
 * flags only if that call succeeds.
 */
package de.telririo.medien.cscw.cbus.proc.sources;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class SourceSensor
	extends AbstractComponent
	implements Runnable {

	private transient XmlRpcClient xmlrpc;
	private String localIP;
	private String sensorID;
	private String server;
	private String port;

	private boolean isConnected = false;
	/**
	 * This port is both where the callback server listens and what the gateway is told. It is kept
	 * as a string for the XML-RPC parameter list.
	 */
	private String localCallbackPort = "5556";
	/**
	 * Static, so every instance in the JVM shares one callback server.
	 */
	private static transient WebServer ws;
	// the sources by sensor ID: the one callback server hands each value to its source
	private static transient Hashtable sources = new Hashtable();

	public SourceSensor(ProcessingContainer container, String sensorID, String server, String port) {
		super("source", container);

		setServer(server, port);
		setSensorID(sensorID);

		setName(sensorID);
		setDescription("Registered at server '" + server + ":" + port + "'");
	}

	public void setServer(String server, String port) {
		this.server = server;
		this.port = port;
	}

	public void setSensorID(String sensorID) {
		this.sensorID = sensorID;
		setName(sensorID);
		setDescription("Registered for sensor events of sensor " + sensorID);
	}

	private boolean registerAtServer() {

		String url;
		if (!server.startsWith("http://")) {
		    url = "http://" + server + ":" + port;
		} else {
		    url = server + ":" + port;
		}

		try {
			InetAddress localAddress = InetAddress.getLocalHost();
			localIP = localAddress.getHostAddress();
			message("Local IP: " + localIP);

		} catch (UnknownHostException uhe) {
			message("UnknownHostException: " + uhe);
			return false;
		}

		try {
            xmlrpc = new XmlRpcClient(url);
            message("Initialized remote communication.");
		} catch (MalformedURLException mue) {
			message("MalformedURLException " + mue);
			return false;
		}

		try {
			// Only the first instance to register creates the server and becomes its handler.
			// Later instances are reached through the sources table.
			if (ws == null) {
                ws = new WebServer(Integer.parseInt(localCallbackPort));
                message("Initialized callback handler.");

                // Register callback handler.
                ws.addHandler("StableXMLRPCClient", this);
                ws.start();
			}
		} catch (IOException ioe) {
			// If the constructor fails, ws stays null, so a later start() tries again.
			message("Error: Port " + localCallbackPort + " might be occupied. " + ioe);
			return false;
		}
		
		// The table entry is made before the gateway is asked for values, so an early callback can
		// be routed. The entry stays even if register fails below.
		isConnected = true;
		sources.put(sensorID, this);
        try {
            register(sensorID);
        } catch (XmlRpcException xre) {
            message("XMLRPCException " + xre);
            return false;
        } catch (IOException ioe) {
            message("IOException " + ioe);
            return false;
        }

		return true;
	}

	/**
	 * Returns false on any remote failure, which leaves the component marked active.
	 */
	private boolean unregisterAtServer() {
		try {
			unregister(sensorID);
		} catch (XmlRpcException xre) {
			message("XMLRPCException " + xre);
			return false;
		} catch (IOException ioe) {
			message("IOException " + ioe);
			return false;
		}
		return true;
	}

	/**
	 * Nothing runs here. start() creates a thread but never starts it, because values arrive on
	 * the callback server's threads.
	 */
	public void run() {
	}

	/**
	 * The server always calls the handler instance, so this looks up the instance for the sensor
	 * and delegates to it. The delegate finds itself, so this recurses at most one level. A sensor
	 * ID that is not listed is handled by the receiving instance.
	 */
	public String notify(String sensor, String detail, String value) {
		SourceSensor source = (SourceSensor) sources.get(sensor);
		if (source != null && source != this) {
			return source.notify(sensor, detail, value);
		}

		message("Incoming SensorValue: " + sensor + ", " + value + ", " + detail);
		// The raw value string becomes both the stored value and the current event.
		PipeValue pv = new PipeValue(sensor, value, this);
		pv.setCurrentEvent(value);

		/* Push value on value stack */
		push(pv);

		forward(pv);

		return "Callback notified";
	}

	public String register(String sensorID) throws XmlRpcException, IOException {

		Vector params = new Vector();
		params.add(localIP);
		params.add(sensorID);
		params.add(localCallbackPort);

		// The gateway's reply is cast to String, so any other reply type throws
		// ClassCastException.
		String result = (String) xmlrpc.execute("GatewayXMLRPC.register", params);
		message("Sensor value registration: " + sensorID + ", result: " + result);

		return result;
	}

	public String unregister(String sensorID) throws XmlRpcException, IOException {

		Vector params = new Vector();
		params.add(localIP);
		params.add(sensorID);

		String result = (String) xmlrpc.execute("GatewayXMLRPC.unregister", params);
		message("Sensor unregistered: " + sensorID + ", result: " + result);
		return result;
	}

	public void start() {
		if (this.queueElements == null) this.queueElements = new Queue();
		// The thread and the active flags are set only when registration fully succeeds.
		if (registerAtServer()) {

			thread = new Thread(this);
			isActive = true;
			interrupted = false;
		}
	}

	public void stop() {
		if (unregisterAtServer()) {

			interrupted = true;
			isActive = false;
		}
	}

	protected void message(String message) {
		System.out.println("SourceSensor: " + message);
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSensorID() {
		return sensorID;
	}

    public void resetComponent() {
		resetAbstractComponent();
		// Only the fields are cleared here; the entry in the static sources table is left.
		this.sensorID = "";
		this.server = "";
		this.port = "";
    }

    public void initComponent() {
    }

}
