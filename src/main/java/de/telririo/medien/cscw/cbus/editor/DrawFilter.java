/*
 * Builds a Swing settings panel for one processing component and writes the edited values back to
 * it. getControlPanel picks a builder from the component's runtime class name and stores a typed
 * reference to the same object in the matching field. That builder fills the shared widget fields
 * with values from the component's getters. Pressing Apply goes through actionPerformed to
 * applySensorSource, which runs the same class-name test, reads the widgets, calls the component's
 * setters and then asks the editor to refresh its panels. getControlPanel must run before Apply,
 * because each apply branch reads fields that only the matching builder assigns.
 */
package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;
import de.telririo.medien.cscw.cbus.proc.filters.GateTimerFilter;
import de.telririo.medien.cscw.cbus.proc.filters.KeywordFilter;
import de.telririo.medien.cscw.cbus.proc.filters.OccurrenceFilter;
import de.telririo.medien.cscw.cbus.proc.filters.StringGenerator;
import de.telririo.medien.cscw.cbus.proc.filters.ThresholdFilter;
import de.telririo.medien.cscw.cbus.proc.filters.TranslationMapping;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

public class DrawFilter extends JPanel implements ActionListener {

	/**
	 * The component being edited. Its class name alone decides which branch runs in both
	 * getControlPanel and applySensorSource.
	 */
	private AbstractComponent ac;

	/**
	 * These are typed aliases of ac. getControlPanel sets only the one matching ac's class and
	 * leaves the rest null, so calling a builder such as getControlPanelThresholdFilter directly
	 * for another component type would dereference a null field.
	 */
	private KeywordFilter kf;
	private ThresholdFilter tf;
	private AverageFilter af;
	private OccurrenceFilter of;
	private TranslationMapping tm;
	private StringGenerator sg;
	private GateTimerFilter gtf;

	/**
	 * Receives updatePanels after every apply branch whose setters complete.
	 */
	private Editor editor;
	private JButton btnApply;
	/**
	 * The panel built most recently; actionPerformed also uses it as the parent of the warning
	 * dialog.
	 */
	private JPanel ep;
	/**
	 * tfMax has three uses: it holds the maximum for threshold and average filters and the
	 * blocking interval for the gate timer. tfCounter likewise serves both the occurrence counter
	 * and the keyword threshold, so each apply branch must read the field its own builder filled.
	 */
	private JTextField tfMin;
	private JTextField tfMax;
	private JTextArea textarea;
	private JTextField tfDelay;
	private JTextField tfCounter;
	private JTextField tfPassingThreshold;

	/**
	 * These list and table editors hold the keyword and mapping edits until Apply copies them back
	 * into the component.
	 */
	private DrawStringList dsl;
	private DrawTableList dtl;
	private JComboBox typeChoice;

	private static final long serialVersionUID = 1L;



	/**
	 * Only stores references; no widgets exist until getControlPanel or one of the builders runs.
	 */
	public DrawFilter(AbstractComponent ac, Editor editor) {
		this.ac = ac;
		this.editor = editor;
	}


	// ---------------------------------------------------------------------------
	// getControlPanel (creates AbstractFilter panel)
	// ---------------------------------------------------------------------------

	public JPanel getControlPanel() {

		// Only the exact class matches, compared by name and ignoring case; a subclass falls
		// through to the empty panel. Checks run in order and the first match wins.
		if (ac.getClass().getName().equalsIgnoreCase(ThresholdFilter.class.getName())) {
			message("New threshold filter class found...");
			tf = (ThresholdFilter) ac;
			return getControlPanelThresholdFilter();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(GateTimerFilter.class.getName())) {
			message("New gate timer filter class found...");
			gtf = (GateTimerFilter) ac;
			return getControlPanelGateTimerFilter();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(AverageFilter.class.getName())) {
			message("New average filter class found...");
			af = (AverageFilter) ac;
			return getControlPanelAverageFilter();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(OccurrenceFilter.class.getName())) {
			message("New occurence filter class found...");
			of = (OccurrenceFilter) ac;
			return getControlPanelOccurenceFilter();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(KeywordFilter.class.getName())) {
			message("New keyword filter class found...");
			kf = (KeywordFilter) ac;
			return getControlPanelKeywordFilter();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(TranslationMapping.class.getName())) {
			message("New mapping class found...");
			tm = (TranslationMapping) ac;
			return getControlPanelTranslationMapping();
		}
		else if (ac.getClass().getName().equalsIgnoreCase(StringGenerator.class.getName())) {
			message("New mapping class found...");
			sg = (StringGenerator) ac;
			return getControlPanelStringGenerator();
		}
		// Fallback for any other class. applySensorSource has no branch for it, and this panel has
		// no Apply button.
		return new JPanel();
	}

