package apple.awt;

/**
 * Stand-in for the Mac-only runtime rendering options (outside code that no registry serves).
 * It holds the two flags the program sets; nothing reads them on other systems.
 */
public class RuntimeOptions {

	private static final RuntimeOptions current = new RuntimeOptions();

	public boolean UseBrushMetalLook;
	public boolean UseBrushMetalRounded;

	public static RuntimeOptions getCurrentOptions() {
		return current;
	}
}
