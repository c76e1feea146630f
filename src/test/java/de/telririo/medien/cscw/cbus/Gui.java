package de.telririo.medien.cscw.cbus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Test helper: finds windows and components and clicks buttons on the event thread. */
public class Gui {

	/** The newest showing window whose title (or class, for untitled ones) starts with the text. */
	public static Window window(String title) throws Exception {
		for (int tries = 0; tries < 100; tries++) {
			Window[] windows = Window.getWindows();
			for (int i = windows.length - 1; i >= 0; i--) {
				Window w = windows[i];
				String t = w instanceof Frame ? ((Frame) w).getTitle()
						: w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : "";
				if (w.isShowing() && t != null && t.startsWith(title))
					return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	public static List all(Container c, Class type) {
		List found = new ArrayList();
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	public static Component first(Container c, Class type) {
		return (Component) all(c, type).get(0);
	}

	/** The button whose action command or text is the given one. */
	public static AbstractButton button(Container c, String command) {
		for (Object o : all(c, AbstractButton.class)) {
			AbstractButton b = (AbstractButton) o;
			if (command.equals(b.getActionCommand()) || command.equals(b.getText()))
				return b;
		}
		throw new AssertionError("no button " + command);
	}

	public static void click(Container c, String command) throws Exception {
		final AbstractButton b = button(c, command);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Clicks the button once it lies whole inside each container up to its window, where a person reaches it. */
	public static void clickInside(Container c, String command) throws Exception {
		AbstractButton b = button(c, command);
		java.awt.Rectangle r = new java.awt.Rectangle(b.getSize());
		for (Component p = b; !(p instanceof Window); p = p.getParent()) {
			r.translate(p.getX(), p.getY());
			if (!new java.awt.Rectangle(p.getParent().getSize()).contains(r))
				throw new AssertionError(command + " lies outside " + p.getParent().getClass().getName());
		}
		click(c, command);
	}

	/** Clicks without waiting, for a button that opens a modal dialog. */
	public static void clickLater(Container c, String command) {
		final AbstractButton b = button(c, command);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static void waitFor(java.util.concurrent.Callable condition) throws Exception {
		for (int tries = 0; tries < 100; tries++) {
			if (Boolean.TRUE.equals(condition.call()))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("condition not reached");
	}

	/** The panel that holds a label with exactly this text, such as a pipeline tile. */
	public static JPanel panelWithLabel(Container c, String text) {
		for (Object o : all(c, JLabel.class))
			if (text.equals(((JLabel) o).getText()))
				return (JPanel) ((JLabel) o).getParent();
		throw new AssertionError("no label " + text);
	}

	/** A mouse click on the component, as a person makes it. */
	public static void clickOn(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
	}

	/** Answers the modal dialog with this title by its button. */
	public static void answer(String title, String button) throws Exception {
		click(window(title), button);
	}
}
