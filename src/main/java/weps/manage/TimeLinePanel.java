/*
 * Draws a month-by-month time line and places one icon on it for each row of an AccessManageData,
 * at the pixel position of that row's date. Dates are "month/day/year" strings. The scale is
 * stepLength pixels per stepOptions[monthStepIdx] months, measured from startDate. The zoom and
 * navigation buttons change monthStepIdx or startDate, and each change goes through resetAll,
 * which rebuilds every icon from the data and keeps selections by key. Selection, the current row
 * and dragged dates flow both ways: the panel listens to the data's property changes and writes
 * its own changes back to amd, so hookup must run before any path that reaches amd.
 */
package weps.manage;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.shape.Rect;

public class TimeLinePanel extends Panel implements PropertyChangeListener {
    
    /**
     * Created lazily by paint and dropped by invalidate, so the buffer always matches the panel's
     * current size.
     */
    Image offscreen; // for double buffering

	/**
	 * Pixels covered by one step, so the scale is stepLength / stepOptions[monthStepIdx] pixels
	 * per month: index 2 gives 100, index 0 gives 400, and index 7 gives 8 after the int cast.
	 */
	private final int stepLength = 100;
	/**
	 * Months per step, from most zoomed in to most zoomed out; the zoom handlers disable their
	 * buttons at either end, keeping monthStepIdx within 0..length-1.
	 */
	private final float stepOptions[] = {0.25f, 0.50f, 1f, 2f, 3f, 4f, 6f, 12f};
	private final String monthName[] = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	/**
	 * February is fixed at 28, so all date arithmetic in this class uses 365-day years.
	 */
	public static final int daysInMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Left edge of the visible time line; month 1 of year 1 is the earliest start the left buttons
     * move to.
     */
    private String startDate = "01/01/01";
    /**
     * Index 2 is the one-month step, so the panel starts at 100 pixels per month.
     */
    private int monthStepIdx = 2;
    /**
     * One icon per data row, in the order resetAll added them; resetAll replaces this Vector
     * rather than clearing it.
     */
    private Vector opIconList;
    /**
     * Maps an op name read from the index file to its image.
     */
    private Hashtable opImages;
    /**
     * Stays null until hookup, and most handlers dereference it.
     */
    private AccessManageData amd;

	Button zoomInButton = new Button();
	Button shiftLeftButton = new Button();
	Button jumpRightButton = new Button();
	Button shiftRightButton = new Button();
	Button jumpLeftButton = new Button();
	Button zoomOutButton = new Button();
	Rect timelineRect = new Rect();
	symantec.itools.awt.shape.Rect containerRect = new Rect(); 
	TextField dateTF = new TextField();

	/** The panel to draw the time line */
	TimeLineContainer timelineContainer;
    
