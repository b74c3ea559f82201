/*
 * Lists management files by folder: templates from db/man and project files from the given project
 * folder. Cut, copy, paste, delete and rename use the inherited file operations.
 */
package weps.ObjectManager;

import java.io.File;

import weps.ManageFileFilter;

class ManagementObjectGroup extends BaseObjectGroup {

  public ManagementObjectGroup() { super(); }

  public String[] getCategoryList() {
    String[] categoryList = {
      "Templates (available to all projects)",
      "Management files in this project"
    };
    return categoryList;
  }

  public int getCategoryNum() {
    return 2;
  }

  public String[] getObjectList(int k, String project) {
    String[] result = null;

    switch (k) {
    case 0:
      // Unfiltered; null when the folder can't be listed.
      result = new File("db/man").list();
      break;
    case 1:
      result = new File(project).list(new ManageFileFilter());
      break;
    };
    return result;
  }
}
