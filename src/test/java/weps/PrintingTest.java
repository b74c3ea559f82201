package weps;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import COM.neurondata.ui.grids.NdGridRowPos;

/** "Print this Report" in the output window of a run, onto a print job whose pages are images. */
public class PrintingTest {
  static final String CUR = "target/print/projects/";
  static final Function<Frame, PrintJob> dialog = Printer.dialog;
  static WepsLt frame;
  static OutputFrame out;

  static class ImageJob extends PrintJob {
    List<BufferedImage> pages = new ArrayList<>();
    boolean ended;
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
    public void end() { ended = true; }
  }

  /** A 3-year fallow run with notes, its output window open. */
  @BeforeClass public static void start() throws Exception {
    Global.deleteDir("target/print");
    new File(CUR + "default").mkdirs();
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
      try { out.outputTabPanel.setCurrentPanelNdx(tab); } catch (Exception e) { throw new RuntimeException(e); }
      out.tabPanel1_propertyChange(null);
      out.printButton.dispatchEvent(new ActionEvent(out.printButton, ActionEvent.ACTION_PERFORMED, ""));
    });
  }

  /** Cell rows on a page: the light grey cell borders across the table, less one. */
  static int cellRows(BufferedImage page) {
    int lines = 0;
    for (int y = 0; y < page.getHeight(); y++) {
      int grey = 0;
      for (int x = 0; x < page.getWidth(); x++) if (page.getRGB(x, y) == Color.lightGray.getRGB()) grey++;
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
    int shown = t.getGridDimension().getHeaderRows();
    for (int i = 0; i < t.getGridDimension().getBodyRows(); i++)
      if (t.getRowHeight(new NdGridRowPos(i)) > 0) shown++;
    int printed = 0;
    for (BufferedImage page : job.pages) printed += cellRows(page);
    assertTrue(job.pages.size() > 1);
    assertEquals(shown, printed);
    assertTrue(job.ended);
  }

  @Test public void summaryTabPrintsItsLabelsPictureAndTwoNoteLines() throws Exception {
    ImageJob job = new ImageJob();
    Printer.dialog = f -> job;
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

  @Test public void cancelledDialogPrintsNothing() throws Exception {
    Printer.dialog = f -> null;
    print(0);
    print(out.tabNames.length - 1);
  }
}