	/**
	 * Places the children at fixed bounds for a 600x60 panel, and TimeLinePanel_ComponentResized
	 * later re-anchors the right-hand ones. Both left buttons start disabled because startDate
	 * starts at the earliest date.
	 */
	public TimeLinePanel() {

		setLayout(null);
		setBackground(Color.lightGray);
		setSize(600, 60);
		zoomInButton.setLabel("Zoom In");
		add(zoomInButton);
		zoomInButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		zoomInButton.setBounds(240, 44, 60, 15);
		shiftLeftButton.setLabel("<");
		shiftLeftButton.setEnabled(false);
		add(shiftLeftButton);
		shiftLeftButton.setFont(new Font("Dialog", Font.BOLD, 12));
		shiftLeftButton.setBounds(31, 44, 30, 15);
		jumpRightButton.setLabel(">>");
		add(jumpRightButton);
		jumpRightButton.setFont(new Font("Dialog", Font.BOLD, 12));
		jumpRightButton.setBounds(569, 44, 30, 15);
		shiftRightButton.setLabel(">");
		add(shiftRightButton);
		shiftRightButton.setFont(new Font("Dialog", Font.BOLD, 12));
		shiftRightButton.setBounds(539, 44, 30, 15);
		jumpLeftButton.setLabel("<<");
		jumpLeftButton.setEnabled(false);
		add(jumpLeftButton);
		jumpLeftButton.setFont(new Font("Dialog", Font.BOLD, 12));
		jumpLeftButton.setBounds(1, 44, 30, 15);
		zoomOutButton.setLabel("Zoom Out");
		add(zoomOutButton);
		zoomOutButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		zoomOutButton.setBounds(300, 44, 60, 15);
		add(timelineRect);
		timelineRect.setBounds(1, 1, 599, 59);
		try {
			containerRect.setBevelStyle(0);
		} catch (PropertyVetoException pve){}
		try {
			containerRect.setFillColor(Color.cyan);
		} catch (PropertyVetoException pve){}		
		add(containerRect);
		containerRect.setBounds(9, 17, 582, 26);
		dateTF.setText("01/01/01");
		add(dateTF);
		dateTF.setFont(new Font("Dialog", Font.PLAIN, 10));
		dateTF.setBounds(420, 44, 60, 15);

		// resetAll and paint use the same formula for the scale, so these values must agree with
		// theirs; the defaults give 100 pixels and month 1.
		int pixelsPerMonth = (int)(stepLength / stepOptions[monthStepIdx]);
		int startMonth = new Integer(startDate.substring(0, startDate.indexOf('/'))).intValue();
		timelineContainer = new TimeLineContainer(this, pixelsPerMonth, startMonth);
		timelineContainer.setLayout(null);
		timelineContainer.setBounds(10, 18, 580, 24);
		add(timelineContainer);

		offscreen = null; // for double buffering
		
		opIconList = new Vector();
		opImages = new Hashtable();
		// A relative path, so FileReader resolves it against the process working directory.
		getOpImages("data/opicons.idx");

		addComponentListener(new SymComponent(this));

		SymAction lSymAction = new SymAction();
		shiftLeftButton.addActionListener(lSymAction);
		shiftRightButton.addActionListener(lSymAction);
		zoomInButton.addActionListener(lSymAction);
		zoomOutButton.addActionListener(lSymAction);
		jumpLeftButton.addActionListener(lSymAction);
		jumpRightButton.addActionListener(lSymAction);
	}

	/**
	 * Leaves the left buttons in place and re-anchors the rest to the width w. At w = 600 this
	 * reproduces the constructor's layout; at w = 800 the zoom buttons sit at 340 and 400, the
	 * date field at 570, and the right buttons at 739 and 769.
	 */
	void TimeLinePanel_ComponentResized(ComponentEvent event) {

		int w = getSize().width;

		zoomInButton.setLocation(w/2 - 60, 44);
		zoomOutButton.setLocation(w/2, 44);
		dateTF.setLocation(w*3/4 - 30, 44);
		shiftRightButton.setLocation(w - 61, 44);
		jumpRightButton.setLocation(w - 31, 44);
		timelineContainer.setSize(w - 20, 24);
		timelineRect.reshape(1, 1, w - 1, 59);
		this.setEnabled(true); // make this "Dirty" to cause repainting
	}

	/**
	 * Builds the icon for one row and places it at the pixel offset of opDate from startDate, so
	 * earlier dates get a negative x and fall left of the visible area. The icon goes into the
	 * container for display and into opIconList for selection and key lookup.
	 */
	private void addOpIcon(String opDate, String opType, 
							boolean selected, int key) {
		
		OpIcon icon;
		// Hashtable rejects a null key, so a row without an op name skips the image lookup; an
		// unknown name yields a null image.
		if(opType == null) {
			icon = new OpIcon(this, null, opDate, opType, key);
		} else {
			icon = new OpIcon(this, (Image)opImages.get(opType), opDate, opType, key);
		}
		
		icon.setSelected(selected);

		int x = getPosition(startDate, opDate);
		int y = 2;
		icon.setBounds(x, y, 20, 20);

		timelineContainer.add(icon);

		opIconList.addElement(icon);
	}

	
	/**
	 * Compares year, then month, then day numerically, giving -1, 0 or 1; for example "12/31/1"
	 * against "1/1/2" gives -1 because the years differ.
	 */
	public static int compareTo(String date1, String date2) {

		int result = 0;
		StringTokenizer st = new StringTokenizer(date1, "/");
		int month1 = new Integer(st.nextToken()).intValue()-1;
		int day1 = new Integer(st.nextToken()).intValue();
		int year1 = new Integer(st.nextToken()).intValue();

		st = new StringTokenizer(date2, "/");
		int month2 = new Integer(st.nextToken()).intValue()-1;
		int day2 = new Integer(st.nextToken()).intValue();
		int year2 = new Integer(st.nextToken()).intValue();

		if(year1 > year2) result = 1;
		else if(year1 < year2) result = -1;
		else if(month1 > month2) result = 1;
		else if(month1 < month2) result = -1;
		else if(day1 > day2) result = 1;
		else if(day1 < day2) result = -1;

		return result;
	}
	
