/*
 * Starts the program once in an empty project directory and calls the Location panel's handlers
 * directly on the event thread. After each change it checks six run-file values: site, climate
 * station, wind station, elevation, longitude and latitude. It also opens the map window and
 * drives its mouse, zoom, drag and layer handlers, joining the map panel's runner thread after
 * each change before reading ranges, shapes or components. All tests share one frame, panel and
 * RunFileData, so a test that needs a known site first picks a state itself. The last test builds
 * a MapPanel on its own to read a one-line climate layer file.
 */
package weps;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Location panel and the map window of the main window as the program's start builds it. */
public class LocationTest {
  static WepsLt frame;
  static Location loc;
  static RunFileData r;
  static String[] start;

  @BeforeClass public static void start() throws Exception {
    Global.deleteDir("target/location");
    new File("target/location/projects/default").mkdirs();
    Global.setCurrentDir("target/location/projects/");
    WepsLt.main(new String[0]);
    frame = Global.getMainFrame();
    loc = frame.locationPanel;
    r = frame.runFileData;
    // Read right after startup, before any test changes a choice, so the first test can check the
    // starting values.
    start = slots();
  }

  @AfterClass public static void close() {
    // mw is only set once the map has been opened, so it can still be null here.
    if (loc.mw != null) loc.mw.dispose();
    frame.dispose();
  }

  static String[] slots() {
    // The elevation is trimmed so that spaces around the number do not affect the comparisons.
    return new String[] {r.getSiteLocation(), r.getCligenStation(), r.getWindgenStation(),
        r.getElevation().trim(), r.getLongitude(), r.getLatitude()};
  }

  static void edt(Runnable task) throws Exception {
    // invokeAndWait rethrows anything the task throws, wrapped, so a failed assertion inside a
    // task still fails the test.
    EventQueue.invokeAndWait(task);
  }

  @Test public void pickingAStateOrCountyWritesSiteStationsAndCoordinates() throws Exception {
    // the start: first state, first county, nearest stations and that station's elevation
    assertArrayEquals(new String[] {"Story,IA", "AMES 8 WSW", "DES MOINES", "300", "93.47", "42.03"}, start);
    edt(() -> {
      loc.stateChoice.select("KS");
      // Choice.select fires no item event, so the handler is called directly with a null event.
      loc.stateChoice_ItemStateChanged(null);
    });
    assertArrayEquals(new String[] {"Riley,KS", "MANHATTAN", "MANHATTAN", "325", "96.73", "39.30"}, slots());
    edt(() -> {
      loc.stateChoice.select("IA");
      loc.stateChoice_ItemStateChanged(null);
      loc.countyChoice.select("Polk");
      loc.countyChoice_ItemStateChanged(null);
    });
    // a name longer than the 20 characters shown is kept whole up to them
    assertArrayEquals(new String[] {"Polk,IA", "DES MOINES WSO AIRPO", "DES MOINES", "294", "93.57", "41.68"}, slots());
    // Polk offers two climate stations and two wind stations.
    assertEquals(2, loc.cliChoice.getItemCount());
    assertEquals(2, loc.windChoice.getItemCount());
  }

  @Test public void typedCoordinatesFindTheirStateAndCounty() throws Exception {
    edt(() -> {
      loc.lonTF.setText("100.5");
      loc.latTF.setText("38.1");
      // Longitude 100.5 and latitude 38.1 fall in Finney, KS, and are stored as typed, without
      // being reformatted.
      loc.latTF_EnterHit(null);
    });
    assertEquals("Finney", loc.countyChoice.getSelectedItem());
    assertArrayEquals(new String[] {"Finney,KS", "GARDEN CITY EXP STN", "GARDEN CITY", "872", "100.5", "38.1"}, slots());
    // a point in no state listed
    edt(() -> {
      loc.lonTF.setText("80.25");
      loc.latTF.setText("35");
      // Longitudes are entered without a sign, as the start values show: Story,IA has longitude
      // 93.47, and the map tests click at -96.7 and read back 96.7.
      loc.lonTF_EnterHit(null);
    });
    assertEquals("Other States", loc.stateChoice.getSelectedItem());
    assertEquals("None,Other States", r.getSiteLocation());
    assertEquals("80.25", r.getLongitude());
  }

