/*
 * Builds an editable two-column Swing table that maps incoming string values to outgoing string
 * values, seeded from a Hashtable and read back as a new Hashtable. The constructor fills one
 * shared DefaultTableModel. Every button listener and getStringHashtable work on that same model,
 * so rows added by hand, by a preset or from the initial data are treated alike. The caller places
 * getPanel() in its own layout and calls getStringHashtable() whenever it needs the current
 * mapping.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import se.datadosen.component.RiverLayout;

/**
 * Display a mapping between incoming attribute values (String only) and the outgoing
 * attribute values. Shows a two column table, with buttons to add or remove rows and to
 * append preset value sets.
 * 
 *
 */
public class DrawTableList {

	private JTable table;
	private JPanel content;
	
	/**
	 * The single store of row data; the table view, the listeners and getStringHashtable all read
	 * or write it directly.
	 */
	private DefaultTableModel model = new DefaultTableModel();
	
	/**
	 * The public constructor for a new Table. Add the needed input Strings into the parameter.
	 * @param oDaten
	 */
	public DrawTableList(Hashtable oDaten) {
		// The table is bound to the model before any columns exist; the model's addColumn calls
		// below fire structure events that the table picks up.
		table = new JTable(model);

		model.addColumn("Incoming value");
		model.addColumn("Outgoing value");
		
		// Rows follow the Hashtable's key iteration order, which Hashtable does not define, so the
		// initial row order need not match insertion order. Keys and values are cast to String, so
		// any other type in the Hashtable throws ClassCastException here.
		Set sKeys = oDaten.keySet();
		Iterator iKeys = sKeys.iterator(); 
		while(iKeys.hasNext())  {
		    String key   = (String)iKeys.next();
		    String value = (String) oDaten.get(key);
		    // Inserting at getRowCount() appends at the end; every button below uses the same
		    // idiom.
		    model.insertRow(model.getRowCount(), new Object[] { key, value } );
		}
		
        table.putClientProperty("Quaqua.Table.style","striped");
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
		
        JScrollPane tableScroller = new JScrollPane(table);
        
        content = new JPanel(new BorderLayout());
        content.add(tableScroller, BorderLayout.WEST);
        
        JPanel buttons = new JPanel(new RiverLayout(2,2));
        JButton btnAdd = GUIFactory.JButtonSquare("Add Row");
        JButton btnRemove = GUIFactory.JButtonSquare("Remove Row");

        JButton btnTestMovement = GUIFactory.JButtonSquare("Set 1: Mov");
        JButton btnTestTel = GUIFactory.JButtonSquare("Set 2: Tel");
        JButton btnTestRelais = GUIFactory.JButtonSquare("Set 3: Rel");
        
        btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Appends a blank row and selects it. For example, with 3 rows the new row gets
				// index 3, which is getRowCount()-1 after the insert.
				model.insertRow(model.getRowCount(), new Object[] {"", ""});
				table.setRowSelectionInterval(model.getRowCount()-1, model.getRowCount()-1); // make new row selected
			}
		});
        btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns -1 when nothing is selected, so the check keeps removeRow
				// from getting an invalid index.
				int row = table.getSelectedRow();
				if(row >= 0) {
					model.removeRow(row);
				}
			}
        });
        
        btnTestMovement.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Preset buttons only append and never clear existing rows, so pressing one twice
				// adds its rows twice.
				model.insertRow(model.getRowCount(), new Object[] {"0", "very low"});
				model.insertRow(model.getRowCount(), new Object[] {"1", "very low"});
				model.insertRow(model.getRowCount(), new Object[] {"2", "low"});
				model.insertRow(model.getRowCount(), new Object[] {"3", "low"});
				model.insertRow(model.getRowCount(), new Object[] {"4", "normal"});
				model.insertRow(model.getRowCount(), new Object[] {"5", "normal"});
				model.insertRow(model.getRowCount(), new Object[] {"6", "high"});
				model.insertRow(model.getRowCount(), new Object[] {"7", "high"});
				model.insertRow(model.getRowCount(), new Object[] {"8", "very high"});
				model.insertRow(model.getRowCount(), new Object[] {"9", "very high"});
				model.insertRow(model.getRowCount(), new Object[] {"10", "extremly high"});
			}
        });
        btnTestTel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.insertRow(model.getRowCount(), new Object[] {"true", "mute on"});
				model.insertRow(model.getRowCount(), new Object[] {"false", "mute off"});
			}
        });
        btnTestRelais.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.insertRow(model.getRowCount(), new Object[] {"", "on 2"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 2"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 3"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 3"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 4"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 4"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 5"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 5"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 6"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 6"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 7"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 7"});
				model.insertRow(model.getRowCount(), new Object[] {"", "on 8"});
				model.insertRow(model.getRowCount(), new Object[] {"", "off 8"});
			}
        });
        buttons.add("right", btnAdd);
        buttons.add("br", btnRemove);
        buttons.add("br", btnTestMovement);
        buttons.add("br", btnTestTel);
        buttons.add("br", btnTestRelais);
        
        content.add(buttons, BorderLayout.EAST);
	}
	
	/**
	 * Returns the drawn JTable as a JPanel - use this for the application panel.
	 * @return
	 */
	public JPanel getPanel() {
		return content;
	}
	
	/**
	 * Returns the current table data that has been inserted or removed by the user from/to the table.
	 * @return
	 */
	public Hashtable getStringHashtable() {
		Hashtable ret = new Hashtable();
		for(int i=0; i<model.getRowCount(); i++) {
			// Later rows overwrite earlier ones with the same incoming value; for example, rows
			// (1, low) then (1, high) give 1 -> high. Hashtable rejects null, so a null cell would
			// throw NullPointerException; rows added by the buttons start as empty strings, not
			// null.
			ret.put( (String)model.getValueAt(i, 0), (String)model.getValueAt(i, 1) );
		}
		return ret;
	}
}
