package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.SensorValue;
import de.telririo.medien.cscw.cbus.proc.interfaces.SensorObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * Implements the client for the Sens-ation XMLRPC system. Requests are sent
 * to <code>server</code> via <code>port</code>; callbacks from the server are
 * received by a local web server on <code>localCallbackPort</code> and passed
 * on to the registered <code>SensorObserver</code>s.
 * 
 */
public class SensorRegistry {

	private static SensorRegistry instance;

	private static XmlRpcClient xmlrpc;

	private String localIP;

	private String server = "127.0.0.1";

	private String port = "5555";

	private boolean isConnected = false;
    
    private String localCallbackPort = "5556";
        
    private Hashtable observers = new Hashtable(20);
	
	private static transient WebServer webServer;
	
	
	private SensorRegistry() {
		// private constructor, as this class is meant to be used as a singleton
	}

	private SensorRegistry(String server, String port) {
		// private constructor, as this class is meant to be used as a singleton
        this.server = server;
        this.port = port;
	}

    public static SensorRegistry getInstance() {
        if (instance == null) {
            instance = new SensorRegistry();
        }
        return instance;
    }

	public static SensorRegistry getInstance(String server, String port) {
		if (instance == null) {
			instance = new SensorRegistry(server, port);
		}
		return instance;
	}

	/**
	 * Connects to the XMLRPC server of Sens-ation and starts the local
	 * callback handler. Returns true if connection is successful.
	 */
	public boolean connectToServer() {

		String mapperURL = "";

		if (!server.startsWith("http://")) {
			mapperURL = "http://" + server + ":" + port;
		} else {
			mapperURL = server + ":" + port;
		}

		// Set localIP
		try {
			InetAddress ia = InetAddress.getLocalHost();
			localIP = ia.getHostAddress();
			this.message("Local IP: " + localIP);

		} catch (UnknownHostException e) {
		    this.message("UnknownHostException: " + e);
			return false;
		}

		// Connect to server
		try {
			xmlrpc = new XmlRpcClient(mapperURL);
			this.message("Initialized remote communication.");
		} catch (MalformedURLException e) {
			this.message("MalformedURLException " + e);
			return false;
		}

		// create the callback server and link this object as handler
		try {				
			if(webServer==null) {
				webServer = new WebServer(Integer.parseInt(localCallbackPort));
				this.message("Initialized callback handler.");
				webServer.addHandler("StableXMLRPCClient", new XmlRpcHandler() {
					public Object execute(String method, Vector params)
							throws Exception {
						String name = method.substring(method.lastIndexOf('.') + 1);
						if ("notify".equals(name) && params.size() == 3) {
							return SensorRegistry.this.notify(
									(String) params.get(0),
									(String) params.get(1),
									(String) params.get(2));
						}
						throw new XmlRpcException(0, "Unknown method: " + method);
					}
				});
				webServer.start();
			}
		} catch (IOException e) {
			this.message("Error: Port " + localCallbackPort + " might be occupied. " + e);
			return false;
		}
		
		isConnected = true;
		this.message("SensorRegistry successfully initialized");
		return true;

	}

    /**
     * Registers an observer for the sensor events of a sensor and registers
     * for these events at the server.
     */
    public void registerObserver(String sensorId, SensorObserver observer) {
        if (alreadyRegistered(sensorId)) {
            SensorRegistryEntry entry =
                (SensorRegistryEntry) observers.get(sensorId);
            entry.observers.add(observer);
            try {                
                this.register(sensorId);
                message("Register for sensor events of " + sensorId);
            } catch (XmlRpcException e) {
                message("Error: " + e);
            } catch (IOException e) {
                message("Error: " + e);
            }
        } else {
            observers.put(sensorId, new SensorRegistryEntry(sensorId, observer));

            try {
                this.register(sensorId);
                message("Register for sensor events of " + sensorId);
            } catch (XmlRpcException e) {
                message("Error: " + e);
            } catch (IOException e) {
                message("Error: " + e);
            }
        }

    }

    /**
	 * Removes the SensorObserver previously registered using the
	 * registerObserver method.
	 */
	public void unregisterObserver(String sensorID, SensorObserver observer) {

		if (observers.containsKey(sensorID)) {
			Vector sensorObservers = ((SensorRegistryEntry) observers.get(sensorID)).observers;
			if (sensorObservers.contains(observer)) {
				sensorObservers.remove(observer);
                message("Removed observer " + observer.getClass());
			}
			// the last observer is gone: no more events of this sensor are needed
			if (sensorObservers.isEmpty()) {
				observers.remove(sensorID);
				try {
					this.unregister(sensorID);
				} catch (XmlRpcException e) {
					message("Error: " + e);
				} catch (IOException e) {
					message("Error: " + e);
				}
			}
		}
	}
    
    public boolean alreadyRegistered(String sensorId) {
        if (observers.containsKey(sensorId)) {
            return true;
        } else {
            return false;
		}
	}
    
