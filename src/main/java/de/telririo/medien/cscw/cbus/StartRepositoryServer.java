/*
 * Starts only the repository server, without opening the control interface. It prints the banner
 * and sets the same GUI properties and look and feel as the other launchers. It then initialises
 * the XML utility, obtains the server instance and reports that it is ready.
 */
package de.telririo.medien.cscw.cbus;

import ch.randelshofer.quaqua.QuaquaManager;

import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import javax.swing.UIManager;

/**
 * @see StartControlInterface
 * @see StartAll
 * @see ch.randelshofer.quaqua.QuaquaManager
 */
public class StartRepositoryServer {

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

    XMLUtility.init();

    System.out.println("Starting repository server...");
    // The instance is not stored; the call is made so the server is up before the message below is
    // printed.
    RepositoryServer.getInstance();
    
    System.out.println("Server initialized.");
    
  }

}
