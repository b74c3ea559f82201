package weps.soil;

import java.awt.Dimension;

public class SoilFrame extends Frame1 {
    public SoilFrame(String fileName) {
        super(fileName);
        // The main window may hand a path with Windows separators.
        this.inputSoilName = fileName.replace('\\', '/');
    }

    public void showSoil(){

        soilchoice.removeAll();
        // Names ending in ".ifc" are read as field-condition files, anything else as a soil
        // database.
        if (!inputSoilName.endsWith(".ifc")) {
            viewMode = 1;
            panel1.setmsg("SOIL DATABASE FOR " + inputSoilName);
            nasarr = new nasrec().loadNasFile(inputSoilName);
            int i;
            // Relies on the loaded array holding a null after the last record; a full array runs
            // past its end. nasarr is null when the file could not be read.
            for (i = 0; nasarr != null && nasarr[i] != null; i++)
                soilchoice.add(nasarr[i].musym + "|" + nasarr[i].compname + "|" + nasarr[i].comppct);
            nasptr = nasarr == null ? null : nasarr[0];
        }
        else {
            viewMode = 2;
            panel1.setmsg("INITIAL FIELD CONDITIONS FOR " + inputSoilName);
            System.out.println("INITIAL FIELD CONDITIONS FOR " + inputSoilName);

            // Only a status line is listed here; the layers are shown by viewLayers.
            ifcptr = new ifcrec();
            ifcptr.readIfc(inputSoilName);
            // A file that could not be opened leaves no layers, and nothing is shown.
            if (ifcptr.lthk == null) ifcptr = null;
            else soilchoice.add("IFC file loaded");
            System.out.println("openFile: calling viewLayers");
            viewLayers();
        }
        Dimension d = getSize();
        // Resizing invalidates the frame so it lays out again; each call leaves it one pixel
        // shorter.
        setSize(d.width, d.height-1);
        panel1.repaint();
        this.show();
    }
}