    /**
     * Return the registered observers for the sensor with key sensorId.
     * Returns a empty vector if no observers are registered at the moment.
     */
    public Vector getObservers(String sensorId) {
        if (observers.containsKey(sensorId)) {
            return ((SensorRegistryEntry) observers.get(sensorId)).observers;
        } else {
            return new Vector();
        }
    }
	
    // Called by the server through the "StableXMLRPCClient" callback handler.
    public synchronized String notify(String sensorId,
            String unusedAnswerHandlerName, String sensorValue) {
        message("Incoming SensorValue: " + sensorId + ", " + sensorValue + ", "
                + unusedAnswerHandlerName);
        try {
            if (observers.containsKey(sensorId)) {
                Vector sensorObservers = ((SensorRegistryEntry) observers.get(sensorId)).observers;
                // a copy, so observers may be added or removed meanwhile
                Iterator iter = ((Vector) sensorObservers.clone()).iterator();
                while (iter.hasNext()) {
                    message("Send notification of sensorID " + sensorId);
                    SensorObserver observer = (SensorObserver) iter.next();
                    observer.notify(new SensorValue(
                            sensorId, sensorValue));
                }
            }
        } catch (NullPointerException ex) {
            message("> Nullpointer exception: " + ex);
        }

        return "Callback notified";
    }    
	
    /**
     * @param 	sensorId   	Unique identifier
     * @param   location  	Unique identifier of the current sensor location
     * @param	owner   	Unique identifier of the current user
     * @return  <code>true</code> if the sensor was sent to the server.
     */
    public boolean registerPipelineSensor(String sensorId, String location, String owner) {
        Vector params = new Vector();

        params.add("<Sensor id=\"" + escapeXml(sensorId) + "\" " + "class=\"PipelineEvent\">"
				+ "<Description></Description>" 
				+ "<HardwareID></HardwareID>"
				+ "<Command></Command>"
                + "<LocationID>"+ escapeXml(location) + "</LocationID>"
                + "<Owner>"+ escapeXml(owner) + "</Owner>"
				+ "<Comment></Comment>"
				+ "<AvailableSince>2005-01-01 09:00:00</AvailableSince>"
				+ "<AvailableUntil>2008-12-31 12:00:00</AvailableUntil>"
				+ "<SensorActivity activity=\"active\" />"
				+ "<NativeDataType>String</NativeDataType>"
				+ "<MaximumValue></MaximumValue>"
                + "<MinimumValue></MinimumValue>" 
                + "</Sensor>");

        try {
            String result = (String) xmlrpc.execute("SensorPort.updateSensor",
                    params);
			
			if (result.equals(sensorId)) {
				message("Sensor '" + sensorId + "' successfully updated.");
			}
            return true;
        } catch (XmlRpcException ex) {
            message("Error: XML-RPC connection error.");
			return false;	
        } catch (IOException e) {
			message("IOException: Server connection timeout. Please check that the Sens-ation server is online. " + e);
			return false;
		}
    }

    // Escapes characters that would break the generated sensor XML.
    private static String escapeXml(String value) {
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
	
    /**
     * @return  <code>Boolean</code> true if sending was successful.
     */
    public boolean sendNotification(String pipelineSensorId, String event) {
        Vector params = new Vector();
        params.add(pipelineSensorId);
        params.add("");
        params.add(event);

        try {
            boolean result = ((Boolean) xmlrpc.execute("SensorPort.notify",
                    params)).booleanValue();

            message("Send event '" + event + "' of pipeline sensor '"
                    + pipelineSensorId + "' to the server.");
            return result;
        } catch (XmlRpcException e) {
            message("Error: XML-RPC connection error.");
            return false;
        } catch (IOException ex) {
            message("Error: Server connection timeout. Please check that the Sens-ation server is online.");
            return false;
        }
    }

    private synchronized String register(String sensorId)
            throws XmlRpcException, IOException {
        Vector params = new Vector();

        params.add(this.localIP);
        params.add(sensorId);
        params.add(this.localCallbackPort);

        String result = (String) xmlrpc.execute("GatewayXMLRPC.register",
                params);
        message("Sensor value registration: " + sensorId + ", result: " + result);
        return result;
    }

    private synchronized String unregister(String sensorId)
            throws XmlRpcException, IOException {
        Vector params = new Vector();

        params.add(this.localIP);
        params.add(sensorId);

        String result = (String) xmlrpc.execute("GatewayXMLRPC.unregister",
                params);
        message("Sensor unregistered: " + sensorId + ", result: " + result);
        return result;
    }

    /**
     * Returns the XML description of all sensors as received from the XMLRPC
     * server.
     */
    public String getSensorsXML() throws XmlRpcException, IOException {
        Vector params = new Vector();
        if (xmlrpc == null) {
            throw new IOException("Not connected to the sensor server.");
        }

        String xmlString = (String) xmlrpc.execute(
                "GatewayXMLRPC.getAllSensorsXML", params);
        message("Received the sensors XML string");
        return xmlString;
    }	
	
	protected void message(String msg) {
		System.out.println("SensorRegistry: "+msg);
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
}
