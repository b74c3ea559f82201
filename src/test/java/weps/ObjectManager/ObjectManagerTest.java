package weps.ObjectManager;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

import weps.Global;
import weps.util.DynamicTree;

/** The Object Manager as its main opens it, on a project picked from its list. */
public class ObjectManagerTest {
  static final String P = "omtest";
  ObjectManager om;

  @After public void cleanUp() throws Exception {
    if (om != null) EventQueue.invokeAndWait(() -> om.dispose());
    new File("Project Names/" + P + ".prj").delete();
    Global.deleteDir("projects/" + P);
  }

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
    assertEquals(Arrays.asList(new File("db/man").list()), category(om.manTree, 0));
    assertEquals(Arrays.asList("a.man"), category(om.manTree, 1));
    assertEquals(Arrays.asList("b.ifc"), category(om.soilTree, 1));

    List<String> crops = names("db/crop.tpl", "C");
    List<String> userCrops = names("db/crop.db", "C");
    assertFalse(crops.isEmpty());
    userCrops.removeAll(crops);
    assertEquals(crops, category(om.cropTree, 0));
    assertEquals(userCrops, category(om.cropTree, 1));

    List<String> ops = names("db/manoper.tpl", "O ");
    List<String> userOps = names("db/manoper.db", "O ");
    assertFalse(ops.isEmpty());
    userOps.removeAll(ops);
    assertEquals(ops, category(om.opTree, 0));
    assertEquals(userOps, category(om.opTree, 1));

    EventQueue.invokeAndWait(() -> om.JButton1.doClick());
    assertFalse(om.isDisplayable());
  }
}
