package relayboard;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.xmlrpc.WebServer;

/**
 * Stand-in for the relay board's XML-RPC server (a device that these machines lack).
 * RelayBoardXMLRPC.setRelais("on" or "off", "2,5"[, fallbackSeconds]) switches the named ports
 * of eight; with fallback seconds, the ports fall back to off after that time. Each change is
 * printed. Start: RelayBoardServer [port], by default on 5005.
 */
public class RelayBoardServer {

	private boolean[] ports = new boolean[8];

	private Timer timer = new Timer(true);

	/** The handler for "RelayBoardXMLRPC". */
	public class RelayBoardXMLRPC {

		public Boolean setRelais(String onOrOff, String portList) {
			return Boolean.valueOf(setPorts(onOrOff, portList));
		}

		public Boolean setRelais(String onOrOff, final String portList, int fallbackSeconds) {
			boolean done = setPorts(onOrOff, portList);
			if (done && onOrOff.equals("on")) {
				timer.schedule(new TimerTask() {
					public void run() {
						setPorts("off", portList);
					}
				}, fallbackSeconds * 1000L);
			}
			return Boolean.valueOf(done);
		}
	}

	/** Switches the listed ports (1 to 8); false for an unknown command or port. */
	synchronized boolean setPorts(String onOrOff, String portList) {
		if (!onOrOff.equals("on") && !onOrOff.equals("off"))
			return false;
		boolean[] next = (boolean[]) ports.clone();
		StringTokenizer st = new StringTokenizer(portList, ", ");
		if (!st.hasMoreTokens())
			return false;
		while (st.hasMoreTokens()) {
			try {
				int port = Integer.parseInt(st.nextToken());
				if (port < 1 || port > 8)
					return false;
				next[port - 1] = onOrOff.equals("on");
			} catch (NumberFormatException e) {
				return false;
			}
		}
		ports = next;
		System.out.println("Relay ports " + onOrOff + " " + portList + ": " + getPorts());
		return true;
	}

	/** The eight port states, 1 for on, port 1 first. */
	public synchronized String getPorts() {
		String s = "";
		for (int i = 0; i < ports.length; i++)
			s += ports[i] ? "1" : "0";
		return s;
	}

	public RelayBoardServer(int port) throws Exception {
		WebServer server = new WebServer(port);
		server.addHandler("RelayBoardXMLRPC", new RelayBoardXMLRPC());
		server.start();
		System.out.println("Relay board server listening on port " + port);
	}

	public static void main(String[] args) throws Exception {
		new RelayBoardServer(args.length > 0 ? Integer.parseInt(args[0]) : 5005);
	}
}
