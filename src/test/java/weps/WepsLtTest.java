/*
 * Starts the program's main window once against an empty projects folder and checks how it is
 * wired and how its menu flows behave. The checks cover panels sharing one RunFileData, saving and
 * reopening a project, the save prompt on New, the units switch, the management tree picker,
 * Global helpers and toolbar prompts. All tests share the one frame, and JUnit picks the order, so
 * each test sets the state it checks. A flow that blocks on a modal dialog is started on a plain
 * thread; the dialog is found with shown(), answered on the event thread, and the thread is
 * joined. RunTest also uses shown().
 */
package weps;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window as the program's start builds it, under a virtual display. */
public class WepsLtTest {
  static final String CUR = "target/wepslt/projects/";
  static WepsLt frame;

  @BeforeClass public static void start() throws Exception {
    // Starting from an emptied target/wepslt means the files the tests expect to find were written
    // by this run.
    Global.deleteDir("target/wepslt");
    new File(CUR + "default").mkdirs();
    Global.setCurrentDir(CUR);
    WepsLt.main(new String[0]);
    frame = Global.getMainFrame();
  }

  @AfterClass public static void close() {
    frame.dispose();
  }

  @Test public void startsWithItsPanelsHookedUp() throws Exception {
    RunFileData rfd = frame.runFileData;
    // assertSame checks identity, so every panel must hold the very same RunFileData instance
    // rather than an equal copy.
    assertSame(frame, frame.drawPanel.getParent());
    assertSame(rfd, frame.drawPanel.drawCanvas.ari);
    assertSame(rfd, frame.drawPanel.parameterPanel.ari);
    assertSame(rfd, frame.simPanel.runFileData);
    assertSame(rfd, frame.locationPanel.asi);
    // The selected station entry begins with the station stored in the run data.
    assertTrue(frame.locationPanel.cliChoice.getSelectedItem().startsWith(rfd.getCligenStation()));
    // Element 0 is the field; the save test later reads the barrier it adds as element 1.
    assertTrue(frame.drawPanel.allObjects.elementAt(0) instanceof Subregion);
    // setHelp writes through to the frame's help text field.
    Global.setHelp("hello");
    assertEquals("hello", frame.helpTF.getText());
  }

