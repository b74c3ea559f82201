/*
 * Drives the Object Manager window through its Swing fields on the event thread and checks the
 * results on disk and in its trees. Each test builds project folders and .prj entries under
 * "Project Names", opens the window on project omtest, then picks tab, project and node with
 * select and presses toolbar buttons, while rename drives the tree's cell editor. Files written by
 * open hold their own names as text, so a copied file's contents show where it came from. cleanUp
 * disposes the window, deletes the three test projects and writes back any crop and operation
 * databases a test saved.
 */
package weps.ObjectManager;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import weps.AttentionDialog;
import weps.Global;
import weps.util.DynamicTree;

/** The Object Manager as its main opens it, on a project picked from its list. */
public class ObjectManagerTest {
  /**
   * The third name holds a dot, for the test that checks such a project is listed whole.
   */
  static final String P = "omtest", P2 = "omtest2", P3 = "omtest.v2";
  ObjectManager om;
  /**
   * Original bytes of db/crop.db and db/manoper.db, set only by tests that append records; cleanUp
   * writes them back when not null.
   */
  byte[] crops, ops;

  @After public void cleanUp() throws Exception {
    // Disposal runs on the event thread like every other touch of the window; om is still null
    // when a test fails before opening it.
    if (om != null) EventQueue.invokeAndWait(() -> om.dispose());
    for (String p : new String[] {P, P2, P3}) {
      new File("Project Names/" + p + ".prj").delete();
      Global.deleteDir("projects/" + p);
    }
    if (crops != null) Files.write(Paths.get("db/crop.db"), crops);
    if (ops != null) Files.write(Paths.get("db/manoper.db"), ops);
  }

  /**
   * Creates both omtest and omtest2 with their .prj entries and writes each named file into omtest
   * with its own name as content, so a.man holds "a.man". It then opens the window on omtest.
   */
  void open(String... files) throws Exception {
    for (String p : new String[] {P, P2}) {
      new File("projects/" + p).mkdirs();
      new File("Project Names/" + p + ".prj").createNewFile();
    }
    for (String f : files) Files.write(Paths.get("projects/" + P + "/" + f), f.getBytes());
    EventQueue.invokeAndWait(() -> {
      om = new ObjectManager();
      om.setVisible(true);
      // Tests read the trees right after invokeAndWait returns, expecting this selection to have
      // listed omtest's files.
      om.JList1.setSelectedValue(P, true);
    });
  }

  /** On the EDT: picks the tab, the project (if not null) and the node (the category for a null name). */
  void select(int tab, String project, int category, String name) {
    om.JTabbedPane1.setSelectedIndex(tab);
    if (project != null) om.JList1.setSelectedValue(project, true);
    // The tab index also indexes om.trees. As the first test's assertions expect, category 0 holds
    // the shared objects from db and category 1 those of the project or user. If no child carries
    // the name, the category node itself stays selected.
    DefaultMutableTreeNode c = (DefaultMutableTreeNode) om.trees[tab].getRoot().getChildAt(category);
    for (int j = 0; name != null && j < c.getChildCount(); j++)
      if (c.getChildAt(j).toString().equals(name)) c = (DefaultMutableTreeNode) c.getChildAt(j);
    om.trees[tab].getTree().setSelectionPath(new TreePath(c.getPath()));
  }

  /** On the EDT: presses Rename on the selected node, types the name in its label and ends the edit. */
  void rename(int tab, String name) {
    // The button starts editing the selected node's label. The editor's text field is the first
    // child of a container the tree holds while editing, so the loop finds it among the tree's
    // components, and stopEditing commits the typed name.
    om.JButton6.doClick();
    JTree t = om.trees[tab].getTree();
    for (java.awt.Component c : t.getComponents())
      if (c instanceof Container && ((Container) c).getComponentCount() > 0 && ((Container) c).getComponent(0) instanceof JTextField)
        ((JTextField) ((Container) c).getComponent(0)).setText(name);
    t.stopEditing();
  }

