/*
 * Lets the user pick a site by state and county, by typed longitude and latitude, or through a map
 * window, and lists the nearby CLIGEN and WINDGEN stations with their distances. A position change
 * runs through setPosition, which writes the coordinate fields and rebuilds both station lists
 * from the index files under data/, sorted by great-circle distance. setASI then sends the site,
 * the chosen stations, the elevation and the coordinates to the AccSitInf given to hookup. Typed
 * coordinates first pass through setLonLat, which finds the state and county whose polygons
 * contain the point. hookup must be called before any method that reaches asi.
 */
package weps;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AWT panel with absolute layout. As a PropertyChangeListener it rebuilds both station lists when
 * the "map" or "measurement" property changes.
 */
public class Location extends Panel implements PropertyChangeListener {

  /**
   * Distance unit read from the configuration dialog at each station-list rebuild: 1 shows miles
   * in the labels and entries, and any other value shows km.
   */
  int measurement = 0;

  //------------------------------------------------------------------------------

  SymItem lSymItem;

  /**
   * Routes item events by comparing the source with the current Choice fields. The county, CLIGEN
   * and WINDGEN Choices are replaced on each rebuild, so the comparison has to be against the
   * fields as they are now, not against references saved earlier.
   */
  class SymItem implements java.awt.event.ItemListener {
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (object == stateChoice) {
        stateChoice_ItemStateChanged(event);
      }
      else if (object == countyChoice) {
        countyChoice_ItemStateChanged(event);
      }
      else if (object == cliChoice) {
        cliChoice_ItemStateChanged(event);
      }
      else if (object == windChoice) {
        windChoice_ItemStateChanged(event);
      }
    }
  } //class SymItem

  /**
   * Routes Enter in either coordinate field, the map button and the two hemisphere toggle buttons
   * to their handlers.
   */
  class LocationSymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == lonTF) {
        lonTF_EnterHit(event);
      }
      else if (object == latTF) {
        latTF_EnterHit(event);
      }
      else if (object == button2) {
        button2_ActionPerformed(event);
      }
      else if (object == lonButton) {
        lonButton_ActionPerformed(event);
      }
      else if (object == latButton) {
        latButton_ActionPerformed(event);
      }
    }
  } //class LocationSymAction

  LocationSymMouse aLocationSymMouse;

  /**
   * Holds an explicit Location reference and reacts only to the two station Choices. A press opens
   * the info popup, and both exit and release close it.
   */
  static class LocationSymMouse extends java.awt.event.MouseAdapter {
    private final Location location;

    LocationSymMouse(Location location) {
      this.location = location;
    }

    public void mouseExited(java.awt.event.MouseEvent event) {
      Object object = event.getSource();
      if (object == location.cliChoice) {
        location.cliChoice_MouseExited(event);
      }
      else if (object == location.windChoice) {
        location.windChoice_MouseExited(event);
      }
    }

    public void mousePressed(java.awt.event.MouseEvent event) {
      Object object = event.getSource();
      if (object == location.cliChoice) {
        location.cliChoice_MousePressed(event);
      }
      else if (object == location.windChoice) {
        location.windChoice_MousePressed(event);
      }
    }

    public void mouseReleased(java.awt.event.MouseEvent event) {
      Object object = event.getSource();
      if (object == location.cliChoice) {
        location.cliChoice_MouseReleased(event);
      }
      else if (object == location.windChoice) {
        location.windChoice_MouseReleased(event);
      }
    }
  } //class LocationSymMouse

  /**
   * Routes text changes in the coordinate fields to their handlers, which are empty, so typing
   * alone recomputes nothing until Enter is pressed.
   */
  class LocationSymText implements java.awt.event.TextListener {
    public void textValueChanged(java.awt.event.TextEvent event) {
      Object object = event.getSource();
      if (object == lonTF) {
        lonTF_TextValueChanged(event);
      }
      else if (object == latTF) {
        latTF_TextValueChanged(event);
      }
    }
  } //class LocationSymText

  //------------------------------------------------------------------------------

  private double sinLat1, cosLat1, lon1;
  
  /**
   * Parallel to countyChoice's items: index i holds the county name and its longitude and latitude
   * strings as read from statecounty.dat.
   */
  Vector curCounty, curLon, curLat;
  /**
   * cliStationState and cliStationNumber run parallel to cliChoice's items, so the selected index
   * picks the matching two-letter state code and station number.
   */
  Vector cliStationState, cliStationNumber, cliStation, cliDistance;
  /**
   * windStationNumber runs parallel to windChoice's items and is rebuilt with them.
   */
  Vector windStationNumber, winStation, winDistance;

  /**
   * Off-screen image for paint. It is set back to null after each paint, so a new one sized to the
   * panel is created every time.
   */
  Image offscreen;

  Button lonButton = new Button();
  Button latButton = new Button();
  Button button2 = new Button();

  Choice stateChoice = new Choice();
  Choice countyChoice = new Choice();

  TextField lonTF = new TextField();
  TextField latTF = new TextField();
  Choice cliChoice = new Choice();
  Choice windChoice = new Choice();

  Label label3 = new Label();
  Label label1 = new Label();
  Label label2 = new Label();
  Label lonDeg = new Label();
  Label label8 = new Label();
  Label latDeg = new Label();
  Label label9 = new Label();
  Label label4 = new Label();
  Label label10 = new Label();

  /**
   * asi is the target of every site update, set by hookup and cleared by release. mw is created
   * lazily, and wi is the single station popup, which is closed before a new one opens.
   */
  AccSitInf asi;
  MapWindow mw;
  InfoWindow wi;

  /**
   * Every child gets fixed bounds inside the 175x319 area that getPreferredSize reports. Listeners
   * are attached once here, and the reset methods move them onto each replacement Choice.
   */
  public Location() {
    setLayout(null);
    setSize(175,319);
    lonButton.setLabel("W");
    add(lonButton);
    lonButton.setBackground(java.awt.Color.lightGray);
    lonButton.setBounds(126,104,22,18);
    latButton.setLabel("N");
    add(latButton);
    latButton.setBackground(java.awt.Color.lightGray);
    latButton.setBounds(126,130,22,18);
    button2.setLabel("Use Map");
    add(button2);
    button2.setFont(new Font("Dialog", Font.PLAIN, 12));
    button2.setBounds(37,24,100,23);
    stateChoice.setFont(new Font("Dialog", Font.PLAIN, 10));
    add(stateChoice);
    stateChoice.setBounds(60,52,110,23);
    countyChoice.setFont(new Font("Dialog", Font.PLAIN, 10));
    add(countyChoice);
    countyChoice.setBounds(60,78,110,23);
    add(lonTF);
    lonTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    lonTF.setBounds(60,104,45,18);
    add(latTF);
    latTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    latTF.setBounds(60,130,45,18);
    cliChoice.setFont(new Font("Dialog", Font.PLAIN, 9));
    add(cliChoice);
    cliChoice.setBounds(2,172,170,22);
    windChoice.setFont(new Font("Dialog", Font.PLAIN, 9));
    add(windChoice);
    windChoice.setBounds(2,215,170,22);
    label3.setText("Location Info");
    label3.setAlignment(java.awt.Label.CENTER);
    add(label3);
    label3.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
    label3.setBounds(19,2,131,14);
    label1.setText("State");
    add(label1);
    label1.setFont(new Font("Dialog", Font.ITALIC, 11));
    label1.setBounds(4,56,40,14);
    label2.setText("County");
    add(label2);
    label2.setFont(new Font("Dialog", Font.ITALIC, 11));
    label2.setBounds(4,82,40,14);
    lonDeg.setText("o");
    add(lonDeg);
    lonDeg.setFont(new Font("Dialog", Font.PLAIN, 8));
    lonDeg.setBounds(110,104,10,10);
    label8.setText("Longitude");
    add(label8);
    label8.setFont(new Font("Dialog", Font.ITALIC, 11));
    label8.setBounds(4,108,56,14);
    latDeg.setText("o");
    add(latDeg);
    latDeg.setFont(new Font("Dialog", Font.PLAIN, 8));
    latDeg.setBounds(110,130,10,10);
    label9.setText("Latitude");
    add(label9);
    label9.setFont(new Font("Dialog", Font.ITALIC, 11));
    label9.setBounds(4,134,56,14);
    label4.setText("CLIGEN Station (km):");
    add(label4);
    label4.setFont(new Font("Dialog", Font.ITALIC, 11));
    label4.setBounds(4,154,150,14);
    label10.setText("WINDGEN Station (km):");
    add(label10);
    label10.setFont(new Font("Dialog", Font.ITALIC, 11));
    label10.setBounds(4,197,150,14);
    
    //------------------------------------------------------------------------------

    lSymItem = new SymItem();
    stateChoice.addItemListener(lSymItem);
    countyChoice.addItemListener(lSymItem);

    LocationSymAction action = new LocationSymAction();
    lonTF.addActionListener(action);
    latTF.addActionListener(action);
    button2.addActionListener(action);
    lonButton.addActionListener(action);
    latButton.addActionListener(action);

    aLocationSymMouse = new LocationSymMouse(this);
    cliChoice.addMouseListener(aLocationSymMouse);
    windChoice.addMouseListener(aLocationSymMouse);

    cliChoice.addItemListener(lSymItem);

    LocationSymText text = new LocationSymText();
    lonTF.addTextListener(text);
    latTF.addTextListener(text);

    SymItem item = new SymItem();
    windChoice.addItemListener(item);
  }
  //------------------------------------------------------------------------------

  void button2_ActionPerformed(java.awt.event.ActionEvent event) { 
    // The map window is created on the first press and reused after that.
    if (mw == null) mw = new MapWindow();
    mw.show();
    mw.repaint();
  }
  //------------------------------------------------------------------------------

  void cliChoice_ItemStateChanged(ItemEvent event) {
    // Picking another CLIGEN station republishes the whole site state through setASI.
    setASI();
  }
  //------------------------------------------------------------------------------

  void cliChoice_MouseExited(MouseEvent event) {
    // Closes any open popup when the pointer leaves the list, so no popup is left behind.
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
  }
  //------------------------------------------------------------------------------

  void cliChoice_MousePressed(MouseEvent event) {
    // A right press shows the station info popup (isMetaDown where the peer sets it, else the
    // button number). The popup closes on release or when the pointer leaves.
    if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
      // Looks up the selected station's coordinates and elevation in cli_gen.idx.
      ClimateItem ci = getClimateItem();
      if (wi != null) {
        wi.hide();
        wi.dispose();
        wi = null;
      }
      wi = new InfoWindow(Global.getMainFrame());

      // Adds the Choice's screen origin to the event's component-relative position, then places
      // the popup 10 px right of and 18 px below the pointer.
      int x = event.getX() + cliChoice.getLocationOnScreen().x;
      int y = event.getY() + cliChoice.getLocationOnScreen().y;
      wi.setBounds(x+10, y+18, 10, 10);

      wi.addLine("Latitude:      "+ci.latStr);
      wi.addLine("Longitude: "+ci.lonStr);
      wi.addLine("Elevation:   "+ci.elevation+" m");
      wi.show();
    }
  }
  //------------------------------------------------------------------------------

  void cliChoice_MouseReleased(MouseEvent event) {
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
  }
  //------------------------------------------------------------------------------

  void countyChoice_ItemStateChanged(ItemEvent event) {
    int i = countyChoice.getSelectedIndex();
    // The index is valid for curLon and curLat because resetCounty adds each county to the Choice
    // and to the vectors in the same order. With initial=false the stations are rebuilt and
    // published.
    setPosition(null, (String)curLon.elementAt(i), (String)curLat.elementAt(i), false);
    setASI();
  }
  //------------------------------------------------------------------------------

  // Great-circle distance (km) from the current site to the given point
  private double distance(double lon2, double lat2) {
    double  sinLat2, cosLat2;
    
    // Converts degrees to radians (pi/180). Both the station's longitude and lon1 are
    // west-positive, so their difference is the longitude gap.
    lon2 *= 0.0174533;
    lat2 *= 0.0174533;
    sinLat2 = Math.sin(lat2);
    cosLat2 = Math.cos(lat2);
    // Spherical law of cosines, using sinLat1, cosLat1 and lon1, which a station-list rebuild must
    // have set first. The central angle times 3957.8*1.6093 (about 6369.3) gives the result.
    // Example: a station one degree due north gives 0.0174533*6369.3 ≈ 111.2.
    return(Math.acos(sinLat1*sinLat2+
                     cosLat1*cosLat2*Math.cos(lon1-lon2))*3957.8*1.6093);
  }
  //------------------------------------------------------------------------------

  private ClimateItem getClimateItem() {
    // Finds the first line of cli_gen.idx whose name begins with the selected entry's name and
    // builds a ClimateItem from its fixed columns: latitude 19-26, longitude 28-36, elevation
    // 40-43, and name from 48.
    ClimateItem ci = null;
    try {
      BufferedReader raf = new BufferedReader(new FileReader("data/cli_gen.idx"));
      String newline;
      String choiceStrWithQuotes = cliChoice.getSelectedItem();
      // List entries end in a space plus the distance, so cutting at the last space leaves the
      // padded name, which trim then cleans.
      String choiceStr = choiceStrWithQuotes.substring(0, choiceStrWithQuotes.lastIndexOf(' ')).trim();
      String name;
      StringTokenizer st;
      while ((newline = raf.readLine()) != null) {
        name = newline.substring(48).trim();
        // A prefix match is needed because CLIGEN names in the list are cut to 20 characters,
        // while the file holds the full name.
        if(name.startsWith(choiceStr)) {
          String latStr = newline.substring(19,27);
          String lonStr = newline.substring(28,37);
          String elevStr = newline.substring(40,44);
          
          // change latitude to N decimal degrees
          st = new StringTokenizer(latStr, " ");
          // Degrees plus minutes over 60: "41 15" becomes 41.25.
          float latitude = (new Float(st.nextToken())).floatValue() 
                           + (new Float(st.nextToken())).floatValue()/60.0f;
          // change longitude to W decimal degrees
          st = new StringTokenizer(lonStr, " ");
          float longitude = (new Float(st.nextToken())).floatValue() 
                            + (new Float(st.nextToken())).floatValue()/60.0f;
          // Stored longitudes carry no sign, so the value is negated to make west negative in the
          // ClimateItem.
          longitude = -longitude;
          ci = new ClimateItem(null, longitude, latitude, name, latStr, lonStr, elevStr);
          break;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    // Stays null when no line matches or reading fails, and callers then use ci directly.
    return ci;
  }
  //------------------------------------------------------------------------------

  public String getCurrentCliStationNumber() {
    // The selected index picks the station number from the vector kept parallel to cliChoice.
    return (String)cliStationNumber.elementAt(cliChoice.getSelectedIndex());
  }
  //------------------------------------------------------------------------------

  public String getCurrentCliStationState() {
    // The state code is taken as two raw characters of the index line, so it is trimmed here.
    return ((String)cliStationState.elementAt(cliChoice.getSelectedIndex())).trim();
  }
  //------------------------------------------------------------------------------

  public String getCurrentWindStationNumber() {
    return (String)windStationNumber.elementAt(windChoice.getSelectedIndex());
  }
  //------------------------------------------------------------------------------

  public Dimension getPreferredSize() {
        return new Dimension(175, 319);
  }
  //------------------------------------------------------------------------------

  public void hookup(AccSitInf a) {
    // Sets the AccSitInf that setASI, setPosition and the reset methods write to. It has to be set
    // before initial or any event that reaches asi.
    asi = a;
  }
  //------------------------------------------------------------------------------

  public void initial() {
    // states & counties
    try {
      // In statecounty.dat, lines that do not start with a space are state names, and the indented
      // lines under each state are its counties.
      BufferedReader raf = new BufferedReader(new FileReader("data/statecounty.dat"));
      String newline;
      while ((newline = raf.readLine()) != null) {
        if (newline.charAt(0) != ' ')
          stateChoice.addItem(newline);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The first state is selected by default. Its county list is loaded, and the position moves to
    // the first county's coordinates, which rebuilds both station lists and publishes.
    resetCounty(stateChoice.getSelectedItem());
    setPosition(null, (String)curLon.elementAt(0), (String)curLat.elementAt(0), false);
  }
  //------------------------------------------------------------------------------

  void latButton_ActionPerformed(java.awt.event.ActionEvent event) {
    // Only flips the label. The hemisphere is applied when Enter is pressed in a coordinate field
    // or when setcounty is called.
    if (latButton.getLabel().equals("N"))
      latButton.setLabel("S");
    else
      latButton.setLabel("N");
  }
  //------------------------------------------------------------------------------

  void latTF_ActionPerformed_Interaction1(java.awt.event.ActionEvent event) {
    // Runs setASI again and drops any exception it raises.
    try {     
      setASI();
    }
    catch (Exception e) {
    }

  }
//------------------------------------------------------------------------------

  void latTF_EnterHit(java.awt.event.ActionEvent event) {
    // The text fields hold magnitudes and the buttons hold the hemisphere, so signed strings are
    // built here: "93.5" with W becomes "-93.5".
    String lon = lonTF.getText();
    if (lonButton.getLabel().equals("W"))
      lon = "-" + lon;
    String lat = latTF.getText();
    if (latButton.getLabel().equals("S"))
      lat = "-" + lat;
    // Only longitudes from -180 to 0 and latitudes from 0 to 90 are accepted. Example: an E
    // longitude "10" stays "10", is above 0, and brings up the error dialog.
    if ((new Float(lon).floatValue() < -180) || (new Float(lon).floatValue() > 0) || (new Float(lat).floatValue() < 0) || (new Float(lat).floatValue() > 90)) {
      new AttentionDialog(Global.getMainFrame(), "Out of range error", "ERROR: Out of range!", null).setVisible(true);
    }
    else {
      // setLonLat selects the state and county and calls setPosition to rebuild the station lists
      // before setASI reads the selections.
      setLonLat(lon, lat);
      setASI();
      latTF_ActionPerformed_Interaction1(event);    
    }
  }
  //------------------------------------------------------------------------------

  void latTF_TextValueChanged(java.awt.event.TextEvent event) {
  }
  //------------------------------------------------------------------------------

  void lonButton_ActionPerformed(java.awt.event.ActionEvent event) {
    if (lonButton.getLabel().equals("W"))
      lonButton.setLabel("E");
    else
      lonButton.setLabel("W");
  }
  //------------------------------------------------------------------------------

  void lonTF_ActionPerformed_Interaction1(java.awt.event.ActionEvent event) {
    try {
      setASI();
    }
    catch (Exception e) {
    }

  }
  //------------------------------------------------------------------------------

  void lonTF_EnterHit(java.awt.event.ActionEvent event) {
    // Same signing, range check and update order as latTF_EnterHit, so Enter in either field
    // applies both coordinates.
    String lon = lonTF.getText();
    if (lonButton.getLabel().equals("W"))
      lon = "-" + lon;
    String lat = latTF.getText();
    if (latButton.getLabel().equals("S"))
      lat = "-" + lat;
    if ((new Float(lon).floatValue() < -180) || (new Float(lon).floatValue() > 0) || (new Float(lat).floatValue() < 0) || (new Float(lat).floatValue() > 90)) {
      new AttentionDialog(Global.getMainFrame(), "Out of range error", "ERROR: Out of range!", null).setVisible(true);
    }
    else {
      setLonLat(lon, lat);
      setASI();
      lonTF_ActionPerformed_Interaction1(event);    
    }

  }
  //------------------------------------------------------------------------------

  void lonTF_TextValueChanged(java.awt.event.TextEvent event) {
  }
  //------------------------------------------------------------------------------

  public void paint(Graphics g) {
    // Creates a new image from the current size on each paint, because it is discarded at the end.
    if (offscreen == null)
      offscreen = createImage(getSize().width, getSize().height);
    Graphics og = offscreen.getGraphics();
    og.setColor(java.awt.Color.lightGray);
    og.fillRect(0,0,getSize().width, getSize().height);
    og.setColor(java.awt.Color.black);
    og.draw3DRect(0,0,getSize().width -1, getSize().height -1, true);
    // Draws only the grey background and the raised border. The AWT child components paint
    // themselves on top.
    g.drawImage(offscreen, 0,0,this);
    og.dispose();
    offscreen = null;
  }
  //------------------------------------------------------------------------------

  public void propertyChange(PropertyChangeEvent e) {
    // Either property can change the distance limit or unit, so both lists are rebuilt with
    // initial=false, which re-selects the nearest stations before publishing.
    if (e.getPropertyName().equals("map") || 
        e.getPropertyName().equals("measurement")) {

      resetCligenChoices(false);
      resetWindgenChoices(false);
      setASI();
    } 
  }
  //------------------------------------------------------------------------------

  public void release(AccSitInf a) {
    // Clears asi no matter which AccSitInf is passed in.
    asi = null;
  }
  //------------------------------------------------------------------------------

  private void resetCligenChoices(boolean initial) {
    // New vectors each call, so they stay parallel to the new Choice being filled below.
    cliStationState = new Vector();
    cliStationNumber = new Vector();

    // The limit is compared directly with the distance() results while stations are collected.
    double distLim = Global.configDialog.getDistanceLimit();
    measurement = Global.configDialog.getMeasurement();
    if (measurement == 1)
        label4.setText("CLIGEN Station (mile):");
    else
        label4.setText("CLIGEN Station (km):");

    int i = 0;
    // Signed latitude in radians, negative when the button shows S.
    double lat1 = new Double(latTF.getText()).doubleValue() * 0.0174533;
    if (latButton.getLabel().equals("S"))
      lat1 = -lat1;
    // Ends west-positive. "93.45" with W gives -1.6310 from the multiply, and the negation turns
    // it into +1.6310, matching the unsigned west longitudes in cli_gen.idx.
    lon1 = new Double(lonTF.getText()).doubleValue() * -0.0174533;
    if (lonButton.getLabel().equals("W"))
      lon1 = -lon1;

    sinLat1 = Math.sin(lat1);
    cosLat1 = Math.cos(lat1);

    // A fresh Choice replaces the old one with the same bounds and font. The listeners move over
    // so the handlers' source checks match the new field.
    Rectangle bounds = cliChoice.getBounds();
    remove(cliChoice);
    cliChoice.removeMouseListener(aLocationSymMouse);
    cliChoice.removeItemListener(lSymItem);
    cliChoice = new Choice();
    cliChoice.setBounds(bounds);
    cliChoice.setFont(new Font("Dialog", Font.PLAIN, 9));
    add(cliChoice, 8);
    cliChoice.addMouseListener(aLocationSymMouse);
    cliChoice.addItemListener(lSymItem);

    Vector station = new Vector();
    Vector distance = new Vector();

    try {
      BufferedReader raf = new BufferedReader(new FileReader("data/cli_gen.idx"));
      String newline;
      double distance1, minDist = 10000;
      String state, name, shortestStn = "", latStr, lonStr, shortestState = "", shortestStnNum = "";
      String stnNumber;
      float latitude, longitude;
      StringTokenizer st;
      while ((newline = raf.readLine()) != null) {
        // Fixed columns of each index line: latitude 19-26 and longitude 28-36 as space-separated
        // degrees and minutes, and the name from column 48.
        latStr = newline.substring(19,27);
        lonStr = newline.substring(28,37);
        name = newline.substring(48).trim();
        //calculate geographic distance between site and station
        // change latitude to N decimal degrees
        st = new StringTokenizer(latStr, " ");
        latitude = (new Float(st.nextToken())).floatValue() 
                         + (new Float(st.nextToken())).floatValue()/60.0f;
        // change longitude to W decimal degrees
        st = new StringTokenizer(lonStr, " ");
        longitude = (new Float(st.nextToken())).floatValue() 
                          + (new Float(st.nextToken())).floatValue()/60.0f;
        distance1 = distance(longitude, latitude);
        boolean stationAdded = false;
        // Tracks the nearest station of all, whatever the limit, so that it can be shown when none
        // falls within distLim.
        if (distance1 < minDist) {
          // State code in columns 0-1 and station number in columns 5-8.
          state = newline.substring(0, 2);
          stnNumber = newline.substring(5, 9).trim();
          shortestStn = name;
          shortestState = state;
          shortestStnNum = stnNumber;
          minDist = distance1;
        }
        // Insertion keeps the lists sorted by distance. With existing distances 30 and 50, a new
        // 40 goes in at index 1, and a new 50 goes after the old 50 because the test is strictly
        // less-than.
        if (distance1 <= distLim) {
          for (i = 0; i < station.size(); i++) {
            if (distance1 < ((Double)distance.elementAt(i)).doubleValue()) {
              station.insertElementAt(name, i);
              distance.insertElementAt(new Double(distance1), i);
              state = newline.substring(0, 2);
              cliStationState.insertElementAt(state, i);
              stnNumber = newline.substring(5, 9).trim();
              cliStationNumber.insertElementAt(stnNumber, i);
              stationAdded = true;
              break;
            }
          }
          // Appended at the end when no existing distance is larger.
          if (stationAdded == false) {
            station.insertElementAt(name, station.size());
            distance.insertElementAt(new Double(distance1), distance.size());
            state = newline.substring(0, 2);
            cliStationState.insertElementAt(state, cliStationState.size());
            stnNumber = newline.substring(5, 9).trim();
            cliStationNumber.insertElementAt(stnNumber, cliStationNumber.size());
          }
        }
      }
      // Each entry is assembled in this buffer as the name, a run of spaces, then the distance.
      // Items are later split at their last space.
      char[] buffer = new char[100];
      int width = cliChoice.getSize().width;
      FontMetrics fm = cliChoice.getFontMetrics(cliChoice.getFont());
      // No station lies within the limit, so the single nearest station becomes the only entry and
      // its state and number are added to the parallel vectors.
      if (station.size() == 0) {
        String distStr = (new Double(minDist)).toString();
        if (measurement == 1)
          distStr = Global.unitConvert(measurement, 0, distStr,"km", "mi");

        // Keeps one decimal without rounding: "123.456" becomes "123.4".
        String distStr2 = distStr.substring(0, distStr.indexOf('.')+2);

        station.addElement(shortestStn);
        distance.addElement(new Double(minDist));
        String stationName;
        stationName = shortestStn.substring(0, shortestStn.length()>20 ? 20 : shortestStn.length());
        shortestStn.getChars(0, stationName.length(), buffer, 0);
        // 26 pixels of the width are left out of the padding. Example: width 170, name 90 px,
        // distance 24 px, space 3 px gives (170-26-90-24)/3 = 10 spaces. At least one space
        // always separates the distance.
        int spacesNeeded = width - 26 - fm.stringWidth(stationName) - fm.stringWidth(distStr2);
        int spaceWidth = fm.stringWidth(" ");
        for (i=0; i < Math.max(1, spacesNeeded/spaceWidth); i++)
          buffer[stationName.length()+i] = ' ';
        distStr2.getChars(0, distStr2.length(), buffer, stationName.length()+i);
        cliChoice.addItem(new String(buffer).substring(0, stationName.length()+distStr2.length()+i));
        cliStationState.addElement(shortestState);
        cliStationNumber.addElement(shortestStnNum);
      }
      else {
        // One entry per collected station, already sorted nearest first, with names cut to 20
        // characters as in the fallback branch.
        for (i = 0; i < station.size(); i++) {
          String distStr = ((Double)distance.elementAt(i)).toString();
          if (measurement == 1)
            distStr = Global.unitConvert(measurement, 0, distStr,"km", "mi");

          String distStr2 = distStr.substring(0, distStr.indexOf('.')+2);

          String stationName = (String)station.elementAt(i);
          stationName = stationName.substring(0, stationName.length()>20 ? 20 : stationName.length());
          stationName.getChars(0, stationName.length(), buffer, 0);
          int spacesNeeded = width - 26 - fm.stringWidth(stationName) - fm.stringWidth(distStr2);
          int spaceWidth = fm.stringWidth(" ");
          int j;
          for (j=0; j < Math.max(1, spacesNeeded/spaceWidth); j++)
            buffer[stationName.length()+j] = ' ';
          distStr2.getChars(0, distStr2.length(), buffer, stationName.length()+j);
          cliChoice.addItem(new String(buffer).substring(0, stationName.length()+distStr2.length()+j));
        }
      }
      // With initial=false the nearest station is selected and sent to asi. With initial=true the
      // station already held by asi is re-selected if it appears in the new list.
      if (!initial) {
        cliChoice.select(0);
        name = cliChoice.getSelectedItem();
        asi.setCligenStation(name.substring(0, name.lastIndexOf(' ')).trim());
      }
      else {
        setCligenStation(asi.getCligenStation());
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  //------------------------------------------------------------------------------

  private void resetCounty(String state) {
    // Rebuilds the county list for the given state name. The three vectors are replaced and
    // refilled in the same order as the new Choice's items.
    curCounty = new Vector();
    curLon = new Vector();
    curLat = new Vector();
    try {
      BufferedReader raf = new BufferedReader(new FileReader("data/statecounty.dat"));
      String newline;
      // The county Choice is replaced, not cleared, and its item listener moves to the new one.
      Rectangle bounds = countyChoice.getBounds();
      remove(countyChoice);
      countyChoice.removeItemListener(lSymItem);
      countyChoice = new Choice();
      countyChoice.setBounds(bounds);
      countyChoice.setFont(new Font("Dialog", Font.PLAIN, 10));
      add(countyChoice, 5);
      countyChoice.addItemListener(lSymItem);
      String county;
      StringTokenizer st;
      while ((newline = raf.readLine()) != null) {
        // The state must equal the whole line. The indented lines after it have the form "county,
        // lon, lat" and are read until a line that does not start with a space.
        if (state.equals(newline)) {
          while (((newline = raf.readLine()) != null) && (newline.charAt(0) == ' ')) {
            st = new StringTokenizer(newline, ",");
            county = st.nextToken().trim();
            countyChoice.addItem(county);
            curCounty.addElement(county);
            curLon.addElement(st.nextToken());
            curLat.addElement(st.nextToken());
          }
          // Stops after the first matching state, so the rest of the file is not read.
          break;
        }
      }
      raf.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  //------------------------------------------------------------------------------

  private void resetWindgenChoices(boolean initial) {

    // Same rebuild as resetCligenChoices, but it reads wind_gen.idx, keeps no state codes, and
    // labels use the WINDGEN prefix.
    windStationNumber = new Vector();

    double distLim = Global.configDialog.getDistanceLimit();
    measurement = Global.configDialog.getMeasurement();
    if (measurement == 1) 
        label10.setText("WINDGEN Station (mile):");
    else
        label10.setText("WINDGEN Station (km):");

    int i = 0;
    // Recomputes the same site radians as the CLIGEN rebuild, so distance() is ready even when
    // this method runs alone.
    double lat1 = new Double(latTF.getText()).doubleValue() * 0.0174533;
    if (latButton.getLabel().equals("S"))
      lat1 = -lat1;
    lon1 = new Double(lonTF.getText()).doubleValue() * -0.0174533;
    if (lonButton.getLabel().equals("W"))
      lon1 = -lon1;

    sinLat1 = Math.sin(lat1);
    cosLat1 = Math.cos(lat1);

    // Replaces the WINDGEN Choice at the same bounds and re-attaches the listeners, as for the
    // CLIGEN list.
    Rectangle bounds = windChoice.getBounds();
    remove(windChoice);
    windChoice.removeMouseListener(aLocationSymMouse);
    windChoice.removeItemListener(lSymItem);
    windChoice = new Choice();
    windChoice.setBounds(bounds);
    windChoice.setFont(new Font("Dialog", Font.PLAIN, 9));
    add(windChoice, 9);
    windChoice.addMouseListener(aLocationSymMouse);
    windChoice.addItemListener(lSymItem);

    Vector station = new Vector();
    Vector distance = new Vector();

    try {
      BufferedReader raf = new BufferedReader(new FileReader("data/wind_gen.idx"));
      String newline1, newline2;
      double distance1, minDist = 10000;
      String name, shortestStn = "";
      String stnNumber, shortestStnNum = "";
      double latitude, longitude;
      StringTokenizer st;
      // wind_gen.idx stores each station on two lines. The first holds the station number in
      // columns 2-6 and the name from column 15. The second holds space-separated latitude degrees
      // and minutes, the hemisphere letter, then longitude degrees and minutes. A missing second
      // line ends in the catch.
      while ((newline1 = raf.readLine()) != null) {
        newline2 = raf.readLine();
        name = newline1.substring(15).trim();
        //calculate geographic distance between site and station
        // change latitude to N decimal degrees
        st = new StringTokenizer(newline2, " ");
        // Degrees plus minutes over 60, as in the CLIGEN file, giving unsigned west longitudes.
        latitude = (new Double(st.nextToken())).doubleValue() 
                         + (new Double(st.nextToken())).doubleValue()/60.0;
        st.nextToken(); // hemisphere letter N
        // change longitude to W decimal degrees
        longitude = (new Double(st.nextToken())).doubleValue() 
                          + (new Double(st.nextToken())).doubleValue()/60.0;
        distance1 = distance(longitude, latitude);
        boolean stationAdded = false;
        // Keeps the nearest station overall as the fallback entry. Its number comes from columns
        // 2-6 of the first line.
        if (distance1 < minDist) {
          shortestStn = name;
          minDist = distance1;
          shortestStnNum = newline1.substring(2,7).trim();
        }
        // Same ascending insertion as the CLIGEN list, with windStationNumber kept parallel to it.
        if (distance1 <= distLim) {
          for (i = 0; i < station.size(); i++) {
            if (distance1 < ((Double)distance.elementAt(i)).doubleValue()) {
              station.insertElementAt(name, i);
              distance.insertElementAt(new Double(distance1), i);
              stnNumber = newline1.substring(2,7).trim();
              windStationNumber.insertElementAt(stnNumber, i);
              stationAdded = true;
              break;
            }
          }
          if (stationAdded == false) {
            station.insertElementAt(name, station.size());
            distance.insertElementAt(new Double(distance1), distance.size());
            windStationNumber.insertElementAt(newline1.substring(2,7).trim(), windStationNumber.size());
          }
        }
      }
      char[] buffer = new char[100];
      int width = windChoice.getSize().width;
      FontMetrics fm = windChoice.getFontMetrics(windChoice.getFont());
      if (station.size() == 0) {
        String distStr = (new Double(minDist)).toString();
        if (measurement == 1) 
          distStr = Global.unitConvert(measurement, 0, distStr,"km", "mi");

        String distStr2 = distStr.substring(0, distStr.indexOf('.')+2);

        station.addElement(shortestStn);
        distance.addElement(new Double(minDist));
        // WINDGEN names are not cut to 20 characters. A long name can push spacesNeeded to zero or
        // below, and then the minimum of one space applies.
        shortestStn.getChars(0, shortestStn.length(), buffer, 0);
        int spacesNeeded = width - 26 - fm.stringWidth(shortestStn) - fm.stringWidth(distStr2);
        int spaceWidth = fm.stringWidth(" ");
        for (i=0; i < Math.max(1, spacesNeeded/spaceWidth); i++)
          buffer[shortestStn.length()+i] = ' ';
        distStr2.getChars(0, distStr2.length(), buffer, shortestStn.length()+i);
        windChoice.addItem(new String(buffer).substring(0, shortestStn.length()+distStr2.length()+i));
        windStationNumber.addElement(shortestStnNum);
      }
      else {
        for (i = 0; i < station.size(); i++) {
          String distStr = ((Double)distance.elementAt(i)).toString();
          if (measurement == 1) 
            distStr = Global.unitConvert(measurement, 0, distStr,"km", "mi");

          String distStr2 = distStr.substring(0, distStr.indexOf('.')+2);

          // calculate length of spaces 
          String stationName = (String)station.elementAt(i);
          stationName.getChars(0, stationName.length(), buffer, 0);
          int spacesNeeded = width - 26 - fm.stringWidth(stationName) - fm.stringWidth(distStr2);
          int spaceWidth = fm.stringWidth(" ");
          int j;
          for (j=0; j < Math.max(1, spacesNeeded/spaceWidth); j++)
            buffer[stationName.length()+j] = ' ';
          distStr2.getChars(0, distStr2.length(), buffer, stationName.length()+j);
          windChoice.addItem(new String(buffer).substring(0, stationName.length()+distStr2.length()+j));
        }
      }
      // Selects the nearest station and publishes it, or re-selects asi's stored station when
      // initial is true.
      if (!initial) {
        windChoice.select(0);
        name = windChoice.getSelectedItem();
        asi.setWindgenStation(name.substring(0, name.lastIndexOf(' ')).trim());
      }
      else {
        setWindgenStation(asi.getWindgenStation());
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  //------------------------------------------------------------------------------

  private void setASI() {
    // The site is sent as "county,state" from the current selections.
    asi.setSiteLocation(countyChoice.getSelectedItem() + "," +
                        stateChoice.getSelectedItem());
    String stationName = cliChoice.getSelectedItem();
    // Station names are recovered by cutting each entry at its last space, which removes the
    // distance.
    asi.setCligenStation(stationName.substring(0, stationName.lastIndexOf(' ')).trim());
    stationName = windChoice.getSelectedItem();
    asi.setWindgenStation(stationName.substring(0, stationName.lastIndexOf(' ')).trim());
    // The elevation comes from the selected CLIGEN station's line in cli_gen.idx.
    ClimateItem ci = getClimateItem();
    asi.setElevation(ci.elevation);
    // The coordinates are sent as the magnitudes shown in the fields, without the hemisphere sign.
    asi.setLongitude(lonTF.getText());
    asi.setLatitude(latTF.getText());
  }
  //------------------------------------------------------------------------------

  void setCligenStation(String code) {
    // Linear search over the entries' name parts. The first exact match is selected, and with no
    // match the current selection stays.
    for (int i = 0; i < cliChoice.getItemCount(); i++) {
      String station = cliChoice.getItem(i);
      station = station.substring(0, station.lastIndexOf(' ')).trim();
      if (code.equals(station)) {
        cliChoice.select(i);
        break;
      }
    }
  }
  //------------------------------------------------------------------------------

  public void setHideLonLat(boolean hide) {
    // Hides or shows only the coordinate labels, fields and hemisphere buttons. The state, county
    // and station controls stay visible.
    label8.setVisible(!hide);
    label9.setVisible(!hide);
    lonTF.setVisible(!hide);
    latTF.setVisible(!hide);
    lonDeg.setVisible(!hide);
    latDeg.setVisible(!hide);
    lonButton.setVisible(!hide);
    latButton.setVisible(!hide);
  }
  //------------------------------------------------------------------------------

  private void setLatText(String value1) {
    // Drops the leading minus so the field holds the magnitude ("-41.25" shows "41.25"). The
    // hemisphere button is not changed, and the shown text is sent to asi.
    float value = (new Float(value1)).floatValue();

    if (value < 0) {
      value = value * (-1);
      latTF.setText(value1.substring(1));
    }
    else
      latTF.setText(value1); 

    asi.setLatitude(latTF.getText());
  }
  //------------------------------------------------------------------------------

  private void setLonLat(String lon, String lat) {
    String stateFound = null, stateLoop = null;
    try {
      // find the state and county containing the given lon/lat
      RandomAccessFile raf = new RandomAccessFile("data/states.bin", "r");
      String newline;
      float lon1, lat1;
      lon1 = (new Float(lon)).floatValue();
      lat1 = (new Float(lat)).floatValue();
      // Maps the point onto the integer grid that the polygons use below. Example: lon -96.5, lat
      // 41.25 gives (int)(1000*29.5/60)=491 and (int)(1000*8.75/26)=336.
      int lon2 = (int)(1000*(126+lon1)/60.0f);
      int lat2 = (int)(1000*(50-lat1)/26.0f);
      // states.bin holds a text header per polygon, with the state code at characters 1-2 and the
      // point count after the last '-', followed by that many float pairs of longitude and
      // latitude.
      newline = raf.readLine();
      int i = 0;
      out:
      while (i < MapPanel.STATENO) {
        stateLoop = newline.substring(1, 3);
        Polygon polygon = new Polygon();
        int numPoint = (new Integer(newline.substring(newline.lastIndexOf('-')+1))).intValue();
        for (int j = 0; j < numPoint; j++) {
          float dlon = raf.readFloat();
          int lon3 = (int)(1000*(126+dlon)/60.0f);
          float dlat = raf.readFloat();
          int lat3 = (int)(1000*(50-dlat)/26.0f);
          polygon.addPoint(lon3, lat3);
        }
        // The point and the polygons use the same scaling, so Polygon.contains can test them in
        // integer grid units.
        if (polygon.contains(lon2,lat2))
          stateFound = stateLoop;
        newline = raf.readLine();
        // A following record with the same state code is another polygon of that state. Continuing
        // without i++ makes i count states, bounded by MapPanel.STATENO, not polygons.
        if ((newline != null) && (stateFound == null) && stateLoop.equals(newline.substring(1,3)))
          continue ;
        if (stateFound != null)
          break out;
        i++;
      }
      raf.close();
      System.out.println("stateFound="+stateFound);
      // Selecting the state rebuilds its county list before a county is looked up inside it.
      stateChoice.select(stateFound);
      resetCounty(stateChoice.getSelectedItem());

      // The states.idx line whose first two characters match the state holds, in its seventh
      // comma-separated field, the byte offset of that state's counties in counties.bin.
      BufferedReader br = new BufferedReader(new FileReader("data/states.idx"));
      StringTokenizer st;
      int fileptr = 0;
      while ((newline = br.readLine()) != null) {
        if (stateFound.equals(newline.substring(0,2))) {
          // fileptr
          st = new StringTokenizer(newline, ",");
          st.nextToken();
          st.nextToken();
          st.nextToken();
          st.nextToken();
          st.nextToken();
          st.nextToken();
          fileptr = (new Integer(st.nextToken())).intValue();
          break;
        }
      }
      br.close();

      raf = new RandomAccessFile("data/counties.bin", "r");
      raf.seek(fileptr);

      String countyFound;
      newline = raf.readLine();
      // County records are scanned only while their header carries this same state code.
      String stateCheck = newline.substring(1,3);
      outer:
      while (true) {
        // Point count after the last space, and county name between the ", " after the first comma
        // and the character before the last comma.
        int numPoint = (new Integer(newline.substring(newline.lastIndexOf(' ')+1))).intValue();
        countyFound = newline.substring(newline.indexOf(',')+2, newline.lastIndexOf(',')-1);
        float dlon, dlat, xlon, xlat;
        dlon = raf.readFloat();
        int ylon = (int)(1000*(126+dlon)/60.0f);
        dlat = raf.readFloat();
        int ylat = (int)(1000*(50-dlat)/26.0f);
        int j = 1;
        // first point of the county, each ring ends when it comes back to it
        xlon = dlon;
        xlat = dlat;
        inner:
        while (true) {
          Polygon polygon = new Polygon();
          while ((j < 2) || ((dlon != xlon) || (dlat != xlat))) {
            polygon.addPoint(ylon, ylat);
            j++;
            dlon = raf.readFloat();
            ylon = (int)(1000*(126+dlon)/60.0f);
            dlat = raf.readFloat();
            ylat = (int)(1000*(50-dlat)/26.0f);
          }
          // A ring containing the point selects that county by name in the Choice that resetCounty
          // just rebuilt.
          if (polygon.contains(lon2,lat2)) {
            countyChoice.select(countyFound);
            break inner;
          }
          // The county's points are used up, so its last ring has been tested.
          if (j >= numPoint)
            break inner;
          // Reads the first point of the county's next ring.
          j++;
          dlon = raf.readFloat();
          ylon = (int)(1000*(126+dlon)/60.0f);
          dlat = raf.readFloat();
          ylat = (int)(1000*(50-dlat)/26.0f);
        }
        newline = raf.readLine();
        // The scan ends at end of file or at the first header belonging to another state.
        if ((newline == null) || !stateCheck.equals(newline.substring(1,3)))
          break outer;
      }
      raf.close();
    } catch (Exception e) {
      // Reached on any exception in the lookup. Only when no state was found is the state set to
      // "Other States" with its county list. A failure after the state was found keeps that
      // state's counties.
      if (stateFound == null) {
        stateChoice.select("Other States");
        resetCounty("Other States");
      }
    }

    // Runs whatever the lookup gave, so the fields and station lists always follow the typed
    // point.
    setPosition(null, lon, lat, false);
  }
  //------------------------------------------------------------------------------

  private void setLonText(String value1) {
    // Same as setLatText, for the longitude field: "-93.45" is shown as "93.45" and that text is
    // sent to asi.
    float value = (new Float(value1)).floatValue();
    if (value < 0) {
      value = value * (-1);
      lonTF.setText(value1.substring(1));
    }
    else
      lonTF.setText(value1); 

    asi.setLongitude(lonTF.getText());
  }
  //------------------------------------------------------------------------------

  public void setPosition(String county, String lon, String lat, boolean initial) {
    // initial=true keeps the site, stations and elevation held in asi; otherwise they follow the
    // new position.
    if (county != null) {
      // Selects the county by name. With initial=false the new site is sent to asi at once.
      countyChoice.select(county);
      if (!initial)
        asi.setSiteLocation(countyChoice.getSelectedItem() + "," +
                        stateChoice.getSelectedItem());

    }
    boolean needReset = false;
    if (lon != null) {
      // Cuts to two decimals without rounding: "93.4567" becomes "93.45".
      if (lon.indexOf('.') != -1) {
        setLonText(lon.substring(0, Math.min(lon.length(), lon.indexOf('.')+3)));
      }
      else
        setLonText(lon);
      // A coordinate changed, so the station distances have to be recomputed.
      needReset = true;
    }
    if (lat != null) {
      if (lat.indexOf('.') != -1) {
        setLatText(lat.substring(0, Math.min(lat.length(), lat.indexOf('.')+3)));
      }
      else
        setLatText(lat);
      needReset = true;
    }

    if (needReset) {
      // With initial=true the rebuilt lists re-select the stations asi already holds, and nothing
      // is republished.
      resetCligenChoices(initial);
      resetWindgenChoices(initial);
      if (!initial)
        setASI();
    }
  }
  //------------------------------------------------------------------------------

  public void setState(String state) {
    // Switches the state and loads its counties, then reports the first county to asi. The
    // coordinates and station lists are not changed.
    stateChoice.select(state);
    resetCounty(state);
    asi.setSiteLocation(countyChoice.getSelectedItem() + "," +
                        stateChoice.getSelectedItem());

  }
  //------------------------------------------------------------------------------

  void setWindgenStation(String code) {
    // Same name search as setCligenStation, over the WINDGEN entries.
    for (int i = 0; i < windChoice.getItemCount(); i++) {
      String station = windChoice.getItem(i);
      station = station.substring(0, station.lastIndexOf(' ')).trim();
      if (code.equals(station)) {
        windChoice.select(i);
        break;
      }
    }
  }
  //------------------------------------------------------------------------------

  public void setcounty() {
    // Applies the typed coordinates the same way as Enter in a field, with the same signing, range
    // check and update order.
    String lon = lonTF.getText();
    if (lonButton.getLabel().equals("W"))
      lon = "-" + lon;
    String lat = latTF.getText();
    if (latButton.getLabel().equals("S"))
      lat = "-" + lat;
    if ((new Float(lon).floatValue() < -180) || (new Float(lon).floatValue() > 0) || (new Float(lat).floatValue() < 0) || (new Float(lat).floatValue() > 90)) {
      new AttentionDialog(Global.getMainFrame(), "Out of range error", "ERROR: Out of range!", null).setVisible(true);
    }
    else {
      setLonLat(lon, lat);
      setASI();
    try {     
      setASI();
    }
    catch (Exception e) {
    }

    }
  }
  //------------------------------------------------------------------------------

  void stateChoice_ItemStateChanged(ItemEvent event) {
    // A new state moves the site to its first county's coordinates, which rebuilds and publishes
    // the stations, and then publishes again.
    resetCounty(stateChoice.getSelectedItem());
    setPosition(null, (String)curLon.elementAt(0), (String)curLat.elementAt(0), false);
    setASI();
  }
  //------------------------------------------------------------------------------

  public void update(Graphics g) {
    // Calls paint directly, skipping the default background clear before painting.
    paint(g);
  }
  //------------------------------------------------------------------------------

  void windChoice_ItemStateChanged(ItemEvent event) {
    // Picking another WINDGEN station republishes the whole site state.
    setASI();
  }
  //------------------------------------------------------------------------------

  void windChoice_MouseExited(MouseEvent event) {
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
  }
  //------------------------------------------------------------------------------

  void windChoice_MousePressed(MouseEvent event) {
    // Same right-press test as the CLIGEN popup. The popup is built from the selected station's
    // two-line record in wind_gen.idx.
    if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
      WindItem wiItem;
      try {
        BufferedReader raf = new BufferedReader(new FileReader("data/wind_gen.idx"));
        String newline1, newline2;
        String name;
        float latitude, longitude;
        StringTokenizer st;
        wiItem = null;
        String windChoiceStr = windChoice.getSelectedItem();
        // Cuts the distance suffix. WINDGEN entries keep full names, so the match below is exact,
        // not a prefix match.
        String choiceStr = windChoiceStr.substring(0, windChoiceStr.lastIndexOf(' ')).trim();
        while ((newline1 = raf.readLine()) != null) {
          newline2 = raf.readLine();
          name = newline1.substring(15).trim();
          if (!name.equals(choiceStr))
            continue ;
          // Fixed columns of the second line: latitude 2-8, longitude 10-17, elevation 19-22, start
          // and end dates 24-31 and 33-40, and a three-letter code 42-44 decoded below.
          String latStr = newline2.substring(2,9);
          String lonStr = newline2.substring(10,18);
          String elevation = newline2.substring(19,23);
          String startDate = newline2.substring(24,32);
          String endDate = newline2.substring(33,41);
          String other = newline2.substring(42,45);
          // The second line starts with latitude degrees and minutes, then the hemisphere letter,
          // then longitude degrees and minutes.
          st = new StringTokenizer(newline2, " ");
          latitude = (new Float(st.nextToken())).floatValue() 
                           + (new Float(st.nextToken())).floatValue()/60.0f;
          st.nextToken();
          longitude = (new Float(st.nextToken())).floatValue() 
                          + (new Float(st.nextToken())).floatValue()/60.0f;
          // Negated so west longitudes are negative in the WindItem.
          longitude = -longitude;
          wiItem = new WindItem(null, longitude, latitude, name, latStr, lonStr, startDate, endDate, elevation, other);
          break;
        }
        if (wi != null) {
          wi.hide();
          wi.dispose();
          wi = null;
        }
        wi = new InfoWindow(Global.getMainFrame());
        int x = event.getX() + windChoice.getLocationOnScreen().x;
        int y = event.getY() + windChoice.getLocationOnScreen().y;
        wi.setBounds(x+10, y+18, 10, 10);
        wi.addLine("Latitude:     "+wiItem.latStr);
        wi.addLine("Longitude: "+wiItem.lonStr);
        wi.addLine("Elevation:   "+wiItem.elevation+" m");
        wi.addLine("Start Date: "+wiItem.dateFrom);
        wi.addLine("End Date:  "+wiItem.dateTo);
        String obsDay = null;
        // The three letters of the code are mapped in turn to observations per day, instrument
        // location and agency. obsDay holds the text for all three lines.
        switch (wiItem.other.charAt(0)) {
          case 'A': obsDay = "24"; break;
          case 'B': obsDay = "19-23"; break;
          case 'C': obsDay = "12-18"; break;
          case 'D': obsDay = "5-11"; break;
          case 'E': obsDay = "4"; break;
          case 'F': obsDay = "Ls. than 3"; break;
          case 'G': obsDay = "Gt. than 24"; break;
          case 'U': obsDay = "Unknown"; break;
        }
        wi.addLine("Obs/day:    "+obsDay);
        switch (wiItem.other.charAt(1)) {
          case 'B': obsDay = "Beacon tower"; break;
          case 'E': obsDay = "Estimated Wind"; break;
          case 'G': obsDay = "Ground mast"; break;
          case 'O': obsDay = "Other"; break;
          case 'R': obsDay = "Roof-top"; break;
          case 'U': obsDay = "Unknown"; break;
        }
        wi.addLine("Location:   "+obsDay);
        switch (wiItem.other.charAt(2)) {
          case 'A': obsDay = "Air Force"; break;
          case 'D': obsDay = "USDA"; break;
          case 'E': obsDay = "Experiment Sta."; break;
          case 'F': obsDay = "FAA"; break;
          case 'N': obsDay = "Navy"; break;
          case 'O': obsDay = "Other"; break;
          case 'U': obsDay = "Unknown"; break;
          case 'W': obsDay = "Weather Serv."; break;
        }
        wi.addLine("Agency:      "+obsDay);

        wi.show();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
  //------------------------------------------------------------------------------

  void windChoice_MouseReleased(MouseEvent event) {
    // Closes the popup when the button is released, so it shows only while the button is held.
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
  }

}
