package ch.randelshofer.quaqua;

/**
 * Stand-in for the Quaqua look and feel's manager (outside code that no registry serves).
 * It names the cross-platform look and feel that ships with the JDK.
 */
public class QuaquaManager {

	public static String getLookAndFeelClassName() {
		return javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();
	}
}
