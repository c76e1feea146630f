package de.telririo.medien.cscw.cbus.util;

import de.telririo.medien.cscw.cbus.editor.Editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * GUI Factory
 *
 * Provides any kind of static functions to generate GUI elements which are often
 *  used
 *
 * Filename:    GUIFactory.java
 *
 */
public class GUIFactory {
	/**
	 * These are shared colour constants. Each component is in the range 0 to 255.
	 */
	final static public Color GREEN = new Color(20, 180, 20);
	final static public Color RED = new Color(200, 20, 20);
	final static public Color ORANGE = new Color (220, 130, 20);
	final static public Color BLUE = new Color(10, 10, 200);
	final static public Color LIGHT_GREY = new Color (210, 210, 210);
	final static public Color WHITE = new Color(254, 254, 254);
	final static public Color LIGHT_GREEN = new Color(91, 222, 48);
	final static public Color LIGHT_RED = new Color(255, 112, 80);
	final static public Color LIGHT_ORANGE = new Color(255, 197, 39);
	final static public Color LIGHT_ORANGE_SELECTED = new Color(230, 220, 39);
	final static public Color LIGHT_BLUE = new Color (114, 164, 225);
	
	/**
	 * All fonts are plain Dialog, and the number in each name is the point size.
	 */
	final static public Font DIALOG10 = new Font ("Dialog", Font.PLAIN, 10);
	final static public Font DIALOG11 = new Font ("Dialog", Font.PLAIN, 11);
	final static public Font DIALOG12 = new Font ("Dialog", Font.PLAIN, 12);
	final static public Font DIALOG13 = new Font ("Dialog", Font.PLAIN, 13);
	final static public Font DIALOG14 = new Font ("Dialog", Font.PLAIN, 14);
	final static public Font DIALOG18 = new Font ("Dialog", Font.PLAIN, 18);
	
	/**
	 * returns the panel with an image and a string on it.
	 * @param label the label text
	 * @param path the path of the image (the same definition like in getImage)
	 * @return a JPanel with the image and the string
	 */
	public static JPanel createJPanelFontWithIcon(String label, String path) {
		// The FlowLayout places the icon before the text. The icon is a disabled, borderless
		// button from createIconJButton.
		JPanel jp =  new JPanel(new FlowLayout());
		JButton image = createIconJButton(path);
		JLabel text = JLabelSmallFont(label);
		jp.add(image);
		jp.add(text);
		
		return jp;
	}
	
	public static JLabel createJLabelFontWithIcon(String label, String path) {
		// The icon comes from getImage, so path is a file name without ".png".
		JLabel l = new JLabel (label, getImage(path), JLabel.LEFT);
		l.setFont(DIALOG12);

		return l;
	}
	
	/**
	 * Creates a JLabel with a small font
	 * @param text the label
	 * @return JLabel
	 */
	public static JLabel JLabelSmallFont (String text) {
		JLabel l = new JLabel(text);
		// "Small" means 12 pt. JLabelVerySmallFont uses 10 pt.
		l.setFont(DIALOG12);
		return l;
	}
	
	/**
	 * Creates a JLabel with a very small font
	 * @param text the label
	 * @return JLabel
	 */
	public static JLabel JLabelVerySmallFont (String text) {
		JLabel l = new JLabel(text);
		l.setFont(DIALOG10);
		return l;
	}
	
	/**
	 * Creates a JLabel with a large font
	 * @param text the label
	 * @return JLabel
	 */
	public static JLabel JLabelLargeFont (String text) {
		JLabel l = new JLabel(text);
		l.setFont(DIALOG18);
		return l;
	}
	
	/**
	 * Creates a JLabel with a medium font
	 * @param text the label
	 * @return JLabel
	 */
	public static JLabel JLabelMidFont (String text) {
		JLabel l = new JLabel(text);
		l.setFont(DIALOG14);
		return l;
	}
	