  /**
   * Labels of the children of the root's child i, in tree order, so assertions compare order as
   * well as content.
   */
  static List<String> category(DynamicTree t, int i) {
    DefaultMutableTreeNode c = (DefaultMutableTreeNode) t.getRoot().getChildAt(i);
    List<String> l = new ArrayList<String>();
    for (int j = 0; j < c.getChildCount(); j++)
      l.add(((DefaultMutableTreeNode) c.getChildAt(j)).getUserObject().toString());
    return l;
  }

  /** Names of the records in a database file: the text after the letter, up to a '<' if any. */
  static List<String> names(String file, String letter) throws Exception {
    List<String> l = new ArrayList<String>();
    for (String s : Files.readAllLines(Paths.get(file)))
      if (s.startsWith(letter))
        l.add(s.substring(s.startsWith("O ") ? 5 : 1, s.indexOf('<') < 0 ? s.length() : s.indexOf('<')).trim());
    return l;
  }

  /**
   * The project holds a .man, an .ifc and a .txt file; only the first two are expected, in the
   * management and soil trees.
   */
  @Test public void pickingAProjectListsItsFilesAndTheUsersObjectsLessTemplates() throws Exception {
    new File("projects/" + P).mkdirs();
    new File("projects/" + P + "/a.man").createNewFile();
    new File("projects/" + P + "/b.ifc").createNewFile();
    new File("projects/" + P + "/notes.txt").createNewFile();
    new File("Project Names/" + P + ".prj").createNewFile();
    EventQueue.invokeAndWait(() -> {
      om = new ObjectManager();
      om.setVisible(true);
      om.JList1.setSelectedValue(P, true);
    });
    // The shared management category must mirror the db/man folder in the order File.list returns.
    assertEquals(Arrays.asList(new File("db/man").list()), category(om.manTree, 0));
    assertEquals(Arrays.asList("a.man"), category(om.manTree, 1));
    assertEquals(Arrays.asList("b.ifc"), category(om.soilTree, 1));

    List<String> crops = names("db/crop.tpl", "C");
    List<String> userCrops = names("db/crop.db", "C");
    assertFalse(crops.isEmpty());
    // User crops are those in crop.db whose names are not in the template file; removeAll drops
    // every copy of a template name.
    userCrops.removeAll(crops);
    assertEquals(crops, category(om.cropTree, 0));
    assertEquals(userCrops, category(om.cropTree, 1));

    List<String> ops = names("db/manoper.tpl", "O ");
    List<String> userOps = names("db/manoper.db", "O ");
    assertFalse(ops.isEmpty());
    userOps.removeAll(ops);
    assertEquals(ops, category(om.opTree, 0));
    assertEquals(userOps, category(om.opTree, 1));

    // JButton1 is expected to close the window, leaving it no longer displayable.
    EventQueue.invokeAndWait(() -> om.JButton1.doClick());
    assertFalse(om.isDisplayable());
  }

  @Test public void toolbarCopiesCutsPastesDeletesAndRenamesTheProjectsFiles() throws Exception {
    open("a.man", "b.ifc", "c.man");
    // JButton3 copies and JButton2 cuts the selected file, and JButton4 pastes into the selected
    // project's category. The assertions below expect a.man copied and b.ifc moved from omtest to
    // omtest2.
    EventQueue.invokeAndWait(() -> {
      select(0, P, 1, "a.man");
      om.JButton3.doClick();
      select(0, P2, 1, null);
      om.JButton4.doClick();
      select(1, P, 1, "b.ifc");
      om.JButton2.doClick();
      select(1, P2, 1, null);
      om.JButton4.doClick();
    });
    assertEquals(Arrays.asList("a.man", "c.man"), Arrays.stream(new File("projects/" + P).list()).sorted().toList());
    assertEquals(Arrays.asList("a.man", "b.ifc"), Arrays.stream(new File("projects/" + P2).list()).sorted().toList());
    // The trees show omtest2, the last project selected, so each category lists just the file
    // pasted there.
    assertEquals(Arrays.asList("b.ifc"), category(om.soilTree, 1));
    assertEquals(Arrays.asList("a.man"), category(om.manTree, 1));
    assertEquals("a.man", new String(Files.readAllBytes(Paths.get("projects/" + P2 + "/a.man"))));
    EventQueue.invokeAndWait(() -> {
      select(0, P, 1, "a.man");
      // JButton5 deletes a.man, and the rename then turns c.man into d.man, leaving d.man as
      // omtest's only file.
      om.JButton5.doClick();
      select(0, null, 1, "c.man");
      rename(0, "d.man");
    });
    // Runs an empty task so that events queued while the edit ended are handled before the checks.
    EventQueue.invokeAndWait(() -> {});
    assertEquals(Arrays.asList("d.man"), Arrays.asList(new File("projects/" + P).list()));
    assertEquals(Arrays.asList("d.man"), category(om.manTree, 1));
  }

