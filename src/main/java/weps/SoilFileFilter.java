/*
 * Accepts directory entries whose names end in .ifc, for listing soil files.
 */
package weps;

import java.io.File;
import java.io.FilenameFilter;

public class SoilFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        if(name.endsWith(".ifc")) {
            return true;
        } else {
            return false;
        }
    }
}
