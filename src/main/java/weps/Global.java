package weps;

import javax.swing.JTextArea;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.util.dialog.DialogBox;

import weps.CSHelp.HelpAttentionDialog;
import weps.manage.mcrew;

public class Global {

    /**
     * Sets the cursor of a component; -1 restores the default cursor.
     */

    public static void changeCursor(Component c, int cName) {
        // -1 restores the default; any other value must be a valid Cursor type constant, or the
        // Cursor constructor throws.
        if (cName == -1) {
            c.setCursor(Cursor.getDefaultCursor());
        } else {
            c.setCursor(new Cursor(cName));
        }
    }

    /**
     * Copy a directory, including all sub dirs, to another destination dir.
     *
     * @return       true if operation completed successfully.
     */
    public static boolean copyDir(String fromDir, String toDir) {
        boolean complete = true;
        File dir = new File(fromDir);
        File f;
        String[] objs = dir.list();
        for (int i = 0; i < objs.length; i++) {
            f = new File(fromDir + "/" + objs[i]);
            if (f.isDirectory()) {
                (new File(toDir + "/" + objs[i])).mkdir();
                complete = copyDir(fromDir + "/" + objs[i], toDir + "/" + objs[i]);
            } else {
                complete = copyFile(fromDir + "/" + objs[i], toDir + "/" + objs[i]);
            }
            // Stops at the first failed entry; entries copied before it stay in place.
            if (!complete) return false;
        }
        return true;
    }

