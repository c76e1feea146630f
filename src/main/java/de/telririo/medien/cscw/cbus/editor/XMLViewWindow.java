package de.telririo.medien.cscw.cbus.editor;

import java.awt.Container;
import java.awt.Font;
import java.awt.TextArea;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jfree.ui.RefineryUtilities;

import se.datadosen.component.RiverLayout;

/**
 * Ein einfaches Fensterchen, um die serialisierten Plugins aus dem
 * Repository anzuzeigen.
 */
public class XMLViewWindow extends JFrame {

	/*
	 # Class Attributes
	 */

	// Der Hauptteil des Fensters -- ein einfaches Textfeld
	private TextArea xmlText;

	/*
	 # Konstruktoren
	 */



	/**
	 * Erzeugt ein TextWindow, um die serialisierten Daten des
	 * kompletten Repositories anzuzeigen.
	 */
	public XMLViewWindow(String xmlString) {
		// Read-only viewer for serialized repository XML, shown on screen as soon as it is
		// constructed.
		super("Personal Repository XML View");

		// Holen des Content Panes
		Container contentPane = this.getContentPane();

		RiverLayout riverLayout;
		riverLayout = new RiverLayout(3, 3);

		contentPane.setLayout(riverLayout);

		// -----------------------------------------------------------------

		// Überschrift erzeugen und anhängen
		JLabel headline;
		headline = new JLabel("Serialized data of the personal repository as XML:");
		contentPane.add("left", headline);

		// Das eigentliche Textfeld anlegen und anhängen...
		
		this.xmlText = new TextArea();
		this.xmlText.setFont(new Font("Dialog",Font.PLAIN,10));
		this.xmlText.setText(xmlString);
		// Rows and columns set the preferred size that pack() uses, so they must be set before
		// pack().
		this.xmlText.setRows(50);
		this.xmlText.setColumns(120);
		// These RiverLayout constraints start a new paragraph and let the text area stretch with
		// the window.
		contentPane.add("p hfill vfill", this.xmlText);
		contentPane.add("br left", new JLabel(" "));

		// Ausblenden, wenn das Fenster geschlossen wird.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// Fenstergröße dem Layout anpassen.
		this.pack();

		// Fenster mitte auf dem Bildschirm platzieren
		RefineryUtilities.centerFrameOnScreen(this);

		// Und das Teil anmachen
		this.show();

	}

	/*
	 # Public Methods
	 */

	/**
	 * Bei Bedarf kann man noch mehr Text anhängen.
	 */
	public void addText(String newText) {
		// Each appended text ends with CRLF, so the next addition starts on its own line.
		this.xmlText.append(newText+ "\r\n");
	}

}