	/**
	 * Creates a JButton with a small font
	 * @param text the label
	 * @return JButton
	 */
	public static JButton JButtonSmall (String text) {
		JButton l = new JButton(text);
		l.setFont(DIALOG11);

		// The preferred size is fixed at 110 by 20 pixels, whatever the text length.
		l.setPreferredSize(new Dimension (110,20));
		// This client property is read by the Quaqua look and feel. Other looks and feels ignore
		// client properties they don't know.
		l.putClientProperty("Quaqua.Button.style", "square"); 
		return l;
	}
	
	public static JButton JButtonSmallThin (String text) {
		JButton l = new JButton(text);
		l.setFont(DIALOG11);

		// This matches JButtonSmall except for the 60-pixel width.
		l.setPreferredSize(new Dimension (60,20));
		l.putClientProperty("Quaqua.Button.style", "square"); 
		return l;
	}
	
	/**
	 * Creates a square JButton
	 * @param text the label
	 * @return JButton
	 */
	public static JButton JButtonSquare (String text) {
		JButton l = new JButton(text);

		l.putClientProperty("Quaqua.Button.style", "square"); 
		return l;
	}
	
	
	/**
	 * This overload also wires a listener. The action command lets one listener tell buttons
	 * apart.
	 */
	public static JButton JButtonSquare (String text, ActionListener AL, String command) {
		JButton l = new JButton(text);
		l.setActionCommand(command);
		l.addActionListener(AL);
		
		l.putClientProperty("Quaqua.Button.style", "square"); 
		return l;
	}
	
	/**
	 * Creates a JButton with a small font
	 * @param text the label
	 * @return JButton
	 */
	public static JButton JButtonSmallSingle (String text) {
		JButton l = new JButton(text);
		l.setFont(DIALOG11);

		// This is the narrowest variant, at 40 by 20 pixels.
		l.setPreferredSize(new Dimension (40,20));
		l.putClientProperty("Quaqua.Button.style", "square"); 
		return l;
	}
	
	/**
	 * gets an image from the user-defined image-directory (property collaborationbus.properties)
	 * @param path image file name without the ".png" extension (f.ex. "noqueue")
	 * @return the ImageICon
	 */
	public static ImageIcon getImage (String path) { 
		// A new PropertiesHandler is made on every call, so the properties file is read again for
		// each image.
		PropertiesHandler p = new PropertiesHandler();
		String imageRootDir = p.getProperty("main.imagepath");
		System.out.println("Open icon resource: " + path); 
		// This code allows accessing images as resources in jar files
		ClassLoader cl = GUIFactory.class.getClassLoader();
		
		// The resource name is imageRootDir + path + ".png". For example, "images/" and "noqueue"
		// give "images/noqueue.png". Lookup goes through the class loader, so images inside a jar
		// are found.
		return new ImageIcon(cl.getResource(imageRootDir + path+".png"));
	}
	
	/**
	 * Creates a JButton with which (f.ex. a left menu can be created) in a square
	 * @param label the label
	 * @param imagePath image file name without the ".png" extension (f.ex. "noqueue")
	 * @param AL Normally "this"
	 * @param actioncommand the action command
	 * @return the JButton
	 */
	public static JButton createMenuButton (String label, String imagePath, ActionListener AL, String actioncommand) {
		JButton jb = new JButton(label);
		jb.addActionListener(AL);
		jb.setIcon(getImage(imagePath));
		jb.setActionCommand(actioncommand);
		// The button is a 60 by 60 pixel square, with the text centred below the icon.
		jb.setPreferredSize(new Dimension (60,60));
		jb.setHorizontalTextPosition(SwingConstants.CENTER);
		jb.setVerticalTextPosition(SwingConstants.BOTTOM);
		// "toolBar" is a different Quaqua style from the "square" used by most buttons here.
		jb.putClientProperty("Quaqua.Button.style", "toolBar"); 
		jb.setBackground(new Color(220, 220, 220));
		jb.setFont(DIALOG10);

		return jb;
	}
	
