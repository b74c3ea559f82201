/*
 * Opens the management editor the way the main window's folder button does, then drives its table,
 * timeline, dialogs and menu handlers, checking the rows in m.md and the .man files it writes.
 * start() replaces Global.configDialog with one that reports the static units value, so tests can
 * choose 0 or 1 and set it back. open() copies a shipped template into the project, selects it in
 * the SimPanel, presses the button and stores Global.onemcrew in m. The helpers press, pick and
 * type then act on that editor's table. Modal dialogs are opened with invokeLater, found with
 * shown() and closed by the test.
 */
package weps.manage;

import static org.junit.Assert.*;

import COM.neurondata.ui.controls.NdTreeCombo;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdTree;
import COM.neurondata.ui.grids.NdTreeContentProvider;
import COM.neurondata.ui.grids.NdTreeEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import symantec.itools.awt.ImageButton;

import weps.ConfigDialog;
import weps.Global;
import weps.SimPanel;
import weps.WepsLt;
import weps.CSHelp.HelpAttentionDialog;
import weps.treecombo.LabelNode;
import weps.treecombo.TComboBox;

/** The management editor as the main window's management folder button opens it. */
public class McrewTest {
  static final String CUR = "target/mcrew/projects/";
  static WepsLt frame;
  static SimPanel sp;
  /**
   * The editor under test; each open() call stores it again, and close() disposes the last one.
   */
  static mcrew m;
  /**
   * The units the replacement dialog reports; a test that sets it to 1 sets it back to 0.
   */
  static int units;

  @BeforeClass public static void start() throws Exception {
    Global.deleteDir("target/mcrew");
    new File(CUR + "default").mkdirs();
    Global.setCurrentDir(CUR);
    EventQueue.invokeAndWait(() -> {
      // main and the dialog swap run in one event-thread task, so no queued event runs between
      // them.
      WepsLt.main(new String[0]);
      frame = Global.getMainFrame();
      // the units setting as the editor reads it, switched by the tests
      Global.configDialog = new ConfigDialog(frame, false) {
        public int getMeasurement() { return units; }
      };
    });
    // If several SimPanels were direct children of the frame, the last one would be kept.
    for (Component c : frame.getComponents())
      if (c instanceof SimPanel) sp = (SimPanel) c;
  }

  @AfterClass public static void close() {
    frame.dispose();
    m.dispose();
  }

  /** The shipped template copied into the project and picked, then the folder button pressed. */
  static void open(String name) throws Exception {
    EventQueue.invokeAndWait(() -> {
      Global.copyFile("db/man/" + name + ".man", CUR + "default/" + name + ".man");
      sp.setManagement(name);
      // The folder button is told apart from the SimPanel's other image buttons only by its x
      // position, 103.
      for (Component c : sp.getComponents())
        if (c instanceof ImageButton && c.getX() == 103) click(c, 1, 1, 0);
      m = Global.onemcrew;
    });
  }

  static void click(Component c, int x, int y, int mods) {
    // A press then a release with button 1 and the given modifiers stand in for a click.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
  }

  /** A press on the body cell (row, col) of the table. */
  static void press(int row, int col, int mods) {
    TableView tv = m.tv;
    // Scans the table on a 4-pixel grid for a body cell (row type 1) at the wanted row and column,
    // and clicks 2 pixels inside the first point that hits it. The test fails if no point on
    // screen lands in that cell.
    for (int y = 0; y < tv.getHeight(); y += 4)
      for (int x = 0; x < tv.getWidth(); x += 4) {
        NdGridCellPos p = tv.cellAtXY(x, y);
        if (p != null && p.getRowType() == 1 && p.getRowIndex() == row && p.getColIndex() == col) {
          click(tv, x + 2, y + 2, mods);
          return;
        }
      }
    fail("no cell " + row + "," + col);
  }

  /** The leaf named so picked in the drop-down tree of the combo over the cell being edited. */
  static void pick(String name) {
    // The tree the current combo drops down decides where the leaf is looked up: the operation
    // tree searches operations, and any other tree searches crops. The tree event is then passed
    // to the table.
    NdTree tree = ((NdTreeCombo) m.tv.editor).getDropDownTree();
    tree.selectNode(leaf(tree == m.opTree ? m.operationChoice : m.cropChoice, name));
    m.tv.onTreeEvent(new NdTreeEvent(tree, 2017));
  }

