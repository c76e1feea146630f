/*
 * Starts the whole program in one process. It prints a banner, sets the macOS GUI properties and
 * tries the Quaqua look and feel. It then initialises the XML utility, brings up the repository
 * server and opens the control interface. Each step runs once, in this order, on the main thread.
 */
package de.telririo.medien.cscw.cbus;

import ch.randelshofer.quaqua.QuaquaManager;

import de.telririo.medien.cscw.cbus.editor.Control;
import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import javax.swing.UIManager;

/**
 * @see StartRepositoryServer
 * @see StartControlInterface
 * @see ch.randelshofer.quaqua.QuaquaManager
 */
public class StartAll {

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
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    System.setProperty("com.apple.mrj.application.apple.menu.about.name",
        "Collaboration Bus");

    // Loading the Quaqua Look&Feel, if available
    try {
      UIManager.setLookAndFeel(QuaquaManager.getLookAndFeelClassName());
    } catch (Exception e) {
      // stay with the current L&F
    }

    // Runs before either component below is created.
    XMLUtility.init();

    System.out.println("Starting repository server...");
    // The returned instance is not kept; the call only gets the server going before the control
    // interface is built.
    RepositoryServer.getInstance();
    
    // The control user interface
    System.out.println("Starting the control user interface...");
    new Control();
  }

}
