/*
 * Holds the simulation run-file settings as 57 strings in one indexed array, where each named
 * getter and setter maps to a fixed slot and each barrier's settings are packed as a six-slot
 * group from index 33. Every setter goes through setString, which flags Global's data-changed
 * state only when a value really differs. readRunFile fills the array from a commented text file
 * in slot order, and writeRunFile writes it back in the same order under fixed comment headers, so
 * the two must keep the same sequence. Some setters have side effects: the management file setter
 * reads rotation years from disk, the region angle setter notifies registered listeners, and the
 * simulation point setters copy points into the accounting and subregion slots.
 */
package weps;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/*
 * RunFileData. Contains all necessary info from the run file.
 *
 */
public class RunFileData implements AccStrArr, AccSitInf, AccRegInf {

  /**
   * Slot count: 33 fixed entries (0 to 32) plus four six-slot barrier groups (33 to 56), so
   * barrier numbers 0 to 3 fit.
   */
  final static int size = 57;
  /**
   * Indexed by the slot numbers used in the getters and setters; entries hold the trimmed text as
   * written to or read from the run file.
   */
  String[] data; 
  WepsLt wepslt;
  /**
   * Number of years in the management rotation; it is 5 until a management file with a *START line
   * is loaded or setRotationYears changes it.
   */
  int rotationYears = 5;
  /**
   * Listeners told about region property changes; only setRegionAngle fires, under the name ANGLE.
   */
  Vector RegPropertyChangeListeners = new Vector();
  
  RunFileData(WepsLt pWepsLt) {
    wepslt = pWepsLt;
    data = new String [size];
    // Empty strings rather than nulls give every slot a value for the equals check in setString
    // and for text output.
    for (int i = 0; i < size; i++)
      data[i] = new String();
    // Without an owning WepsLt the object stays blank and no defaults are set, which also leaves
    // Global's data-changed flag untouched.
    if (wepslt == null) return;
		setUserName("Wind E. Rosion");
		setSimuId("Agronomy Farm 111");
		setSiteLocation("Riley,KS");
		setLatitude("32.45");
		setLongitude("86.67");
		setElevation("200.0");
		setCligenStation("MONTGOMERY WB AP");
		setWindgenStation("MONTGOMERY");
		setStartDate("01 01 0001"); // day month year
		setEndDate("31 12 5");
		setTimeSteps("24");
		// RUN FILES (INPUT)
		setCliGen("cli_gen.cli");
		setWinGen("win_gen.win");
		setSubDaily("none");
		setInitFieldCondition("null.ifc");
		setManageFile("null.man");
		// WEPS OUTPUT OPTIONS, 
		setOutputFile("output.tmp");
		// report forms, in order:
		//	client
		//	input
		//	weather
		//	simulation region
		//	management
		//	erosion
		setReportForm("0 0 0 0 0 0");
                // 1=daily; 2=weekly; 3=biweekly; 4=monthly
		// Note: yearly and simulation summaries are always output
		setOutputPeriod("2");
		// -- Submodel Output
		// Detailed submodel output - enter code # for output, 0 for none
		// HYDRO    SOIL     MANAGE    CROP     DECOMP    EROSION
		setSubmodelOutput("0 0 0 0 0 0");
		// -- Debug Output
		// Generate debug file - enter 1 for output and 0 for none
		// File name will have format '*bug.out' (eg. hdbug.out for HYDRO).
		// Note - No debug output for MANAGEMENT or EROSION for this release.
		// HYDRO    SOIL     CROP     DECOMP   MANAGE
		setDebugOutput("0 0 0 0 0");
		// -- SIMULATION REGION INFORMATION
		// -- Simulation region angle clockwise from North
		setRegionAngle("0");
		// setSimPoint1 and setSimPoint2 also overwrite the accounting and subregion points, so the
		// accounting and subregion setters below must come after them; this is why subregion point
		// 2 ends as 100.0 100.0 rather than the 1500.0 1500.0 copied from the simulation region.
		setSimPoint1("0.0 0.0");
		setSimPoint2("1500.0 1500.0");
		// Simulation region scales: field scale factor, barrier scale factor
		setScales("10.0 0.25");
		// ********* Accounting region information *********
		// ********* Only one allowed for current release *****
		setAccNo("1");
		setAccPoint1("0.0 0.0");
		setAccPoint2("1500.0 1500.0");
		// ********* Subregion information *****************
		// ********* Only one subregion allowed for current release
		setSubregionNo("1");
		setSubPoint1("0.0 0.0");
		setSubPoint2("100.0 100.0");
		setAverageSlope("0.50");
		// Barrier information
		setBarrierNo("0");
		// Barrier 0 is filled in even though the barrier count is 0, matching the single zero
		// barrier block that writeRunFile writes and readRunFile reads back.
		setBarPoint1(0, "0.0 0.0");
		setBarPoint2(0, "0.0 0.0");
		setBarHeight(0, "0.0");
		setBarWidth(0, "0.0");
		setBarPorosity(0, "0.0");
	}

