package ch.randelshofer.quaqua;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Stand-in for Quaqua's column browser (outside code that no registry serves).
 * A JTree does the work: tree selection listeners and the selection path come from it.
 * Like a column browser, it asks for a few rows of height and scrolls the rest.
 */
public class JBrowser extends JTree {

	public JBrowser(TreeNode root) {
		super(root);
		setVisibleRowCount(8);
	}
}
