package de.telririo.medien.cscw.cbus.actuator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class will display a background with fading colors. Different "awareness
 * levels" can be chosen programmatically via command(String, String).
 */
public class ActuatorColorFade extends JFrame implements ChangeListener,
    Runnable {

  private static final long serialVersionUID = 222L;

  private boolean interrupted = false;

  private boolean increase = true;

  private int transparency = 20;

  private Thread thread = null;

  /**
   * Must match the number of colors added in the constructor, because target levels are clamped to
   * 0..MAX_LEVELS-1 and used as indexes.
   */
  private static final int MAX_LEVELS = 3;

  private Vector levelColors = new Vector();

  private int currentLevel = 0;

  private int targetLevel = 0;

  /**
   * Amount added to or taken from each channel per 40 ms tick. Red 110 to 240 takes 44 ticks
   * (about 1.8 s) and ends at 242, so a channel can pass its target by up to stepSize-1.
   */
  private int stepSize = 3;
  
  private int currentRed = 110;
  private int currentGreen = 10;
  private int currentBlue = 10;
  
  

  /**
   * The fade thread starts here, before main sets the size or shows the frame.
   */
  public ActuatorColorFade() {
    super("ERL ActuatorColorFade");

    levelColors.add(new Color(110, 15, 15));
    levelColors.add(new Color(240, 30, 15)); 
    levelColors.add(new Color(240, 240, 15));

    // start thread
    thread = new Thread(this);
    thread.start();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#paint(java.awt.Graphics)
   */
  public void paint(Graphics g) {
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);
    Dimension size = this.getSize();

    // Fills the whole frame with the current color on every paint.
    g.setColor(new Color(currentRed, currentGreen, currentBlue));

    g.fillRect(0, 0, size.width, size.height);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent e) {
  }

  /**
   * command(String,String) is called from outside to change the target color
   * level.
   * 
   * @param action
   * @param param
   */
  public void command(String action, String param) {
    // A fade still running goes on from the level it was heading for.
    int lastTargetLevel = targetLevel;
    // Unknown actions are ignored; increase and decrease stop at the top and bottom level.
    if (action.equals("increase")) {
      if (targetLevel < MAX_LEVELS-1) {
        targetLevel++;
      }
    } else if (action.equals("decrease")) {
      if (targetLevel > 0) {
        targetLevel--;
      }
    } else if (action.equals("set")) {
      // A missing or non-numeric param throws NumberFormatException; out-of-range numbers are
      // clamped, e.g. "5" becomes 2 and "-1" becomes 0.
      int level = Integer.parseInt(param);
      if (level < 0) {
        level = 0;
      }
      if (level > MAX_LEVELS-1) {
        level = MAX_LEVELS-1;
      }
      targetLevel = level;
    }
    if (targetLevel != lastTargetLevel) {
      currentLevel = lastTargetLevel;
    }
  }

  
  
  

  /**
   * Each 40 ms tick moves the color one step toward the target level and repaints.
   */
  public void run() {

    while (!interrupted) {

      //////// Update colors ///////////

      if (targetLevel > currentLevel) { // increase color
        // currentLevel changes once no channel moves; a new target set mid-fade is compared
        // against the level that fade was heading for (see command).
        boolean targetReached = true;
        // Only channels below the target rise here; e.g. from level 1 (240,30,15) to level 2 only
        // green moves.
        if (currentRed < ((Color) levelColors.get(targetLevel)).getRed()) {
          currentRed += this.stepSize;
          targetReached = false;
        }
        if (currentGreen < ((Color) levelColors.get(targetLevel)).getGreen()) {
          currentGreen += this.stepSize;
          targetReached = false;
        }
        if (currentBlue <  ((Color) levelColors.get(targetLevel)).getBlue()) {
          currentBlue += this.stepSize;
          targetReached = false;
        }
        // success, target level reached
        if (targetReached) {
          currentLevel = targetLevel;
        }

      } else if (targetLevel < currentLevel) { // decrease color
        boolean targetReached = true;
        // Only channels above the target fall here; channels already below it stay as they are.
        if (currentRed > ((Color) levelColors.get(targetLevel)).getRed()) {
          currentRed -= this.stepSize;
          targetReached = false;
        }
        if (currentGreen > ((Color) levelColors.get(targetLevel)).getGreen()) {
          currentGreen -= this.stepSize;
          targetReached = false;
        }
        if (currentBlue >  ((Color) levelColors.get(targetLevel)).getBlue()) {
          currentBlue -= this.stepSize;
          targetReached = false;
        }
        // success, target level reached
        if (targetReached) {
          currentLevel = targetLevel;
        }
      }
      
      // Repaints on every tick, even when no fade is running.
      repaint();

      try {
       // An interrupt is printed and the loop goes on.
       Thread.sleep(40);
      } catch (InterruptedException e) {
        System.out.println("Error: " + e);
      }
    }
  }

  public static void main(String[] args) {
    ActuatorColorFade fade = new ActuatorColorFade();

    fade.setSize(590, 510);
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the 590x510 frame on the screen.
    fade.setLocation((dim.width - fade.getWidth()) / 2, (dim.height
        - fade.getHeight()) / 2);
    fade.setVisible(true);
  }

}
