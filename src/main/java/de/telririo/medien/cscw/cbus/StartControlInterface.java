/*
 * Starts only the control interface, with no repository server in this process. The banner, macOS
 * properties, optional Quaqua look and feel and XML setup match the combined launcher, and a new
 * Control is created last.
 */
package de.telririo.medien.cscw.cbus;

import ch.randelshofer.quaqua.QuaquaManager;

import de.telririo.medien.cscw.cbus.editor.Control;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import javax.swing.UIManager;

/**
 * @see StartRepositoryServer
 * @see StartAll
 * @see ch.randelshofer.quaqua.QuaquaManager
 */
public class StartControlInterface {

  public static void main(String[] args) {
    System.out.println("------------------------------------------------");
    System.out.println("COLLABORATION BUS");
    System.out.println("RELEASE 2    2005");
    System.out.println("------------------------------------------------");
    System.out.println("Example Research Lab, Example University");
    System.out.println("Prof. Alex Doe, Sam Roe");
    System.out.println("------------------------------------------------");

    // Properties for the GUI
    System.setProperty("apple.awt.brushMetalLook", "true");
    // These properties are set before the first Swing call below, because the macOS Java runtime
    // reads them when the GUI toolkit starts.
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    System.setProperty("com.apple.mrj.application.apple.menu.about.name",
        "Collaboration Bus");

    // Loading the Quaqua Look&Feel, if available
    try {
      UIManager.setLookAndFeel(QuaquaManager.getLookAndFeelClassName());
    } catch (Exception e) {
      // stay with the current L&F
    }

    // Called before Control is constructed.
    XMLUtility.init();

    // The control user interface
    System.out.println("Starting the control user interface...");
    new Control();
  }

}