  @Test public void deleteAndRenameActOnTheUsersRecordsOnly() throws Exception {
    // Saved so that cleanUp can restore both databases after records are appended.
    crops = Files.readAllBytes(Paths.get("db/crop.db"));
    ops = Files.readAllBytes(Paths.get("db/manoper.db"));
    Files.write(Paths.get("db/crop.db"), (new String(crops) + "C oats\n1 2\n").getBytes());
    // Each operation record is an O line and a G line; a Roll record and a Disk record are
    // appended.
    String op = "O 09 Roll    <\nG 02 Harvest <\n";
    Files.write(Paths.get("db/manoper.db"), (new String(ops) + op + op.replace("Roll", "Disk")).getBytes());
    open();
    EventQueue.invokeAndWait(() -> {
      select(2, null, 1, "oats");
      // On the crop tab the cut, copy and paste buttons are expected to be hidden.
      assertFalse(om.JButton2.isVisible() || om.JButton3.isVisible() || om.JButton4.isVisible());
      rename(2, "rye");
    });
    EventQueue.invokeAndWait(() -> {
      select(3, null, 1, "Roll");
      om.JButton5.doClick();
      // A delete with the template category selected must change nothing: the final assertion
      // expects manoper.db to lose only the Roll record.
      select(3, null, 0, "Tillage");
      om.JButton5.doClick();
    });
    // The rename rewrites only the record's name line and keeps its data line.
    assertEquals(new String(crops) + "C rye\n1 2\n", new String(Files.readAllBytes(Paths.get("db/crop.db"))));
    assertEquals(new String(ops) + op.replace("Roll", "Disk"), new String(Files.readAllBytes(Paths.get("db/manoper.db"))));
    assertEquals(Arrays.asList("rye"), category(om.cropTree, 1));
    assertEquals(Arrays.asList("Disk"), category(om.opTree, 1));
  }

  @Test public void pasteOrRenameOntoANameThereIsRefused() throws Exception {
    new File("projects/" + P2).mkdirs();
    Files.write(Paths.get("projects/" + P2 + "/a.man"), "x".getBytes());
    // omtest2 already holds an a.man whose text is "x", so pasting omtest's a.man there must be
    // refused and leave "x".
    open("a.man", "b.man", "c.ifc");
    EventQueue.invokeAndWait(() -> {
      select(1, P, 1, "c.ifc");
      om.JButton3.doClick();
      select(0, P, 1, "a.man");
      om.JButton3.doClick();
      select(1, P2, 1, null);
    });
    // Uses invokeLater because the refusal dialog blocks the event task that shows it; shut closes
    // the dialog from this thread.
    EventQueue.invokeLater(() -> om.JButton4.doClick());
    shut();
    assertEquals("x", new String(Files.readAllBytes(Paths.get("projects/" + P2 + "/a.man"))));
    EventQueue.invokeAndWait(() -> {
      select(0, P, 1, "b.man");
      // Renaming b.man to the taken name a.man is refused too, and both files keep their own text.
      rename(0, "a.man");
    });
    shut();
    assertEquals("a.man", new String(Files.readAllBytes(Paths.get("projects/" + P + "/a.man"))));
    assertEquals("b.man", new String(Files.readAllBytes(Paths.get("projects/" + P + "/b.man"))));
    assertEquals(Arrays.asList("a.man", "b.man"), category(om.manTree, 1).stream().sorted().toList());
  }