    /**
     * Copy a file.
     */
    static public void copyFile(String absolutePath) {
        // Cleared first; cutFile sets it again after this returns.
        isCut = false;

        fileInClipboard = absolutePath;

        StringBuffer content = new StringBuffer();
        try {
            // The buffer is sized from the file's length in bytes, then cut to the characters read.
            buffer = new char[(int) (new File(absolutePath)).length()];
            BufferedReader br = new BufferedReader(new FileReader(absolutePath));
            buffer = Arrays.copyOf(buffer, Math.max(br.read(buffer), 0));
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content also goes to the system clipboard through a hidden text area; pasteFile writes
        // the buffer kept here.
        copyTA.setText(new String(buffer));
        copyTA.selectAll();

        copyTA.copy();
    }

    public static boolean copyFile(String fromFile, String toFile) {
        // Copying onto itself is refused, because opening the output would truncate the source
        // first.
        if (fromFile.equals(toFile)) {
            System.out.println("ERROR copyFile: can't copy file from its own!");
            return false;
        }

        // Missing parent directories are created one level at a time, e.g. "a/b/c.txt" checks "a",
        // then "a/b".
        if (toFile.indexOf('/') != -1) {
            String path = toFile.substring(0, toFile.lastIndexOf('/'));
            if (!(new File(path)).exists()) {
                System.out.println("need to create dir: fromFile=" + fromFile + ",toFile=" + toFile);
                StringTokenizer tokener = new StringTokenizer(path, "/");
                // An absolute path keeps its leading '/'.
                String dir = (path.startsWith("/") ? "/" : "") + tokener.nextToken();
                while (true) {
                    File d = new File(dir);
                    if (!d.exists()) {
                        d.mkdirs();
                    }
                    if (!tokener.hasMoreTokens()) break;
                    dir += "/" + tokener.nextToken();
                }
            }
        }

        File ffile = new File(fromFile);
        if (!ffile.exists() || !ffile.isFile()) return false;
        File tfile = new File(toFile);
        int len = (int) ffile.length();
        // Copies in chunks of up to 100000 bytes.
        byte[] buf = new byte[100000];
        int num;
        try {
            FileInputStream fin = new FileInputStream(ffile);
            FileOutputStream fout = new FileOutputStream(tfile);
            while ((num = fin.read(buf)) != -1) {
                fout.write(buf, 0, num);
                fout.flush();
            }
            fin.close();
            fout.close();
        } catch (Exception e) {
            System.out.println("error: copy file");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Cut a file.
     */
    static public void cutFile(String absolutePath) {
        copyFile(absolutePath);
        // Set after copying, because copyFile(String) resets the flag to false.
        isCut = true;
    }

    /**
     * Each row is metric unit, English unit, English units per metric unit; 10 m gives 32.808 ft,
     * and 10 ft gives 10/3.2808 = 3.048 m. The first matching row wins. Row 10 is never read as a
     * number, since temperatures are converted by formula first.
     */
    private static String[][] unitTable = new String[][]{
            {"m", "ft", "3.2808"}, // 0
            {"ha", "ac", "2.471"}, // 1
            {"km", "mi", "0.62137"}, // 2
            {"m/s", "mph", "2.237"}, // 3
            {"kph", "mph", "0.6214"}, // 4
            {"mm", "in", "0.03937"}, // 5
            {"#/m^2", "#/ft^2", "0.0929"}, // 6
            {"kg/m^2", "lb/ft^2", "0.2048"}, // 7
            {"kg/m^2", "lb/acre", "8921.2"}, // 8
            {"deg C day", "deg F day", "1.8"}, // 9
            {"deg C", "deg F", "degConvert"}, // 10
            {"kg/m", "lb/ft", "0.6720"}, // 11
            {"cm^2/plant", "ft^2/plant", "0.001076"}, // 12
            {"cm^2/plant", "in^2/plant", "0.155"}, // 13
            {"#/m^2", "#/acre", "4046.7"}, // 14
            {"m^2/kg", "in^2/lb", "703.1"}, // 15
            {"m^2/kg", "ft^2/lb", "4.881"}  // 16
    };

    /**
     * Sets the flag indicating whether data has changed.
     */
    public static void setDataChanged(boolean on) {
        dataChanged = on;
    }

    /**
     * destUnit is ignored; "deg C" converts to Fahrenheit and any other source to Celsius, e.g.
     * 100 → 212 and 212 → 100.
     */
    private static float degConvert(float d, String sourceUnit, String destUnit) {
        if (sourceUnit.equals("deg C")) {
            return (float) (1.8 * d + 32.0);
        } else {
            return (float) (5 / 9.0 * (d - 32.0));
        }
    }

    /**
     * Deletes a directory with all files and directories inside it.
     */
    public static void deleteDir(String dirPath) {
        // Files go first, then subdirectories recursively, so the directory is empty when it is
        // deleted last.
        deleteFilesInDir(dirPath, ".*");
        File dir = new File(dirPath);
        String[] objs = dir.list();
        if (objs != null) {
            for (int i = 0; i < objs.length; i++) {
                deleteDir(dirPath + "/" + objs[i]);
            }
        }
        try {
            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all files with the given extension in the dirPath directory.
     */
    public static void deleteFilesInDir(String dirPath, String extension) {
        File f = new File(dirPath);
        // A path that is not a directory is left alone.
        if (!f.isDirectory()) return;
        String[] list;
        if (extension.equals(".*")) {
            list = f.list();
        } else {
            GeneralFileFilter iFileFilter = new GeneralFileFilter(extension);
            list = f.list(iFileFilter);
        }
        for (int i = 0; i < list.length; i++) {
            f = new File(dirPath + "/" + list[i]);
            f.delete();
        }
    }

    /**
     * Returns a string form of a value to the specified digits after the decimal.
     */
    public static String formatValue(float value, int digAfterDec) {
        // Adds half of the last kept digit, then truncates: 2.346 with 2 digits becomes 2.351,
        // returned as "2.35".
        float a = 0.5f * (float) (Math.pow(10, -digAfterDec));
        String s = new Float(value + a).toString();
        int dp = s.indexOf('.');
        // With fewer digits than requested, the string is returned as is.
        if (dp == -1 || dp + digAfterDec + 1 > s.length()) return s;
        return s.substring(0, dp + digAfterDec + 1);
    }

    /**
     * Given the string form of a value, returns a string in which
     * the value is of the specified digits after the decimal.
     */
    public static String formatValue(String value, int digAfterDec) {
        // null passes through; a non-numeric string throws NumberFormatException.
        if (value == null) {
            return value;
        }
        float a = 0.5f * (float) (Math.pow(10, -digAfterDec));
        String s = new Float(new Float(value).floatValue() + a).toString();
        int dp = s.indexOf('.');
        if (dp == -1 || dp + digAfterDec + 1 > s.length()) return s;
        return s.substring(0, dp + digAfterDec + 1);
    }

    /**
     * Return current project's directory.
     */
    public static String getCurrentDir() {
        return currentDirectory;
    }

    /**
     * Return current project's name.
     */
    public static String getCurrentProject() {
        return currentProject;
    }

    public static String getFileName(String dirPath, GeneralFileFilter filter) {
        File f = new File(dirPath);
        if (!f.isDirectory()) return null;
        String[] list = f.list(filter);
        // null when the path is not a directory or nothing matches; otherwise the first name in
        // listing order.
        if (list.length == 0) return null;
        return list[0];
    }

    /**
     * Returns the line following the tag line in the help file.
     */
    public static String getHelpInfo(String fileName, String tag) {
        // Stays null if the tag is missing, the tag is the last line, or the file can't be read.
        String helpinfo = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.equals(tag)) {
                    helpinfo = br.readLine();
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return helpinfo;
    }

    /**
     * mainFrame object;
     */
    public static WepsLt getMainFrame() {
        return mainFrame;
    }

    /**
     * Returns the build version.
     */
    public static String getRelease() {
        return "Version 1.0 Release 010716";
    }

    //**********************************************************************
    // PROJECT RELATED

    /**
     * Returns whether data has changed.
     */
    public static boolean isDataChanged() {
        return dataChanged;
    }

    static public void pasteFile(String toAbsolutePath) {
        // Nothing to paste once a cut file has been pasted.
        if (fileInClipboard == null) return;
        String fileName = null;
        // The file name is the text after the last '/' or, if there is none, after the last '\\'.
        // toAbsolutePath must end with a separator, because the name is appended directly.
        if (fileInClipboard.indexOf('/') != -1) {
            fileName = fileInClipboard.substring(fileInClipboard.lastIndexOf('/') + 1);
        } else if (fileInClipboard.indexOf('\\') != -1) {
            fileName = fileInClipboard.substring(fileInClipboard.lastIndexOf('\\') + 1);
        }
        toAbsolutePath += fileName;
        // Writes the content copyFile read, whatever is on the system clipboard now.
        String content = new String(buffer);
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(toAbsolutePath));
            bw.write(content);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A cut deletes the source only after the write succeeded, then clears the clipboard
        // state.
        if (isCut) {
            (new File(fileInClipboard)).delete();
            fileInClipboard = null;
            isCut = false;
        }
    }

    /**
     * return useful line, ignore lines starting with #,
     * append following lines starting with + separated by ~,
     * each taking the text till <.
     */
    public static String readLine(BufferedReader br) throws IOException {

        String line;
        String ret = null, data;
        boolean isFirst = true;
        // Each mark covers one line of up to 10000 characters, so reset backs up exactly the line
        // just read.
        br.mark(10000);
        while ((line = br.readLine()) != null) {
            // Every line must be non-empty, and every non-'#' line must contain '<', otherwise
            // charAt or substring throws.
            if (line.charAt(0) == '#') {
                br.mark(10000);
                continue;
            } else if (line.charAt(0) != '+') {
                // A second line not starting with '+' begins the next entry. For "a 1 <x", "+ b
                // <y", "c <z", this call returns "a 1~b" and the next starts at "c".
                if (!isFirst) {
                    br.reset();
                    // next entry begins, leave it for the next call
                    break;
                }
                isFirst = false;
            }
            if (ret == null) {
                ret = line.substring(0, line.indexOf('<')).trim();
            } else {
                // Continuation lines drop their leading '+'.
                ret += '~' + line.substring(1, line.indexOf('<')).trim();
            }
            br.mark(10000);
        }

        return ret;
    }

    //**************************************************************************
    // DRAW PATTERN RELATED METHOD

    /**
     * Given a point (px, py), returns the point's x and y location
     * after it is rotated around centreLoc by angle (unit radians).
     */
    public static Point rotatePoint(int px, int py, Point centreLoc, double angle) {
        // y is flipped to math orientation, so a positive angle turns clockwise on screen: a point
        // 10 right of centre at pi/2 ends 10 below it.
        int x0 = px - centreLoc.x;
        int y0 = centreLoc.y - py;
        // Casting to int truncates toward zero.
        int x = (int) (x0 * Math.cos(-angle) - y0 * Math.sin(-angle));
        int y = (int) (x0 * Math.sin(-angle) + y0 * Math.cos(-angle));

        return new Point(centreLoc.x + x, centreLoc.y - y);
    }

    /**
     * Set variable to currentProject's absolute path.
     */
    public static void setCurrentDir(String dirName) {
        // "C:\proj" becomes "C:/proj/"; a trailing '/' is always ensured.
        currentDirectory = dirName.replace('\\', '/');
        if (currentDirectory.charAt(currentDirectory.length() - 1) != '/') currentDirectory += '/';
        System.out.println("currentDirectory :" + currentDirectory);
    }

    /**
     * Set variable to currentProject's name.
     */
    public static void setCurrentProject(String projName) {
        currentProject = projName;
    }

    //**************************************************************************
    // WINDOW EVENTS

    /**
     * Sets the help text field to the given text.
     */
    public static void setHelp(String tag) {
        mainFrame.helpTF.setText(tag);
    }

    public static void setMainFrame(WepsLt frame) {
        mainFrame = frame;
    }

    /**
     * Sort a list of strings.
     */
    public static Vector sort(Vector s) {
        // Every element must be a String.
        String[] ss = new String[s.size()];
        for (int i = 0; i < s.size(); i++) {
            ss[i] = (String) s.elementAt(i);
        }
        String[] ret = sort(ss);
        Vector v = new Vector();
        for (int i = 0; i < ret.length; i++) {
            v.addElement(ret[i]);
        }

        return v;
    }

    //**************************************************************************
    // UTILITY METHODS

    /**
     * Sort a list of strings in ascending order, up to the first null.
     */
    public static String[] sort(String[] s) {
        String temp;
        int len = s.length;
        // A null ends the sorted part, and entries after it are left untouched. The array is
        // sorted in place and returned.
        for (int i = 0; i < s.length; i++) {
            if (s[i] == null) {
                len = i;
                break;
            }
        }
        for (int i = 0; i < len - 1; i++) {
            for (int j = i; j < len; j++) {
                if (s[i].compareTo(s[j]) > 0) {
                    // swap positions
                    temp = s[i];
                    s[i] = s[j];
                    s[j] = temp;
                }
            }
        }
        return s;
    }

    /**
     * Sort a list of strings, ascending if asc is true, else descending.
     */
    public static String[] sort(String[] s, boolean asc) {
        if (asc) return sort(s);
        String temp;
        int len = s.length;
        for (int i = 0; i < s.length; i++) {
            if (s[i] == null) {
                len = i;
                break;
            }
        }
        for (int i = 0; i < len - 1; i++) {
            for (int j = i; j < len; j++) {
                if (s[i].compareTo(s[j]) < 0) {
                    // swap positions
                    temp = s[i];
                    s[i] = s[j];
                    s[j] = temp;
                }
            }
        }
        return s;
    }

    public static double unitConvert(int fromSystem, int toSystem, double d, String sourceUnit, String destUnit) {
        // Same system returns the value unchanged. An unknown unit pair uses factor 1, so the
        // value also comes back unchanged.
        if (fromSystem == toSystem) return d;
        if (sourceUnit != null && (sourceUnit.equals("deg C") || sourceUnit.equals("deg F"))) {
            return degConvert((float) d, sourceUnit, destUnit);
        }

        double factor = 1;
        for (int i = 0; i < unitTable.length; i++) {
            if (unitTable[i][0].equals(sourceUnit) && unitTable[i][1].equals(destUnit)) {
                factor = new Double(unitTable[i][2]).doubleValue();
                break;
            } else if (unitTable[i][0].equals(destUnit) && unitTable[i][1].equals(sourceUnit)) {
                factor = 1 / new Double(unitTable[i][2]).doubleValue();
                break;
            }
        }
        return d * factor;
    }

    /**
     * Convert a float number to the unit of the second argument.
     */
    public static float unitConvert(int fromSystem, int toSystem, float f, String sourceUnit, String destUnit) {
        if (fromSystem == toSystem) return f;
        if (sourceUnit != null && (sourceUnit.equals("deg C") || sourceUnit.equals("deg F"))) {
            return degConvert(f, sourceUnit, destUnit);
        }

        float factor = 1;
        for (int i = 0; i < unitTable.length; i++) {
            if (unitTable[i][0].equals(sourceUnit) && unitTable[i][1].equals(destUnit)) {
                factor = new Float(unitTable[i][2]).floatValue();
                break;
            } else if (unitTable[i][0].equals(destUnit) && unitTable[i][1].equals(sourceUnit)) {
                factor = 1 / new Float(unitTable[i][2]).floatValue();
                break;
            }
        }
        return f * factor;
    }

    /**
     * Given the 5 arguments (String): fromSystem, toSystem, the value to be unit converted,
     * the from unit and the to unit, returns the unit converted string.
     */
    public static String unitConvert(int fromSystem, int toSystem, String strValue, String sourceUnit, String destUnit) {
        // null or same-system input is returned as given; a non-numeric string comes back
        // unchanged from the catch.
        if (fromSystem == toSystem || strValue == null) return strValue;
        float factor = 1;
        try {
            if (sourceUnit != null && (sourceUnit.equals("deg C") || sourceUnit.equals("deg F"))) {
                return new Float(degConvert(new Float(strValue).floatValue(), sourceUnit, destUnit)).toString();
            }

            float f = new Float(strValue).floatValue();
            for (int i = 0; i < unitTable.length; i++) {
                if (unitTable[i][0].equals(sourceUnit) && unitTable[i][1].equals(destUnit)) {
                    factor = new Float(unitTable[i][2]).floatValue();
                    break;
                } else if (unitTable[i][0].equals(destUnit) && unitTable[i][1].equals(sourceUnit)) {
                    factor = 1 / new Float(unitTable[i][2]).floatValue();
                    break;
                }
            }
            return new Float(f * factor).toString();
        } catch (NumberFormatException e) {
            return strValue;
        }
    }

    //**************************************************************************
    // VARIABLES


    /**
     * Validates the number, return true if it's a valid number. Also display
     * dialog warning when it's not a number.
     */
    public static boolean validateValue(String str, String type, String paraName) {
        // Any type other than "int" or "float" always counts as valid.
        try {
            if (type.equals("int")) Integer.parseInt(str);
            else if (type.equals("float")) new Float(str).floatValue();
            return true;
        } catch (Exception e) {
            String mess = new String("Error: The value you input for \"" + paraName + "\"should be a " + type + ". It is restored to original value.");
            DialogBox dialog = new HelpAttentionDialog(mcrew.management, mess, true);
            dialog.show();
            return false;
        }
    }

    public static ConfigDialog configDialog;
    public static String SMTP_host = "mailhost.example";
    public static String Dest_email = "";
    public static String Dest_bug_email = "";
    public static String senderemail = "";
    public static int sendok = 0;
    public static int mcrew_Running = 0;
    public static mcrew onemcrew;
    public static int mcrewcounter = 0;
    public static boolean hideLen = false;
    /**
     * Ends with '/', the same form setCurrentDir produces.
     */
    static String currentDirectory = "projects/";
    static String currentProject = "default";
    static WepsLt mainFrame;

    /**
     * Flag to indicate whether data has changed.
     */
    static boolean dataChanged = false;
    /**
     * For copying and moving and cutting file.
     */
    static JTextArea copyTA = new JTextArea();
    public static String fileInClipboard;
    /**
     * Holds the content of the last copied file.
     */
    static char[] buffer;
    static boolean isCut;

}