  static Object leaf(NdTreeContentProvider p, String name) {
    // Only the root's direct children are searched; null is returned if none has the name.
    for (Object n = p.getFirstChildOfNode(p.getFirstRootNode()); n != null; n = p.getNextSiblingOfNode(n))
      if (((TreeNode) n).getText().equals(name)) return n;
    return null;
  }

  static void type(Component c, String text) {
    // Each character is sent as a KEY_TYPED event, so "\b" and "\n" arrive as the backspace and
    // newline characters.
    for (char ch : text.toCharArray())
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
  }

  static String rows() {
    StringBuilder sb = new StringBuilder();
    // Each row becomes one "date operation crop;" entry, and a missing value appears as null, as
    // in "Harvest null".
    for (int r = 0; r < m.md.getRowNum(); r++)
      sb.append(m.md.getParmValue(r, "date")).append(' ').append(m.md.getParmValue(r, "op_name"))
        .append(' ').append(m.md.getParmValue(r, "gcropname")).append(';');
    return sb.toString();
  }

  static String timeline() {
    // The main panel's first component is the timeline, and each icon contributes "date
    // operation;".
    TimeLinePanel tl = (TimeLinePanel) m.mainPanel.getComponent(0);
    StringBuilder sb = new StringBuilder();
    for (Object o : tl.getOpIconList())
      sb.append(((OpIcon) o).getDate()).append(' ').append(((OpIcon) o).getOperation()).append(';');
    return sb.toString();
  }

  static Window shown(Class<?> type) throws Exception {
    // Works like WepsLtTest.shown but polls up to 200 times and tests isShowing, for about 10
    // seconds in all.
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return w;
    throw new AssertionError(type + " not shown");
  }

  static void hide(Class<?> type) throws Exception {
    Window w = shown(type);
    EventQueue.invokeAndWait(() -> w.setVisible(false));
  }

  /** Answers the file dialog shown with a file name in its own folder, or cancels it with null. */
  static void answer(String file) throws Exception {
    FileDialog fd = (FileDialog) shown(FileDialog.class);
    // The pause lets the file dialog finish appearing. setFile followed by hiding the dialog hands
    // the name, or null, back to the code that showed it.
    Thread.sleep(300);
    EventQueue.invokeAndWait(() -> { fd.setFile(file); fd.setVisible(false); });
  }

