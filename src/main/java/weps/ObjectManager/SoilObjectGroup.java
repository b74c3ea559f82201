/*
 * Lists the soil files that SoilFileFilter accepts: templates from the run folder and project
 * files from the given project folder. Edits use the inherited file operations.
 */
package weps.ObjectManager;

import java.io.File;

import weps.SoilFileFilter;

class SoilObjectGroup extends BaseObjectGroup {

  public SoilObjectGroup() { super(); }

  public String[] getCategoryList() {
    String[] categoryList = {
      "Templates (available to all projects)",
      "Soil files in this project"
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
      result = new File("run").list(new SoilFileFilter());
      break;
    case 1:
      // project is a folder path; a folder that can't be listed gives null.
      result = new File(project).list(new SoilFileFilter());
      break;
    };
    return result;
  }
}