  /**
   * After the single copy, the system clipboard is overwritten with text. The second paste must
   * still write the copied file's contents, so paste does not read that text.
   */
  @Test public void oneCopyPastesTheFilesOwnTextIntoEachProject() throws Exception {
    new File("projects/" + P3).mkdirs();
    new File("Project Names/" + P3 + ".prj").createNewFile();
    open("a.man");
    EventQueue.invokeAndWait(() -> {
      select(0, P, 1, "a.man");
      om.JButton3.doClick();
      select(0, P2, 1, null);
      om.JButton4.doClick();
      java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection("other"), null);
      select(0, P3, 1, null);
      om.JButton4.doClick();
    });
    for (String p : new String[] {P2, P3})
      assertEquals("a.man", new String(Files.readAllBytes(Paths.get("projects/" + p + "/a.man"))));
  }

  @Test public void aProjectNameWithADotIsListedWholeWithItsOwnFiles() throws Exception {
    new File("projects/" + P3).mkdirs();
    new File("projects/" + P3 + "/v2.man").createNewFile();
    new File("Project Names/" + P3 + ".prj").createNewFile();
    open("a.man");
    // omtest.v2 must not be cut at its dot: the selected value is the full name, and the tree
    // lists the v2.man from its own folder.
    EventQueue.invokeAndWait(() -> om.JList1.setSelectedValue(P3, true));
    assertEquals(P3, om.JList1.getSelectedValue());
    assertEquals(Arrays.asList("v2.man"), category(om.manTree, 1));
  }

  /** A project listed without its folder shows no files, and a cut pasted there stays where it was. */
  @Test public void aProjectWithoutItsFolderListsNoFilesAndACutPastedThereIsKept() throws Exception {
    // Only the .prj entry is made for omtest.v2; no folder is created.
    new File("Project Names/" + P3 + ".prj").createNewFile();
    open("a.man", "b.ifc");
    EventQueue.invokeAndWait(() -> {
      select(0, P, 1, "a.man");
      om.JButton2.doClick();
      om.JList1.setSelectedValue(P3, true);
    });
    assertEquals(Arrays.asList(), category(om.soilTree, 1));
    EventQueue.invokeAndWait(() -> {
      // With omtest.v2 selected, a null name makes the category node the paste target, and a.man
      // must stay in omtest.
      select(0, null, 1, null);
      om.JButton4.doClick();
    });
    assertEquals("a.man", new String(Files.readAllBytes(Paths.get("projects/" + P + "/a.man"))));
  }

  @Test public void moreThan200UserCropsAndOperationsAreAllListed() throws Exception {
    crops = Files.readAllBytes(Paths.get("db/crop.db"));
    ops = Files.readAllBytes(Paths.get("db/manoper.db"));
    String c = new String(crops), o = new String(ops);
    // 201 records of each kind are appended, and both the first and the last are expected in the
    // user categories.
    for (int i = 0; i < 201; i++) {
      c += "C crop" + i + "\n";
      o += "O 09 op" + i + " <\n";
    }
    Files.write(Paths.get("db/crop.db"), c.getBytes());
    Files.write(Paths.get("db/manoper.db"), o.getBytes());
    open();
    assertTrue(category(om.cropTree, 1).containsAll(Arrays.asList("crop0", "crop200")));
    assertTrue(category(om.opTree, 1).containsAll(Arrays.asList("op0", "op200")));
  }

  /** Closes the refusal the dialog shows. */
  static void shut() throws Exception {
    // Polls up to 200 times, 50 ms apart (about ten seconds), for a showing AttentionDialog. The
    // empty task after disposal lets the code waiting on the dialog finish before the test reads
    // files.
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w instanceof AttentionDialog && w.isShowing()) {
          EventQueue.invokeAndWait(() -> w.dispose());
          EventQueue.invokeAndWait(() -> {});
          return;
        }
    // Reached only when no refusal appeared within the polling time.
    throw new AssertionError("no refusal shown");
  }
}