  @Test public void saveThenOpenBringsBackWhatWasSet() throws Exception {
    Parameters p = frame.drawPanel.parameterPanel;
    DrawCanvas c = frame.drawPanel.drawCanvas;
    EventQueue.invokeAndWait(() -> {
      // All the edits run in one event-thread task, in order: state, user name, width, barrier,
      // orientation, management, initial condition and notes.
      frame.newProject();
      frame.locationPanel.stateChoice.select("KS");
      frame.locationPanel.stateChoice_ItemStateChanged(null);
      p.setUserName("Jo");
      p.xTF.setText("800");
      p.xTF_EnterHit(null);
      // a barrier put down left of the field, then given a type, and the field turned
      p.addBarrierButton_ActionPerformed(null);
      // The move places the pending barrier and the click puts it down at x 20, which the reopen
      // reads back as WindBarrier.LEFT.
      c.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 20, 190, 0, false));
      c.mouseClicked(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 190, 1, false));
      p.barrierChoice.select("Tree row");
      p.barrierChoice_ItemStateChanged(null);
      frame.drawPanel.setOrientation(20);
      Global.copyFile("db/man/fallow.man", CUR + "default/fallow.man");
      frame.simPanel.setManagement("fallow");
      frame.runFileData.setInitFieldCondition("ifc\\IA\\Story\\Clarion.ifc");
      p.nd = new NotesDialog(frame, true);
      p.nd.setNotes("windy field");
    });
    // This empty task waits for events that the edits queued, so the data copied next is final.
    EventQueue.invokeAndWait(() -> {});
    // the run file is read back trimmed
    String[] set = frame.runFileData.data.clone();
    for (int i = 0; i < set.length; i++) set[i] = set[i].trim();

    // saveProject waits on its name dialog, so it runs on its own thread while this thread types
    // the name and presses the button.
    Thread save = new Thread(() -> frame.saveProject(true));
    save.start();
    SaveProjectDialog d = (SaveProjectDialog) shown(SaveProjectDialog.class);
    d.nameTF.setText("farm1");
    EventQueue.invokeAndWait(() -> d.button1_ActionPerformed(null));
    // The join is capped at 5 seconds, so a save that never ends shows up as failed assertions
    // instead of a hung test.
    save.join(5000);

    // New puts the defaults back, shown by the default user name, so any value seen afterwards can
    // only come from the opened project.
    EventQueue.invokeAndWait(frame::newProject);
    assertEquals("Wind E. Rosion", frame.runFileData.getUserName());
    EventQueue.invokeAndWait(() -> frame.openProject("farm1"));
    EventQueue.invokeAndWait(() -> {});
    assertArrayEquals(set, frame.runFileData.data);
    assertEquals("Jo", frame.runFileData.getUserName());
    assertEquals("KS", frame.locationPanel.stateChoice.getSelectedItem());
    assertEquals("Riley", frame.locationPanel.countyChoice.getSelectedItem());
    assertEquals(WindBarrier.LEFT, ((WindBarrier) frame.drawPanel.allObjects.elementAt(1)).position);
    assertEquals(20, c.getAngle());
    assertEquals("20", p.orientTF.getText());
    assertEquals("fallow", frame.simPanel.manageCB.getText());
    assertEquals("windy field", Files.readString(Path.of(CUR + "farm1/notes.txt")));
    // Saving also writes a .prj entry in the Project Names folder beside the projects folder.
    assertTrue(new File(CUR + "../Project Names/farm1.prj").exists());
  }

  /** The splash's red release text shows whole over its image: the leftmost red column is not the label's edge. */
  @Test public void splashShowsTheWholeReleaseText() throws Exception {
    Splash s = new Splash(frame);
    s.setVisible(true);
    try {
      int left = -1;
      // The loop polls up to 40 times, 50 ms apart, and scans columns from left to right for the
      // first pure red pixel. A result of left > 0 means the text starts inside the label rather
      // than at its edge.
      for (int i = 0; i < 40 && left < 0; i++, Thread.sleep(50)) {
        Rectangle r = new Rectangle(s.releaseLabel.getLocationOnScreen(), s.releaseLabel.getSize());
        BufferedImage img = new Robot().createScreenCapture(r);
        for (int x = 0; x < r.width && left < 0; x++)
          for (int y = 0; y < r.height; y++)
            if (new Color(img.getRGB(x, y)).equals(Color.red)) { left = x; break; }
      }
      assertTrue("left " + left, left > 0);
    } finally {
      s.dispose();
    }
  }

  /** File > New with a change made asks to save it: No drops the change, Yes saves it; then no change is left. */
  @Test public void newAsksToSaveAChange() throws Exception {
    Parameters p = frame.drawPanel.parameterPanel;
    // The loop answers No first and then Yes for the same project, farm2. After No, weps.run must
    // not exist; after Yes, it must hold the changed second sim point.
    for (boolean yes : new boolean[] {false, true}) {
      EventQueue.invokeAndWait(() -> {
        // Naming the project gives the save a target, and 800 entered in yTF is the change to be
        // saved or dropped.
        Global.setCurrentProject("farm2");
        p.yTF.setText("800");
        p.yTF_EnterHit(null);
      });
      String changed = frame.runFileData.getSimPoint2();
      // The New handler opens the modal save prompt, so the event is dispatched from a plain
      // thread and not from the test thread.
      Thread t = new Thread(() -> frame.newItem.dispatchEvent(new ActionEvent(frame.newItem, ActionEvent.ACTION_PERFORMED, "New")));
      t.start();
      SaveDialog d = (SaveDialog) shown(SaveDialog.class);
      EventQueue.invokeAndWait(() -> { if (yes) d.yesButton_Clicked(null); else d.noButton_Clicked(null); });
      t.join(5000);
      assertEquals(yes, new File(CUR + "farm2/weps.run").exists());
      if (yes) assertTrue(Files.readString(Path.of(CUR + "farm2/weps.run")).contains(changed));
      // After either answer, New has reset yTF to 1500.00 and cleared the changed flag.
      assertEquals("1500.00", p.yTF.getText());
      assertFalse(Global.isDataChanged());
    }
  }

  @Test public void unitsSwitchReachesDrawingAndLocation() throws Exception {
    ConfigDialog cd = Global.configDialog;
    // The OK handler persists the units, so the config file's prior bytes are kept and written
    // back afterwards, or the file is deleted if it did not exist before.
    Path cfg = Path.of(ConfigDialog.configFile);
    byte[] before = Files.exists(cfg) ? Files.readAllBytes(cfg) : null;
    try {
      cd.unitGroup.setSelectedCheckbox(cd.englishCB);
      cd.OKButton_ActionPerformed(null);
      assertEquals("ft", frame.label4.getText());
      assertEquals("ft", frame.drawPanel.parameterPanel.xLabel.getText());
      assertEquals("CLIGEN Station (mile):", frame.locationPanel.label4.getText());
      // A newly built dialog reading 1 shows that the English choice was saved to the file.
      assertEquals(1, new ConfigDialog(frame, true).getMeasurement());
      cd.unitGroup.setSelectedCheckbox(cd.metricCB);
      cd.OKButton_ActionPerformed(null);
      assertEquals("m", frame.drawPanel.parameterPanel.xLabel.getText());
      assertEquals("CLIGEN Station (km):", frame.locationPanel.label4.getText());
    } finally {
      if (before == null) Files.deleteIfExists(cfg); else Files.write(cfg, before);
    }
  }

  /** The management picker drops down its tree; a template leaf picked there reaches SimPanel. */
  @Test public void pickerLeafClickReachesSimPanel() throws Exception {
    weps.treecombo.TComboBox cb = frame.simPanel.manageCB;
    // The combo's first child holds the drop-down arrow as its second child; a press and a release
    // on the arrow open the tree.
    java.awt.Container inner = (java.awt.Container) cb.getComponent(0);
    java.awt.Component arrow = inner.getComponent(1);
    EventQueue.invokeAndWait(() -> {
      arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
      arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
    });
    weps.treecombo.BasicTree tree = cb.tree;
    assertTrue(tree.isShowing());
    weps.treecombo.LabelNode templates = null;
    // Finds the Templates folder among the shown rows, in on-screen order.
    for (Object n : rows(tree, tree.getFirstRootNode()))
      if (((weps.treecombo.LabelNode) n).getLabel().equals("Templates")) templates = (weps.treecombo.LabelNode) n;
    String before = frame.runFileData.getManageFile();
    // A press on a folder's label, 16 + 5 pixels past its indent, must leave the management file
    // as it was; a press 5 pixels in expands the folder.
    click(tree, templates, 16 + 5);
    assertEquals(before, frame.runFileData.getManageFile());
    if (!templates.isExpanded()) click(tree, templates, 5);
    assertTrue(templates.isExpanded());
    // Picking the first template leaf updates the selected path, the combo text and the run data,
    // and copies fallow.man into the project.
    click(tree, templates.firstChild(), 16 + 5);
    assertEquals("Management Files/Templates/fallow", ((weps.treecombo.LabelNode) tree.getSelectedNode()).getFullPath());
    assertEquals("fallow", cb.getText());
    assertEquals("fallow.man", frame.runFileData.getManageFile());
    assertTrue(new File(CUR + "default/fallow.man").exists());
  }

  /** Global: kg/m in lb/ft, a next entry on a long line, a copy into a new folder by absolute path. */
  @Test public void globalConvertsReadsLongLinesAndCopiesToAbsolutePaths() throws Exception {
    // 1 kg/m is about 0.672 lb/ft.
    assertEquals(0.672, Global.unitConvert(0, 1, 1.0, "kg/m", "lb/ft"), 0.001);
    // The 202-character line is longer than the reader's 16-character buffer, so readLine must
    // collect it across refills. Each expected result lacks the line's trailing " <".
    String x = "b " + "x".repeat(200);
    BufferedReader br = new BufferedReader(new StringReader("a <\n" + x + " <\n"), 16);
    assertEquals("a", Global.readLine(br));
    assertEquals(x, Global.readLine(br));
    // The absolute target lies in folders that do not yet exist, and copyFile must leave the file
    // there.
    String to = new File("target/wepslt/abs/d/e.man").getAbsolutePath();
    assertTrue(Global.copyFile("db/man/fallow.man", to));
    assertTrue(new File(to).exists());
  }

  /** The tree's shown rows, depth first. */
  static java.util.List<Object> rows(weps.treecombo.BasicTree t, Object node) {
    // For each sibling in turn, the node is added and then, if it is an expanded non-leaf, its
    // shown descendants follow; this matches the on-screen row order that click() indexes into.
    java.util.List<Object> rows = new java.util.ArrayList<>();
    for (; node != null; node = t.getNextSiblingOfNode(node)) {
      rows.add(node);
      if (!t.isNodeLeaf(node) && t.isNodeExpanded(node)) rows.addAll(rows(t, t.getFirstChildOfNode(node)));
    }
    return rows;
  }

  /** A press at x past the node's indent (18-pixel rows, 16-pixel indent per level). */
  static void click(weps.treecombo.BasicTree t, Object node, int x) throws Exception {
    int depth = 0;
    // Depth counts the parents up to the root, so a root row has depth 0 and each level adds 16
    // pixels of indent.
    for (Object p = ((weps.treecombo.LabelNode) node).parent(); p != null; p = ((weps.treecombo.LabelNode) p).parent()) depth++;
    // The y value is the middle of the row: the third row gives 2 * 18 + 9 = 45. A depth-1 node
    // pressed at x 5 is pressed at 16 + 5 = 21.
    int y = rows(t, t.getFirstRootNode()).indexOf(node) * 18 + 9, at = depth * 16 + x;
    EventQueue.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, at, y, 1, false)));
  }

  @Test public void toolbarPromptsComeAndGoWithThePointer() throws Exception {
    BarButton b = frame.imageButton1;
    EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false)));
    // Entering the New button must put a PromptObject first among the frame's children; up to 100
    // polls 20 ms apart allow for a delay.
    for (int i = 0; i < 100 && !(frame.getComponent(0) instanceof PromptObject); i++) Thread.sleep(20);
    assertEquals("New", ((PromptObject) frame.getComponent(0)).text);
    // the pointer leaves again at ever later moments of the prompt's start, 50 microseconds apart
    for (int i = 0; i < 40; i++) {
      // Each exit and re-entry is followed by a busy wait of i * 50 microseconds, from 0 up to
      // 1.95 ms, so the next exit falls at a different point while the prompt is starting.
      EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_EXITED, 0, 0, -1, 5, 0, false)));
      EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false)));
      for (long end = System.nanoTime() + i * 50000L; System.nanoTime() < end; ) ;
    }
    EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 0, false)));
    // The AWT lock must still be free after all the interrupted starts.
    responsive();
    // The sleep and the empty event task give a pending prompt time to show or hide before the
    // test checks that none is left.
    Thread.sleep(200);
    EventQueue.invokeAndWait(() -> {});
    for (Component c : frame.getComponents()) assertFalse("a prompt left up", c instanceof PromptObject);
  }

  /** Fails if a thread ended from outside left the AWT lock held. */
  static void responsive() throws Exception {
    // sync runs on a daemon thread, so a held lock blocks only that thread; a thread still alive
    // after 5 seconds counts as the lock being held.
    Thread sync = new Thread(() -> Toolkit.getDefaultToolkit().sync());
    sync.setDaemon(true);
    sync.start();
    sync.join(5000);
    assertFalse("the AWT lock is held for good", sync.isAlive());
  }

  static Window shown(Class<?> type) throws Exception {
    // Polls every window up to 100 times, 50 ms apart (about 5 seconds), and returns the first
    // visible instance of the type.
    for (int i = 0; i < 100; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isVisible()) return w;
    throw new AssertionError(type + " not shown");
  }
}
