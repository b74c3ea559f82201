package weps;

import static org.junit.Assert.*;

import org.junit.Test;

import COM.neurondata.ui.grids.NdGridCellPos;

/** The output tables' grid: spans, places and rows of each section. */
public class CellGridTest {

  /** A body span reaching the last body column, with a header column and no footer. */
  @Test public void bodySpanToTheLastColumnEndsThere() {
    CellGrid g = new CellGrid();
    g.addCols(1, 3, 0);
    g.addRows(0, 1, 0);
    g.setCellSpan(0, 2, 0, 1);
    NdGridCellPos anchor = new NdGridCellPos(1, 0, 1, 1);
    assertEquals(2, g.getCellSpanCols(anchor));
    assertEquals(160, g.getCellSpanWidth(anchor));
  }

  /** Footer cells sit after every header and body column and row; body rows added go before the footer. */
  @Test public void footerCellsComeAfterTheBody() {
    CellGrid g = new CellGrid();
    g.addCols(1, 2, 1);
    g.addRows(1, 2, 1);
    for (int i = 0; i < 4; i++) {
      g.setColWidth(i, 10 * (i + 1));
      g.setRowHeight(i, 5 + i);
    }
    assertEquals(10 + 20 + 30, g.getCellX(new NdGridCellPos(2, 0, 2, 0)));
    assertEquals(5 + 6 + 7 + 4, g.getCellY(new NdGridCellPos(2, 0, 2, 0)));
    g.setCellLabel(3, 0, "total");
    g.changeBodyRows(1);
    assertEquals("total", g.getCellLabel(4, 0));
    assertEquals("", g.getCellLabel(3, 0));
  }
}
