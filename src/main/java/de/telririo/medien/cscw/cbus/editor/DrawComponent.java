package de.telririo.medien.cscw.cbus.editor;

import de.telririo.medien.cscw.cbus.proc.core.AbstractComponent;
import de.telririo.medien.cscw.cbus.proc.core.ProcessingContainer;
import de.telririo.medien.cscw.cbus.proc.sources.SourceSensorLight;
import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

/**
 * Tile showing one component of a processing container, with its selection colour and start/stop
 * state.
 */
public class DrawComponent extends JPanel implements ActionListener, MouseListener {

	private static final Color  GREEN         = GUIFactory.GREEN;
	private static final Color  RED           = GUIFactory.RED;
	private static final Color  ORANGE        = GUIFactory.ORANGE;

	private ProcessingContainer pc;
	private Editor editor;
	private AbstractComponent   ac;

	private JButton toggle;
	private JLabel  state;
	private JButton edit;
	private JPanel  ep;
	private static final long serialVersionUID = 1L;

	public DrawComponent( ProcessingContainer pc, Editor editor, AbstractComponent ac ) {
		this.editor = editor;
		this.pc     = pc;
		this.ac     = ac;
	}


	public ProcessingContainer getProcessingContainer() {
		return pc;
	}

	public AbstractComponent getAbstractComponent() {
		return ac;
	}

	/**
	 * Builds a new panel on every call and keeps only the latest in ep. selectInfoView and
	 * deselectInfoView recolour that panel only, and fail until this has run once.
	 */
	public JPanel getInfoPanel() {

		ep = new JPanel();
		ep.addMouseListener(this);
		ep.setLayout( new RiverLayout(1, 1) );
		ep.setBorder(BorderFactory.createEtchedBorder() );
		ep.setOpaque( true );

		//
		// Create info section of the component
		//
		state = new JLabel();
		state.setBackground( GUIFactory.BLUE );
		state.setOpaque( true );
		// Narrow 5x20 strip whose colour shows whether the container is running.
		state.setPreferredSize( new Dimension( 5, 20 ) );

		JLabel l = createNameIconLabel();

		message( ac.getComponentType() );

		ep.add( "left", state );
		ep.add( "left", l );


		//
		// Creating Description
		//
		JLabel description = new JLabel();
		if( ac.getDescription() != null ) {
			// HTML lets the JLabel wrap a long description. A null description leaves the label
			// empty.
			description.setText("<html>" + ac.getDescription() + "</html>");
		}
		description.setFont(new Font( "Dialog", Font.PLAIN, 9));
		ep.add( "br left hfill vfill", description );

		ep.setBackground( new Color( 200,200,200) );

        if( ac.getClass().getName().equalsIgnoreCase( SourceSensorLight.class.getName() ) ) {
            message( "New source sensor (revision) class found...");
            // A light sensor still named "n/a" gets an orange background, marking it as not yet
            // configured.
            if( ((SourceSensorLight)ac).getName().equalsIgnoreCase("n/a") ) {
            	ep.setBackground( GUIFactory.LIGHT_ORANGE );
            }
        }

		// Set preferred size
		ep.setPreferredSize( new Dimension( 180, 70 ) );

		return ep;
	}

	/**
	 * Create the name label with an icon matching the component type
	 *
	 */

	public JLabel createNameIconLabel() {

		JLabel l = null;

		// Check if the component type is known
		if( ac.getComponentType().equals( "filter" ) ) {

			l = GUIFactory.createJLabelFontWithIcon( ac.getName(), "Gearwheel" );
			message("Create filter image label.");

		} else if( ac.getComponentType().equals("source") ) {

			l = GUIFactory.createJLabelFontWithIcon( ac.getName(), "Gauge" );
			message("Create source image label.");

		} else if( ac.getComponentType().equals("sink") ) {

			l = GUIFactory.createJLabelFontWithIcon( ac.getName(), "Bulb" );
			message("Create sink image label.");

		// Component type unknown, create default label
		} else {

			l = GUIFactory.JLabelSmallFont( ac.getName() );
		}

		return l;
	}

	public void deselectInfoView() {

		// The deselected grey is 210, slightly lighter than the 200 used when the panel is first
		// built.
		ep.setBackground( GUIFactory.LIGHT_GREY );

        if( ac.getClass().getName().equalsIgnoreCase( SourceSensorLight.class.getName() ) ) {
            message( "New source sensor (revision) class found...");

            //
            // Show warning that sensor is not specified yet
            //
            if( ((SourceSensorLight)ac).getName().equalsIgnoreCase("n/a") ) {
            	ep.setBackground( GUIFactory.LIGHT_ORANGE );
            }
        }
	}


	/**
	 * Change the color of background of
	 * selected elements
	 *
	 */

	public void selectInfoView() {

        // The "n/a" check runs after the grey is set so that the orange warning overrides it.
        ep.setBackground(new Color( 160, 160, 160));

        if( ac.getClass().getName().equalsIgnoreCase( SourceSensorLight.class.getName() ) ) {
            message( "New source sensor (revision) class found...");
            if( ((SourceSensorLight)ac).getName().equalsIgnoreCase("n/a") ) {
            	ep.setBackground( GUIFactory.LIGHT_ORANGE_SELECTED );
            }
        }

		// The editor is told about the selection after the recolouring.
		editor.setSelected( this );
	}


	/**
	 * Set the state of the ProcessingContainer,
	 * reflect the state in color and button text
	 *
	 * @param active Status of processing container
	 */

	public void setActive( boolean active ) {
		// The button text flips to the opposite action, so the next click sends the other command
		// to actionPerformed. The tiles of getInfoPanel have no buttons, so toggle and edit may be null.
		if( active ) {
			if( toggle != null ) toggle.setText( "Stop" );

			pc.start();

			state.setBackground( GUIFactory.GREEN );

		} else {

			if( toggle != null ) toggle.setText( "Start" );

			pc.stop();

			state.setBackground( GUIFactory.RED );
		}
	}

	//
	// Reflects the state of the saved pc in color
	// and re-enables the buttons.
	//
	public void notifySavedProcessingContainer() {
		// The colour follows the container's own active flag, not the button text.
		if( pc.isActive() == true ) {
			state.setBackground( GUIFactory.GREEN );
		} else {
			state.setBackground( GUIFactory.RED );
		}

		if( edit != null ) edit.setEnabled(true);
		if( toggle != null ) toggle.setEnabled(true);

	}


	//
	// Captures Events!
	//
    public void actionPerformed( ActionEvent e ) {

        if( e.getActionCommand().equalsIgnoreCase("Start") ) setActive( true );
        else
        if( e.getActionCommand().equalsIgnoreCase("Stop") ) setActive( false );

    }


	@Override
	public void mouseClicked(MouseEvent event) {
		// Only a click selects the tile; the other mouse events do nothing.
		selectInfoView();

	}


	@Override
	public void mouseEntered(MouseEvent event) {
	}


	@Override
	public void mouseExited(MouseEvent event) {
	}


	@Override
	public void mousePressed(MouseEvent event) {
	}


	@Override
	public void mouseReleased(MouseEvent event) {
	}

    public void message( String msg ) {
        System.out.println("DrawComponent: " + msg );
    }

}