	/**
	 * Each call replaces ep, tfMax and tfMin, so only the widgets from the latest build are read
	 * on Apply. The button's listener is this object.
	 */
	public JPanel getControlPanelThresholdFilter() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Threshold Filter: ");
		label.setBackground(new Color(100, 100, 100));
		// Without setOpaque(true) a JLabel paints no background, so the grey header colour would
		// not show.
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Maximum value:"));
		tfMax = new JTextField(String.valueOf(tf.getMaxValue()));
		ep.add("tab hfill", tfMax);
		ep.add("br left", GUIFactory.JLabelSmallFont("Minimum value:"));
		tfMin = new JTextField(String.valueOf(tf.getMinValue()));
		ep.add("tab hfill", tfMin);
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("Panel created");
		return ep;
	}


	public JPanel getControlPanelGateTimerFilter() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Gate Timer Filter: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Blocking time interval (s):"));
		// The interval is put in tfMax, which is the field the gate timer branch of
		// applySensorSource parses.
		tfMax = new JTextField(String.valueOf(gtf.getTimeInSeconds()));
		ep.add("tab hfill", tfMax);
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("Panel created");
		return ep;
	}


	public JPanel getControlPanelAverageFilter() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Average Filter: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Use max. values:"));
		// All three fields are parsed by applySensorSource before any setter runs.
		tfMax = new JTextField(String.valueOf(af.getMaxValue()));
		ep.add("tab hfill", tfMax);
		ep.add("br left", GUIFactory.JLabelSmallFont("Delay:"));
		tfDelay = new JTextField(String.valueOf(af.getDelay()));
		ep.add("tab hfill", tfDelay);
		ep.add("br left", GUIFactory.JLabelSmallFont("Forward every X value:"));
		tfPassingThreshold = new JTextField(String.valueOf(af.getPassingValueThreshold()));
		ep.add("tab hfill", tfPassingThreshold);
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("Average Filter panel created");
		return ep;
	}


	public JPanel getControlPanelOccurenceFilter() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Occurence Filter: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Counter"));
		// Seeded with the counter maximum; tfCounter is written back through setCounterMax.
		tfCounter = new JTextField(String.valueOf(of.getCounterMax()));
		ep.add("tab hfill", tfCounter);
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());
		message("Occurence Filter panel created");
		return ep;
	}


	public JPanel getControlPanelStringGenerator() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" String Generator: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("String message"));
		textarea = new JTextArea(String.valueOf(sg.getMessage()));
		// Has effect only together with line wrapping, which makes long messages break at word
		// boundaries instead of mid-word.
		textarea.setWrapStyleWord(true);
		textarea.setLineWrap(true);
		ep.add("tab hfill vfill", new JScrollPane(textarea));
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("String generator panel created");
		return ep;
	}


	public JPanel getControlPanelKeywordFilter() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Keyword Filter: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Please add all keywords to the list."));
		// The editor starts from the filter's current keyword vector. Apply replaces the filter's
		// vector with the one returned by dsl.getStringVector.
		dsl = new DrawStringList(kf.getKeywordVector());
		ep.add("p hfill vfill", dsl.getPanel());
		ep.add("br left", GUIFactory.JLabelSmallFont("Threshold of keywords"));
		tfCounter = new JTextField(String.valueOf(kf.getOccurrence()));
		ep.add("tab hfill", tfCounter);
		ep.add("br left", GUIFactory.JLabelSmallFont("Type of forwarding"));
		// Create and set up the combo box:
		String[] typeString = { "Forward counter value", "Forward the found keywords", "Forward the last event" };
		// The displayed strings are also the stored forward type. If kf.getForwardType() matches
		// none of them, setSelectedItem on this non-editable combo leaves the first entry
		// selected, and Apply then writes "Forward counter value" back.
		typeChoice = new JComboBox(typeString);
		typeChoice.setSelectedItem(kf.getForwardType());
		ep.add("tab hfill", typeChoice);
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("Keyword Filter panel created");
		return ep;
	}


	public JPanel getControlPanelTranslationMapping() {

		ep = new JPanel();
		ep.setLayout(new RiverLayout());
		JLabel label = GUIFactory.JLabelMidFont(" Translation Mapping: ");
		label.setBackground(new Color(100, 100, 100));
		label.setOpaque(true);
		label.setForeground(new Color(200, 200, 200));
		ep.add("left hfill", label);
		ep.add("p left", GUIFactory.JLabelSmallFont("Please add all translation entries to the table."));
		// The table starts from the current mapping; Apply installs the hashtable the table editor
		// returns.
		dtl = new DrawTableList(tm.getMappingHashtable());
		ep.add("p hfill vfill", dtl.getPanel());
		btnApply = GUIFactory.JButtonSquare("Apply");
		btnApply.addActionListener(this);
		ep.add("p right", btnApply);
		ep.setBorder(BorderFactory.createEtchedBorder());

		message("Keyword Filter panel created");
		return ep;
	}


	/**
	 * Each branch uses the same exact class-name test as getControlPanel, so it finds the fields
	 * its builder created. A NumberFormatException propagates to actionPerformed, and updatePanels
	 * runs only after every setter in the branch has succeeded.
	 */
	public void applySensorSource() {

		if (ac.getClass().getName().equalsIgnoreCase(ThresholdFilter.class.getName())) {
			// Integer.parseInt throws NumberFormatException for text like "" or "3.5". All values
			// are read before the first setter runs, so a bad one changes nothing.
			int max = Integer.parseInt(tfMax.getText());
			int min = Integer.parseInt(tfMin.getText());
			tf.setMaxValue(max);
			tf.setMinValue(min);
			editor.updatePanels();
			message("Threshold filter values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(GateTimerFilter.class.getName())) {
			// Only one value is parsed, so a bad entry leaves the interval and the editor view
			// untouched.
			gtf.setTimeInSeconds(Integer.parseInt(tfMax.getText()));
			editor.updatePanels();
			message("Threshold filter values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(AverageFilter.class.getName())) {
			// For example, with max "10", delay "2.5" and threshold "4", parsing fails on the
			// delay, so setMaxValue is never reached and the filter keeps its old maximum.
			int max = Integer.parseInt(tfMax.getText());
			int delay = Integer.parseInt(tfDelay.getText());
			int threshold = Integer.parseInt(tfPassingThreshold.getText());
			af.setMaxValue(max);
			af.setDelay(delay);
			af.setPassingValueThreshold(threshold);
			editor.updatePanels();
			message("Average filter values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(OccurrenceFilter.class.getName())) {
			of.setCounterMax(Integer.parseInt(tfCounter.getText()));
			editor.updatePanels();
			message("Occurence filter values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(KeywordFilter.class.getName())) {
			// Parsed before the keyword vector is set, so non-numeric text leaves the keywords and
			// forward type unchanged as well.
			int occurrence = Integer.parseInt(tfCounter.getText());
			kf.setKeywordVector(dsl.getStringVector());
			kf.setOccurrence(occurrence);
			kf.setForwardType((String) typeChoice.getSelectedItem());
			editor.updatePanels();
			message("Keyword filter values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(StringGenerator.class.getName())) {
			// The message is stored exactly as typed; this branch parses nothing, so it cannot
			// raise the number warning.
			sg.setMessage(textarea.getText());
			editor.updatePanels();
			message("String generator values applied.");
		}
		else if (ac.getClass().getName().equalsIgnoreCase(TranslationMapping.class.getName())) {
			// The mapping is replaced as a whole by the table's current contents, not merged with
			// the old entries.
			tm.setMappingHashtable(dtl.getStringHashtable());
			editor.updatePanels();
			message("Translation mapping values applied.");
		}
	}

	/**
	 * Writes a diagnostic to standard output, prefixed with the class name, and changes nothing
	 * else.
	 */
	private void message(String st) {
		System.out.println("DrawFilter: " + st);
	}

	/**
	 * A JButton's action command defaults to its text, so the "Apply" button created in each panel
	 * reaches applySensorSource. A value that is not a whole number is reported in a dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		// Any other command is ignored; every builder registers only its Apply button with this
		// listener.
		if (e.getActionCommand().equalsIgnoreCase("Apply")) {
			try {
				applySensorSource();
			}
			catch (NumberFormatException nfe) {
				// The warning is positioned over the most recently built panel, and the component
				// keeps the values it had before this Apply.
				JOptionPane.showMessageDialog(ep, "Please enter whole numbers.", "Values not applied",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

}