	/**
	 * Day number counted from 1/1/1 as day 1 with 365-day years: "3/5/2" gives 365 + 31 + 28 + 5 =
	 * 429, and getDate(429) turns that back into "3/5/2".
	 */
	private int daysFromStart(String date) {

		int result = 0;
		StringTokenizer st = new StringTokenizer(date, "/");
		int month1 = new Integer(st.nextToken()).intValue();
		int day1 = new Integer(st.nextToken()).intValue();
		int year_diff = new Integer(st.nextToken()).intValue() - 1;

		result = year_diff * 365;
		for(int i=1; i<month1; i++) {
			result += daysInMonth[i-1];
		}
		result += day1;

		return result;
	}

	/** called when dragging a icon which is selected 
	 * The selected icons move with moving icon together
	 */
	public void draggingSelectedOp(OpIcon draggedIcon, int dx) {

		// The first pass finds the smallest absolute position among selected icons that dx would
		// push left of 1/1/1, then clamps dx so that icon stops exactly at 0. For positions 30 and
		// 50 with dx = -40, dx becomes -30 and the icons end at 0 and 20.
		int leftDx = 10000;
		boolean reachedSide = false;
		for(int i=0; i<opIconList.size(); i++) {
            OpIcon icon = (OpIcon)opIconList.elementAt(i);
			if(icon.isSelected()) {
				if(icon.getLocation().x + getPosition("01/01/01", startDate) + dx < 0) {
					if(icon.getLocation().x + getPosition("01/01/01", startDate) < leftDx) {
						leftDx = icon.getLocation().x + getPosition("01/01/01", startDate);
						reachedSide = true;
					}
				}	
			}
		}
		// when a selected icon would move before the first date, stop the dragging
		if(reachedSide == true) dx = -leftDx;

		for(int i=0; i<opIconList.size(); i++) {
            OpIcon icon = (OpIcon)opIconList.elementAt(i);
			if(icon.isSelected()) {
				icon.setLocation(icon.getLocation().x + dx, icon.getLocation().y);
			}
		}
		// Refreshes the date field so it shows the dragged icon's date at its new place.
		setDraggingDateTF(draggedIcon);
		timelineContainer.repaint();
	}

	/**
	 * Inverse of daysFromStart; any day count of 0 or below maps to the earliest date. The loop
	 * subtracts month lengths until the remainder fits inside a month.
	 */
	private String getDate(int days) {

		if(days <= 0) return "01/01/01";
		else {
			// Subtracting 1 before dividing keeps day 365 in year 1, so getDate(365) walks through
			// the months to "12/31/1".
			int year1 = (days - 1)/365 + 1;
			int rest = (days -1)%365 + 1;
			int i;
			for(i=1; i<13; i++) {
				if(rest <= daysInMonth[i-1]) {
					break;
				} else {
					rest = rest - daysInMonth[i-1];
				}
			}
			return (new String("" + i + "/" + rest + "/" + year1));
		}
	}