  @Test public void addedOperationIsSavedReopenedAndHandedBackOnClose() throws Exception {
    open("tilled_corn");
    EventQueue.invokeAndWait(() -> {
      assertEquals("tilled_corn", m.fileNameTF.getText());
      // the direction, an operation value, stands beside the operation's groups
      assertEquals("0", m.md.getParmValue(0, "odirect"));
      assertEquals("100", m.md.getParmValue(0, "gtdepth"));
      // Row 2's popup offers Insert Below, and firing that item adds row 3 after the harvest.
      press(2, 0, 0);
      PopupMenu menu = m.tv.popmenu;
      for (int i = 0; i < menu.getItemCount(); i++) {
        MenuItem item = menu.getItem(i);
        if (item.getLabel().equals("Insert Below"))
          m.tv.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
      }
      // table columns: date, folder and operation, folder and crop, direction
      press(3, 2, 0);
      // Column 2 takes the operation and column 4 the crop; each pick puts its value into row 3.
      pick("Planting");
      press(3, 4, 0);
      pick("wheat");
      press(3, 0, 0);
      // Eight backspaces clear the old date before the new one is typed and entered, and 11/1/01
      // is stored as 11/01/01.
      type(m.tv.editor, "\b\b\b\b\b\b\b\b11/1/01\n");
      // imageButton3 writes tilled_corn.man in the project, which is read back next.
      m.imageButton3_actionPerformed(null);
    });
    String want = "04/15/01 Tillage null;05/01/01 Planting corn;10/15/01 Harvest null;11/01/01 Planting wheat;";
    assertEquals(want, rows());
    String file = Files.readString(Path.of(CUR + "default/tilled_corn.man"));
    // The file holds the new row's date day first, as 01/11/01, followed by its operation, its
    // crop group and the crop name, with each line ending in " <".
    assertTrue(file, file.matches("(?s).*D 01/11/01 +<\nO 02 Planting +<\nG 03 Crop +<\n\\+ wheat +<\n.*"));

    EventQueue.invokeAndWait(() -> {
      // After the data is reinitialised, pressing the folder button again must bring back the same
      // rows, the same timeline and the direction from the saved file.
      m.md.init();
      for (Component c : sp.getComponents())
        if (c instanceof ImageButton && c.getX() == 103) click(c, 1, 1, 0);
    });
    assertEquals(want, rows());
    assertEquals("04/15/01 Tillage;05/01/01 Planting;10/15/01 Harvest;11/01/01 Planting;", timeline());
    assertEquals("0", m.md.getParmValue(0, "odirect"));

    // a rotation length that is no number is refused on closing, and the editor still closes
    EventQueue.invokeAndWait(() -> m.rotationYearsTF.setText("x"));
    // Closing shows a modal notice about the bad rotation, so the close runs through invokeLater
    // and hide() dismisses the notice.
    EventQueue.invokeLater(() -> m.menuItem5_ActionPerformed(null));
    hide(HelpAttentionDialog.class);
    EventQueue.invokeAndWait(() -> {});
    // The refused value is replaced by 1, and the SimPanel and the run data receive the file name
    // and a rotation of 1.
    assertEquals("1", m.rotationYearsTF.getText());
    assertFalse(m.isShowing());
    for (Component c : sp.getComponents())
      if (c instanceof TComboBox) { assertEquals("tilled_corn", ((TComboBox) c).getText()); break; }
    assertEquals("tilled_corn.man", frame.runFileData.getManageFile());
    assertEquals(1, frame.runFileData.getRotationYears());
  }

  @Test public void rowsAreCutPastedSortedAndDeleted() throws Exception {
    open("tilled_corn");
    EventQueue.invokeAndWait(() -> {
      press(0, 0, 0);
      // imageButton4 removes the selected first row.
      m.imageButton4_actionPerformed(null);
      assertEquals("05/01/01 Planting corn;10/15/01 Harvest null;", rows());
      press(1, 0, 0);
      // With row 1 (Harvest) selected, imageButton6 puts the removed row back before it, and
      // imageButton7 then orders the rows by date.
      m.imageButton6_actionPerformed(null);
      assertEquals("05/01/01 Planting corn;04/15/01 Tillage null;10/15/01 Harvest null;", rows());
      m.imageButton7_actionPerformed(null);
      assertEquals("04/15/01 Tillage null;05/01/01 Planting corn;10/15/01 Harvest null;", rows());
      // the direction cell of the row deleted is being edited in place
      press(1, 5, 0);
      press(1, 5, 0);
      m.menuItem9_ActionPerformed(null);
      assertEquals("04/15/01 Tillage null;10/15/01 Harvest null;", rows());
      assertEquals("04/15/01 Tillage;10/15/01 Harvest;", timeline());
      for (Component c : m.tv.getComponents())
        assertFalse(c instanceof TextField && c.isVisible());
      // with every row cut nothing stays selected, so Delete has nothing to take
      press(0, 0, 0);
      // Ctrl adds row 1 to the selection. menuItem6 takes both rows, leaving the table empty with
      // nothing selected, so menuItem9 removes nothing and menuItem8 brings both rows back.
      press(1, 0, InputEvent.CTRL_DOWN_MASK);
      m.menuItem6_ActionPerformed(null);
      assertEquals("", rows());
      assertEquals(0, m.md.getSelectedRows().size());
      m.menuItem9_ActionPerformed(null);
      m.menuItem8_ActionPerformed(null);
      assertEquals("04/15/01 Tillage null;10/15/01 Harvest null;", rows());
    });
  }