	/**
	 * Listeners are called in registration order, and a listener added twice is called twice.
	 */
	public void addRegPropertyChangeListener(PropertyChangeListener listener) {
	  RegPropertyChangeListeners.addElement(listener);
  }

  /**
   * Replaces the array with a fresh one whose entries are all null, not the empty strings the
   * constructor uses, so getters return null until the slots are set again.
   */
  public void clearRunFile() {
    data = new String [size];
  }

	private void fireRegPropertyChange(String propertyName, 
																		 Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, 
																 propertyName, oldValue, newValue);
	Vector listeners;
		synchronized(this) {
			// Dispatch works on a copy taken under the lock, so a listener may add or remove
			// listeners during propagation without disturbing this loop.
			listeners = (Vector) RegPropertyChangeListeners.clone();
		}
	
	for (int i = 0; i < listeners.size(); i++) {
		PropertyChangeListener listenerObject = 
		(PropertyChangeListener) listeners.elementAt(i);
		// Each call runs synchronously on the caller's thread.
		listenerObject.propertyChange(event);
	}
	}
	
	// each barrier occupies 6 entries starting at index 33
	public String getBarHeight(int num) {
		// Height is the fourth slot of a group; for example, barrier 2's height is at slot 36 + 12
		// = 48.
		return getString(36 + 6 * num);
	}

	public String getBarPoint1(int num) {
		// Within each group the order is point 1, point 2, type, height, width, porosity, at
		// offsets 0 to 5, and readRunFile and writeRunFile use the same order.
		return getString(33 + 6 * num);
	}

	public String getBarPoint2(int num) {
		return getString(34 + 6 * num);
	}

	public String getBarPorosity(int num) {
		return getString(38 + 6 * num);
	}

	public String getBarType(int num) {
		return getString(35 + 6 * num);

	}

	public String getBarWidth(int num) {
		return getString(37 + 6 * num);
	}

	public String getBarrierNo() {
		return getString(32);
	}

	public String getCliGen() {
		return getString(11);
	}

	public String getCligenStation() {
		return getString(6);
	}

	public String getElevation() {
		return getString(5);
	}

	public String getEndDate() {
		return getString(9);
	}

	public String getInitFieldCondition() {
		return getString(14);
	}

	public String getLatitude() {
		return getString(3);
	}

	public String getLongitude() {
		return getString(4);
	}

	public String getManageFile() {
		return getString(15);
	}

	public String getOutputPeriod() {
		return getString(18);
	}

	public String getRegionAngle() {
		return getString(21);
	}

	public String getReportForm() {
		return getString(17);
	}

	public int getRotationYears() {
		return rotationYears;
	}

	public String getScales() {
		return getString(24);
	}

	public String getSimPoint1() {
		return getString(22);
	}

	public String getSimPoint2() {
		return getString(23);
	}

	public String getSimuId() {
		return getString(1);
	}

	public String getSiteLocation() {
		return getString(2);
	}

	public int getSize() { return size; }

	/**
	 * Returns the raw slot content; indexes outside 0 to 56 throw ArrayIndexOutOfBoundsException.
	 */
	public String  getString(int a) {
		return data[a];
	}

	public String getSubmodelOutput() {
		return getString(19);
	}

	public String getUserName() {
		return getString(0);
	}

	public String getWinGen() {
		return getString(12);
	}

	public String getWindgenStation() {
		return getString(7);
	}

  /**
   * Loads a run file in the format writeRunFile produces. Lines that are empty or start with '#'
   * are skipped, and every other line is trimmed and stored in the next slot, so the Nth data line
   * lands in slot N-1. Slot 32 is treated as the barrier count and triggers reading the barrier
   * groups, after which the loop ends.
   */
  public void readRunFile(String filename) {
	int i=0;
    // The flag is saved so a load without a WepsLt can restore it afterwards, so that reading a
    // file does not count as an edit.
    boolean dataChanged = Global.isDataChanged();
	try {
	  BufferedReader in = new BufferedReader(new FileReader(filename));

	  String str;
	  // The '#' test looks only at the first character, so a comment must start in column one, as
	  // writeRunFile writes them.
	  while ((str = in.readLine()) != null && i<size) {
		if (str.length() == 0 || str.charAt(0) == '#') ; // comment
		else if (i == 32)  {
		  int n = new Integer(str.trim()).intValue();
		  setBarrierNo(str.trim());
		  // A count of 0 still reads one barrier group, because writeRunFile writes an all-zero
		  // barrier block when there are none; that block lands in barrier slot 0.
		  if (n == 0) n = 1;
		  for (int j=0; j< n; j++) {
			// Each of these inner loops skips blank and comment lines and takes the next data
			// line, so the six values are read in the order point 1, point 2, type, height, width,
			// porosity.
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarPoint1(j, str.trim());
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarPoint2(j, str.trim());
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarType(j, str.trim());
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarHeight(j, str.trim());
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarWidth(j, str.trim());
			while (true) {
			  str = in.readLine();
			  if (str.length() == 0 || str.charAt(0) == '#') continue;
			  else break;
			}
			setBarPorosity(j, str.trim());
		  }
		  // Barrier data comes last, so forcing i to size stops the outer loop and leaves the
		  // trailing comment lines unread.
		  i=size;
		  }
		else
		  data[i++] = str.trim();
	  }
	  // Slots were written directly rather than through the setter, so calling it here with the
	  // loaded name reloads rotationYears from that management file; the slot value does not
	  // change, so it is not flagged as changed.
	  setManageFile(getManageFile());
    }
    catch (IOException e) {
		// On an I/O failure the slots keep whatever was read so far, and the change notification
		// below still runs.
		System.err.println("RunFileData: " + e);
	}
		System.out.println("RunFileData::readRunFile: cliengStation=" + getCligenStation());
	// With an owner, WepsLt is told to refresh from the new data; otherwise the earlier
	// data-changed flag is put back, undoing any flag set by the barrier setters during the load.
	if (wepslt != null) wepslt.runFileDataChange();
    else Global.setDataChanged(dataChanged);
	System.out.println("angle="+data[21]);
  }

  /**
   * Removes barrier n by decrementing the shared DrawPanel.windBarrierNo and moving the last
   * barrier's six values into slot n. With three barriers, removing barrier 0 copies barrier 2
   * into slot 0 and sets the count to 2, so barrier order is not kept. The old last group stays in
   * the array but lies past the count, so writeRunFile no longer writes it.
   */
  public void removeBar(int n) {
	int last = --DrawPanel.windBarrierNo;
	setBarrierNo(new Integer(last).toString());
	// move the last barrier into the removed slot
	setBarPoint1(n, getBarPoint1(last));
	setBarPoint2(n, getBarPoint2(last));
	setBarType(n, getBarType(last));
	setBarWidth(n, getBarWidth(last));
	setBarHeight(n, getBarHeight(last));
	setBarPorosity(n, getBarPorosity(last));
  }

	public void removeRegPropertyChangeListener(PropertyChangeListener listener) {
	  RegPropertyChangeListeners.removeElement(listener);
  }
	
	public void setAccNo(String no) {
		setString(25, no);
	}
	
	public void setAccPoint1(String num) {
		setString(26, num);
	}
	
	public void setAccPoint2(String num) {
		setString(27, num);
	}
	
	public void setAverageSlope(String num) {
		setString(31, num);
	}
	
	public void setBarHeight(int n, String hei) {
		setString(36 + 6 * n, hei);
	}
	
	public void setBarPoint1(int n, String num) {
		setString(33 + 6 * n, num);
	}
	
	public void setBarPoint2(int n, String num) {
		setString(34 + 6 * n, num);
	}
	
	public void setBarPorosity(int n, String por) {
		setString(38 + 6 * n, por);
	}
	
	public void setBarType(int n, String type) {
		setString(35 + 6 * n, type);
	}
	
	public void setBarWidth(int n, String wid) {
		setString(37 + 6 * n, wid);
	}
	
	public void setBarrierNo(String no) {
		setString(32, no);
	}
	
	public void setCliGen(String gen) {
		setString(11, gen);
	}
	
	public void setCligenStation(String sta) {
		setString(6, sta);
	}
	
	public void setDebugOutput(String out) {
		setString(20, out);
	}
	
	public void setElevation(String ele) {
		setString(5, ele);
	}
	
	public void setEndDate(String date) {
    System.out.println("RunFileData::setEndDate: " + date);
		setString(9, date);
	}
	
	public void setInitFieldCondition(String ini) {
		setString(14, ini);
	}
	
	public void setLatitude(String lat) {
		setString(3, lat);
	}
	
	public void setLongitude(String lon) {
		// A leading minus sign is dropped, so "-86.67" is stored as "86.67".
		if (lon.charAt(0) == '-')
		  lon = lon.substring(1);
		setString(4, lon);
	}
	
	/**
	 * Stores the management file name and then scans default/<name> under the current directory
	 * for the first line starting with *START, taking the text between that line's first and last
	 * space as rotationYears; for a line "*START 4 x" the substring is "4". The name null.man
	 * skips the scan. Any exception, including a missing file or non-numeric text, is printed and
	 * leaves rotationYears as it was.
	 */
	public void setManageFile(String man) {
		setString(15, man);
	try {
	  if (man.equals("null.man")) return;
	  BufferedReader in = new BufferedReader(new FileReader(Global.getCurrentDir()+"default/" + man));
	  String str;
	  while ((str = in.readLine()) != null ) {
		if (str.startsWith("*START")) {
		  rotationYears = new Integer(str.substring(str.indexOf(' ')+1,str.lastIndexOf(' ')).trim()).intValue();
		  System.out.println("RunFileData::setMangeFile: rotationYears = " + rotationYears);
		  break;
		}
	  }
	  in.close();
	} 
	catch (Exception ex) {
		ex.printStackTrace();
	}
	}
	
	public void setOutputFile(String out) {
		setString(16, out);
	}
	
	public void setOutputPeriod(String per) {
		setString(18, per);
	}
	
	public void setRegionAngle(String str) {
	  // A negative angle gets a single 360 added, so "-90" becomes "270"; the input must be an
	  // integer string, or Integer throws NumberFormatException.
	  int angle = new Integer(str).intValue();
		if (angle < 0) angle = 360 + angle;
	// Listeners get the string as passed in, not the wrapped value, and are notified before the
	// slot is updated, so a listener reading getRegionAngle sees the previous angle.
	fireRegPropertyChange("ANGLE", null, str);
		setString(21, new Integer(angle).toString());
	}
	
	public void setReportForm(String report) {
		setString(17, report);
	}	
	
	/**
	 * Acts only when the year count changes. It then keeps the day and month of the end date and
	 * replaces everything after the last space with the parameter panel's total simulation years,
	 * so "31 12 5" becomes "31 12 " followed by that total.
	 */
	public void setRotationYears(int y) {
    System.out.println("RunFileData::setRotationYears: " + y);
    if (rotationYears == y) return;
    rotationYears = y;
    String date = getEndDate();
    setEndDate(date.substring(0, date.lastIndexOf(' ') + 1) + Global.getMainFrame().drawPanel.parameterPanel.getTotalSimYears());
  }

	public void setScales(String str) {
		setString(24, str);
	}	
		
	/**
	 * The same point string is copied into the accounting region and subregion slots, keeping them
	 * aligned with the simulation region when it is edited.
	 */
	public void setSimPoint1(String str) {
		setString(22, str);
		// put same point in Account and Subregion
		setAccPoint1(str);
		setSubPoint1(str);
	}
	
	public void setSimPoint2(String str) {
		setString(23, str);
		// put same point in Account and Subregion
		setAccPoint2(str);
		setSubPoint2(str);
	}
	
	public void setSimuId(String id) {
		setString(1, id);
	}
	
	public void setSiteLocation(String site) {
		setString(2, site);
	}
	
	public void setStartDate(String date) {
		setString(8, date);
	}
	
	/**
	 * Every named setter writes through here. The slot is replaced and Global marked changed only
	 * when the new text differs, so setting the same value again does not flag an unsaved edit;
	 * the flag is never cleared here.
	 */
	public void setString(int a, String str) {
        if (!str.equals(data[a])) {
          data[a] = str;
          Global.setDataChanged(true);
        }
	}

	public void setSubDaily(String dly) {
		setString(13, dly);
	}
	
	public void setSubPoint1(String  num) {
		setString(29, num);
	}
	
	public void setSubPoint2(String  num) {
		setString(30, num);
	}
	
	public void setSubmodelOutput(String out) {
		setString(19, out);
	}
	
	public void setSubregionNo(String no) {
		setString(28, no);
	}
	
	public void setTimeSteps(String step) {
		setString(10, step);
	}
	
	public void setUserName(String user) {
		setString(0, user);
	}
	
	public void setWinGen(String gen) {
		setString(12, gen);
	}
	
	public void setWindgenStation(String sta) {
		setString(7, sta);
	}
	
	/**
	 * Writes all slots to default/weps.run under the current directory, each value on its own line
	 * after its '#' header lines. Values go out in slot order 0 to 32 followed by the barrier
	 * groups, exactly the order readRunFile reads, so any reordering here breaks reading the file
	 * back.
	 */
	public void writeRunFile() {
	PrintWriter out;
	int i,n;
	try {
	  out = new PrintWriter(new BufferedWriter(new FileWriter(Global.getCurrentDir()+"default/weps.run")));
		i=0;
		out.println("#---------------------- WEPS SIMULATION RUN FILE ----------------"); 
		out.println("#"); 
		out.println("#"); 
		out.println("# --USER INFORMATION"); 
		out.println("#   User name:"); 
		// Leading spaces only indent values for a person reading the file; readRunFile trims them.
		out.println("      " + data[i++]);   // User Name
		out.println("#   Simulation ID:"); 
		out.println("      " + data[i++]);
		out.println("#   Site location:"); 
		out.println("      " + data[i++]);
		out.println("#"); 
		out.println("# --SITE INFORMATION");
		out.println("#    Site Latitude (decimal degrees):");
		out.println("                    " + data[i++]);
		out.println("#    Site Longitude (decimal degrees):");
		out.println("                    " + data[i++]);
		out.println("#    Site Elevation:");
		out.println("                     " + data[i++]);	
		out.println("#    Cligen Station:");
		out.println("                     " + data[i++]);
		out.println("#    Windgen Station:");
		out.println("                     " + data[i++]);	
		out.println("#");		
		out.println("# --SIMULATION PERIOD");
		out.println("#    Start date:  day  month  year");
		out.println("                   " + data[i++]);	
		out.println("#    End date:    day  month  year");
		out.println("                   " + data[i++]);	
		out.println("#    Number of time steps per day for wind speed distribution");
		out.println("                   " + data[i++]);
		out.println("#");		
		out.println("# --RUN FILES (INPUT)");
		out.println("#     CLIGEN file:");
		out.println(data[i++]);	
		out.println("#     WINDGEN file:"); 	
		out.println(data[i++]);	
		out.println("#     sub-daily wind file (for 'real' data):");
		out.println("#       * if entire sub-daily data set is to be");
		out.println("#         generated - enter 'none'");	
		out.println(data[i++]);	
		out.println("#     Initial Field Conditions file:");	
		out.println(data[i++]);	
		out.println("#     MANAGEMENT (TILLAGE) file:");	
		out.println(data[i++]);	
		out.println("#  WEPS OUTPUT OPTIONS");
		out.println("#     General report");
		out.println("#       Filename:");	
		out.println(data[i++]);	
		out.println("#    General report forms - enter 1 for output, 0 for none");
		out.println("#      Client  I/O  Weather  Sim Region  Manage  Erosion");	
		out.println("#      ------  ---  -------  ----------  ------  -------");	
		out.println("          " + data[i++]);	
		out.println("#    enter code number for frequency of Period output for general report");
		out.println("#    note that yearly and simulation summaies are always output");
		out.println("#    1 = daily, 2 = weekly, 3 = biweekly, 4 = monthly");	
		out.println("       " + data[i++]);	
		out.println("# -- Submodel Output");		
		out.println("#     Detailed submodel outputs - enter code # for output, 0 for none");
		out.println("#       Code:    HYDRO    SOIL    MANAGE    CROP    DECOMP    EROSION");	
		out.println("                   " + data[i++]);	
		out.println("# -- Debug Output");
		out.println("#     Generate debug file - enter 1 for output, 0 for none");
		out.println("#     file name will have the format '*bug.out'  (eg. hdbug.out for HYDRO)");
		out.println("#     note - no debug output for MANAGEMENT or EROSION for this release");
		out.println("#                HYDRO    SOIL      CROP    DECOMP    MANAGE");	
		out.println("                  " + data[i++]);	
		out.println("#");
		out.println("# --SIMULATION REGION INFORMATION");
		out.println("#    Simulation region angle clockwise from North:");	
		out.println("                       " + data[i++]);	
		out.println("#    Simulation region coordinates (meters)");
		out.println("#          point 1:   x          y");	
		out.println("                     " + data[i++]);	
		out.println("#          point 2:   x          y");	
		out.println("                   " + data[i++]);	
		out.println("#          scales: field-scale-factor    barrier-scale-factor  ");
		out.println("                    " + data[i++]);	
		out.println("#"); 
		out.println("#    No. accounting regions:");	
		out.println("                             " + data[i++]);	

		out.println("#"); 
		out.println("#      ******** repeat for each accounting region *************");
		out.println("#      ******** only one allowed for current release **********"); 
		out.println("#    Accounting region 1:"); 
		out.println("#            coordinates (meters)");
		out.println("#               point 1:   x            y"); 
		out.println("                         " + data[i++]);	
		out.println("#               point 2:   x            y"); 
		out.println("                         " + data[i++]);	
		out.println("#"); 
		out.println("#    No. of subregions:"); 
		out.println("                       " + data[i++]);	

		out.println("#"); 
		out.println("#      ******** repeat for each subregion *********************");		
		out.println("#      ******** only one allowed for current release **********");
		out.println("#    *Subregion 1:");
		out.println("#           coordinates (meters)");	
		out.println("#               point 1:   x            y"); 
		out.println("                          " + data[i++]);	
		out.println("#               point 2:   x            y"); 
		out.println("                        " + data[i++]);	
		out.println("#     average slope:");	
		out.println("                     " + data[i++]);	
		out.println("#     No. of barriers:");	
		// The barrier count is parsed before it is written so the loop below knows how many
		// six-slot groups follow.
		n = new Integer(data[i]).intValue();
		out.println("                       " + data[i++]);	
		out.println("#     barrier endpoints (if none - all coordinates must = 0.0)");
		if (n != 0) {
		// Counting j from 1 only numbers the header labels, while i keeps advancing through the
		// groups from slot 33.
		for (int j=1; j<= n; j++) {
		  out.println("#     Barrier " + j + ":");
		  out.println("#           coordinates (meters)");
		  out.println("#              point 1:     x            y"); 
		  out.println("                           " + data[i++]);	
		  out.println("#              point 2:     x            y"); 
		  out.println("                           " + data[i++]);	
		  out.println("#              type:");	
		  out.println("               " + data[i++]);	
		  out.println("#              height (meters)");	
		  out.println("               " + data[i++]);	
		  out.println("#              width (meters)");	
		  out.println("               " + data[i++]);	
		  out.println("#              porosity (decimal fraction)");	
		  out.println("               " + data[i++]);	
		  
		}
		}
		else { // no barriers: write a single all-zero barrier
		  // This block keeps the file shape fixed so that readRunFile, which always reads at least
		  // one barrier group, stays in step.
		  out.println("#     Barrier 1:");
		  out.println("#           coordinates (meters)");
		  out.println("#              point 1:     x            y"); 
		  out.println("                           0.0          0.0");	
		  out.println("#              point 2:     x            y"); 
		  out.println("                           0.0          0.0");
		  out.println("#              type:");	
		  out.println("               none");	
		  out.println("#              height (meters)");	
		  out.println("               0.0");	
		  out.println("#              width (meters)");	
		  out.println("               0.0");
		  out.println("#              porosity (decimal fraction)");	
		  out.println("               0.0");
		}



		// These closing lines all start with '#', so they are ignored when the file is read back.
		out.println("#     soil series:"); 
		out.println("#                Reading Silt Loam"); 
		out.println("#"); 
		out.println("#--------------- END OF SIMULATION RUN FILE ----------------");
		out.close();
	} catch (IOException e) {
		System.err.println("RunFileData: " + e);	
	}
  }

}
