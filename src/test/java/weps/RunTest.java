/*
 * Runs the main window's Run action end to end on a three-year fallow project, then checks the
 * output window against the output file that the run writes. The class-level setup builds the
 * project folder, starts the program, and sets the management and run length on the event thread.
 * Each test calls run() and waits for the window it expects through WepsLtTest.shown. All tests
 * share the frame, the run data and output.tmp. closeWindows therefore resets the units and hidden
 * groups and disposes any output or crash-report window before the next test.
 */
package weps;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import COM.neurondata.ui.grids.NdGridColPos;
import COM.neurondata.ui.grids.NdGridRowPos;
import symantec.itools.awt.WrappingLabel;

/** Run in the main window: the model stand-in, the progress window and the output window. */
public class RunTest {
  /**
   * Every path the tests read or write is built from this folder; start() passes target/run to
   * Global.deleteDir before recreating the default project.
   */
  static final String CUR = "target/run/projects/";
  /**
   * The file the run writes. Its second line is compared with the first body row of the table, and
   * its last line with the table's last row.
   */
  static final Path OUTPUT = Path.of(CUR + "default/output.tmp");
  static WepsLt frame;

  /** A 3-year fallow field. */
  @BeforeClass public static void start() throws Exception {
    Global.deleteDir("target/run");
    new File(CUR + "default").mkdirs();
    Global.setCurrentDir(CUR);
    Global.setCurrentProject("default");
    WepsLt.main(new String[0]);
    frame = Global.getMainFrame();
    // invokeAndWait runs the copy and the settings after the events main() queued, and returns
    // only once they are applied.
    EventQueue.invokeAndWait(() -> {
      Global.copyFile("db/man/fallow.man", CUR + "default/fallow.man");
      frame.simPanel.setManagement("fallow");
      // Three years, which matches the 31/12/3 day the first test expects on the file's third-last
      // line.
      frame.drawPanel.parameterPanel.setSimOption(false, "3");
    });
  }

  @AfterClass public static void close() {
    frame.dispose();
  }

  @After public void closeWindows() {
    // Two tests switch units or hide groups on the shared config dialog, so both settings are put
    // back here before the next test starts.
    Global.configDialog.measurement = 0;
    Global.configDialog.hideGroups = new Vector();
    // shown() returns the first visible window of a type, so a leftover window from an earlier
    // test would be found instead of the new one.
    for (Window w : Window.getWindows())
      if (w instanceof OutputFrame || w instanceof ReportBugDialog) w.dispose();
  }

  static void run() throws Exception {
    // Calls the Run handler with an event from runItem, as a menu click would. It returns once
    // that handler has returned, so windows opened later are awaited with shown().
    EventQueue.invokeAndWait(() -> frame.lSymAction.actionPerformed(new ActionEvent(frame.runItem, ActionEvent.ACTION_PERFORMED, "Run")));
  }

