/*
 * Swing frame that acts as a software sensor and reports an integer level chosen on a slider.
 * Construction builds the window and starts a background thread. Once the sensor is registered,
 * that thread sends the current slider value as a string, then sleeps for the period set on a
 * second slider. Connect creates the XML-RPC client and registers the sensor, which sets
 * isRegistered and so starts the periodic sends; Disconnect clears the flag and they stop. The
 * flag and both sliders are therefore shared between the Swing event thread and the sending
 * thread.
 */
package de.telririo.medien.cscw.cbus.sensors;

import de.telririo.medien.cscw.cbus.util.GUIFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;

import se.datadosen.component.RiverLayout;

/**
 * GUI - Software sensor with a slider. 
 *
 */
public class SensorSlider extends AbstractSensorGUI implements ActionListener, Runnable {
	
	/**
	 * Bounds of the value slider, also written into the registration XML as MaximumValue and
	 * MinimumValue, so the range shown and the range advertised stay the same.
	 */
	private static final int MAX_VALUE = 10;
	private static final int MIN_VALUE = 0;

	private JSlider slider = new JSlider();
	private JSlider sliderInterval = new JSlider();
	private boolean interrupted = false;
	private Thread thread;
	
	
	public SensorSlider() {
		this( "http://localhost", "5555" );
	}		
	
	public SensorSlider( String server, String port ) {
		initGUI();
		// Started after initGUI so both sliders exist before run first reads them.
		thread = new Thread( this );
		thread.start();
	}

	private void initGUI() {
		
		setTitle( sensorID );
		
		// Get the container for adding elements
		Container c = getContentPane();
		c.setLayout( new RiverLayout( 5, 5 ));
		
		// Config-panel
		c.add( "center", getConfigPanel() );
		c.add( "p", new JPanel() );

		JButton btnOn = new JButton( "on" );
		btnOn.setPreferredSize( new Dimension( 100, 100 ) );
		btnOn.addActionListener( this );
		JButton btnOff = new JButton( "off" );
		btnOff.addActionListener( this );
		btnOff.setPreferredSize( new Dimension( 100, 100 ) );
		
		// Send period in milliseconds, from 500 to 5000, starting at 1000; it does not snap to
		// ticks, so any value in between can be chosen.
		sliderInterval.setMaximum( 5000 );
		sliderInterval.setMinimum( 500 );
		sliderInterval.setPaintTicks( true );
		sliderInterval.setPaintLabels( true );
		sliderInterval.setValue( 1000 );
		sliderInterval.setSnapToTicks( false );
		sliderInterval.setMajorTickSpacing( 1000 );
		sliderInterval.setMinorTickSpacing( 500 );
		c.add( "br left", GUIFactory.JLabelSmallFont( "Interval (ms)" ));
		c.add( "tab hfill", sliderInterval );

		slider.setMaximum( MAX_VALUE );
		slider.setMinimum( MIN_VALUE );
		slider.setPaintTicks( true );
		slider.setPaintLabels( true );
		slider.setValue( 0 );
		// Snapping with a minor spacing of 1 keeps the value a whole number from 0 to 10, with
		// labels at 0, 5 and 10.
		slider.setSnapToTicks( true );
		slider.setMajorTickSpacing( 5 );
		slider.setMinorTickSpacing( 1 );
		c.add( "br left", GUIFactory.JLabelSmallFont( "Sensor Value" ));
		c.add( "tab hfill", slider );
		
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setResizable( false );
		setSize( 500, 300 );  //TODO: Work with pack()
		this.pack();
		this.validate();
		setVisible( true );
		show();
	}
		
	protected void message( String message ) {
		
		// Display message to console
		System.out.println( message );

	}
	
		
	public static void main( String args[]) {
		new SensorSlider();
	}
	
	/**
	 * Only the configuration button is handled here; the sensor value itself is sent by run, not
	 * by any event.
	 */
	public void actionPerformed( ActionEvent e ) {
		if( "Connect".equalsIgnoreCase( e.getActionCommand() ) ) {
			connectToServer();
			register();
		}
		else if( "Disconnect".equalsIgnoreCase( e.getActionCommand() ) ) {
			disconnectFromServer();
		}
	}

	public void register() {
		
		sensorID = tfSensorID.getText();
		sensorType = tfType.getText();
		sensorDataType = tfDataType.getText();
		
		
		sensorXML = "<Sensor id=\"" + sensorID + "\" class=\"" + sensorType + "\">"+
					"<Description>" + sensorID + "</Description>" +
					"<HardwareID></HardwareID>"+
					"<Command></Command>"+
					"<LocationID>B11</LocationID>"+
					"<Owner></Owner>"+
					"<Comment></Comment>"+
					"<AvailableSince>2005-01-01 09:00:00</AvailableSince>"+
					"<AvailableUntil>2008-12-31 12:00:00</AvailableUntil>"+
					"<SensorActivity activity=\"active\" />"+
					"<NativeDataType>" + sensorDataType + "</NativeDataType>"+
					"<MaximumValue>" + MAX_VALUE + "</MaximumValue>"+
					"<MinimumValue>" + MIN_VALUE + "</MinimumValue>"+
					"</Sensor>";
		
		registerSensor( sensorXML );		
		
		message( "Register sensor " + sensorID );
		message( "XML: "+ sensorXML );
	}


	/**
	 * Example: with the slider at 7 and the interval at 1000, the notification "7" goes out about
	 * once a second. A changed interval takes effect only after the current sleep ends, and an
	 * interrupt during a sleep ends the loop for good.
	 */
	public void run() {
		while( !interrupted ) {
			try {
				if( isRegistered )
					sendNotification( String.valueOf( slider.getValue() ) );
				Thread.sleep( sliderInterval.getValue() );
			}
			catch( InterruptedException e ) {
				interrupted = true;
			}
		}
		
	}    
    
}
