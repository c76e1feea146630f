package de.telririo.medien.cscw.cbus.proc.sinks;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.PipeValue;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.util.Queue;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * This class creates a feedback controller which sends remote commands to a
 * server and control the relais interface via XMLRPC calls.
 * 
 */
public class SinkRelaisInterface extends AbstractComponent implements Runnable {

	// variables used within the implementation.
	private volatile boolean interrupted = false;
	private String server = "relay-server.example";

	private String port = "5005";

	// fallback variables.
	private boolean fallback = true;
	/**
	 * Sent as the third XML-RPC argument whenever fallback is true.
	 */
	private int fallbackTime = 5;

	private boolean showMessage = true;

	// the XMLRPC client.
	private transient XmlRpcClient xmlrpc;

	/**
	 * Constructor: set the container, name and description.
	 */
	public SinkRelaisInterface(ProcessingContainer container) {
		super("sink", container);
		this.setName("Relais Interface Control");
		this.setDescription("Control the relais interface ports. Connection via XML-RPC.");
	}

	/**
	 * Default constructor: set the name and description.
	 */
	public SinkRelaisInterface() {
		super("sink");
		this.setName("Relais Interface Control");
		this.setDescription("Control the relais interface ports. Connection via XML-RPC.");
	}
	
	/**
	 * @return the port of the XMLRPC server.
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Set the port to connect to the XMLRPC server.
	 * 
	 * @param port
	 *            the port of the XMLRPC server.
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * @return the web server to set the relais.
	 */
	public String getServer() {
		return server;
	}

	/**
	 * Sets the server to send the remote XMLRPC commands.
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Initializing the connection.
	 */
	public void initConnection() {
		// this is a work-around, because a user could forget the heading
		// "http://"
		String url;
		if (!server.startsWith("http://")) {
			url = "http://" + server + ":" + port;
		} else {
			url = server + ":" + port; // if http include then leave the
										// address as it is.
		}
		try {
			// Each instance builds its client at every start, so the server and port set last
			// are used.
			xmlrpc = new XmlRpcClient(url);
			this.message("Initialized remote communication to server " + server + ", port: " + port);
		} catch (MalformedURLException e) {
			this.message("MalformedURLException " + e);
		}
	}

	/**
	 * Send a XMLRPC command with with fallback option (after some seconds).
	 * 
	 * @param value
	 * @param port
	 * @param fallback
	 * @return the result of the remote call
	 * @throws XmlRpcException
	 * @throws IOException
	 */
	private synchronized Boolean command(String value, String port, int fallback) throws XmlRpcException,
			IOException {
		// XML-RPC parameters are positional, so the order value, ports, fallback time must match
		// the remote setRelais method.
		Vector params = new Vector();
		params.add(value);
		params.add(port);
		params.add(Integer.valueOf(fallback));
		// The cast requires the server to answer with a boolean; any other result type throws
		// ClassCastException.
		Boolean result = (Boolean) xmlrpc.execute("RelayBoardXMLRPC.setRelais", params);
		this.message("Command: " + value + ", ports: " + port + ", time: " + fallback + ", result: " + result);
		return result;
	}

	/**
	 * Send a XMLRPC command.
	 * 
	 * @param value
	 * @param port
	 * @return boolean: successful, fault
	 * @throws XmlRpcException
	 * @throws IOException
	 */
	private synchronized Boolean command(String value, String port) throws XmlRpcException, IOException {
		// Same remote method with only two arguments, used when fallback is false.
		Vector params = new Vector();
		params.add(value);
		params.add(port);
		Boolean result = (Boolean) xmlrpc.execute("RelayBoardXMLRPC.setRelais", params);
		this.message("Command: " + value + ", ports: " + port + ", result: " + result);
		return result;
	}

	/**
	 * The connection is set up on the worker thread before the first element is read.
	 */
	public void run() {
		this.initConnection();

		while (!interrupted && thread == Thread.currentThread()) {
			if (!this.queueElements.isEmpty()) {
				PipeValue value = (PipeValue) this.queueElements.dequeue();
				String text = value.getCurrentEvent();
				this.debug("RelaisInterfaceController: " + text);
				String command = "";
				String ports = "";

				// parsing the commands:
				// "[on/off] portX2, portX5, ..."
				if (text.startsWith("on")) {
					// Only the casings on, On, ON and off, Off, OFF are recognised.
					command = "on";
					// Skips the word and one separator: "on 2,5" gives ports "2,5", "on" alone none.
					ports = text.substring(Math.min(3, text.length()));
				} else if (text.startsWith("off")) {
					command = "off";
					// "off" plus a separator is four characters: "off 1" gives ports "1".
					ports = text.substring(Math.min(4, text.length()));
				} else if (text.startsWith("On")) {
					command = "on";
					ports = text.substring(Math.min(3, text.length()));
				} else if (text.startsWith("Off")) {
					command = "off";
					ports = text.substring(Math.min(4, text.length()));
				} else if (text.startsWith("ON")) {
					command = "on";
					ports = text.substring(Math.min(3, text.length()));
				} else if (text.startsWith("OFF")) {
					command = "off";
					ports = text.substring(Math.min(4, text.length()));
				}

				this.debug("RelaisInterfaceController: command=" + command + ", ports=" + ports );

				// An unrecognised event leaves command and ports empty and is still sent to the
				// server.
				try {
					if (fallback)
						this.command(command, ports, fallbackTime);
					else
						this.command(command, ports);
				} catch (XmlRpcException ex) {
					// Remote failures are only printed; the element is forwarded either way.
					System.out.println("XMLRPCException Error: " + ex);
				} catch (IOException ex) {
					System.out.println("IOException Error: " + ex);
				}

				// forward messages, if and only if, needed.
				this.forward(value);
			}
			try {
				// wait a short period of time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				System.out.println("Error: " + ex);
			}
		}
	}

	/**
	 * Keeps an existing queue; clearing interrupted allows a restart after stop().
	 */
	public void start() {
		if (this.queueElements == null) {
			this.queueElements = new Queue();
		}
		this.thread = new Thread(this);
		this.isActive = true;
		this.interrupted = false;
		this.thread.start();
	}

	/**
	 * Returns at once; the loop ends after its current sleep.
	 */
	public void stop() {
		// stop running
		this.interrupted = true;
		this.isActive = false;
	}

	public void resetComponent() {
		this.resetAbstractComponent();
	}

	public void initComponent() {
		// nothing is necessary for this component.
	}

	public boolean isFallback() {
		return fallback;
	}

	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}

	public int getFallbackTime() {
		return fallbackTime;
	}

	public void setFallbackTime(int fallbackTime) {
		this.fallbackTime = fallbackTime;
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

}