  @Test public void outOfRangeCoordinatesWarnAndChangeNothing() throws Exception {
    edt(() -> {
      loc.stateChoice.select("IA");
      loc.stateChoice_ItemStateChanged(null);
    });
    String[] before = slots();
    // A latitude of 95 is beyond 90, so entering it must bring up the warning.
    enterAndDismiss("93.5", "95");
    // the N/S button: a southern latitude is out of the range too
    loc.latButton.dispatchEvent(new ActionEvent(loc.latButton, ActionEvent.ACTION_PERFORMED, "S"));
    try {
      assertEquals("S", loc.latButton.getLabel());
      enterAndDismiss("93.5", "42");
    } finally {
      // In finally, the button is set back to N, so later tests enter northern latitudes even if
      // an assertion failed.
      loc.latButton.dispatchEvent(new ActionEvent(loc.latButton, ActionEvent.ACTION_PERFORMED, "N"));
    }
    assertEquals("N", loc.latButton.getLabel());
    assertArrayEquals(before, slots());
    assertEquals("IA", loc.stateChoice.getSelectedItem());
  }

  static void enterAndDismiss(String lon, String lat) throws Exception {
    loc.lonTF.setText(lon);
    loc.latTF.setText(lat);
    // The handler runs on its own thread because it does not return until the warning is answered.
    // This thread waits for the dialog, sends OK to each of its buttons, and then requires the
    // handler to finish within 5 s.
    Thread enter = new Thread(() -> loc.latTF_EnterHit(null));
    enter.start();
    Window d = WepsLtTest.shown(AttentionDialog.class);
    for (Component c : d.getComponents())
      if (c instanceof Button) c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK"));
    enter.join(5000);
    assertFalse(enter.isAlive());
  }