  @Test public void runShowsTheModelsRowsInMetricUnits() throws Exception {
    run();
    OutputFrame out = (OutputFrame) WepsLtTest.shown(OutputFrame.class);
    List<String> lines = Files.readAllLines(OUTPUT);
    assertTrue(lines.get(lines.size() - 3).startsWith("31/12/3|"));
    OutputTable t = out.output;
    int head = t.getGridDimension().getHeaderRows();
    // The table has one body row for each file line except the file's first.
    assertEquals(lines.size() - 1, t.getGridDimension().getBodyRows());
    String[] first = lines.get(1).split("\\|");
    assertEquals("7-Jan-1", t.getCellLabel(head, 0));
    // Column 2 is shown with its sign flipped, as Float.toString renders it; a file value of 1.5
    // must appear as -1.5.
    assertEquals("" + -Float.parseFloat(first[2]), t.getCellLabel(head, 2));
    assertEquals(first[3], t.getCellLabel(head, 3));
    assertEquals(first[7], t.getCellLabel(head, 7));
    // This is the index of the last row. With 6 file lines and 5 header rows, the body has 5 rows
    // at indices 5 to 9, so last = 5 + 6 - 2 = 9.
    int last = head + lines.size() - 2;
    assertEquals("Avg. Annual\nRot. Year 1", t.getCellLabel(last - 1, 0));
    assertEquals("Average\nAnnual", t.getCellLabel(last, 0));
    assertEquals("" + -Float.parseFloat(lines.get(lines.size() - 1).split("\\|")[2]), t.getCellLabel(last, 2));
    assertEquals("Client:", t.getCellLabel(0, 0));
    assertEquals(frame.runFileData.getUserName(), t.getCellLabel(0, 1));
    assertTrue(t.getCellLabel(0, 2).matches("fallow +3 Year Simulation"));
    // every tab, the Wind Erosion Summary shown with the date rows hidden
    assertArrayEquals(new String[] {"Wind Erosion Summary", "Flux", "Weather", "Surface", "All", "Project Summary"}, out.tabNames);
    // Grid column positions are the file column minus 2 throughout these tests, so file column 7
    // is grid column 5. On this tab, that column and date row 0 have size 0.
    assertEquals(0, t.getRowHeight(new NdGridRowPos(0)));
    assertEquals(0, t.getColWidth(new NdGridColPos(7 - 2)));
    // the Project Summary: this run's inputs and the field drawing
    assertSame(frame.inputFrame.inputPanel, out.inputPanel.getComponent(0));
    assertEquals("fallow.man", frame.inputFrame.values[9].getText());
    assertEquals("01 01 0001 to 31 12 3", frame.inputFrame.values[8].getText());
    assertNotNull(frame.inputFrame.fieldImage.getImage());
    // back from US units to metric, a new read shows metric values again
    EventQueue.invokeAndWait(() -> {
      t.setUSMeasurement(true);
      t.setUSMeasurement(false);
      t.readOutputFile();
    });
    assertEquals("" + -Float.parseFloat(first[2]), t.getCellLabel(head, 2));
  }

  @Test public void tabSwitchesShowTheirColumnGroup() throws Exception {
    run();
    OutputFrame out = (OutputFrame) WepsLtTest.shown(OutputFrame.class);
    OutputTable t = out.output;
    EventQueue.invokeAndWait(() -> {
      // The handler is called directly after the index change, so the tab's column group is
      // applied before the sizes are read.
      try { out.outputTabPanel.setCurrentPanelNdx(2); } catch (Exception e) { throw new RuntimeException(e); }
      out.outputTabPanel_propertyChange(null);
    });
    // Tab 2 (Weather) hides column 2, shows column 19 at 70 pixels and shows date row 0 at 14
    // pixels; going back to tab 0 reverses all three.
    assertEquals(0, t.getColWidth(new NdGridColPos(2 - 2)));
    assertEquals(70, t.getColWidth(new NdGridColPos(19 - 2)));
    assertEquals(14, t.getRowHeight(new NdGridRowPos(0)));
    EventQueue.invokeAndWait(() -> {
      try { out.outputTabPanel.setCurrentPanelNdx(0); } catch (Exception e) { throw new RuntimeException(e); }
      out.outputTabPanel_propertyChange(null);
    });
    assertEquals(70, t.getColWidth(new NdGridColPos(2 - 2)));
    assertEquals(0, t.getColWidth(new NdGridColPos(19 - 2)));
    assertEquals(0, t.getRowHeight(new NdGridRowPos(0)));
  }

  @Test public void helpOnAColumnTitleShowsItsText() throws Exception {
    run();
    OutputFrame out = (OutputFrame) WepsLtTest.shown(OutputFrame.class);
    // the title cells of columns 2 and 0, row 5
    assertTrue(help(out, 80 + 120 + 10).startsWith("Net soil loss from the field"));
    assertTrue(help(out, 10).startsWith("Last day of the period reported on each row"));
  }

  /** The short help shown for the title cell at x, the help button pressed first. */
  static String help(OutputFrame out, int x) throws Exception {
    // After the help button is pressed a HelpWindow must appear, and the press goes to that window
    // rather than to the table.
    EventQueue.invokeAndWait(() -> out.helpButton.dispatchEvent(new ActionEvent(out.helpButton, ActionEvent.ACTION_PERFORMED, "")));
    Window help = WepsLtTest.shown(weps.CSHelp.HelpWindow.class);
    // The point is the middle of row 5 with 14-pixel rows (5 * 14 + 7 = 77), converted from table
    // coordinates into the output frame's coordinates.
    Point p = SwingUtilities.convertPoint(out.output, x, 5 * 14 + 7, out);
    EventQueue.invokeAndWait(() -> help.dispatchEvent(new MouseEvent(help, MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 1, false)));
    WepsLtTest.shown(weps.CSHelp.ShortHelpWindow.class);
    // The short help window is read through OutputTable.shw and then disposed, so a second call
    // waits for a new one.
    String text = text(OutputTable.shw);
    OutputTable.shw.dispose();
    return text;
  }

