package de.kapsi.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for the OSA script runner (outside code that no registry serves).
 * Runs the script with the osascript command on the PATH and hands back what it printed.
 */
public class OSAScript {

	private String script;

	public OSAScript(String script) {
		this.script = script;
	}

	public AEDesc execute() {
		StringBuffer out = new StringBuffer();
		try {
			Process p = new ProcessBuilder("osascript", "-e", script).redirectErrorStream(true).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				out.append(out.length() > 0 ? "\n" : "").append(line);
			}
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new AEDesc(out.toString());
	}
}
