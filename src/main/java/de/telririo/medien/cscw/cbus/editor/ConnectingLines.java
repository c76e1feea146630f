/*
 * Opens a 400 by 300 window at screen position 200,200 holding a ConnectionPanel; closing it exits
 * the program.
 */
package de.telririo.medien.cscw.cbus.editor;

import javax.swing.JFrame;

public class ConnectingLines {
    public static void main(String[] args) {
        JFrame f = new JFrame("Connecting Lines");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().add(new ConnectionPanel());
        f.setSize(400, 300);
        f.setLocation(200, 200);
        f.setVisible(true);
    }
}