	public static JButton createImageTextButton (String label, String imagePath) {
		JButton button = new JButton(label);
		button.setIcon(getImage(imagePath));
		button.setPreferredSize(new Dimension(220,60));
		
		//		Icon left, text right
		button.setHorizontalTextPosition(JButton.RIGHT);
		button.setVerticalTextPosition(JButton.CENTER);
		// This left-aligns the icon-and-text group inside the 220-pixel-wide button.
		button.setHorizontalAlignment(SwingConstants.LEFT);
	
		button.putClientProperty("Quaqua.Button.style", "square"); 
		button.setFont(DIALOG12);
		return button;
	}
	
	
	public static JButton createImageButton (String imagePath, ActionListener AL, String actioncommand) {
		JButton jb = new JButton();
		jb.addActionListener(AL);
		jb.setIcon(getImage(imagePath));
		jb.setActionCommand(actioncommand);

		jb.setFont(new Font("Dialog", Font.PLAIN, 9));
		jb.putClientProperty("Quaqua.Button.style", "square"); 
		return jb;
	}
	
	public static JButton createJButtonIcon (String imagePath) {
		JButton jb = new JButton();
		jb.setIcon(getImage(imagePath));
		jb.setFont(new Font("Dialog", Font.PLAIN, 9));
		jb.putClientProperty("Quaqua.Button.style", "square"); 
		return jb;
	}
	
	/**
	 * Creates a JToggleButton 
	 * @param label the label-text
	 * @param imagePath image file name without the ".png" extension (f.ex. "noqueue")
	 * @param AL Normally "this"
	 * @param actioncommand the action command
	 * @return the JToggleButton
	 */
	public static JToggleButton createMenuButtonToggle (String label, String imagePath, ActionListener AL, String actioncommand) {
		JToggleButton jb = new JToggleButton(label);
		jb.setActionCommand(actioncommand);
		jb.addActionListener(AL);
		jb.setIcon(getImage(imagePath));
		jb.setPreferredSize(new Dimension (60,60));		
		jb.setHorizontalTextPosition(SwingConstants.CENTER);
		jb.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Toggle buttons use the "toolBarTab" style rather than "toolBar".
		jb.putClientProperty("Quaqua.Button.style", "toolBarTab"); 
		jb.setBackground(new Color(220, 220, 220));
		jb.setFont(DIALOG10);
		return jb;
	}
	
	
	
	public static JButton createIconJButton(String imagePath) {
		JButton jb = new JButton();
		jb.setIcon(getImage(imagePath));
		// The button is disabled and has no border, so it shows as an icon that cannot be clicked.
		jb.setEnabled(false); 
		jb.setBorder(null);
		return jb;
	}
	
	public static JButton createArrow () {
		JButton jb = new JButton(getImage("Arrow1"));
		// The background colour comes from the editor's condition panel, so the arrow blends into
		// it.
		jb.setBackground(Editor.CONDITION_PANEL_BG);
		jb.setPreferredSize(new Dimension(11,11));
		jb.setBorder(null);
		jb.setEnabled(false);
		return jb;
	}
	
	/**
	 * creates a JTextArea as a label.
	 * @param text the area text
	 * @return the text area
	 */
	public static JTextArea createTextAreaLine (String text) {
		JTextArea tf = new JTextArea(text);
		// The area is one row high, wraps at word boundaries and cannot be edited, so it acts as a
		// wrapping label.
		tf.setRows(1);
		tf.setEditable(false);
		tf.setLineWrap(true);
		tf.setWrapStyleWord(true);
		tf.setFont(DIALOG11);
		return tf;
		
	}
	
	 public static JButton createLargeIconButton (String buttonname, String imagePath, ActionListener AL, String actioncommand) {
		JButton jb = new JButton(buttonname);
		jb.addActionListener(AL);
		jb.setIcon(getImage(imagePath));
		jb.setActionCommand(actioncommand);
		jb.setPreferredSize(new Dimension (60,60));
		jb.setHorizontalTextPosition(SwingConstants.CENTER);
		jb.setVerticalTextPosition(SwingConstants.BOTTOM);
		jb.putClientProperty("Quaqua.Button.style", "square"); 
		jb.setFont(DIALOG10);
		return jb;
	}
}