	/**
	 * Whole months come from dx / pixelsPerMonth, and the remainder becomes a share of the landing
	 * month's days. At 100 pixels per month from "01/01/01", dx = 250 gives 2 months and 50
	 * pixels, so day 1 + (int)(0.5 * 31) = 16, which yields "3/16/1". A negative dx returns null.
	 */
	private String getDate(String org_date, int dx) {
		// converts a pixel offset from org_date into a date
		String result = null;
		int month1, day1, year1;

		if(dx < 0) return result;

		StringTokenizer st = new StringTokenizer(org_date, "/");
		month1 = new Integer(st.nextToken()).intValue()-1;
		day1 = new Integer(st.nextToken()).intValue();
		year1 = new Integer(st.nextToken()).intValue();

		int pixelsPerMonth = (int)(stepLength / stepOptions[monthStepIdx]);
		int month_step = dx/pixelsPerMonth;
		int day_step = dx%pixelsPerMonth;

		int month2 = month1 + month_step;
		year1 = year1 + month2/12;
		month2 = month2%12 + 1;
		day1 = day1 + (int)((float)day_step/(float)pixelsPerMonth * (float)daysInMonth[month2-1]);
		
		result = (new String("" + month2 + "/" + day1 + "/" + year1));

		return result;
	}

	/**
	 * Linear search that returns the first icon with this key, or null if there is none.
	 */
	private OpIcon getOpIcon(int key) {

		for(int i=0; i<opIconList.size(); i++) {
            OpIcon icon = (OpIcon)opIconList.elementAt(i);
			if(key == icon.getKey()) return icon;
		}
		return null;
	}

	/**
	 * Returns the field itself, and resetAll swaps in a new Vector, so a reference held across a
	 * reset no longer matches the panel.
	 */
	public Vector getOpIconList(){
		return opIconList;
	}

