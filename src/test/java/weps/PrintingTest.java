package weps;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Printing onto a print job whose pages are images. */
public class PrintingTest {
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

  /** Bands of consecutive pixel rows holding anything but white. */
  static int inkBands(BufferedImage page) {
    int bands = 0;
    boolean inBand = false;
    for (int y = 0; y < page.getHeight(); y++) {
      boolean ink = false;
      for (int x = 0; x < page.getWidth() && !ink; x++) ink = page.getRGB(x, y) != -1;
      if (ink && !inBand) bands++;
      inBand = ink;
    }
    return bands;
  }

  @After public void restore() { Printer.dialog = f -> f.getToolkit().getPrintJob(f, "Printing", null); }

  @Test public void summaryPanelPrintsItsLabelsImageAndTwoTextLines() {
    ImageJob job = new ImageJob();
    Printer.dialog = f -> job;
    Panel panel = new Panel(null);
    panel.setFont(new Font("Dialog", Font.PLAIN, 12));
    Label a = new Label("Field: 100 x 100 m");
    a.setBounds(10, 10, 200, 20);
    Label b = new Label("Years: 3");
    b.setBounds(10, 40, 200, 20);
    TextArea notes = new TextArea("windy field\nsandy soil\nthird line");
    notes.setBounds(10, 80, 200, 60);
    ImageComponent picture = new ImageComponent();
    BufferedImage field = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
    picture.setImage(field);
    picture.setBounds(10, 200, 197, 220);
    panel.add(a);
    panel.add(b);
    panel.add(notes);
    panel.add(picture);

    new Printing().printFrame(panel);

    assertEquals(1, job.pages.size());
    assertTrue(job.ended);
    // two labels, two of the three text lines, the picture
    assertEquals(5, inkBands(job.pages.get(0)));
  }

  @Test public void cancelledDialogPrintsNothing() {
    Printer.dialog = f -> null;
    new Printing().printFrame(new Panel());
  }
}
