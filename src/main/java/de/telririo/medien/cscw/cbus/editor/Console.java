package de.telririo.medien.cscw.cbus.editor;

import java.awt.Container;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import se.datadosen.component.RiverLayout;

/**
 * A window that shows the program's console output. From its opening on, everything written to
 * System.out and System.err also appears in the window.
 */
public class Console extends JFrame {

	private JTextArea text = new JTextArea(25, 80);

	public Console() throws IOException {
		super("Console");
		text.setEditable(false);
		Container cp = getContentPane();
		cp.setLayout(new RiverLayout(3, 3));
		cp.add("hfill vfill", new JScrollPane(text));
		System.setOut(new PrintStream(new ConsoleStream(System.out), true));
		System.setErr(new PrintStream(new ConsoleStream(System.err), true));
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		pack();
		show();
	}

	/** Writes to the stream it replaces and to the window. */
	private class ConsoleStream extends OutputStream {

		private PrintStream old;

		ConsoleStream(PrintStream old) {
			this.old = old;
		}

		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) {
			old.write(b, off, len);
			final String s = new String(b, off, len);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					text.append(s);
				}
			});
		}
	}
}
