/*
 * Starts the program in an empty target/print folder, runs a three-year fallow simulation with
 * notes, and prints tabs of its output window, the soil editor and single components.
 * Printer.dialog, the function that yields a print job for a frame, is swapped for one returning
 * an ImageJob. That job records each page as a 612 by 792 image, 8.5 by 11 inches at its 72 per
 * inch. restore puts the original function back after every test. Tests then count grid borders or
 * inked bands on those images, or record drawing calls through DebugGraphics wrappers.
 */
package weps;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGridRowPos;
import weps.soil.SoilFrame;

/** "Print this Report" in the output window of a run, onto a print job whose pages are images. */
public class PrintingTest {
  static final String CUR = "target/print/projects/";
  /**
   * The original dialog function, kept so restore can put it back.
   */
  static final Function<Frame, PrintJob> dialog = Printer.dialog;
  static WepsLt frame;
  static OutputFrame out;

  static class ImageJob extends PrintJob {
    List<BufferedImage> pages = new ArrayList<>();
    boolean ended;
    /**
     * Each call opens a new page painted white with a black pen, so pages.size() counts the pages
     * a print started.
     */
    public Graphics getGraphics() {
      BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
      pages.add(page);
      Graphics g = page.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 612, 792);
      g.setColor(Color.black);
      return g;
    }
    public Dimension getPageDimension() { return new Dimension(612, 792); }
    public int getPageResolution() { return 72; }
    public boolean lastPageFirst() { return false; }
    /**
     * Set when the printer finishes the job; tests check it to see that printing ran to the end.
     */
    public void end() { ended = true; }
  }

  /** A 3-year fallow run with notes, its output window open. */
  @BeforeClass public static void start() throws Exception {
    Global.deleteDir("target/print");
    new File(CUR + "default").mkdirs();
    // The current folder and project are set before main runs, pointing the program at the fresh
    // folder.
    Global.setCurrentDir(CUR);
    Global.setCurrentProject("default");
    WepsLt.main(new String[0]);
    frame = Global.getMainFrame();
    EventQueue.invokeAndWait(() -> {
      Global.copyFile("db/man/fallow.man", CUR + "default/fallow.man");
      frame.simPanel.setManagement("fallow");
      frame.drawPanel.parameterPanel.setSimOption(false, "3");
      frame.drawPanel.parameterPanel.nd = new NotesDialog(frame, true);
      frame.drawPanel.parameterPanel.nd.setNotes("windy field\nsandy soil\nthird line");
      // The run starts by sending the Run menu item's action to the frame's listener, as the menu
      // would.
      frame.lSymAction.actionPerformed(new ActionEvent(frame.runItem, ActionEvent.ACTION_PERFORMED, "Run"));
    });
    out = (OutputFrame) WepsLtTest.shown(OutputFrame.class);
  }

  @AfterClass public static void close() {
    out.dispose();
    frame.dispose();
  }

  @After public void restore() { Printer.dialog = dialog; }

  static void print(int tab) throws Exception {
    EventQueue.invokeAndWait(() -> {
      // setCurrentPanelNdx declares a checked exception, which the lambda cannot throw, so it is
      // wrapped.
      try { out.outputTabPanel.setCurrentPanelNdx(tab); } catch (Exception e) { throw new RuntimeException(e); }
      out.outputTabPanel_propertyChange(null);
      out.printButton.dispatchEvent(new ActionEvent(out.printButton, ActionEvent.ACTION_PERFORMED, ""));
    });
  }

  /** Cell rows on a page: the light grey cell borders across the table, less one. */
  static int cellRows(BufferedImage page) {
    int lines = 0;
    for (int y = 0; y < page.getHeight(); y++) {
      int grey = 0;
      for (int x = 0; x < page.getWidth(); x++) if (page.getRGB(x, y) == Color.lightGray.getRGB()) grey++;
      // A pixel row counts as a border when more than 100 of its pixels are light grey. n table
      // rows have n+1 borders, so 3 rows give 4 lines and return 3; each border is taken to be one
      // pixel thick.
      if (grey > 100) lines++;
    }
    return lines - 1;
  }

  /** Bands of pixel rows holding anything but white left of x. */
  static int inkBands(BufferedImage page, int x) {
    int bands = 0;
    boolean inBand = false;
    for (int y = 0; y < page.getHeight(); y++) {
      boolean ink = false;
      // getRGB returns -1 for opaque white, so any other value is ink, and the inner loop stops at
      // the first ink pixel. Ink on rows 10 to 12 and on row 14 gives two bands.
      for (int i = 0; i < x && !ink; i++) ink = page.getRGB(i, y) != -1;
      if (ink && !inBand) bands++;
      inBand = ink;
    }
    return bands;
  }

  @Test public void dataTabPrintsTheHeaderAndEveryShownRowOverPages() throws Exception {
    ImageJob job = new ImageJob();
    Printer.dialog = f -> job;
    print(1);
    OutputTable t = out.output;
    // The expected rows are the header rows plus the body rows whose height is above zero; the
    // test expects rows of zero height to be left out.
    int shown = t.getGridDimension().getHeaderRows();
    for (int i = 0; i < t.getGridDimension().getBodyRows(); i++)
      if (t.getRowHeight(new NdGridRowPos(i)) > 0) shown++;
    int printed = 0;
    for (BufferedImage page : job.pages) printed += cellRows(page);
    // The data tab must spill onto a second page, and the borders counted over all pages must
    // match, so no row is lost or repeated at a page break.
    assertTrue(job.pages.size() > 1);
    assertEquals(shown, printed);
    assertTrue(job.ended);
  }

  @Test public void summaryTabPrintsItsLabelsPictureAndTwoNoteLines() throws Exception {
    ImageJob job = new ImageJob();
    Printer.dialog = f -> job;
    // The summary is the last tab.
    print(out.tabNames.length - 1);
    assertEquals(1, job.pages.size());
    assertTrue(job.ended);
    BufferedImage page = job.pages.get(0);
    // left of the picture: 14 input rows, the notes caption, the first two lines of the notes
    int picture = frame.inputFrame.fieldImage.getX() + 70;
    assertEquals(14 + 1 + 2, inkBands(page, picture));
    // the field drawing, 197 x 220 from 10 above its spot
    assertNotEquals(-1, page.getRGB(picture + 98, 10 + 50 - 10 + 110));
  }

  static void soilMenu(SoilFrame soil, String cmd) {
    soil.actionPerformed(new ActionEvent(new MenuItem(cmd), ActionEvent.ACTION_PERFORMED, cmd));
  }

  /** File > Print of the soil editor: only in the field-condition view, each grid row as text. */
  @Test public void soilEditorPrintsItsGridsAsLinesOfText() throws Exception {
    List<String> lines = new ArrayList<>();
    // Each page's graphics is wrapped so that every drawString also records its text, in drawing
    // order.
    ImageJob job = new ImageJob() {
      public Graphics getGraphics() {
        return new DebugGraphics(super.getGraphics()) {
          public void drawString(String s, int x, int y) { lines.add(s); super.drawString(s, x, y); }
        };
      }
    };
    Printer.dialog = f -> job;
    SoilFrame soil = new SoilFrame("acuff.sol");
    EventQueue.invokeAndWait(() -> {
      soil.showSoil();
      // Of the three Print commands, the first comes before the switch of view and the last meets
      // a cancelled dialog, so only the middle one may add a page.
      soilMenu(soil, "Print");
      soilMenu(soil, "viewLayers");
      soilMenu(soil, "Print");
      Printer.dialog = f -> null;
      soilMenu(soil, "Print");
      soil.dispose();
    });
    assertEquals(1, job.pages.size());
    // Runs of spaces collapse to one, so column padding does not matter. The expected strings are
    // the soil's header fields, a row of values and rows of the layer grid, with the last row
    // ending the output.
    String all = String.join(" ", lines).replaceAll(" +", " ");
    assertTrue(all.contains(" TX Lubbock Lubbock County, Texas TX303 AcA Acuff 85 Mollisols 6 "));
    assertTrue(all.contains(" 0.010 1.466 3.132 0.000 0.000 0.000 4.000 0.000 0.000 0.000 0.000 0.150 "));
    assertTrue(all.contains(" 1 10 0.420 0.360 0.220 0.000 0.010 0.050 0.200 0.160 1.500 1.400 1.461 17.902 111.484"
        + " 0.010 1.466 3.132 0.180 0.338 0.240 0.120 0.012 5.567 -1.325 0.00000900 0.012 7.400 0.000 15.000 "));
    assertTrue(all.endsWith(" 6 1270 0.440 0.260 0.300 0.020 0.010 0.040 0.220 0.170 1.600 1.500 30.000 15.453 1000.000"
        + " 0.010 2.000 3.398 0.200 0.326 0.250 0.150 0.012 7.162 -0.787 0.00000900 0.004 8.200 0.120 17.000 "));
  }

  /** A cell picture and an image that cannot be loaded are drawn as failed; the page still ends. */
  @Test(timeout = 20000) public void pictureThatCannotLoadEndsThePage() throws Exception {
    ImageJob job = new ImageJob();
    Printer.dialog = f -> job;
    Image none = Toolkit.getDefaultToolkit().getImage("images/none.gif");
    NdLabel l = new NdLabel();
    l.setImage(none);
    // A Printer made directly for a new Frame. Printing the label, then the image at 20 by 20,
    // then a page break must yield exactly one page within the timeout.
    Printer p = new Printer(new Frame());
    p.print(l, new Point(0, 0), null);
    p.setSize(new Dimension(20, 20));
    p.print(none);
    p.newPage();
    assertEquals(1, job.pages.size());
  }

  /** A component prints at the pen and stays where it is. */
  @Test public void componentPrintsAtThePen() {
    Canvas c = new Canvas() { public void paint(Graphics g) { g.fillRect(0, 0, 5, 5); } };
    c.setLocation(7, 7);
    BufferedImage page = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
    Graphics g = page.getGraphics();
    g.setColor(Color.white);
    // The page starts black and the graphics colour is white, which the canvas's fillRect uses.
    // Drawing at pen (40,50) must whiten (42,52) and leave (2,2) black, so the canvas's own
    // location (7,7) is not added, and that location must stay unchanged.
    new printComponent(c).draw(g, new Point(40, 50));
    assertEquals(Color.white.getRGB(), page.getRGB(42, 52));
    assertEquals(Color.black.getRGB(), page.getRGB(2, 2));
    assertEquals(new Point(7, 7), c.getLocation());
  }

  /** Each header row is one header row below the last, though the last column spans two rows. */
  @Test public void headerRowsAdvanceOneRowEach() throws Exception {
    List<Integer> ys = new ArrayList<>();
    ImageJob job = new ImageJob() {
      public Graphics getGraphics() {
        return new DebugGraphics(super.getGraphics()) {
          // Only rectangles whose left edge is at x 20 are recorded, one y per row in drawing
          // order.
          public void drawRect(int x, int y, int w, int h) { if (x == 20) ys.add(y); super.drawRect(x, y, w, h); }
        };
      }
    };
    Printer.dialog = f -> job;
    OutputTable t = new OutputTable(CUR + "default/output.tmp");
    // Gives the last column a span, over two header rows per the method's comment; the rows must
    // still step by one row height each.
    t.setCellSpan(0, t.getGridDimension().getHeaderCols() + t.getGridDimension().getBodyCols() - 1, 1, 0);
    Printing p = new Printing(t);
    // The row height is 14 scaled by the printout's ratio and truncated: a ratio of 0.5 gives 7,
    // so the tops fall at 32, 39 and 46.
    int row = (int) (14 * p.ratio);
    for (int h = 0; h < 3; h++) assertEquals(32 + h * row, (int) ys.get(h));
  }

  @Test public void cancelledDialogPrintsNothing() throws Exception {
    // A null job stands for a cancelled dialog; printing the data and summary tabs must then
    // return without error.
    Printer.dialog = f -> null;
    print(0);
    print(out.tabNames.length - 1);
  }
}
