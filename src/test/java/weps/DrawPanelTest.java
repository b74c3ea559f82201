/*
 * Starts the whole program once against an empty project directory under target, then drives the
 * drawing canvas and the parameter panel the way a user would. Toolbar buttons get a mouse press
 * and release, text fields get an action event after their text is set, and the canvas gets moves,
 * clicks, presses and drags. Before each test, newProject runs on the event thread, so every test
 * starts from a fresh field while sharing one frame, canvas and panel. The checks read back the
 * run-file data, the panel's text fields, the drawn shapes, or the weps.run written to disk.
 */
package weps;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The field drawing and its parameter panel, driven through the main window's toolbar, mouse and fields. */
public class DrawPanelTest {
  /**
   * Ends in '/' because paths are built by appending to it, such as "default/weps.run".
   */
  static final String CUR = "target/drawpanel/projects/";
  static WepsLt frame;
  static DrawCanvas c;
  static Parameters p;

  @BeforeClass public static void start() throws Exception {
    // Clearing target/drawpanel first keeps projects or run files from an earlier test run from
    // being read.
    Global.deleteDir("target/drawpanel");
    new File(CUR + "default").mkdirs();
    Global.setCurrentDir(CUR);
    WepsLt.main(new String[0]);
    frame = Global.getMainFrame();
    c = frame.drawPanel.drawCanvas;
    p = frame.drawPanel.parameterPanel;
  }

  @AfterClass public static void close() {
    frame.dispose();
  }

  @Before public void fresh() throws Exception {
    // invokeAndWait, so the reset is finished before the test dispatches its own events.
    EventQueue.invokeAndWait(frame::newProject);
  }

  static void mouse(Component t, int id, int x, int y) {
    // Only MOUSE_CLICKED gets a click count of 1; the other ids get 0. The modifiers are 0, the
    // button is BUTTON1, and x and y are in the target's own coordinates.
    t.dispatchEvent(new MouseEvent(t, id, 0, 0, x, y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1));
  }

