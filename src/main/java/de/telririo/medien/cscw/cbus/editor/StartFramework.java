/*
 * Prints a startup banner, asks for the brushed-metal window look and the Quaqua look and feel,
 * initialises XMLUtility, then starts the repository server singleton and opens the Control
 * window, in that order.
 */
package de.telririo.medien.cscw.cbus.editor;

import apple.awt.RuntimeOptions;

import ch.randelshofer.quaqua.QuaquaManager;

import de.telririo.medien.cscw.cbus.repository.RepositoryServer;
import de.telririo.medien.cscw.cbus.util.XMLUtility;

import javax.swing.UIManager;

/**
 * The class StartFramework starts the control user interface
 * and the integrated repository server.
 * 
 */
public class StartFramework {

	public static void main(String[] args) {
		
		System.out.println("------------------------------------------------");
		System.out.println("COLLABORATION BUS");
		System.out.println("RELEASE 2    2005");
		System.out.println("------------------------------------------------");
		System.out.println("Cooperative Media Lab, Bauhaus University Weimar");
		System.out.println("Prof. Alex Sample, Jordan Example");
		System.out.println("------------------------------------------------");
		
		RuntimeOptions.getCurrentOptions().UseBrushMetalLook = true;
		
		// If the look and feel cannot be set, the exception is ignored and the default one stays.
		try {
			UIManager.setLookAndFeel(QuaquaManager.getLookAndFeelClassName());
		}
		catch (Exception e){
			
		}		
		
		XMLUtility.init();
		
		// START REPOSITORY SERVER
		
		System.out.println("Starting repository server...");
		// Called only to create the server instance; the returned reference is discarded.
		RepositoryServer.getInstance(); 
		
		System.out.println("Starting the control user interface..."); 
		new Control(); 

	}
}
