package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import se.datadosen.component.RiverLayout;

/**
 * Display a String list, with add and remove buttons. Can be used e.g. for keyword filters.
 * Use the affiliated editor methods for displaying and editing the defined strings.
 * 
 *
 */
public class DrawStringList {

	private Vector listEntries = new Vector();
	private JList list;
	private String[] items;
	private DefaultListModel model = new DefaultListModel();
	private JPanel content;
	
	/**
	 * The public constructor for a new String list. Add the needed input Strings into the parameter.
	 * @param v
	 */
	public DrawStringList(Vector v) {
		// Every element of v must be a String, otherwise toArray fails with an
		// ArrayStoreException. Later edits change only the model, never v.
		items = (String[])v.toArray(new String[v.size()]);
		
		list = new JList(model);
		
		for(int xi = 0; xi<items.length; xi++)
			model.add(xi, items[xi]);
		
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.putClientProperty("Quaqua.List.style", "striped");
        // On an empty list this index is out of range and no row gets selected.
        list.setSelectedIndex(0);
        list.setFixedCellWidth(250);
        list.setMinimumSize(new Dimension(300, 100));
        JScrollPane listScroller = new JScrollPane(list);
        
        content = new JPanel(new BorderLayout());
        content.add(listScroller, BorderLayout.WEST);
        
        JPanel buttons = new JPanel(new RiverLayout(2,2));
        JButton btnAdd = GUIFactory.JButtonSquare("Add");
        JButton btnRemove = GUIFactory.JButtonSquare("Remove");
        
        btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String input = 
					JOptionPane.showInputDialog(null, "Keyword", "", JOptionPane.QUESTION_MESSAGE);
				// Cancel gives null and blank input is rejected, but accepted text is stored
				// untrimmed and duplicates are allowed.
				if(input!=null && !input.trim().equals("")) {
					int xi = list.getModel().getSize();
					model.add(xi, input);
				}
			}
		});
        btnRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(!list.isSelectionEmpty()) {
					int xi = list.getSelectedIndex();
					model.remove(xi);
				}
			}
        	
        });
        buttons.add("right", btnAdd);
        buttons.add("p", btnRemove);
        
        content.add(buttons, BorderLayout.EAST);
	}
	
	/**
	 * Returns the drawn JList as a JPanel - use this for the application panel.
	 * @return
	 */
	public JPanel getPanel() {
		return content;
	}
	
	/**
	 * Returns the current Vector of Strings that has been inserted or removed by the user from/to the list.
	 * @return
	 */
	public Vector getStringVector() {
		// Builds a new Vector from the live model on each call, so later list edits do not change
		// a returned Vector.
		Vector ret = new Vector();
		int sz = list.getModel().getSize();
		for(int xi=0;xi<sz;xi++) {
			ret.add((String)list.getModel().getElementAt(xi));
		}
		return ret;
	}
}