  static void press(Component b) {
    // A BarButton gets a press and a release at (5,5); any other component gets an
    // ACTION_PERFORMED event directly.
    if (b instanceof BarButton) {
      mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
      mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5);
    } else
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
  }

  static void enter(TextField tf, String s) {
    // setText fires no action by itself; the dispatched action event stands in for pressing Enter.
    tf.setText(s);
    tf.dispatchEvent(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, s));
  }

  /** Add Barrier, then the barrier follows the pointer to a side of the field and a click puts it down. */
  static void place(int x, int y) {
    press(p.addBarrierButton);
    mouse(c, MouseEvent.MOUSE_MOVED, x, y);
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
  }

  static void units(int m) {
    // The same event goes to the draw panel and to the main window, each handling its own part.
    // Going by the tests, m = 1 shows feet, so the 1500 m field side reads 4921.20, and m = 0
    // shows metres.
    PropertyChangeEvent e = new PropertyChangeEvent(Global.configDialog, "measurement", null, m);
    frame.drawPanel.propertyChange(e);
    frame.propertyChange(e);
  }

  static ErosionObject item(int i) {
    // Index 0 holds the field, as the scale test reads item(0) as the field rectangle; barriers
    // follow in the order they were placed.
    return (ErosionObject) frame.drawPanel.allObjects.elementAt(i);
  }

  static WindBarrier barrier(int i) {
    return (WindBarrier) item(i);
  }

  @Test public void barrierPutOnASideReachesTheRunFile() throws Exception {
    EventQueue.invokeAndWait(() -> {
      // (20,190) lies near the left side of the field, so the barrier should take the LEFT
      // position.
      place(20, 190);
      p.barrierChoice.select("Tree row");
      p.barrierChoice.dispatchEvent(new ItemEvent(p.barrierChoice, ItemEvent.ITEM_STATE_CHANGED, "Tree row", ItemEvent.SELECTED));
      enter(p.heightTF, "12");
      enter(p.porosityTF, "30");
      frame.runFileData.writeRunFile();
    });
    assertEquals(WindBarrier.LEFT, barrier(1).position);
    RunFileData read = new RunFileData(null);
    read.readRunFile(CUR + "default/weps.run");
    assertEquals("1", read.getBarrierNo());
    // The left barrier runs from (115,120) to (120,1620), which is 5 m wide along the field's 1500
    // m side starting at 120. The porosity is entered as 30 and stored as 0.3.
    assertEquals("115.0 120.0", read.getBarPoint1(0));
    assertEquals("120.0 1620.0", read.getBarPoint2(0));
    assertEquals("Tree row", read.getBarType(0));
    assertEquals("12.0", read.getBarHeight(0));
    assertEquals("5.0", read.getBarWidth(0));
    assertEquals("0.3", read.getBarPorosity(0));
  }

  @Test public void resizeAndRotateChangeSimPointsAndAngle() throws Exception {
    EventQueue.invokeAndWait(() -> {
      press(frame.imageButton4);
      mouse(c, MouseEvent.MOUSE_PRESSED, 195, 195);
      press(frame.imageButton6);
      // the handle in the middle of the right edge, dragged 30 pixels of 10 m
      mouse(c, MouseEvent.MOUSE_PRESSED, 270, 195);
      mouse(c, MouseEvent.MOUSE_DRAGGED, 300, 195);
      mouse(c, MouseEvent.MOUSE_RELEASED, 300, 195);
      press(frame.imageButton8);
      // the compass follows the pointer from the start; up and to the left of its centre
      mouse(c.compass, MouseEvent.MOUSE_MOVED, 30, 10);
    });
    // Dragging the handle 30 pixels at 10 m per pixel moves the right edge from 1620 to 1920, so
    // the width becomes 1800.00. The rotation of -26 is stored as region angle 334, that is, 360 -
    // 26.
    assertEquals("120.0 120.0", frame.runFileData.getSimPoint1());
    assertEquals("1920.0 1620.0", frame.runFileData.getSimPoint2());
    assertEquals("1800.00", p.xTF.getText());
    assertEquals("-26", p.orientTF.getText());
    assertEquals("334", frame.runFileData.getRegionAngle());
    assertEquals(-26, c.getAngle());
  }

  @Test public void removedBarrierLeavesTheRestRenumbered() throws Exception {
    EventQueue.invokeAndWait(() -> {
      place(195, 60);
      place(20, 190);
      place(380, 190);
      press(frame.imageButton4);
      mouse(c, MouseEvent.MOUSE_PRESSED, 195, 117);
      press(frame.imageButton7);
    });
    // Of the three barriers, two remain. The right-side barrier becomes run-file entry 0, at x
    // 1620, and the left-side one becomes entry 1, at x 118.
    assertEquals("2", frame.runFileData.getBarrierNo());
    assertEquals(1, barrier(1).getIndex());
    assertEquals(WindBarrier.RIGHT, barrier(2).position);
    assertEquals(0, barrier(2).getIndex());
    assertEquals("1620.0 120.0", frame.runFileData.getBarPoint1(0));
    assertEquals("118.0 120.0", frame.runFileData.getBarPoint1(1));
  }

  @Test public void fourthBarrierDisablesAddAndOrientationOf60IsRefused() throws Exception {
    EventQueue.invokeAndWait(() -> {
      place(195, 60);
      place(20, 190);
      place(380, 190);
      assertTrue(p.addBarrierButton.isEnabled());
      place(195, 380);
      enter(p.orientTF, "-30");
      enter(p.orientTF, "60");
    });
    // Once four barriers exist, Add Barrier is disabled. The orientation -30 is accepted and
    // stored as 330; the later 60 is refused, and the field keeps showing -30.
    assertEquals("4", frame.runFileData.getBarrierNo());
    assertFalse(p.addBarrierButton.isEnabled());
    assertEquals("-30", p.orientTF.getText());
    assertEquals("330", frame.runFileData.getRegionAngle());
  }

  @Test public void unitsSwitchConvertsTheShownValuesAndBack() throws Exception {
    try {
      EventQueue.invokeAndWait(() -> {
        place(195, 60);
        units(1);
        // Metres to feet: 1500 gives 4921.20, 2 gives 6.56 and 3 gives 9.84.
        assertEquals("4921.20", p.xTF.getText());
        assertEquals("6.56", p.widthTF.getText());
        assertEquals("9.84", p.heightTF.getText());
        // 1000 m long and 2 m wide: 0.2 ha
        enter(p.xTF, "3280.84");
        // 3280.84 ft is 1000 m, so the barrier covers 1000 × 2 = 2000 m², or 0.2 ha, which is
        // shown as 0.49 acres.
        assertEquals("0.49", p.barrierAreaTF.getText());
        units(0);
        units(1);
        units(0);
      });
      // After two switches there and back, the values return exactly to metres. The area is 1000 ×
      // 1500 m, or 150.00 ha.
      assertEquals("1000.00", p.xTF.getText());
      assertEquals("1500.00", p.yTF.getText());
      assertEquals("150.00", p.areaTF.getText());
      assertEquals("2.00", p.widthTF.getText());
      assertEquals("3.00", p.heightTF.getText());
      // a second barrier was shown last when the project is closed
      EventQueue.invokeAndWait(() -> {
        place(20, 190);
        frame.newProject();
        units(1);
      });
      // The new project's field is shown converted to feet, not left with the values of the
      // barrier shown before the project was closed.
      assertEquals("4921.20", p.xTF.getText());
    } finally {
      // In finally, the unit setting is put back to metres for the later tests even if an
      // assertion failed.
      EventQueue.invokeAndWait(() -> units(0));
    }
  }

  @Test public void rotatedFieldWithTwoBarriersReopensDrawnTheSame() throws Exception {
    Polygon[] drawn = new Polygon[3];
    EventQueue.invokeAndWait(() -> {
      place(195, 60);
      place(20, 190);
      enter(p.yTF, "1000");
      enter(p.orientTF, "30");
      for (int i = 0; i < 3; i++)
        drawn[i] = item(i).getDrawShape();
      Global.setCurrentProject("rotated");
      frame.writeProject();
      frame.newProject();
      frame.openProject("rotated");
    });
    assertEquals(3, frame.drawPanel.allObjects.size());
    for (int i = 0; i < 3; i++) {
      Polygon again = item(i).getDrawShape();
      // Only the first four points are compared, because a Polygon's point arrays can be longer
      // than its npoints.
      assertArrayEquals(Arrays.copyOf(drawn[i].xpoints, 4), Arrays.copyOf(again.xpoints, 4));
      assertArrayEquals(Arrays.copyOf(drawn[i].ypoints, 4), Arrays.copyOf(again.ypoints, 4));
    }
    assertEquals("30", p.orientTF.getText());
    assertEquals("1000.00", p.yTF.getText());
  }

  @Test public void scaleFieldAndFitRescaleTheDrawing() throws Exception {
    EventQueue.invokeAndWait(() -> {
      press(frame.imageButton4);
      mouse(c, MouseEvent.MOUSE_PRESSED, 195, 195);
      enter(frame.scaleTF, "5");
    });
    // With a scale of 5, the 1500 m field side is drawn 300 pixels wide, which is 1500 / 5.
    assertEquals("5.00 0.25", frame.runFileData.getScales());
    assertEquals(300, ((Rectangle) item(0).getShape()).width);
    // After the press, the field's drawn bounds must fit inside the canvas, while its size in
    // metres stays 1500.00.
    EventQueue.invokeAndWait(() -> press(frame.imageButton9));
    Rectangle fitted = item(0).getDrawShape().getBounds();
    assertTrue(fitted + " in " + c.getSize(), new Rectangle(c.getSize()).contains(fitted));
    assertEquals("1500.00", p.xTF.getText());
  }

  @Test public void resizeBeforeTheFirstProjectLaysOutNoLegend() {
    // The canvas is never shown and the event is null; the test passes if the resize handler
    // throws nothing.
    new DrawCanvas().DrawCanvas_ComponentResized(null);
  }

  @Test public void emptyLineInTheBarrierFileLosesNoType() throws Exception {
    Path f = new File("data/barrier.dat").toPath();
    byte[] given = Files.readAllBytes(f);
    try {
      // Doubles the first line break of the shared data file. The finally block writes the
      // original bytes back even if the assertion fails.
      Files.write(f, new String(given).replaceFirst("\n", "\n\n").getBytes());
      assertEquals(3, new Parameters().barrierChoice.getItemCount());
    } finally {
      Files.write(f, given);
    }
  }

  @Test public void panelAndLegendFollowTheirNewSize() throws Exception {
    Frame f = new Frame();
    try {
      EventQueue.invokeAndWait(() -> {
        DrawPanel d = new DrawPanel();
        LegendPanel l = new LegendPanel();
        f.add(d);
        f.add(l);
        // addNotify makes the frame displayable without showing it, so its children can be laid
        // out and painted.
        f.addNotify();
        d.setSize(600, 400);
        d.DrawPanel_ComponentResized(null);
        // For a 600 × 400 panel, the parameter panel takes 174 pixels at x 0 and the canvas starts
        // at 176 with the remaining 424; both heights are 399.
        assertEquals(new Rectangle(176, 0, 424, 399), d.drawCanvas.getBounds());
        assertEquals(new Rectangle(0, 0, 174, 399), d.parameterPanel.getBounds());
        // a legend row added after the first paint
        BufferedImage img = new BufferedImage(150, 20, BufferedImage.TYPE_INT_RGB);
        l.paint(img.getGraphics());
        l.addItem(Color.blue, "Shrubs");
        l.paint(img.getGraphics());
        // The blue pixel at (10,8) shows that a row added after the first paint is drawn on the
        // next paint.
        assertEquals(Color.blue.getRGB(), img.getRGB(10, 8));
      });
    } finally {
      f.dispose();
    }
  }
}
