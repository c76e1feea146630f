package de.telririo.medien.cscw.cbus.actuator;

import java.io.IOException;

/**
 * Sends a AppleScript command to the shell with the osascript shell
 * command. Possible messages are:
 * 
 * speak: A computer voice speaks the given text. startApplication: Starts a
 * Mac application with a shell execute osascript command.
 */
public class ActuatorStartApplication {

  /**
   * Voice used by speak(String); speak(String, String) uses its argument instead.
   */
  private String speaker = "Vicky";

  /**
   * Escapes a value for use inside an AppleScript string literal.
   */
  private static String escape(String value) {
    // Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
    // For example, a"b becomes a\"b. A null value becomes "null".
    return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * The ignoring block keeps osascript from waiting for the application to answer activate.
   */
  public void startApplication(String appName) {
    String cmd[] = { "osascript", "-e", " ignoring application responses",
        "-e", " tell application \"" + escape(appName) + "\" ", "-e", " activate ",
        "-e", " end tell", "-e", " end ignoring" };
    try {
      // The arguments are passed as an array to osascript directly, with no shell, and the process
      // is not waited for.
      Runtime.getRuntime().exec(cmd);
      System.out.println("ActuatorStartApplication: started app " + appName);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only text and speaker are escaped, so they cannot end the AppleScript string early.
   */
  public void speak(String text) {
    // The text is spoken without blocking.
    // You can test available voices at the command line with "say -v ?".

    String cmd[] = { "osascript", "-e",
        " say \"" + escape(text) + "\" using \"" + escape(speaker) + "\" ", };
    try {
      Runtime.getRuntime().exec(cmd);
      System.out.println("ActuatorStartApplication: speak: " + text);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void speak(String text, String speaker) {
    String cmd[] = { "osascript", "-e",
        " say \"" + escape(text) + "\" using \"" + escape(speaker) + "\" ", };
    try {
      Runtime.getRuntime().exec(cmd);
      System.out.println("ActuatorStartApplication: speak: " + text);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as startApplication, but osascript may wait for the application to respond.
   */
  public void startApplication2(String appName) {
    String cmd[] = { "osascript", "-e",
        " activate application \"" + escape(appName) + "\" ", };
    try {
      Runtime.getRuntime().exec(cmd);
      System.out.println("ActuatorStartApplication: started app " + appName);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    ActuatorStartApplication test = new ActuatorStartApplication();
    test
        .speak("At the moment there is very high activity at the ERL research lab.");
  }

}
