/*
 * Lists operation names for the two tree categories: templates from db/manoper.tpl and user
 * operations from db/manoper.db. Each list is kept once read. Names come from lines starting with
 * 'O', taken from the sixth character up to the line's last space. recordName parses lines the
 * same way, so the inherited rewrite finds the same records listed here. Delete and rename edit
 * db/manoper.db by operation name, then drop the cached user list so the next listing rereads it.
 */
package weps.ObjectManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;

class OpObjectGroup extends BaseObjectGroup {

  /**
   * Cached results of getObjectList; only projectList is ever cleared, and only by delete and
   * rename.
   */
  String[] templateList = null;
  String[] projectList = null;

  public OpObjectGroup() { super(); }

  public String[] getCategoryList() {
    String[] categoryList = {
      "Templates (shipped with the software)",
      "Operation objects created by user"
    };
    return categoryList;
  }

  public int getCategoryNum() {
    return 2;
  }

  /**
   * project is not used, and any k other than 0 or 1 gives null. A missing or unreadable file is
   * printed and gives an empty list, which is cached like any other.
   */
  public String[] getObjectList(int k, String project) {
    BufferedReader in;
    String line;
    String name;
    String[] result = null;
    boolean dup;
    String[] names;
    int count;

    // This buffer starts with room for 200 names and doubles when full.
    names = new String[200];
    count = 0;

    switch (k) {
    case 0:
      if (templateList != null)
        return templateList;

      try {
        in = new BufferedReader(new FileReader("db/manoper.tpl"));
        while ((line = in.readLine()) != null) {
          if (line.length() == 0) continue;
          if (line.charAt(0) == 'O') {
            // For "O    Plow 3", index 5 starts "Plow" and the last space is at index 9, so the
            // name is "Plow". Any text after the last space is dropped.
            name = line.substring(5, line.lastIndexOf(' ')).trim();
            if (count == names.length) names = Arrays.copyOf(names, count * 2);
            names[count++] = name;
          }
        }
        in.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

      result = new String[count];
      System.arraycopy(names, 0, result, 0, count);

      if (templateList == null) {
        templateList = new String[count];
        System.arraycopy(names, 0, templateList, 0, count);
      }

      break;

    case 1:
      if (projectList != null)
        return projectList;

      // Templates are needed to filter them out of the user list
      if (templateList == null)
        getObjectList(0, null);

      try {
        in = new BufferedReader(new FileReader("db/manoper.db"));
        while ((line = in.readLine()) != null) {
          if (line.length() == 0) continue;
          if (line.charAt(0) == 'O') {
            dup = false;
            name = line.substring(5, line.lastIndexOf(' ')).trim();
            // Operations that share a template's name are left out, so changeRecord will not
            // rewrite them.
            for (int j = 0; j < templateList.length; j++) {
              if (templateList[j].equals(name)) {
                dup = true;
                break;
              }
            }
            if (!dup) {
              if (count == names.length) names = Arrays.copyOf(names, count * 2);
              names[count++] = name;
            }
          }
        }
        in.close();
      } catch (Exception e) {
        e.printStackTrace();
      }

      result = new String[count];
      System.arraycopy(names, 0, result, 0, count);

      if (projectList == null) {
        projectList = new String[count];
        System.arraycopy(names, 0, projectList, 0, count);
      }

      break;
    };
    return result;
  }

  String recordName(String line) {
    return line.length() > 0 && line.charAt(0) == 'O' ? line.substring(5, line.lastIndexOf(' ')).trim() : null;
  }

  /**
   * Removes the user's operation of that name from db/manoper.db.
   */
  public void deleteObject(String name) {
    changeRecord("db/manoper.db", name, null);
    // Cleared so the next getObjectList(1, ...) rereads db/manoper.db.
    projectList = null;
  }

  /**
   * Renames the user's operation in db/manoper.db; false, and nothing renamed, when an operation of
   * the new name is there.
   */
  public boolean renameObject(String name, String newName) {
    boolean renamed = changeRecord("db/manoper.db", name, newName);
    projectList = null;
    return renamed;
  }
}
