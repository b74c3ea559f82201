/*
 * Drives the soil editor as a user would, with synthetic AWT events sent to real windows. Menu
 * commands go straight to the frame's actionPerformed, grid cells are found by scanning pixels and
 * are clicked or edited through the grid's own text field, and modal dialogs are answered from the
 * test thread while another thread waits on them. Most tests open acuff.sol from the working
 * directory, edit it or batch-convert it, and then check the grids, the record in memory or the
 * files written back. Every window is disposed after each test, so each window search sees only
 * the current test's windows.
 */
package weps.soil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellPos;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The soil editor driven through its menu commands, its tool bar and its grids, under Xvfb. */
public class SoilEditorTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Disposing on the event thread hides every window, so find in the next test cannot return a
   * dialog or frame left over from this one.
   */
  @After public void closeWindows() throws Exception {
    EventQueue.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  /**
   * Polls up to 200 times at 25 ms, about five seconds, for a visible window of the class. It
   * sleeps, so it must run off the event thread, or the window it waits for could never be shown.
   */
  static Window find(Class<?> c) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isVisible()) return w;
      Thread.sleep(25);
    }
    throw new AssertionError("no " + c.getSimpleName() + " shown");
  }

  /**
   * invokeAndWait blocks until r has run on the event thread, so assertions after it see its
   * effects. It must not be called from the event thread itself.
   */
  static void run(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }

  /**
   * A throwaway MenuItem carries the command string, so the frame's command dispatch runs without
   * any real menu bar.
   */
  static void menu(Frame1 f, String cmd) {
    f.actionPerformed(new ActionEvent(new MenuItem(cmd), ActionEvent.ACTION_PERFORMED, cmd));
  }

  /** A point of a grid inside the cell of the given section types and indices. */
  static Point at(NdGrid g, int rowType, int row, int col) {
    // Scans every 4 pixels, x outer and y inner, so the first hit lies near the left edge of the
    // cell. The column section type is fixed at 1 and only the row section type varies. A cell
    // narrower than the 4-pixel step could be missed.
    for (int x = 0; x < g.getWidth(); x += 4) {
      for (int y = 0; y < g.getHeight(); y += 4) {
        NdGridCellPos p = g.cellAtXY(x, y);
        if (p != null && p.getRowType() == rowType && p.getColType() == 1 && p.getRowIndex() == row && p.getColIndex() == col)
          return new Point(x, y);
      }
    }
    throw new AssertionError("cell " + row + "," + col + " not shown");
  }

  static void click(Component c, Point p) {
    // Only press and release are sent, with click count 1 and BUTTON1, and no MOUSE_CLICKED
    // follows.
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
      c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
  }

  /** Clicks a body cell of a grid (on the event thread). */
  static void click(NdGrid g, int row, int col) {
    // Row section type 1 selects body rows; the help test passes 0 to reach a column head.
    click(g, at(g, 1, row, col));
  }

  /** Clicks a body cell twice to edit it, types the text and presses Enter (on the event thread). */
  static void type(NdGrid g, int row, int col, String text) {
    click(g, row, col);
    click(g, row, col);
    // The editor is taken to be the first visible TextField among the grid's children. Firing an
    // ActionEvent on it stands in for pressing Enter.
    for (Component c : g.getComponents()) {
      if (c instanceof TextField && c.isVisible()) {
        ((TextField) c).setText(text);
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, text));
        return;
      }
    }
    throw new AssertionError("no cell editor");
  }

  /** File > Save as, answering the save dialog with the given file. */
  static void save(Frame1 f, File out) throws Exception {
    // SaveAs is started on a separate thread because its modal FileDialog keeps invokeAndWait from
    // returning until the dialog is hidden. Any exception there is dropped.
    Thread t = new Thread(() -> { try { run(() -> menu(f, "SaveAs")); } catch (Exception e) {} });
    t.start();
    FileDialog d = (FileDialog) find(FileDialog.class);
    // The directory is set with a trailing separator before the dialog is hidden. Hiding it ends
    // the modal show, so the frame then reads these values.
    d.setDirectory(out.getParent() + "/");
    d.setFile(out.getName());
    run(() -> d.setVisible(false));
    // Waits at most five seconds for the save to finish.
    t.join(5000);
  }

  static SoilFrame open(String path) throws Exception {
    // A one-element array carries the frame out of the lambda, which cannot assign a local
    // variable.
    SoilFrame[] f = new SoilFrame[1];
    run(() -> { f[0] = new SoilFrame(path); f[0].showSoil(); });
    return f[0];
  }

  @Test public void mainOpensAcuffAndAPickedComponentShowsItsLayers() throws Exception {
    run(() -> Frame1.main(null));
    Frame1 f = (Frame1) find(Frame1.class);
    // acuff.sol holds two components.
    assertEquals(2, f.soilchoice.getItemCount());
    run(() -> {
      f.soilchoice.select(1);
      // Choice.select does not fire item events, so the selection change is delivered by hand
      // before the database view is opened.
      f.itemStateChanged(new ItemEvent(f.soilchoice, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
      menu(f, "viewDatabase");
    });
    grid2 g = f._table2;
    assertEquals(5 + 2, g.getRows());
    // layer 2 of Olton: texture C, dry density 1.55, 1/3 bar density 1.45
    assertEquals("C", g.getTableContent().elementAt(1 + 22 + 3));
    assertEquals("1.550", g.getTableContent().elementAt(1 + 22 + 11));
    assertEquals("1.450", g.getTableContent().elementAt(1 + 22 + 12));
  }

  @Test public void convertedEditsAreSavedAndReadBack() throws Exception {
    // Edits one cell in each of the three grids, saves, and reopens the file to check that each
    // value comes back in its displayed format.
    SoilFrame f = open("acuff.sol");
    run(() -> menu(f, "viewLayers"));
    run(() -> {
      type(f._table2, 0, 4, "0.05");     // rock fragments of layer 1
      type(f._table11, 0, 3, "TX999");   // survey id
      type(f._table12, 0, 6, "12");      // random roughness
    });
    File out = new File(tmp.getRoot(), "acuff.ifc");
    save(f, out);
    // as the main window hands it on, with Windows separators
    SoilFrame back = open(tmp.getRoot() + "\\acuff.ifc");
    assertEquals("0.050", back._table2.getTableContent().elementAt(1 + 4));
    assertEquals("TX999", back._table11.getTableContent().elementAt(3));
    assertEquals("12.000", back._table12.getTableContent().elementAt(6));
  }

  /** Types into a cell and answers the popup it brings; returns the popup's two lines. */
  static String popup(NdGrid g, int row, int col, String text) throws Exception {
    // invokeLater leaves this thread free to find and answer the popup, since the typing may not
    // finish until the popup is closed.
    EventQueue.invokeLater(() -> type(g, row, col, text));
    popWindow p = (popWindow) find(popWindow.class);
    String lines = ((Label) p.getComponent(0)).getText() + " / " + ((Label) p.getComponent(1)).getText();
    run(() -> p.okButton.dispatchEvent(new ActionEvent(p.okButton, ActionEvent.ACTION_PERFORMED, p.okButton.getActionCommand())));
    // An empty task flushes the events the OK handler queued, so the checks below see the popup
    // closed and its owner disposed.
    run(() -> {});
    assertFalse(p.isVisible());
    assertFalse(p.getOwner().isDisplayable());
    return lines;
  }

  @Test public void rangeChecksRefuseOrWarnWithAPopup() throws Exception {
    SoilFrame f = open("acuff.sol");
    run(() -> menu(f, "viewLayers"));
    grid2 g = f._table2;
    // 1.5 is refused: both the cell and the record keep 0.
    assertEquals("Rock fragments / range = 0.0 to 1.0.", popup(g, 0, 4, "1.5"));
    assertEquals("0.000", g.getTableContent().elementAt(1 + 4));
    assertEquals(0.0, f.ifcptr.proc[0], 0);
    // The first layer's thickness accepts only 10, so 12 is refused and the record keeps 10.
    assertEquals("Layer 1 thickness / range = 10.0 to 10.0.", popup(g, 0, 0, "12"));
    assertEquals(10.0, f.ifcptr.lthk[0], 0);
    // a texture changes one cell at a time: a sum off 1 warns but keeps the value
    assertEquals("Sand, soil & clay must equal 1.0 / range = 1.0 to 1.0.", popup(g, 0, 2, "0.5"));
    assertEquals(0.5, f.ifcptr.psil[0], 0);
  }

  @Test public void insertedAndDeletedLayersFollowInTheSavedFile() throws Exception {
    SoilFrame f = open("acuff.sol");
    run(() -> menu(f, "viewLayers"));
    run(() -> {
      // Selecting row 2 places the insert there; after the save, Cut removes the same current row,
      // which is the inserted empty layer.
      click(f._table2, 2, 0);
      menu(f, "Insert");
    });
    // The layer count in the header grid rises to 7 at once.
    assertEquals("7", f._table11.getTableContent().elementAt(8));
    File out = new File(tmp.getRoot(), "more.ifc");
    save(f, out);
    ifcrec r = new ifcrec();
    r.readIfc(out.getPath());
    assertEquals(7, r.nsl);
    assertEquals(0.0, r.lthk[2], 0);
    assertEquals(75.0, r.lthk[3], 0);
    run(() -> menu(f, "Cut"));
    save(f, out);
    r.readIfc(out.getPath());
    assertEquals(6, r.nsl);
    assertEquals(75.0, r.lthk[2], 0);
  }

  @Test public void batchWritesOneIfcFilePerComponent() throws Exception {
    SoilFrame f = open("acuff.sol");
    // Batch writes into ifcdb under the working directory, in a folder named after the source
    // file, with one file per component.
    File dir = new File("ifcdb/acuff.sol");
    try {
      run(() -> menu(f, "Batch"));
      ifcrec r = new ifcrec();
      r.readIfc(new File(dir, "AcA-Olton-10-CL.ifc").getPath());
      assertEquals("Olton", r.cn);
      assertEquals(6, r.nsl);
      assertTrue(new File(dir, "AcA-Acuff-85-L.ifc").isFile());
    } finally {
      // File.delete removes only empty folders, so the files go first, then the folder, then ifcdb
      // if nothing else is in it.
      for (File x : dir.listFiles()) x.delete();
      dir.delete();
      new File("ifcdb").delete();
    }
  }

  @Test public void helpButtonThenAColumnHeadShowsItsBriefHelpThere() throws Exception {
    SoilFrame f = open("acuff.sol");
    run(() -> menu(f, "viewLayers"));
    // The seventh component of the tool bar panel is clicked to bring up the help window.
    run(() -> click(f.panel0.getComponent(6), new Point(5, 5)));
    HelpWindow hw = (HelpWindow) find(HelpWindow.class);
    Point clay = at(f._table2, 0, 2, 3);
    Point g = f._table2.getLocationOnScreen(), w = hw.getLocationOnScreen();
    // The press goes to the help window, so the cell point is turned into that window's
    // coordinates: the grid's screen origin plus the cell offset, minus the window's screen
    // origin.
    run(() -> hw.dispatchEvent(new MouseEvent(hw, MouseEvent.MOUSE_PRESSED, 0, 0,
        g.x + clay.x - w.x, g.y + clay.y - w.y, 1, false, MouseEvent.BUTTON1)));
    ShortHelpWindow sh = (ShortHelpWindow) find(ShortHelpWindow.class);
    // The brief help window opens at the screen point of the click.
    assertEquals(new Point(g.x + clay.x, g.y + clay.y), sh.getLocation());
    // the entry of that head in soilhelpname.txt
    assertTrue(new help().getHelpContents("12" + f._table2.getHelpInfo(clay.x, clay.y)).startsWith("Clay|"));
  }

  @Test public void aMissingIfcFileOpensAnEmptyEditor() throws Exception {
    SoilFrame f = open(new File(tmp.getRoot(), "none.ifc").getPath());
    // A file that does not exist leaves no record and an empty component list, with no exception.
    assertEquals(null, f.ifcptr);
    assertEquals(0, f.soilchoice.getItemCount());
  }

  @Test public void batchOfAFileOutsideTheWorkingDirectoryWritesUnderItsName() throws Exception {
    File nas = new File(tmp.newFolder("sub"), "x.nas");
    Files.copy(Paths.get("acuff.sol"), nas.toPath());
    SoilFrame f = open(nas.getPath());
    try {
      run(() -> menu(f, "Batch"));
      // Files outside the working directory still write under ifcdb, in a folder named after the
      // file without its extension.
      assertTrue(new File("ifcdb/x/AcA-Olton-10-CL.ifc").isFile());
    } finally {
      // Walking in reverse order deletes children before their parents, so every folder is empty
      // when it is deleted.
      Files.walk(Paths.get("ifcdb")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }

  @Test public void theLastHelpEntryNeedsNoBlankLineAfterIt() throws Exception {
    Path p = Paths.get("soilhelpname.txt");
    String all = Files.readString(p);
    try {
      // The shared help file is rewritten without trailing whitespace, then restored in finally so
      // that other tests read it unchanged.
      Files.writeString(p, all.stripTrailing());
      assertTrue(new help().getHelpContents("12228").startsWith("CEC|"));
    } finally {
      Files.writeString(p, all);
    }
  }

  @Test public void helpLookupSkipsAComponentNotShowing() throws Exception {
    Frame1 f = new Frame1("acuff.sol");
    // The label is never added to the frame, so it is not showing.
    Label hidden = new Label();
    ContextHelp.setHelp(f, hidden, "hidden");
    try {
      ContextHelp.setCurrentFrame(f);
      // A registered component that is not showing must not answer a help lookup at any point.
      assertEquals(null, ContextHelp.getHelpId(5, 5));
    } finally {
      // The help registry is static, so the label is removed again so that later tests do not see
      // it.
      ContextHelp.removeHelp(hidden);
    }
  }

  @Test public void attentionDialogShowsItsImageAndWrapsItsTextInside() throws Exception {
    URL img = new File("images/information.gif").toURI().toURL();
    HelpAttentionDialog d = new HelpAttentionDialog(new Frame1("acuff.sol"), "t", "m", img);
    // The first component, the image, must be 36 pixels wide, and the label's right edge must stay
    // inside the dialog.
    assertEquals(36, d.getComponent(0).getWidth());
    assertTrue(d.label1.getX() + d.label1.getWidth() <= d.getWidth());
  }
}
