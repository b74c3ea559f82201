package weps.ObjectManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

import weps.Global;

/**
 * One group of objects shown in a tree tab; the edit operations by default act on files, each
 * named by its path.
 */
public abstract class BaseObjectGroup {
  abstract public String[] getCategoryList();
  abstract public int      getCategoryNum();

  abstract public String[] getObjectList(int category, String projectName);

  public void  copyObject  (String path) { Global.copyFile(path); }
  public void  cutObject   (String path) { Global.cutFile(path); }
  /**
   * Pastes the file last copied or cut, on any tab, into the folder path; false, and nothing pasted,
   * when a file of its name is there.
   */
  public boolean pasteObject(String path) {
    if (Global.fileInClipboard == null) return true;
    if (new File(path, new File(Global.fileInClipboard).getName()).exists()) return false;
    Global.pasteFile(path + "/");
    return true;
  }
  public void  deleteObject(String path) { new File(path).delete(); }
  /**
   * Renames the file path within its folder; false, and nothing renamed, when a file of the new
   * name is there.
   */
  public boolean renameObject(String path, String newName) {
    File to = new File(new File(path).getParent(), newName);
    if (to.exists()) return false;
    new File(path).renameTo(to);
    return true;
  }

  /**
   * The name of the record the database line starts, or null for a line that starts none.
   */
  String recordName(String line) { return null; }

  /**
   * Deletes (for a null newName) or renames the user's record name in the database file db, where
   * it is one; false, and nothing renamed, when a record of the new name is there.
   */
  boolean changeRecord(String db, String name, String newName) {
    if (newName != null && (Arrays.asList(getObjectList(0, null)).contains(newName) || Arrays.asList(getObjectList(1, null)).contains(newName)))
      return false;
    if (Arrays.asList(getObjectList(1, null)).contains(name)) rewrite(db, name, newName);
    return true;
  }

  /**
   * Writes the database file db anew without the record named name (its first line and the lines
   * after it, up to the next record) or, given a new name, with the new name on its first line.
   */
  void rewrite(String db, String name, String newName) {
    StringBuffer text = new StringBuffer();
    boolean skip = false;
    String line, n;
    try {
      BufferedReader in = new BufferedReader(new FileReader(db));
      while ((line = in.readLine()) != null) {
        if ((n = recordName(line)) != null) {
          skip = n.equals(name) && newName == null;
          if (n.equals(name) && newName != null)
            line = line.substring(0, line.lastIndexOf(name)) + newName + line.substring(line.lastIndexOf(name) + name.length());
        }
        if (!skip) text.append(line).append('\n');
      }
      in.close();
      FileWriter out = new FileWriter(db);
      out.write(text.toString());
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
