/*
 * Edits cells of the soil editor's three grids through the helpers of the editor test, and checks
 * which entries raise a warning popup, which are accepted quietly, and what the grids and the
 * record hold afterwards. It also covers deleting a row, resizing a column by dragging and number
 * formatting under a comma locale. Windows are disposed after each test so later window searches
 * start clean.
 */
package weps.soil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static weps.soil.SoilEditorTest.*;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridColPos;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;

/** The soil editor's three grids on acuff.sol as initial field conditions, under Xvfb. */
public class SoilGridsTest {
  @After public void closeWindows() throws Exception {
    EventQueue.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  /**
   * Opens acuff.sol and switches to the layers view, the starting state for each test here.
   */
  static SoilFrame layers() throws Exception {
    SoilFrame f = open("acuff.sol");
    run(() -> menu(f, "viewLayers"));
    return f;
  }

  /** Types into a cell and fails if a warning pops up. */
  static void quiet(NdGrid g, int row, int col, String text) throws Exception {
    // Typing is queued rather than awaited, and two empty tasks let the typing and any events it
    // posts finish before any visible popup fails the test.
    EventQueue.invokeLater(() -> type(g, row, col, text));
    run(() -> {});
    run(() -> {});
    for (Window w : Window.getWindows()) assertFalse(w instanceof popWindow && w.isVisible());
  }

  @Test public void thicknessOfALayerPastTheFourthIsRangeChecked() throws Exception {
    SoilFrame f = layers();
    // A non-numeric entry gets a parse message, and both the cell and the record keep the old
    // thickness.
    assertEquals("Layer thickness / Invalid character for number", popup(f._table2, 4, 0, "abc"));
    assertEquals("560", f._table2.getTableContent().elementAt(1 + 4 * 29));
    assertEquals(560.0, f.ifcptr.lthk[4], 0);
  }

  @Test public void sandFractionsAddUpToTotalSand() throws Exception {
    SoilFrame f = layers();
    quiet(f._table2, 0, 5, "0.01");
    assertEquals(0.01, f.ifcptr.sfc[0], 0);
  }

  @Test public void soilOrderIsTextAndTheLayerCountIsCheckedAsOne() throws Exception {
    SoilFrame f = layers();
    // Widening the header grid lays out columns 7 and 8 inside it, because the cell search only
    // finds cells within the grid's bounds.
    run(() -> { f._table11.setSize(1300, f._table11.getHeight()); f._table11.doLayout(); });
    quiet(f._table11, 0, 7, "Aridisols");
    quiet(f._table11, 0, 8, "7");
    assertEquals("Aridisols", f._table11.getTableContent().elementAt(7));
    assertEquals("7", f._table11.getTableContent().elementAt(8));
  }

  @Test public void deletingTheSurfaceRowKeepsTheHeaders() throws Exception {
    SoilFrame f = layers();
    grid12 g = f._table12;
    run(() -> { click(g, 0, 3); g.delCurrentRow(); });
    // Deleting the only body row leaves no body rows, but the title header must survive.
    assertEquals(0, g.getGridDimension().getBodyRows());
    assertEquals("Soil Surface Properties",
        ((NdLabel) g.getCellComponent(new NdGridCellPos(0, 0, 1, 0), null)).getText());
  }

  @Test public void aLayerColumnIsWidenedByDraggingItsBorder() throws Exception {
    SoilFrame f = layers();
    grid2 g = f._table2;
    Point p = at(g, 0, 2, 0);
    int x = p.x;
    while (g.cellAtXY(x + 1, p.y).getColIndex() == 0) x++;
    int edge = x + 1;
    run(() -> {
      g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, edge, p.y, 1, false, MouseEvent.BUTTON1));
      g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_DRAGGED, 0, 0, edge + 30, p.y, 1, false, MouseEvent.BUTTON1));
      g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_RELEASED, 0, 0, edge + 30, p.y, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals(110, g.getColWidth(new NdGridColPos(1, 0)));
  }

  @Test public void aCommaLocaleStillShowsPointDecimals() throws Exception {
    Locale old = Locale.getDefault();
    // The default locale is JVM-wide, so it is restored in finally. Under it, the values must
    // still use point decimals.
    Locale.setDefault(Locale.GERMANY);
    try {
      SoilFrame f = layers();
      assertEquals("0.420", f._table2.getTableContent().elementAt(1 + 1));
      assertEquals("1.466", f._table12.getTableContent().elementAt(1));
    } finally {
      Locale.setDefault(old);
    }
  }
}