  /** The text of the window's wrapping label. */
  static String text(Container c) throws Exception {
    // Searches depth first for a WrappingLabel and reads its private text field by reflection; it
    // returns null when no label is found at any depth.
    for (Component k : c.getComponents())
      if (k instanceof WrappingLabel) {
        java.lang.reflect.Field f = WrappingLabel.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(k);
      } else if (k instanceof Container && text((Container) k) != null) return text((Container) k);
    return null;
  }

  @Test public void abortClickClosesTheProgressWindowAndOpensNoOutput() throws Exception {
    run();
    RunWindow rw = (RunWindow) WepsLtTest.shown(RunWindow.class);
    // A press on the progress image must dispose the window and leave its result as FAIL.
    EventQueue.invokeAndWait(() -> rw.runImage.dispatchEvent(new MouseEvent(rw.runImage, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false)));
    assertFalse(rw.isDisplayable());
    assertEquals(RunWindow.FAIL, rw.getResult());
    // The pause gives the ended run time to open an output or crash-report window if it were going
    // to, before the loop checks that none is visible.
    Thread.sleep(600);
    for (Window w : Window.getWindows())
      assertFalse(w + "", w.isVisible() && (w instanceof OutputFrame || w instanceof ReportBugDialog));
  }

  @Test public void missingOutputOpensTheCrashReport() throws Exception {
    // With output.tmp removed and the run pointed at another output name, the run finds no output
    // and must open the crash report. The finally block puts the name back because runFileData is
    // shared with the other tests.
    Files.deleteIfExists(OUTPUT);
    frame.runFileData.setOutputFile("elsewhere.tmp");
    try {
      run();
      WepsLtTest.shown(ReportBugDialog.class);
    } finally {
      frame.runFileData.setOutputFile("output.tmp");
    }
    // The failed run must not have created output.tmp.
    assertFalse(Files.exists(OUTPUT));
  }

  @Test public void runInEnglishUnitsWithHiddenGroups() throws Exception {
    // Setting measurement to 1 selects English units; closeWindows sets it back to 0 after the
    // test.
    Global.configDialog.measurement = 1;
    Global.configDialog.hideGroups.addElement("Wind Erosion Summary");
    Global.configDialog.hideGroups.addElement("Run Information");
    run();
    OutputFrame out = (OutputFrame) WepsLtTest.shown(OutputFrame.class);
    List<String> lines = Files.readAllLines(OUTPUT);
    OutputTable t = out.output;
    int head = t.getGridDimension().getHeaderRows();
    String[] first = lines.get(1).split("\\|");
    // Column 2 is sign-flipped and scaled by 4.461, and column 19 is scaled by 0.0394. Each is
    // compared within a tolerance against the value parsed from the first data line.
    assertEquals(-Float.parseFloat(first[2]) * 4.461, Double.parseDouble(t.getCellLabel(head, 2)), 0.001);
    assertEquals(Float.parseFloat(first[19]) * 0.0394, Double.parseDouble(t.getCellLabel(head, 19)), 0.01);
    assertTrue(t.getCellLabel(6, 2).contains("tons/acre"));
    // the first tab shown is Flux: its columns and the date rows, no run information rows
    assertEquals("Flux", out.tabNames[0]);
    // Flux is now tab 0: column 2 is hidden, column 7 is 70 pixels wide, date row 0 is 14 pixels
    // high, and row (0, 0) has height 0.
    assertEquals(0, out.outputTabPanel.getCurrentPanelNdx());
    assertEquals(0, t.getColWidth(new NdGridColPos(2 - 2)));
    assertEquals(70, t.getColWidth(new NdGridColPos(7 - 2)));
    assertEquals(14, t.getRowHeight(new NdGridRowPos(0)));
    assertEquals(0, t.getRowHeight(new NdGridRowPos(0, 0)));
    // With English units set, the input panel's values[5] is shown in feet.
    assertEquals("984.2 ft", frame.inputFrame.values[5].getText());
  }
}
