package weps;

import COM.neurondata.ui.controls.NdLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.util.Vector;
import java.util.function.Function;

/**
 * Print job of a frame: the print calls queue steps for the current page, and newPage draws them
 * onto a page of the job, starting from a pen at (0,0). With no job (print dialog cancelled)
 * nothing is printed.
 */
public class Printer extends Component {
    /** The print dialog: the job the user chose, or null when cancelled. */
    static Function<Frame, PrintJob> dialog = f -> f.getToolkit().getPrintJob(f, "Printing", null);
    PrintJob pjob;
    Frame frame;
    Vector page = new Vector();
    Dimension imageSize;

    public Printer(Frame f) {
        frame = f;
        pjob = dialog.apply(f);
    }

    public Dimension pageSize() {
        return pjob.getPageDimension();
    }

    public void setPosition(Point p) {
        page.addElement(new printPosition(p));
    }

    public void setFont(Font f) {
        page.addElement(new PrintingPrintFont(f));
    }

    /** Size of the next printed image. */
    public void setSize(Dimension d) {
        imageSize = d;
    }

    public void print(String s) {
        page.addElement(new printString(s));
    }

    public void print(Image img) {
        page.addElement(new printImage(img, imageSize, frame));
    }

    public void print(NdLabel l, Point p, Dimension d) {
        page.addElement(new PrintingPrintNdLabel(l, p, d));
    }

    public void newPage() {
        if (pjob != null) {
            Graphics g = pjob.getGraphics();
            Point pos = new Point(0, 0);
            for (int i = 0; i < page.size(); i++)
                ((printerObject) page.elementAt(i)).draw(g, pos);
            g.dispose();
        }
        page.removeAllElements();
    }

    public void endJob() {
        if (pjob != null)
            pjob.end();
    }
}
