/*
 * Builds a fixed-size map viewer window with absolute layout. Across the top are three tool
 * buttons, a zoom percentage list and read-only longitude/latitude fields, a column of layer check
 * boxes with legend images sits on the left, a MapView fills the rest, and a hint line runs along
 * the bottom. One action listener and one item listener find the source of each event by identity
 * and call a per-component handler. Each handler forwards to mapView or its mapPanel, either to
 * switch the tool state or to change a drawing option. The tool buttons share one convention: a
 * bevel height of 0 marks the single selected tool, and 2 marks the others.
 */
package weps;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import symantec.itools.awt.StateCheckBox;
import symantec.itools.awt.shape.Rect;
import symantec.itools.multimedia.ImageViewer;

public class MapWindow extends Frame implements HelpTextSupport
{

	
	/**
	 * Each child is placed in client coordinates that assume zero insets. addNotify later shifts
	 * every child and grows the frame, so these numbers stay valid whatever border the platform
	 * draws.
	 */
	public MapWindow()
	{
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(600,368);
		setVisible(false);
		try
		{
		    // The move tool starts as the selected tool because its bevel is 0. If the bevel
		    // change is vetoed, the button keeps its default bevel and construction goes on.
		    moveButton.setBevelHeight(0);
		}
		catch(java.beans.PropertyVetoException pve)		
		{
		}

		try 
		{
		    // A failed image lookup is swallowed, so the button is still added, just without an
		    // icon, and the window is still built.
		    moveButton.setImageURL(symantec.itools.net.RelativeURL.getURL("images/move.gif"));
		   
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(moveButton);
		moveButton.setBounds(100,0,22,22);
		
		
		try 
		{
		    zoominButton.setImageURL(symantec.itools.net.RelativeURL.getURL("images/zoomout.gif"));
		   
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(zoominButton);
		zoominButton.setBounds(121,0,22,22);
	

		try 
		{
		    zoomoutButton.setImageURL(symantec.itools.net.RelativeURL.getURL("images/zoomin.gif"));
		   
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(zoomoutButton);
		zoomoutButton.setBounds(142,0,22,22);

		try
		{
		    rect1.setBevelStyle(0);
		}
		catch(java.beans.PropertyVetoException pve)		
		{
		}
		add(rect1);
		rect1.setBounds(0,24,98,343);

		try 
		{
		    // State 1 counts as checked, because every check box handler tests getState()==1. Only
		    // the state-lines box starts checked; the others keep their default state.
		    stateCheckBox1.setState(1);	
		}
		catch(java.beans.PropertyVetoException pve)		
		{
		}
		add(stateCheckBox1);
		stateCheckBox1.setBounds(6,42,14,14);
		// The county box is disabled and its label is grayed out, but it still gets the shared
		// action listener below.
		countyCB.setEnabled(false);
		add(countyCB);
		countyCB.setBounds(6,94,14,14);
		add(stateCheckBox3);
		stateCheckBox3.setBounds(6,146,14,14);
		add(stateCheckBox4);
		stateCheckBox4.setBounds(6,198,14,14);
		label1.setText("State lines");
		add(label1);
		label1.setFont(new Font("Dialog", Font.PLAIN, 10));
		label1.setBounds(24,42,69,16);
		countyLabel.setText("County lines");
		add(countyLabel);
		countyLabel.setForeground(Color.gray);
		countyLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		countyLabel.setBounds(24,94,69,16);
		label3.setText("Wind Stations");
		add(label3);
		label3.setFont(new Font("Dialog", Font.PLAIN, 10));
		label3.setBounds(24,146,69,16);
		label4.setText("Climate st.");
		add(label4);
		label4.setFont(new Font("Dialog", Font.PLAIN, 10));
		label4.setBounds(24,198,69,16);
		
		try 
		{
			imageViewer1.setImageURL(symantec.itools.net.RelativeURL.getURL("images/redline.gif"));
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer1);
		imageViewer1.setBounds(23,63,50,16);
		
		
		try 
		{
			imageViewer2.setImageURL(symantec.itools.net.RelativeURL.getURL("images/blueline.gif"));
		   
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer2);
		imageViewer2.setBounds(23,115,50,16);
		

		try 
		{
			imageViewer3.setImageURL(symantec.itools.net.RelativeURL.getURL("images/wingen.gif"));
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer3);
		imageViewer3.setBounds(23,167,16,16);

		
		try 
		{
			imageViewer4.setImageURL(symantec.itools.net.RelativeURL.getURL("images/station.gif"));
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer4);
		imageViewer4.setBounds(23,219,16,16);

		
		zoomChoice.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(zoomChoice);
		zoomChoice.setBounds(168,00,74,22);
		
		

		// The bottom field is read-only and shows a hint; setHelp replaces that text.
		helpTF.setEditable(false);
		helpTF.setText("Double click to select a location.");
		add(helpTF);
		helpTF.setForeground(Color.red);
		helpTF.setFont(new Font("Dialog", Font.BOLD, 12));
		helpTF.setBounds(100, 346, 500,22);
		
		
		label5.setText("Longitude:");
		add(label5);
		label5.setBounds(269,0,64,22);
		
		label6.setText("Latitude:");
		add(label6);
		label6.setBounds(442,0,50,22);
		
		// The coordinate fields are read-only. Nothing in this class writes them after
		// construction.
		lonText.setEditable(false);
		add(lonText);
		lonText.setForeground(Color.darkGray);
		lonText.setBounds(333,0,70,22);
		
		latText.setEditable(false);
		add(latText);
		latText.setForeground(Color.darkGray);
		latText.setBounds(496,0,70,22);
		
		
		
		add(stateCheckBox5);
		stateCheckBox5.setBounds(6,247,14,14);
		
	
		label7.setText("City");
		add(label7);
		label7.setFont(new Font("Dialog", Font.PLAIN, 10));
		label7.setBounds(24,247,69,16);
		
		
		try 
		{
			imageViewer5.setImageURL(symantec.itools.net.RelativeURL.getURL("images/cityimg.gif"));
		   
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer5);
		imageViewer5.setBounds(23,269,16,16);
		
		label2.setText("o");
		add(label2);
		label2.setBounds(406,0,10,10);
		
		label8.setText("o");
		add(label8);
		label8.setBounds(568,0,10,10);
		
		button1.setLabel("W");
		add(button1);
		button1.setBackground(java.awt.Color.lightGray);
		button1.setBounds(417,1,22,22);
	
		button2.setLabel("N");
		add(button2);
		button2.setBackground(java.awt.Color.lightGray);
		button2.setBounds(578,0,22,22);
		
		
		label9.setText("%");
		add(label9);
		label9.setBounds(244,1,17,20);
		
		
		setTitle("Map Viewer");
		setResizable(false);
		
		// mapView is created here, after the field initializers have run, so it is null until this
		// point. Every handler dereferences it, so no event may arrive before this line. The inset
		// terms added here are applied again by addNotify, which shifts every child, mapView
		// included.
		mapView = new MapView();
		mapView.setLayout(null);
		mapView.setVisible(true);
		mapView.setBounds(insets().left+100,insets().top+23,618,393);
		mapView.setBackground(Color.lightGray);
		add(mapView);
		
		
		// The scale vector and the zoomChoice items must list the same numbers in the same order.
		// zoomChoice_ItemStateChanged parses the selected item text, and
		// zoomoutButton_actionPerformed selects an item by the string form of the view's current
		// scale.
		Vector scaleValuesVector=new Vector();
		scaleValuesVector.addElement(new Integer(100));
		scaleValuesVector.addElement(new Integer(200));
		scaleValuesVector.addElement(new Integer(400));
		scaleValuesVector.addElement(new Integer(800));
		scaleValuesVector.addElement(new Integer(1600));
		zoomChoice.addItem("100");
		zoomChoice.addItem("200");
		zoomChoice.addItem("400");
		zoomChoice.addItem("800");
		zoomChoice.addItem("1600");
		mapView.setScaleValues(scaleValuesVector);
		mapView.mapPanel.setCliInfo("data/cli_gen.idx");
		mapView.mapPanel.setWindInfo("data/wind_gen.idx");
		mapView.mapPanel.setCityInfo("data/uscity.bna");
		
		// Listeners are attached only after every component is built and mapView exists. One
		// MapWindowSymAction instance serves all the tool buttons and check boxes.
		addWindowListener(new SymWindow(this));
		MapWindowSymAction lMapWindowSymAction = new MapWindowSymAction();
		moveButton.addActionListener(lMapWindowSymAction);
		zoominButton.addActionListener(lMapWindowSymAction);
		zoomoutButton.addActionListener(lMapWindowSymAction);
		countyCB.addActionListener(lMapWindowSymAction);
		stateCheckBox1.addActionListener(lMapWindowSymAction);
		stateCheckBox3.addActionListener(lMapWindowSymAction);
		stateCheckBox4.addActionListener(lMapWindowSymAction);
		MapWindowSymItem lMapWindowSymItem = new MapWindowSymItem();
		zoomChoice.addItemListener(lMapWindowSymItem);
		stateCheckBox5.addActionListener(lMapWindowSymAction);
	}
	
	public MapWindow(String title)
	{
		this();
		setTitle(title);
	}
	
    /**
     * getSize is read before super.addNotify because the insets are only known once the peer
     * exists. The frame then grows by the insets so the client area keeps the designed 600x368.
     * For example, with insets of 4, 23, 4 and 4 (left, top, right, bottom), the frame becomes
     * 608x395 and moveButton moves from (100,0) to (104,23).
     */
    public void addNotify()
	{


		Dimension d = getSize();
		super.addNotify();

		// The guard keeps the inset shift from being applied a second time if addNotify runs
		// again.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets

		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	/**
	 * This flag is set once the one-time inset adjustment in addNotify is done.
	 */
	boolean fComponentsAdjusted = false;
	
	
	
	 
	
	/**
	 * Closing only hides the frame. Nothing is disposed, so the map, the layer choices and the
	 * selected tool are still there when it is shown again.
	 */
	void Frame1_WindowClosing(WindowEvent event)
	{
		hide();
	}

	
	Rect rect1 = new Rect();
	
	/**
	 * The three tool buttons are told apart only by bevel height: 0 is selected and 2 is not. The
	 * action handlers keep exactly one of them at 0.
	 */
	BarButton moveButton = new BarButton(this, "Drag",
            	      "Drag the map", 0x5b, 22);
	
	
	BarButton zoominButton = new BarButton(this, "Zoom in",
	      "Zoom in", 0x70, 22);
	
	
	BarButton zoomoutButton = new BarButton(this, "Zoom out",
  	      "Zoom out", 0x85, 22); 
	
	
	StateCheckBox stateCheckBox1 = new StateCheckBox();
	
	StateCheckBox countyCB = new StateCheckBox();
	
	/**
	 * stateCheckBox3, 4 and 5 toggle map panel layers 1, 0 and 2, in that order. Their labels read
	 * Wind Stations, Climate st. and City.
	 */
	StateCheckBox stateCheckBox3 = new StateCheckBox();
	StateCheckBox stateCheckBox4 = new StateCheckBox();
	Label label1 = new Label();
	Label countyLabel = new Label();
	Label label3 = new Label();
	Label label4 = new Label();
	ImageViewer imageViewer1 = new ImageViewer();
	ImageViewer imageViewer2 = new ImageViewer();
	ImageViewer imageViewer3 = new ImageViewer();
	ImageViewer imageViewer4 = new ImageViewer();
	Choice zoomChoice = new Choice();
	MapView mapView;
	TextField helpTF = new TextField();
	Label label5 = new Label();
	Label label6 = new Label();
	TextField lonText = new TextField();
	TextField latText = new TextField();
	StateCheckBox stateCheckBox5 = new StateCheckBox();
	Label label7 = new Label();
	ImageViewer imageViewer5 = new ImageViewer();
	Label label2 = new Label();
	Label label8 = new Label();
	Button button1 = new Button();
	Button button2 = new Button();
	Label label9 = new Label();
	
/**
 * This does nothing when the move tool is already selected. Otherwise it lowers the move button,
 * raises the other two tools and puts mapView into the MOVE state.
 */
void moveButton_actionPerformed(java.awt.event.ActionEvent event)
{
		try 
		{
			// a bevel height of 0 marks the pressed tool button
			if(moveButton.getBevelHeight()!=0)
			{
				moveButton.setBevelHeight(0);
				zoominButton.setBevelHeight(2);
				zoomoutButton.setBevelHeight(2);
				mapView.setState(MapView.MOVE);
			}
		}
		catch(java.beans.PropertyVetoException ex)		
		{
		}
	}
	
	
/**
 * Overwrites the bottom hint line. The caller's text replaces the initial double-click hint until
 * the next call.
 */
public void setHelp(String s)
{
		helpTF.setText(s);
}
	
/**
 * Every call moves the window back to (50,50) before showing it, so a position the user chose is
 * lost each time it is shown again.
 */
public synchronized void show()
{
		move(50, 50);
		super.show();
}
	
void stateCheckBox1_actionPerformed(java.awt.event.ActionEvent event)
{
		// A checked box (state 1) turns state-line drawing on; any other state turns it off.
		mapView.mapPanel.setDrawState(stateCheckBox1.getState()==1);
}
	
void countyCB_actionPerformed(java.awt.event.ActionEvent event)
{
		mapView.mapPanel.setDrawCounty(countyCB.getState()==1);
}
	
void stateCheckBox3_actionPerformed(java.awt.event.ActionEvent event)
{
		// Layer index 1 goes with the Wind Stations box. The index-to-box mapping must match the
		// layer order used by mapPanel.
		mapView.mapPanel.setLayerDisplay(1,stateCheckBox3.getState()==1);
}
	
void stateCheckBox4_actionPerformed(java.awt.event.ActionEvent event)
{
		mapView.mapPanel.setLayerDisplay(0,stateCheckBox4.getState()==1);
}
	
void stateCheckBox5_actionPerformed(java.awt.event.ActionEvent event)
{
		mapView.mapPanel.setLayerDisplay(2,stateCheckBox5.getState()==1);
}	
	
	
	
/**
 * Every item in zoomChoice is a numeric string, so parseInt gets a number such as 400 and passes
 * it straight to the panel as the zoom value.
 */
void zoomChoice_ItemStateChanged(java.awt.event.ItemEvent event)
{
		String scaleString=zoomChoice.getSelectedItem();
		mapView.mapPanel.setZoomValue(Integer.parseInt(scaleString));
}
	
/**
 * This follows the same pattern as the move handler. If a bevel change is vetoed, the stack trace
 * is printed and the tool state stays unchanged.
 */
void zoominButton_actionPerformed(java.awt.event.ActionEvent event)
{
		try
		{
			if(zoominButton.getBevelHeight()!=0)
			{
				moveButton.setBevelHeight(2);
				zoominButton.setBevelHeight(0);
				zoomoutButton.setBevelHeight(2);
				
				mapView.setState(MapView.ZOOMIN);
			}
		}
		catch(java.beans.PropertyVetoException ex)
		{
			ex.printStackTrace();
		}
	}
	
void zoomoutButton_actionPerformed(java.awt.event.ActionEvent event)
{
		try
		{
			if(zoomoutButton.getBevelHeight()!=0)
			{
				moveButton.setBevelHeight(2);
				zoominButton.setBevelHeight(2);
				zoomoutButton.setBevelHeight(0);
				mapView.setState(MapView.ZOOMOUT);
			}
		}
		catch(java.beans.PropertyVetoException ex)		
		{
		}
		// This runs whether or not the zoom-out tool was already selected, so the list always ends
		// up matching the view. For example, if getCurrentScaleValue returns 800, "800" becomes
		// the selected item. A programmatic select on a Choice fires no ItemEvent, so setZoomValue
		// is not called again.
		zoomChoice.select(new Integer(mapView.getCurrentScaleValue()).toString());
		
}

/**
 * This is a static class, so it holds an explicit reference to the window. It forwards a closing
 * event only when this window is the source.
 */
static class SymWindow extends java.awt.event.WindowAdapter
{
	private final MapWindow mapWindow;
	SymWindow(MapWindow adaptee)
	{
		mapWindow = adaptee;
	}
	public void windowClosing(java.awt.event.WindowEvent event)
	{
		Object object = event.getSource();
		if (object == mapWindow)
			mapWindow.Frame1_WindowClosing(event);
	}
}

/**
 * This is an inner class, so it reads the outer fields directly. It compares the event source by
 * identity against each registered component, and sources it does not list are ignored.
 */
class MapWindowSymAction implements java.awt.event.ActionListener
{
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == moveButton)
			moveButton_actionPerformed(event);
		else if (object == zoominButton)
			zoominButton_actionPerformed(event);
		else if (object == zoomoutButton)
			zoomoutButton_actionPerformed(event);
		else if (object == countyCB)
			countyCB_actionPerformed(event);
		else if (object == stateCheckBox1)
			stateCheckBox1_actionPerformed(event);
		else if (object == stateCheckBox3)
			stateCheckBox3_actionPerformed(event);
		else if (object == stateCheckBox4)
			stateCheckBox4_actionPerformed(event);
		else if (object == stateCheckBox5)
			stateCheckBox5_actionPerformed(event);
	}
}

/**
 * Only zoomChoice is registered with this listener; it still checks the source before dispatching.
 */
class MapWindowSymItem implements ItemListener
{
	public void itemStateChanged(ItemEvent event)
	{
		Object object = event.getSource();
		if (object == zoomChoice)
			zoomChoice_ItemStateChanged(event);
	}
}


}