	/**
	 * Each line reads "key|file name", and the image comes from images/ through Toolkit.getImage.
	 * Any exception, such as a line without '|', stops the loop and is printed, but the images
	 * already stored stay.
	 */
	private void getOpImages(String idxFileName) {
		
		BufferedReader br = null;
		Image image;
		String line, key, imageName;
		
		try {
			br = new BufferedReader(new FileReader(idxFileName));
			while((line=br.readLine()) != null) {
				key = line.substring(0, line.indexOf('|'));
				imageName = line.substring(line.indexOf('|') + 1);
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				image = toolkit.getImage("images/" + imageName);
				opImages.put(key, image);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Pixel offset of date from org_date, with 12 months per year and the day difference taken as
	 * a share of the target month's length. At 100 pixels per month, "1/1/1" to "3/16/1" gives 200
	 * + (int)(15/31 * 100) = 248, so the result is positive when date is later.
	 */
	private int getPosition(String org_date, String date) {

		int result = 0;
		StringTokenizer st = new StringTokenizer(date, "/");
		int month1 = new Integer(st.nextToken()).intValue()-1;
		int day1 = new Integer(st.nextToken()).intValue();
		int year1 = new Integer(st.nextToken()).intValue();

		st = new StringTokenizer(org_date, "/");
		int month_org = new Integer(st.nextToken()).intValue()-1;
		int day_org = new Integer(st.nextToken()).intValue();
		int year_org = new Integer(st.nextToken()).intValue();
		
		int pixelsPerMonth = (int)(stepLength / stepOptions[monthStepIdx]);

		result = (year1 - year_org)*(pixelsPerMonth*12) 
				+ (month1 - month_org)*pixelsPerMonth 
				+ (int)((float)(day1 - day_org)/(float)(daysInMonth[month1])*pixelsPerMonth);
		
		return result;
	}

	public String getStartDate(){
		return startDate;
	}

	/**
	 * Stores the data source, subscribes to its changes and builds the icons from its rows.
	 */
	public void hookup(AccessManageData amd_p) {

		amd = amd_p;
		amd.addPropertyChangeListener(this);
		resetAll();
	}

	/**
	 * Dropping the buffer makes the next paint allocate one at the new size.
	 */
	public void invalidate() {
		
		super.invalidate();
		offscreen = null;
	}

	/**
	 * Moves the start back one year to day 1 and keeps the month; when the start is already in
	 * year 1 it goes to 1/1/1 instead, and reaching 1/1/1 disables both left buttons.
	 */
	void jumpLeftButton_ActionPerformed(ActionEvent event) {

		StringTokenizer st = new StringTokenizer(startDate, "/");
		int month = new Integer(st.nextToken()).intValue();
		st.nextToken();
		int year = new Integer(st.nextToken()).intValue();

        int nMonth = month;
        int nYear = year;
		if(year == 1) {
			nMonth = 1;
			nYear = year;
		} else {
			nYear = year - 1;
		}
		this.setStartDate("" + nMonth + "/01/" + nYear);

		if((nMonth == 1) && (nYear == 1)) {
			shiftLeftButton.setEnabled(false);
			jumpLeftButton.setEnabled(false);
		}
	}


	/**
	 * Moves forward one year to day 1 and re-enables the left buttons only when the old start was
	 * month 1 of year 1, the start at which the left handlers disable them.
	 */
	void jumpRightButton_ActionPerformed(ActionEvent event) {

		StringTokenizer st = new StringTokenizer(startDate, "/");
		int month = new Integer(st.nextToken()).intValue();
		st.nextToken();
		int year = new Integer(st.nextToken()).intValue();

        int nYear = year;
		nYear = year + 1;

		this.setStartDate("" + month + "/01/" + nYear);

		if((month == 1) && (year == 1)) {
			shiftLeftButton.setEnabled(true);
			jumpLeftButton.setEnabled(true);
		}
	}

	/**
	 * Draws the background and labels into the offscreen image, paints the children onto that same
	 * image, and then copies it to the screen in one drawImage.
	 */
	public void paint(Graphics g) {
		
		if(offscreen == null) {
            offscreen = createImage(this.getSize().width, this.getSize().height);
        }
        Graphics offGraphics = offscreen.getGraphics();

		offGraphics.setClip(0, 0, this.getSize().width, this.getSize().height);

        // fill the background
        offGraphics.setColor(Color.lightGray);
        offGraphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
		
		int pixelsPerMonth = (int)(stepLength / stepOptions[monthStepIdx]);
		int startMonth = new Integer(startDate.substring(0, startDate.indexOf('/'))).intValue();
		
		int month = 0;
		// The year is the text after the last '/'.
		int year = new Integer(startDate.substring(startDate.lastIndexOf('/') + 1)).intValue();
		String yearLabel = "Year:" + year;

		offGraphics.setColor(Color.black);
		offGraphics.drawString(yearLabel, 2, 14);

		// Draw True Time-Line String
		int monthNo = startMonth;
		int start = 0;
		int increment = pixelsPerMonth;
		int offset = increment/4;
		int i;
		// Each pass steps one month column. monthNo is incremented before use, so at 100 pixels
		// per month from January the first label is FEB at x 100. Month names appear only when a
		// month is wider than 40 pixels (indexes 0 to 3), and a "Year" label replaces JAN at every
		// scale.
		for(i=start ; i < timelineContainer.getSize().width; i+=increment) {						
			if(++monthNo == 13) {
				monthNo = 1;
				year = year+1;
				offGraphics.drawString("Year " + year, i + offset*4, 14);
			} else if(increment > 40 ) {
				offGraphics.drawString(monthName[monthNo-1], i + offset*4, 14);
			}
		}
		// Painting the children after the labels keeps them drawn on top.
		super.paint(offGraphics);
        g.drawImage(offscreen, 0, 0, null);
        offGraphics.dispose();
	}

	/**
	 * method for listening to changes in the manage data
	 */
	public void propertyChange(PropertyChangeEvent e){
		
		int rowNo, key;
		
		if(e.getPropertyName().equals("currentrow")){
		}else if(e.getPropertyName().equals("selectedRows")){
			Vector selectedIndices = (Vector)(e.getNewValue());
			// reset selection
			for(int i=0; i<opIconList.size(); i++) {
    			OpIcon icon = (OpIcon)opIconList.elementAt(i);
				if(icon.selected == true){
					icon.selected = false;
					icon.repaint();
				}
			}
			for(int i=0; i<selectedIndices.size(); i++){
				rowNo = ((Integer)(selectedIndices.elementAt(i))).intValue();
				key = amd.getKey(rowNo);
				OpIcon icon = getOpIcon(key);
				icon.selected = true;
				timelineContainer.remove(icon);
				timelineContainer.add(icon, 0);
				icon.repaint();
			}
		}else if(e.getPropertyName().equals("alldata")){
			resetAll();
		}
	}

	/**
	 * Clears every flag, then reports the now empty selection to amd.
	 */
	public void removeAllSelectedOp() {

		for(int i=0; i<opIconList.size(); i++) {
            OpIcon icon = (OpIcon)opIconList.elementAt(i);
			icon.setSelected(false);
		}
		this.repaint();
		selectionsChanged();
	}

	/**
	 * Records the selected keys before the list is replaced, because the icons are rebuilt from
	 * scratch; a new icon is selected when its key is in that set. The container's scale is reset
	 * first so the new icons use the current step and start.
	 */
	private void resetAll() {

		String opDate; 
		String opType;		
		
		timelineContainer.removeAll();
		timelineContainer.resetScale((int)(stepLength / stepOptions[monthStepIdx]),
			new Integer(startDate.substring(0, startDate.indexOf('/'))).intValue());
		timelineContainer.repaint();

		Vector selectedKeysVector = new Vector();
		for(int i=0; i<opIconList.size(); i++) {
			OpIcon icon = (OpIcon)opIconList.elementAt(i);
			if(icon.isSelected()) {
				selectedKeysVector.addElement(new Integer(icon.getKey()));
			}
		}

		opIconList = new Vector();
		for(int i=0;i<amd.getRowNum();i++){
			opDate = (String)(amd.getParmValue(i,"date"));
			opType = (String)(amd.getParmValue(i,"op_name"));
			int key = amd.getKey(i);
			boolean selected = false; 
			for(int j=0; j<selectedKeysVector.size(); j++) {
				int k = ((Integer)(selectedKeysVector.elementAt(j))).intValue();
				if(k == key) {
					selected = true;
					break;
				}
			}
			addOpIcon(opDate,opType,selected,key);
		}
		selectionsChanged();
		this.repaint();
	}

	/**
	 * Shifts every selected row by the same number of days: the date field, which
	 * setDraggingDateTF set during the drag, minus the icon's stored date. With a field of
	 * "3/16/1" (day 75) and a stored "3/1/1" (day 60), a selected "5/20/1" (day 140) becomes day
	 * 155, "6/4/1". Both the icon and amd are updated.
	 */
	public void selectedOpDragged(OpIcon icon) {

			String dateAfterDrag;

			// leap years are not considered

			dateAfterDrag = icon.getDate();			
			int days = daysFromStart(dateTF.getText()) 
							- daysFromStart(dateAfterDrag);
			for(int i=0; i<opIconList.size(); i++) {
            	OpIcon oi = (OpIcon)opIconList.elementAt(i);

				if(oi.isSelected()) {
					int key = oi.getKey();
					int index = amd.getIndex(key);
					String updated_day = getDate(daysFromStart(oi.getDate()) + days);
					oi.setDate(updated_day);
					amd.setParmValue(index, "date", updated_day);
				}
			}
		} //selectedOpDragged end

	/**
	 * Sends amd the keys of the selected icons, in list order.
	 */
	public void selectionsChanged() {

		Vector selectedKeysVector = new Vector();
		for(int i=0; i<opIconList.size(); i++) {
			OpIcon icon = (OpIcon)opIconList.elementAt(i);
			if(icon.isSelected()) {
				selectedKeysVector.addElement(new Integer(icon.getKey()));
			}
		}
		amd.selectionsChanged(selectedKeysVector);

	}

	/**
	 * The row is identified to amd by the icon's key, boxed as an Integer.
	 */
	public void setCurrentIcon(OpIcon opIcon) {
		amd.setCurrentRow(new Integer(opIcon.getKey()));
	}

	/**
	 * Shows in the date field the date under the icon's current x.
	 */
	public void setDraggingDateTF(OpIcon icon) {

		// Counted from the earliest date, as an icon left of the visible start has a negative x.
		int x = icon.getLocation().x + getPosition("01/01/01", startDate);
		String date = getDate("01/01/01", x);

		dateTF.setText(date);
	}

	/**
	 * Rebuilds every icon for the new start; enabling or disabling the buttons is left to the
	 * handlers.
	 */
	public void setStartDate(String start){

		this.startDate = start;
		resetAll();
	}

	/**
	 * newStep must be a valid index into stepOptions, which the zoom handlers enforce.
	 */
	public void setStep(int newStep) {
		
	    this.monthStepIdx = newStep;
		resetAll();
	}

	/**
	 * Moves back one month, wrapping from January to December of the previous year; the button is
	 * disabled whenever this handler or jumpLeft reaches 1/1/1.
	 */
	void shiftLeftButton_ActionPerformed(ActionEvent event) {

		StringTokenizer st = new StringTokenizer(startDate, "/");
		int month = new Integer(st.nextToken()).intValue();
		st.nextToken();
		int year = new Integer(st.nextToken()).intValue();

        int nMonth = month;
        int nYear = year;
		if(month == 1) {
			nMonth = 12;
			nYear = year - 1;
		} else {
			nMonth = month - 1;
			nYear = year;
		}
		this.setStartDate("" + nMonth + "/01/" + nYear);

		if((nMonth == 1) && (nYear == 1)) {
			shiftLeftButton.setEnabled(false);
			jumpLeftButton.setEnabled(false);
		}
	}

	/**
	 * Moves forward one month, wrapping from December to January of the next year, and re-enables
	 * the left buttons when leaving 1/1/1.
	 */
	void shiftRightButton_ActionPerformed(ActionEvent event) {

		StringTokenizer st = new StringTokenizer(startDate, "/");
		int month = new Integer(st.nextToken()).intValue();
		st.nextToken();
		int year = new Integer(st.nextToken()).intValue();

        int nMonth = month;
        int nYear = year;
		if(month == 12) {
			nMonth = 1;
			nYear = year + 1;
		} else {
			nMonth = month + 1;
			nYear = year;
		}

		this.setStartDate("" + nMonth + "/01/" + nYear);

		if((month == 1) && (year == 1)) {
			shiftLeftButton.setEnabled(true);
			jumpLeftButton.setEnabled(true);
		}
	}

	/**
	 * Routes each button's event to its handler, matching by source identity.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if(object == shiftLeftButton) {
				shiftLeftButton_ActionPerformed(event);
			} else if (object == shiftRightButton) {
				shiftRightButton_ActionPerformed(event);
			} else if (object == zoomInButton) {
				zoomInButton_ActionPerformed(event);
			} else if (object == zoomOutButton) {
				zoomOutButton_ActionPerformed(event);
			} else if (object == jumpLeftButton) {
				jumpLeftButton_ActionPerformed(event);
			} else if (object == jumpRightButton) {
				jumpRightButton_ActionPerformed(event);
			}
		}
	}
    /**
     * Calls paint directly, skipping the default clear of the background, which would show before
     * the offscreen copy.
     */
    public void update(Graphics g) {
        paint(g);
    }
	/**
	 * The index is lowered before setStep rebuilds the icons, and the button disables itself at
	 * index 0 (400 pixels per month).
	 */
	void zoomInButton_ActionPerformed(ActionEvent event) {

		monthStepIdx--;
		this.setStep(monthStepIdx);
		zoomOutButton.setEnabled(true);		
		if(monthStepIdx == 0) zoomInButton.setEnabled(false);
	}

	/**
	 * At the last index (12 months per step, 8 pixels per month) the button disables itself.
	 */
	void zoomOutButton_ActionPerformed(ActionEvent event) {
		
		monthStepIdx++;
		this.setStep(monthStepIdx);
		zoomInButton.setEnabled(true);
		if(monthStepIdx == (stepOptions.length-1)) zoomOutButton.setEnabled(false);
	}

	/**
	 * A static nested class, so it keeps the panel explicitly and forwards resizes only when the
	 * event comes from that panel.
	 */
	static class SymComponent extends ComponentAdapter {

		private final TimeLinePanel adaptee;
		SymComponent(TimeLinePanel adaptee1) {
			adaptee = adaptee1;
		}
		public void componentResized(ComponentEvent event) {
			Object object = event.getSource();
			if(object == adaptee) {
				adaptee.TimeLinePanel_ComponentResized(event);
			}
		}
	}

}