  @Test public void rightPressOnAStationListShowsTheStationDetails() throws Exception {
    edt(() -> {
      loc.stateChoice.select("KS");
      loc.stateChoice_ItemStateChanged(null);
    });
    // a right press as the X11 peer delivers it
    edt(() -> loc.aLocationSymMouse.mousePressed(new MouseEvent(loc.cliChoice, MouseEvent.MOUSE_PRESSED, 0,
        InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    assertTrue(loc.wi.isVisible());
    // The climate station details end with the elevation, 325 m, the same value the KS site gets.
    assertTrue(loc.wi.sb.toString().endsWith("Elevation:   325  m\n"));
    edt(() -> loc.aLocationSymMouse.mouseReleased(new MouseEvent(loc.cliChoice, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
    // Releasing the button closes the details and sets wi to null; leaving the wind list does the
    // same.
    assertNull(loc.wi);
    edt(() -> loc.aLocationSymMouse.mousePressed(new MouseEvent(loc.windChoice, MouseEvent.MOUSE_PRESSED, 0,
        InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    assertTrue(loc.wi.sb.toString().contains("Latitude:     39 08 N\n"));
    assertTrue(loc.wi.sb.toString().endsWith("Location:   Ground mast\nAgency:      FAA\n"));
    edt(() -> loc.aLocationSymMouse.mouseExited(new MouseEvent(loc.windChoice, MouseEvent.MOUSE_EXITED, 0, 0, 5, 5, 0, false)));
    assertNull(loc.wi);
  }

  static MapPanel openMap() throws Exception {
    edt(() -> loc.button2_ActionPerformed(null));
    MapPanel mp = loc.mw.mapView.mapPanel;
    // runner is the map panel's drawing thread; joining it waits up to 5 s for the map to be
    // drawn.
    mp.runner.join(5000);
    return mp;
  }

  static Point pixel(MapPanel mp, float lon, float lat) {
    // Linear mapping: x runs from rangeLonMin at 0 to rangeLonMax at the width, and y from
    // rangeLatMax at the top. For example, with a range of -126 to -66 over 600 pixels, longitude
    // -96 gives x = 30 / 60 × 600 = 300.
    return new Point((int) ((lon - mp.rangeLonMin) / (mp.rangeLonMax - mp.rangeLonMin) * mp.getWidth()),
        (int) ((mp.rangeLatMax - lat) / (mp.rangeLatMax - mp.rangeLatMin) * mp.getHeight()));
  }

  static void click(MapPanel mp, float lon, float lat, int count) throws Exception {
    Point p = pixel(mp, lon, lat);
    edt(() -> mp.mouseClicked(new MouseEvent(mp, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, count, false)));
  }

  @Test public void mapDoubleClickSetsTheSite() throws Exception {
    MapPanel mp = openMap();
    assertTrue(loc.mw.isVisible());
    // A click count of 2 is a double click. The map uses negative longitudes, and the run file
    // stores 96.7 without the sign.
    click(mp, -96.7f, 39.3f, 2);
    assertFalse(loc.mw.isVisible());
    assertEquals("Riley", loc.countyChoice.getSelectedItem());
    assertEquals("Riley,KS", r.getSiteLocation());
    assertEquals("325", r.getElevation().trim());
    assertEquals(96.7f, Float.parseFloat(r.getLongitude()), 0.1f);
    // outside every state listed the site does not stay in the state chosen before
    mp = openMap();
    click(mp, -80f, 35f, 2);
    assertEquals("Other States", loc.stateChoice.getSelectedItem());
    assertEquals("None,Other States", r.getSiteLocation());
    assertEquals(35f, Float.parseFloat(r.getLatitude()), 0.1f);
  }

  @Test public void zoomInIsCentredOnTheClick() throws Exception {
    MapPanel mp = openMap();
    edt(() -> loc.mw.zoominButton_actionPerformed(null));
    // In zoom-in mode, a single click recentres the map: the midpoints of the ranges must lie
    // within 0.2 degrees of the click.
    click(mp, -106f, 42f, 1);
    mp.runner.join(5000);
    assertEquals(-106f, (mp.rangeLonMin + mp.rangeLonMax) / 2, 0.2f);
    assertEquals(42f, (mp.rangeLatMin + mp.rangeLatMax) / 2, 0.2f);
    edt(() -> {
      // Zooms back to 100 before the test ends, waiting for the redraw.
      loc.mw.zoomChoice.select("100");
      loc.mw.zoomChoice_ItemStateChanged(null);
    });
    mp.runner.join(5000);
  }

  @Test public void mapDraggedSeveralTimesIsRedrawnWhereItWasLeft() throws Exception {
    MapPanel mp = openMap();
    MapWindow mw = loc.mw;
    edt(() -> {
      mw.zoomChoice.select("200");
      mw.zoomChoice_ItemStateChanged(null);
      // "Drag the map" pressed the instant the pointer reaches it
      for (int id : new int[] {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
        mw.moveButton.dispatchEvent(new MouseEvent(mw.moveButton, id, 0, 0, 5, 5, 1, false));
    });
    float lonMin = mp.rangeLonMin;
    for (int k = 0; k < 3; k++)
      edt(() -> {
        // Each round presses at (200,150) and drags in 3-pixel steps to 260, moving 60 pixels.
        // Over three rounds the longitude range shifts down by 180 / width × its span.
        mp.dispatchEvent(new MouseEvent(mp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false));
        for (int x = 203; x <= 260; x += 3)
          mp.dispatchEvent(new MouseEvent(mp, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 150, 0, false));
      });
    assertEquals(lonMin - 3 * 60f / mp.getWidth() * (mp.rangeLonMax - mp.rangeLonMin), mp.rangeLonMin, 0.01f);
    // The redraw must finish at the new ranges: the KS polygon has to contain the pixel of a point
    // inside Kansas at the moved position.
    WepsLtTest.responsive();
    mp.runner.join(5000);
    Point ks = pixel(mp, -98.3f, 38.5f);
    assertTrue(((java.awt.Polygon) mp.statePolygons.elementAt(mp.stateNames.indexOf("KS"))).contains(ks));
    edt(() -> {
      mw.zoomChoice.select("100");
      mw.zoomChoice_ItemStateChanged(null);
      mw.Frame1_WindowClosing(null);
    });
  }

  @Test public void mapDrawsStatesStationsCountiesAndPrompts() throws Exception {
    MapPanel mp = openMap();
    MapWindow mw = loc.mw;
    assertTrue(mp.stateNames.contains("IA") && mp.stateNames.contains("KS"));
    // the climate station layer puts its icons on the map
    edt(() -> mw.stateCheckBox4.dispatchEvent(new MouseEvent(mw.stateCheckBox4, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
    int stations = 0;
    for (Component c : mp.getComponents())
      if (c instanceof ClimateItem) stations++;
    assertEquals(4, stations);
    // county lines only from 400 % on
    edt(() -> {
      mw.zoomChoice.select("400");
      mw.zoomChoice_ItemStateChanged(null);
    });
    mp.runner.join(5000);
    // At 400 % the county check box is enabled; after zooming back to 100 it is disabled again.
    assertTrue(mw.countyCB.isEnabled());
    edt(() -> mw.countyCB.dispatchEvent(new MouseEvent(mw.countyCB, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
    assertTrue(mp.countyNames.contains("Riley") && mp.countyNames.contains("Finney"));
    // a station's name prompt over the county prompt; leaving the map takes the county prompt away
    Point p = pixel(mp, -96.8f, 39.4f);
    edt(() -> mp.mouseMoved(new MouseEvent(mp, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
    // A point just north-west of the Riley station shows the county prompt "Riley,KS".
    assertEquals("Riley,KS", mp.po.text);
    PromptObject county = mp.po;
    edt(() -> {
      mp.showPrompt(-96.58f, 39.2f, "MANHATTAN");
      // x = -1 lies outside the panel. After leaving, the county prompt must be gone, and the
      // station prompt must be the first child of the map view.
      mp.mouseExited(new MouseEvent(mp, MouseEvent.MOUSE_EXITED, 0, 0, -1, p.y, 0, false));
    });
    Component[] shown = mw.mapView.getComponents();
    assertFalse(java.util.Arrays.asList(shown).contains(county));
    assertSame(mp.itemPo, shown[0]);
    edt(() -> {
      mp.removePrompt();
      mw.zoomChoice.select("100");
      mw.zoomChoice_ItemStateChanged(null);
      mw.Frame1_WindowClosing(null);
    });
    assertFalse(mw.countyCB.isEnabled());
    assertFalse(mw.isVisible());
  }

  @Test public void malformedLineInALayerFileKeepsTheNextLayersInStep() throws Exception {
    File bad = new File("target/location/cli_bad.idx");
    // A climate index with a single short line, written under target, not into data.
    Files.write(bad.toPath(), "IA AMES\n".getBytes());
    MapPanel mp = new MapPanel();
    mp.setCliInfo(bad.getPath());
    mp.setWindInfo("data/wind_gen.idx");
    mp.setSize(600, 260);
    mp.rangeLonMin = -126f; mp.rangeLonMax = -66f; mp.rangeLatMin = 24f; mp.rangeLatMax = 50f;
    mp.setLayerDisplay(1, true);
    // Once the layer display is switched on, the panel must hold 4 children with a WindItem first,
    // so the short climate line added no item and did not shift the wind entries that follow.
    assertEquals(4, mp.getComponentCount());
    assertTrue(mp.getComponent(0) instanceof WindItem);
  }
}