  @Test public void timelineMonthBandsFollowZoomAndShift() throws Exception {
    open("tilled_corn");
    TimeLinePanel tl = (TimeLinePanel) m.mainPanel.getComponent(0);
    BufferedImage img = new BufferedImage(100, 24, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> {
      // The view is zoomed out and shifted right before painting, then shifted and zoomed back so
      // later tests see the usual view.
      tl.zoomOutButton.dispatchEvent(new ActionEvent(tl.zoomOutButton, ActionEvent.ACTION_PERFORMED, ""));
      tl.shiftRightButton.dispatchEvent(new ActionEvent(tl.shiftRightButton, ActionEvent.ACTION_PERFORMED, ""));
      // The container paints into a 100 x 24 image, so x 25 and x 75 sample the first and second
      // 50-pixel month bands.
      tl.timelineContainer.paint(img.getGraphics());
      tl.shiftLeftButton.dispatchEvent(new ActionEvent(tl.shiftLeftButton, ActionEvent.ACTION_PERFORMED, ""));
      tl.zoomInButton.dispatchEvent(new ActionEvent(tl.zoomInButton, ActionEvent.ACTION_PERFORMED, ""));
    });
    // 50 pixels a month from February on: February's band is yellow, March's is not
    assertEquals(Color.yellow.getRGB(), img.getRGB(25, 20));
    assertNotEquals(Color.yellow.getRGB(), img.getRGB(75, 20));
  }

  @Test public void cycleForwardMovesEachDateOnYearWithinTheRotation() throws Exception {
    open("tilled_corn");
    EventQueue.invokeAndWait(() -> {
      m.rotationYearsTF.setText("2");
      // focusLost applies the typed rotation length of 2 years.
      m.focusLost(null);
      // Harvest moves into year 2. Cycling forward adds a year to each date and wraps year 2 back
      // to year 1, so 10/15/02 becomes 10/15/01, the year-1 rows move to year 2, and the rows are
      // re-sorted.
      m.md.setParmValue(2, "date", "10/15/02");
      m.menuItem17_ActionPerformed(null);
    });
    assertEquals("10/15/01 Harvest null;04/15/02 Tillage null;05/01/02 Planting corn;", rows());
    assertEquals("10/15/01 Harvest;04/15/02 Tillage;05/01/02 Planting;", timeline());
  }

  @Test public void processValueEditedInTheDialogsIsWrittenToTheFile() throws Exception {
    Path db = Path.of("db/manoper.db");
    // The operation database is saved here, must be unchanged at the end because no new operation
    // is saved, and is written back in the finally block.
    byte[] ops = Files.readAllBytes(db);
    try {
      open("tilled_corn");
      // OK in the alternate units, then the dialog again in the stored units
      units = 1;
      // The press opens the modal operation dialog, so it goes through invokeLater. With units at
      // 1, the first group value shows as 3.937.
      EventQueue.invokeLater(() -> press(0, 1, 0));
      OpJFrame of = (OpJFrame) shown(OpJFrame.class);
      assertEquals("3.937", of.grpParamPanels[0].tf.getText());
      // OK in units 1 and then reopening in units 0 must keep the stored value, which the file
      // later shows as 100.
      EventQueue.invokeAndWait(() -> of.okButton.doClick());
      units = 0;
      EventQueue.invokeLater(() -> press(0, 1, 0));
      shown(OpJFrame.class);
      // a new operation name dialog closed with the window button saves nothing
      EventQueue.invokeLater(() -> of.saveButton.doClick());
      NewOpDialog nd = (NewOpDialog) shown(NewOpDialog.class);
      // The name dialog is closed with its window button, so the database bytes compared at the
      // end stay the same.
      EventQueue.invokeAndWait(() -> nd.dispatchEvent(new WindowEvent(nd, WindowEvent.WINDOW_CLOSING)));
      EventQueue.invokeLater(() -> of.processJB[0].doClick());
      ProcessDialog pd = (ProcessDialog) shown(ProcessDialog.class);
      EventQueue.invokeAndWait(() -> pd.cancelButton.doClick());
      // shown again, the dialog lays out its three values once
      EventQueue.invokeLater(() -> pd.show());
      shown(ProcessDialog.class);
      EventQueue.invokeAndWait(() -> {
        // After being shown a second time, JPanel3 must still hold 4 components.
        assertEquals(4, pd.JPanel3.getComponentCount());
        ((ParamInputPanel) pd.inputPanels[0]).tf.setText("12");
        pd.okButton.doClick();
      });
      EventQueue.invokeAndWait(() -> {
        of.okButton.doClick();
        m.imageButton3_actionPerformed(null);
      });
      String file = Files.readString(Path.of(CUR + "default/tilled_corn.man"));
      assertTrue(file, file.contains("G 01 Tillage                                                           <\n"
        + "+ 100 0.5                                                              <\n"
        + "P 01 Soil disturbance                                                  <\n"
        + "+ 12 0.5 0.5                                                           <\n"));
      assertArrayEquals(ops, Files.readAllBytes(db));
    } finally {
      Files.write(db, ops);
    }
  }

