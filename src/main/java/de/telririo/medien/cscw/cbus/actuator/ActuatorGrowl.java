package de.telririo.medien.cscw.cbus.actuator;

import com.growl.Growl;

/**
 * This actuator class registers with Growl and sends private and public
 * notifications to it.
 */
public class ActuatorGrowl {

  private Growl growl;

  /**
   * Registers under the name "CollaborationBus"; any type passed to notifyGrowlOf must be one of
   * NOTIFICATIONS.
   */
  public ActuatorGrowl() {
    /* The notification types, also used as the default notification types */
    final String NOTIFICATIONS[] = { "PrivateMessage", "PublicMessage" };

    /* Create a new instance of growl. The instance handles registering and sending growl messages. */
    growl = new Growl("CollaborationBus", NOTIFICATIONS, NOTIFICATIONS);

    growl.register(); /* Now the application is registered in growl. */
  }

  public void notify(String msg) {
    try {
      // Failures are printed here and never reach the caller.
      growl.notifyGrowlOf("PrivateMessage", "Collaboration Bus", msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the "PublicMessage" type, which is registered in the constructor.
   */
  public void notifyPublic(String msg) {
    try {
      growl.notifyGrowlOf("PublicMessage", "Collaboration Bus", msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static void main(String[] args) {
    ActuatorGrowl growl = new ActuatorGrowl();
    String msg = "This is the second message for the growl interface";
    growl.notify(msg);
  }
}
