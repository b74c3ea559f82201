package weps;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter used to filter out files the dialog shows.
 */
public class GeneralFileFilter implements FilenameFilter {
    String extension;

    public GeneralFileFilter(String ext) {
        // Stored lower-case so matching can compare against one lower and one upper form.
        this.extension = ext.toLowerCase();
    }

    public boolean accept(File dir, String name) {
        // Only all-lower or all-upper endings match: ".txt" accepts "a.txt" and "a.TXT" but not
        // "a.Txt".
        return (name.endsWith(extension) || name.endsWith(extension.toUpperCase()) ? true : false);
    }
}
