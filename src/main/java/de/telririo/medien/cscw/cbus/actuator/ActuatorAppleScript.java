/*
 * Runs a fixed AppleScript through OSAScript that asks the system for its output volume, and
 * prints the returned data; main builds one instance and calls mute once.
 */
package de.telririo.medien.cscw.cbus.actuator;

import com.apple.cocoa.foundation.NSAppleScript;
import com.apple.cocoa.foundation.NSMutableDictionary;

import de.kapsi.util.AEDesc;
import de.kapsi.util.OSAScript;

/**
 * Runs AppleScript snippets to read the output volume.
 */
public class ActuatorAppleScript {

  private int oldVolume;
  private int newVolume;
  private String scriptGet = "set output_vol to output volume of (get volume settings)\n"
      + "return output_vol";
  private String scriptSet = "set volume output volume ";

  public ActuatorAppleScript() {
  }

  public void mute() {
    OSAScript osa = new OSAScript(scriptGet);
    // The script's return value, the output volume, comes back as the data of this descriptor.
    AEDesc result = osa.execute();
    System.out.println(String.valueOf(result.getData()));
  }

  private void doScript(String script) {
    new NSAppleScript(script);
    new NSMutableDictionary();
  }
  
  public static void main(String[] args) {
    ActuatorAppleScript actuator = new ActuatorAppleScript();
    actuator.mute();
  }

}