  @Test public void newCropSavedToTheDatabaseAppearsInTheCropLists() throws Exception {
    Path db = Path.of("db/crop.db");
    byte[] crops = Files.readAllBytes(db);
    try {
      // Units are set to 1 before opening, so the crop dialog shows the alternate units; the
      // finally block sets them back to 0.
      units = 1;
      open("tilled_corn");
      // Row 1, column 3 is the crop folder cell, and pressing it opens the crop dialog.
      EventQueue.invokeLater(() -> press(1, 3, 0));
      CropJDialog cd = (CropJDialog) shown(CropJDialog.class);
      EventQueue.invokeAndWait(() -> ((ParamInputPanel) cd.inputPanels.get(0)).tf.setText("7"));
      // Save opens a name dialog, and JButton1 confirms the name tallcorn.
      EventQueue.invokeLater(() -> cd.saveButton.doClick());
      NewCropDialog nd = (NewCropDialog) shown(NewCropDialog.class);
      EventQueue.invokeAndWait(() -> {
        nd.nameTF.setText("tallcorn");
        nd.JButton1.doClick();
      });
      EventQueue.invokeAndWait(() -> {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < cd.cropCB.getItemCount(); i++) items.add(cd.cropCB.getItemAt(i));
        // tallcorn appears between corn and wheat in the dialog's combo.
        assertEquals("[corn, tallcorn, wheat]", items.toString());
        // the edited value is still shown
        assertEquals("7", ((ParamInputPanel) cd.inputPanels.get(0)).tf.getText());
        assertNotNull(leaf(m.cropChoice, "tallcorn"));
        cd.cropCB.setSelectedItem("wheat");
        cd.okButton.doClick();
      });
      // the values shown in the alternate units are stored as they were
      Vector corn = WepsGroup.crop.getCropParams("corn"), tall = WepsGroup.crop.getCropParams("tallcorn");
      // tallcorn gets 8 parameters: the first is stored as 7, and each of the others equals corn's
      // value at the same index.
      assertEquals(8, tall.size());
      assertEquals(7, Float.parseFloat(((Parameter) tall.get(0)).getValue()), 0);
      for (int i = 1; i < corn.size(); i++)
        assertEquals(((Parameter) corn.get(i)).getValue(), ((Parameter) tall.get(i)).getValue());
      // OK with wheat selected puts wheat and all of wheat's values on row 1.
      assertEquals("wheat", m.md.getParmValue(1, "gcropname"));
      for (Object p : WepsGroup.crop.getCropParams("wheat"))
        assertEquals(((Parameter) p).getValue(), m.md.getParmValue(1, ((Parameter) p).getName()));
    } finally {
      units = 0;
      Files.write(db, crops);
    }
  }

  @Test public void manToSkelToManKeepsOperationsDatesAndCrops() throws Exception {
    File man = new File("db/man/mcrewtest.man"), skel = new File("db/skel/mcrewtest.skel"),
      back = new File("db/man/mcrewtest2.man");
    try {
      open("tilled_corn");
      String want = "04/15/01 Tillage null;05/01/01 Planting wheat;10/15/01 Harvest null;";
      EventQueue.invokeAndWait(() -> {
        m.md.setParmValue(1, "gcropname", "wheat");
        // writeFile returns true on success. The file lives in db/man because the conversion
        // dialogs are answered with bare names.
        assertTrue(m.md.writeFile(man.getPath()));
      });
      // man2skel asks for a source file and then a target file and ends with one notice. skel2man
      // asks the same way and ends with two notices, as the calls to answer() and hide() below
      // show.
      EventQueue.invokeLater(() -> m.man2skel_ActionPerformed(null));
      answer(man.getName());
      answer(skel.getName());
      hide(HelpAttentionDialog.class);
      EventQueue.invokeLater(() -> m.skel2man_ActionPerformed(null));
      answer(skel.getName());
      answer(back.getName());
      hide(HelpAttentionDialog.class);
      hide(HelpAttentionDialog.class);
      EventQueue.invokeAndWait(() -> m.openFile(back.getPath()));
      assertEquals(want, rows());
      // wheat, the last crop of db/crop.db, brings its values
      for (Object p : WepsGroup.crop.getCropParams("wheat"))
        assertEquals(((Parameter) p).getValue(), m.md.getParmValue(1, ((Parameter) p).getName()));
    } finally {
      // The three files made in db are deleted whether or not the test passes.
      man.delete();
      skel.delete();
      back.delete();
    }
  }

  @Test public void wronglyTypedDateIsRefused() throws Exception {
    open("tilled_corn");
    // Each date here (an impossible day, a year that is not a number, a missing year) must bring
    // up an AttentionDialog and leave row 0 at 04/15/01.
    for (String wrong : new String[] {"2/30/01", "4/20/x", "4/20"}) {
      EventQueue.invokeLater(() -> {
        press(0, 0, 0);
        type(m.tv.editor, "\b\b\b\b\b\b\b\b" + wrong + "\n");
      });
      hide(weps.AttentionDialog.class);
      EventQueue.invokeAndWait(() -> {});
      assertEquals(wrong, "04/15/01", m.md.getParmValue(0, "date"));
    }
  }

  @Test public void failedSaveKeepsTheRotationChanged() throws Exception {
    open("tilled_corn");
    AtomicBoolean saved = new AtomicBoolean(true);
    EventQueue.invokeAndWait(() -> {
      // Writing into a folder that does not exist returns false.
      assertFalse(m.md.writeFile("target/mcrew/missing/x.man"));
      // menuItem1 followed by a value change leaves a changed rotation that Save must send through
      // Save As.
      m.menuItem1_ActionPerformed(null);
      m.md.setParmValue(0, "op_name", "Harvest");
    });
    // Save on an untitled rotation goes through Save As, here cancelled
    EventQueue.invokeLater(() -> saved.set(m.Save_Action()));
    // Cancelling the file dialog makes Save_Action return false and leaves dataChanged set.
    answer(null);
    EventQueue.invokeAndWait(() -> {});
    assertFalse(saved.get());
    assertTrue(mcrew.dataChanged);
    // menuItem4 also opens a file dialog, and cancelling it keeps the flag set as well.
    EventQueue.invokeLater(() -> m.menuItem4_ActionPerformed(null));
    answer(null);
    EventQueue.invokeAndWait(() -> {});
    assertTrue(mcrew.dataChanged);
  }

  @Test public void yearShiftsAndAnOperationNotInTheDatabaseAreSaved() throws Exception {
    open("tilled_corn");
    EventQueue.invokeAndWait(() -> {
      press(2, 0, 0);
      // Increment Year and Decrement Year on the selected row each set the flag; it is cleared in
      // between to prove the second call sets it.
      m.tv.actionPerformed(new ActionEvent(m.tv, 0, "Increment Year"));
      assertTrue(mcrew.dataChanged);
      mcrew.dataChanged = false;
      m.tv.actionPerformed(new ActionEvent(m.tv, 0, "Decrement Year"));
      assertTrue(mcrew.dataChanged);
      // An operation name that is not in the database still saves: the file loses Tillage and
      // keeps Harvest.
      m.md.setParmValue(0, "op_name", "Nosuch");
      assertTrue(m.Save_Action());
    });
    String file = Files.readString(Path.of(CUR + "default/tilled_corn.man"));
    assertFalse(file, file.contains("Tillage"));
    assertTrue(file, file.contains("Harvest"));
  }

  @Test public void iconsDraggedLeftStopAtTheEarliestDate() throws Exception {
    open("tilled_corn");
    TimeLinePanel tl = (TimeLinePanel) m.mainPanel.getComponent(0);
    EventQueue.invokeAndWait(() -> {
      // After shifting right, both icons are selected and the second is dragged 450 pixels left.
      // The drag stops when the first icon reaches 01/01/01, and the second keeps its 16-day gap
      // (04/15 to 05/01), landing on 01/17/01.
      tl.shiftRightButton.dispatchEvent(new ActionEvent(tl.shiftRightButton, ActionEvent.ACTION_PERFORMED, ""));
      List<?> icons = tl.getOpIconList();
      ((OpIcon) icons.get(0)).setSelected(true);
      ((OpIcon) icons.get(1)).setSelected(true);
      try {
        tl.draggingSelectedOp((OpIcon) icons.get(1), -450);
        tl.selectedOpDragged((OpIcon) icons.get(1));
      } finally {
        // The view is shifted back even if the drag throws, so later tests are unaffected.
        tl.shiftLeftButton.dispatchEvent(new ActionEvent(tl.shiftLeftButton, ActionEvent.ACTION_PERFORMED, ""));
      }
    });
    assertEquals("01/01/01 Tillage null;01/17/01 Planting corn;10/15/01 Harvest null;", rows());
  }

  @Test public void handlersFollowTheColumnsChosen() throws Exception {
    open("tilled_corn");
    EventQueue.invokeAndWait(() -> {
      // The configuration string chooses the table's columns, and folder and drop-down handlers
      // are indexed over the chosen ones. The finally block restores 111010000 for the other
      // tests.
      m.setConfigData("011010000");
      try {
        assertSame(m.opFrame, m.tvf.getFolderHandler(0));
        assertTrue(m.tvf.getFolderHandler(1) instanceof CropJDialog);
        assertSame(m.opTree, ((NdTreeCombo) m.tvf.getDropdownHandler(0)).getDropDownTree());
      } finally {
        m.setConfigData("111010000");
      }
    });
  }

  @Test public void cropDialogOpensWhenItsLayoutNamesAnUnknownValue() throws Exception {
    Path xml = Path.of("xml/cropdisp.xml");
    String disp = Files.readString(xml);
    try {
      // An unknown parameter, cnone, is added to the crop layout before the editor opens, and the
      // finally block restores the file.
      Files.writeString(xml, disp.replace("</tab>",
        "<simple><pname>cnone</pname><pprompt>None</pprompt></simple></tab>"));
      open("tilled_corn");
      EventQueue.invokeLater(() -> press(1, 3, 0));
      CropJDialog cd = (CropJDialog) shown(CropJDialog.class);
      // OK must still work and leave corn on row 1.
      EventQueue.invokeAndWait(() -> cd.okButton.doClick());
      assertEquals("corn", m.md.getParmValue(1, "gcropname"));
    } finally {
      Files.writeString(xml, disp);
    }
  }

  @Test public void managementDropDownKeepsThePickedFile() throws Exception {
    open("tilled_corn");
    for (Component c : sp.getComponents())
      if (c instanceof TComboBox) {
        TComboBox cb = (TComboBox) c;
        EventQueue.invokeAndWait(() -> {
          // resetChoices rebuilds the tree with tilled_corn, and the node picked is the first
          // child of the root's second child. The arrow click and killWindow open and close the
          // drop-down, and the full path must stay on that node.
          sp.resetChoices(true, "tilled_corn");
          LabelNode root = (LabelNode) cb.tree.getFirstRootNode();
          cb.tree.selectNode(root.firstChild().nextSibling().firstChild());
          click(((java.awt.Container) cb.getComponent(0)).getComponent(1), 1, 1, 0);
          cb.killWindow();
          assertEquals("Management Files/Management files in this project/tilled_corn", cb.getFullPath());
        });
        // Only the first TComboBox among the SimPanel's children is checked.
        break;
      }
  }
}
