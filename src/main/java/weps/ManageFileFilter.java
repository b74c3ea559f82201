/*
 * Accepts only file names that end in ".man", with case counted.
 */
package weps;

import java.io.File;
import java.io.FilenameFilter;

public class ManageFileFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
    return name.endsWith(".man");
  }
}
