package de.telririo.medien.cscw.cbus.actuator;

import java.io.IOException;

/**
 * Sets the Finder volume through osascript. A running thread steps the volume
 * one level at a time towards the target level.
 */
public class ActuatorShellExecute extends Thread {

  private int maxLevel = 6;

  private int minLevel = 0;

  private int currentLevel = 0;

  private volatile int targetLevel = 0;

  private boolean interrupted = false;

  /**
   * setTargetLevel(int) is called from outside to fade the volume to a new
   * level. The volume itself is only changed inside the running thread.
   * 
   * @param targetLevel
   */
  public void setTargetLevel(int targetLevel) {
    // Not range-checked. The thread steps one level per 600 ms, so going from 0 to 6 takes six
    // ticks, about 3.6 s.
    this.targetLevel = targetLevel;
  }

  /**
   * The fade thread starts here and runs from construction on.
   */
  public ActuatorShellExecute() {
    // start thread
    this.start();
  }

  /**
   * Each call starts its own osascript process, which is neither waited for nor read.
   */
  public void setVolume(int vol) {
    String cmd[] = { "osascript", "-e", "tell application \"Finder\"", "-e",
        "set volume " + String.valueOf(vol), "-e", "end tell", };
    try {
      Runtime.getRuntime().exec(cmd);
      System.out.println("Set finder volume to level " + vol);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the volume directly (true gives 1, false gives 6) without touching currentLevel, so the
   * fade thread still works from its own level.
   */
  public void switchVolume(boolean in) {
    if (in) {
      String cmd[] = { "osascript", "-e", "tell application \"Finder\"", "-e",
          "set volume 1", "-e", "end tell", };
      try {
        Runtime.getRuntime().exec(cmd);
        System.out.println("Set finder volume to level 1");
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      String cmd[] = { "osascript", "-e", "tell application \"Finder\"", "-e",
          "set volume 6", "-e", "end tell", };
      try {
        Runtime.getRuntime().exec(cmd);
        System.out.println("Set finder volume to level 6");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void run() {
    while (!interrupted) {

      ////////////// Update Volume ///////////////////

      if (targetLevel > currentLevel) { // fading in
        // Moves only one level per tick, so the volume fades rather than jumps.
        currentLevel++;
        setVolume(currentLevel);
      } else if (targetLevel < currentLevel) { // fading out
        currentLevel--;
        setVolume(currentLevel);
      }

      try {
        // An interrupt ends the loop.
        Thread.sleep(600);
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
  }

  public static void main(String[] args) {
    ActuatorShellExecute actuator = new ActuatorShellExecute();
    actuator.switchVolume(true);
    try {
      // Blocks until one byte arrives on standard input, e.g. Enter, before switching to level 6.
      System.in.read();
    } catch (IOException e) {
      e.printStackTrace();
    }
    actuator.switchVolume(false);
    actuator.interrupt();
  }
}
