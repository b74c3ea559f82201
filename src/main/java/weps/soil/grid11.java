/*
 * Shows one soil record's identification values in a three-row grid: a spanning title row, a row
 * of column headings, and one editable row of values. Each constructor picks a layout (ten columns
 * from a nasrec, nine from an ifcrec), records it in view12, and fills the rows through
 * setRowLabels. init1Grid must run first because it creates the row and column arrays. The grid
 * calls back into this same object for content, spans, widths and cell events, and every cell is
 * drawn with one shared label. Edits pass through checkRange before onCellEvent stores them, and
 * getTableContent returns the value row.
 */
package weps.soil;

import COM.neurondata.ui.controls.NdCheck;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellInfo;
import COM.neurondata.ui.grids.NdGridCellListener;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridCellSpan;
import COM.neurondata.ui.grids.NdGridCellSpanProvider;
import COM.neurondata.ui.grids.NdGridColPos;
import COM.neurondata.ui.grids.NdGridColResizeHandler;
import COM.neurondata.ui.grids.NdGridContentProvider;
import COM.neurondata.ui.grids.NdGridDimension;
import COM.neurondata.ui.grids.NdGridEvent;
import COM.neurondata.ui.grids.NdGridListener;
import COM.neurondata.ui.grids.NdGridRowPos;
import COM.neurondata.ui.grids.NdGridSeparator;
import COM.neurondata.ui.util.NdArray;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Displays the main soil parameters.
 */

public class grid11 extends NdGrid
    implements NdGridContentProvider, NdGridColResizeHandler,
               NdGridCellListener, NdGridCellSpanProvider, NdGridListener
{
  /**
   * One label draws every cell: getCellComponent sets it up for each cell, and onCellEvent reads
   * edited text back from it.
   */
  public NdLabel _label;
  /**
   * Row-major storage: each entry is an NdArray of Cell with one cell per column, indexed by the
   * flat indices from _rowPosToIndex and _colPosToIndex.
   */
  public NdArray _rows;
  /**
   * Column widths as Integer, one per column; its count decides how many cells addRows gives each
   * new row.
   */
  public NdArray _cols;
  public NdCheck _check;
  public int _sortCol;

  private Cell titleCell;
  private Cell topTitleCell;
  private Cell grayContentCell;
  private Cell colorContentCell;
  private Cell grayTitleCell;
  private Cell colorTitleCell;

  /**
   * Section sizes used to turn header, body and footer positions into flat indices; with either
   * constructor rows 0–1 are header rows and row 2 is the only body row.
   */
  private int _headerRows = 0;
  private int _headerCols = 0;
  private int _bodyRows = 0;
  private int _bodyCols = 0;
  private int _footerRows = 0;
  private int _footerCols = 0;
  /**
   * Layout flag set by the constructors: 1 for the ten-column nasrec layout, 2 for the nine-column
   * ifcrec layout. It picks the layer-count column and how many values getTableContent returns.
   */
  int view12;
  /**
   * Result of the latest checkRange; onCellEvent resets it to 0 and stores the edit only if it is
   * still 0.
   */
  int editControl;

    public grid11(ifcrec ifc)
  {
    init1Grid();
    view12 = 2;

    // Columns must be added before rows: _rows is still empty here, so addRows below builds each
    // row with all nine cells.
    addCols(0, 9, 0);
    addRows(2, 1, 0);
    for(int i=0;i<2;i++){
        this.setColWidth(i,115);
     }
    // Column 8, the layer count, is never set here and keeps the width of 80 from addCols.
    this.setColWidth(2,200);
    for(int i=3;i<8;i++){
	this.setColWidth(i,135);
    }
    // Row 0 spans columns 0 through 7, while column 8 stays a separate cell.
    this.setCellSpan(0, 0, 0, 7);
    this.setRowLabels(0, " Soil Identification| | | | ");
    this.setRowStyle(0, this.topTitleCell);
    this.setRowLabels(1, "State|County|Soil Survey Area Name|Soil Survery ID|Map Unit Symbol|Component Name|Component Percent|Soil Order|#of Layers");
    this.setRowStyle(1, this.titleCell);
    // The leading space becomes part of the State value; a null field is appended as the text
    // "null".
    String allpara = " ";
    allpara = allpara + ifc.pd+"|";
    allpara = allpara + ifc.cnty+"|";
    allpara = allpara + ifc.ssan+"|";
    allpara = allpara + ifc.ssid+"|";
    allpara = allpara + ifc.mus+"|";
    allpara = allpara + ifc.cn+"|";
    allpara = allpara + ifc.cp+"|";
    allpara = allpara + ifc.taxo+"|";
    allpara = allpara + Integer.toString(ifc.nsl)+"|";
    this.setRowLabels(2,allpara);
    this.setRowStyle(2,this.grayContentCell);


    this.setAllowColResize(true);
    this.setGridContentProvider(this);
    }
public grid11(nasrec nas)
   {
       init1Grid();
       view12 = 1;

       // Ten columns here for the added Dry Albedo column: widths 115, 115, 200, then 135 for
       // columns 3–8, leaving column 9 at 80.
       addCols(0, 10, 0);
       addRows(2, 1, 0);
       for(int i=0;i<2;i++){
           this.setColWidth(i,115);
        }
       this.setColWidth(2,200);
       for(int i=3;i<9;i++){
           this.setColWidth(i,135);
       }
       this.setCellSpan(0, 0, 0, 8);
       this.setRowLabels(0, "Soil Identification| | | | |");
       this.setRowStyle(0, this.topTitleCell);
       this.setRowLabels(1, "State|County|Soil Survery Area Name|Soil Survery ID|Map Unit Symbol|Component Name|Component Percent|Soil Order|Dry Albedo|#of Layers");
       this.setRowStyle(1, this.titleCell);
       // No leading space in this layout; the trailing "|" yields no extra token.
       String allpara = "";
       allpara = allpara + nas.state+"|";
       allpara = allpara + nas.county+"|";
       allpara = allpara + nas.ssaname+"|";
       allpara = allpara + nas.ssaid+"|";
       allpara = allpara + nas.musym+"|";
       allpara = allpara + nas.compname+"|";
       allpara = allpara + nas.comppct+"|";
       allpara = allpara + nas.taxorder+"|";
       allpara = allpara + nas.albedodry+"|";
       allpara = allpara + nas.numlay+"|";
       this.setRowLabels(2,allpara);
       this.setRowStyle(2,this.grayContentCell);


       this.setAllowColResize(true);
       this.setGridContentProvider(this);
   }


  private void _addCellsToRow(NdArray a, int n)
  {
    for(int i = 0; i < n; i++)
      a.add(new Cell());
  }

  /**
   * Maps a grid column position to a flat index into _cols: type 0 is used as is, type 1 is offset
   * by the header columns, type 2 by header and body columns, and any other type gives 0. With 0
   * header and 10 body columns, footer column 1 would be index 11.
   */
  private int _colPosToIndex(NdGridColPos np)
  {
    switch (np.getColType())
    {
    case 0:
      return np.getColIndex();
    case 1:
      return _headerCols + np.getColIndex();
    case 2:
      return _headerCols + _bodyCols + np.getColIndex();
    default:
      return 0;
    }
  }

  private void _copyCellStyle(Cell c1, Cell c2)
  {
    c1.font = c2.font;
    c1.background = c2.background;
    c1.alignment = c2.alignment;
  }

  private Cell _getCellAt(int row, int col)
  {
    return (Cell)((NdArray)_rows.get(row)).get(col);
  }

  private Cell _getCellAt(NdGridCellPos np)
  {
    return _getCellAt(_rowPosToIndex(np.getRowPos()), _colPosToIndex(np.getColPos()));
  }

  /**
   * Same mapping for rows: with two header rows, body row 0 becomes flat row 2, the value row.
   */
  private int _rowPosToIndex(NdGridRowPos np)
  {
    switch (np.getRowType())
    {
    case 0:
      return np.getRowIndex();
    case 1:
      return _headerRows + np.getRowIndex();
    case 2:
      return _headerRows + _bodyRows + np.getRowIndex();
    default:
      return 0;
    }
  }

  /**
   * Each new column starts at width 80 and a cell is appended to every existing row, so all rows
   * keep the same cell count.
   */
  public void addCols(int nhdr, int nbody, int nftr)
  {
    _headerCols += nhdr;
    _bodyCols += nbody;
    _footerCols += nftr;
    int n = nhdr + nbody + nftr;
    for(int i = 0; i < n; i++){
    	_cols.add(new Integer(80));
    }
    int nrows = _rows.count();
    for(int i = 0; i < nrows; i++)
      _addCellsToRow((NdArray)_rows.get(i), n);
  }

  /**
   * New rows get one cell per current column; section counts only ever grow.
   */
  public void addRows(int nhdr, int nbody, int nftr)
  {
    _headerRows += nhdr;
    _bodyRows += nbody;
    _footerRows += nftr;
    int n = nhdr + nbody + nftr;
    for(int i = 0; i < n; i++)
    {
      NdArray a = new NdArray();
      _addCellsToRow(a, _cols.count());
      _rows.add(a);
    }

  }

  /**
   * Only the layer count (column 9 in the NASIS layout, 8 in the IFC one) and the NASIS dry albedo
   * (column 8) are range-checked, against 3.0–10.0 and 0.05–0.25. For every other column
   * editControl keeps the value set by the caller.
   */
  public void checkRange(int row,int col, String inputstr){
	  String parameter;
	  // In the ifcrec layout column 8 holds the layer count, so it is routed to case 9. Example:
	  // view12 2 and col 8 give case 9, checked against 3.0–10.0, while in the nasrec layout col 8
	  // is Dry albedo.
	  switch(view12 != 1 && col == 8 ? 9 : col){
	  // Cases 0 to 7 only name the parameter and leave editControl as it was, so onCellEvent
	  // accepts those edits.
	  case 0: parameter = "State";
		  break;
	  case 1: parameter = "County";
		  break;
	  case 2: parameter = "Soil Survery Area Name";
	          break;
	  case 3: parameter = "Soil Survery ID";
	          break;
	  case 4: parameter = "Map Unit Symbol";
		  break;
	  case 5: parameter = "Component Name";
		  break;
	  case 6: parameter = "Component Percent";
		  break;
	  case 7: parameter = "Soil Order";
		  break;
	  case 9: parameter = "# of soil layers";
		  errorRange errLayers = new errorRange(parameter,3.0,10.0);
		  // The value errorBox returns decides whether onCellEvent keeps the typed text.
		  editControl = errLayers.errorBox(inputstr);
		  break;
	  case 8: parameter = "Dry albedo";
		  errorRange errDA = new errorRange(parameter,0.05,0.25);
		  editControl = errDA.errorBox(inputstr);
		  break;

	  }

  }
  /**
   * Loads the cell's text, font, background and alignment into the shared label and returns it, so
   * the label reflects only the last cell asked for.
   */
  public Component getCellComponent(NdGridCellPos pos, NdGridCellInfo info)
  {
    int row = _rowPosToIndex(pos.getRowPos());
    int col = _colPosToIndex(pos.getColPos());

    Cell c = _getCellAt(row, col);
    _label.setText(c.label);
    _label.setFont(c.font);
    _label.setBackground(c.background);
    _label.setAlignment(c.alignment);
    return _label;
  }

  /**
   * Returns the span stored by setCellSpan; a cell never spanned returns whatever a new Cell
   * holds.
   */
  public NdGridCellSpan getCellSpan(NdGridCellPos np)
  {
    return _getCellAt(np).span;
  }

  public int getColWidth(NdGridColPos np)
  {
    return ((Integer)_cols.get(_colPosToIndex(np))).intValue();
  }

  /**
   * For both layouts this is 2 header rows, 1 body row and 9 or 10 body columns, with no header or
   * footer columns.
   */
  public NdGridDimension getGridDimension()
  {
    return new NdGridDimension(_headerRows, _headerCols, _bodyRows, _bodyCols, _footerRows, _footerCols);
  }

  /**
   * Returns null outside any cell; otherwise the row index followed by the column index with no
   * separator, so row 2, column 5 gives "25".
   */
  public String getHelpInfo(int x, int y)
  {
    NdGridCellPos ngcp = cellAtXY(x, y);
    if(ngcp == null)
    {
      return null;
    } else
    {

      return Integer.toString(ngcp.getRowIndex()) + Integer.toString(ngcp.getColIndex());
    }
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(500, 300);
  }

  /**
   * Every row is 18 pixels high, whatever its section.
   */
  public int getRowHeight(NdGridRowPos np)
  {
    return 18;
  }

  /**
   * Reads row 2 in column order: 10 labels for the nasrec layout, 9 otherwise, as currently
   * edited, including the leading space the ifcrec constructor puts on the first value.
   */
  public Vector getTableContent()
  {
    Vector v = new Vector();
    if(this.view12==1)
    {
        for(int i = 0; i < 10; i++)
            v.addElement(_getCellAt(2, i).label);
    }else
    {
        for(int i = 0; i < 9; i++)
            v.addElement(_getCellAt(2, i).label);
    }
    return v;
  }

  /**
   * Creates _rows and _cols and registers this object as content provider, span provider and cell
   * listener. The shared label gets black right, bottom and top borders.
   */
  private void init1Grid()
  {
    _label = new NdLabel();
    _rows = new NdArray();
    _cols = new NdArray();
    setGridContentProvider(this);
    setGridCellSpanProvider(this);
    addNdGridCellListener(this);
    setGridCellSpanProvider(this);
    _label.setEditable(true);
    _label.setRightBorderType(1);
    _label.setRightBorderColor(Color.black);
    _label.setBottomBorderType(1);
    _label.setBottomBorderColor(Color.black);
    _label.setTopBorderType(1);
    _label.setTopBorderColor(Color.black);

    setVertSeps(new NdGridSeparator());
    setHorizSeps(new NdGridSeparator());
    // Style templates; only their font, background and alignment are later copied into grid cells.
    titleCell = initCell(new Color(82, 160, 239), 2);
    topTitleCell = initCell(new Color(82, 160, 239), 1);
    grayTitleCell = initCell(new Color(230, 230, 230), 1);
    colorTitleCell = initCell(Color.white, 2);
    grayContentCell = initCell(new Color(230, 230, 230), 1);
  }

  /**
   * Builds a style template with the given background and alignment; its font stays at the Cell
   * default.
   */
  private Cell initCell(Color c, int al)
  {
    Cell cc = new Cell();
    cc.background = c;
    cc.alignment = al;
    return cc;
  }

  /**
   * Converts the position to flat indices, reads the edited text from the shared label, and stores
   * it only if checkRange leaves editControl at 0. Resetting editControl first keeps an earlier
   * rejection from blocking this edit.
   */
  public void onCellEvent(NdGridCellPos pp, AWTEvent e)
  {
    int row = _rowPosToIndex(pp.getRowPos());
    int col = _colPosToIndex(pp.getColPos());
    editControl=0;
    String inputstring =_label.getText();
    checkRange(row,col,inputstring);

    if(editControl==0){
    	setCellLabel(row, col, inputstring);
   }
   }

  public void onGridEvent(NdGridEvent ge)
  {
  }
  /**
   * Writes to the layer count of row 2 (column 9 in the NASIS layout, 8 in the IFC one), then
   * revalidates and repaints so the new value shows.
   */
  public void resetLayerNum(int nlyr){
      this.setCellLabel(2, view12 == 1 ? 9 : 8,Integer.toString(nlyr));
      this.validate();
      this.repaint();
  }

  /**
   * Row and column are flat indices and must already exist.
   */
  public void setCellLabel(int row, int col, String text)
  {
    _getCellAt(row, col).label = text;
  }

  // The top-left cell owns the span; the others are marked as covered by it.
  public void setCellSpan(int row, int col, int nrows, int ncols)
  {
    boolean rspan = nrows > 0;
    boolean cspan = ncols > 0;
    // Example: setCellSpan(0, 0, 0, 7) visits only row 0; cell (0,0) gets the column-span flag,
    // and cells (0,1) to (0,7) take the i == row branch.
    for(int i = row; i <= row + nrows; i++)
    {
      for(int j = col; j <= col + ncols; j++)
      {
        Cell c = _getCellAt(i, j);
        if(i == row && j == col)
        {
          c.span = new NdGridCellSpan(rspan, cspan, false, false);
        } else
        if(j == col)
        {
          c.span = new NdGridCellSpan(false, false, true, false);
        } else
        if(i == row)
        {
          c.span = new NdGridCellSpan(false, false, false, true);
        } else
        {
          c.span = new NdGridCellSpan(false, false, true, true);
        }
      }
    }
  }

  /**
   * Copies only font, background and alignment from c; the target keeps its label and span, as in
   * setColStyle and setRowStyle.
   */
  public void setCellStyle(int row, int col, Cell c)
  {
    _copyCellStyle(_getCellAt(row, col), c);
  }

  public void setColStyle(int col, Cell c)
  {
    int n = _rows.count();
    for(int i = 0; i < n; i++)
      _copyCellStyle(_getCellAt(i, col), c);

  }

  /**
   * Replaces the width of a flat column that addCols has already created.
   */
  public void setColWidth(int i, int w)
  {
    _cols.set(i, new Integer(w));
  }

  /**
   * Writes to the same list after mapping the grid position, so getColWidth reads the new width
   * back.
   */
  public void setColWidth(NdGridColPos np, int w)
  {
    int i = _colPosToIndex(np);
    _cols.set(i, new Integer(w));
  }

  /**
   * Fills cells from column 0 in token order. StringTokenizer returns no empty tokens, so "a||b"
   * puts b in column 1, and columns past the last token keep their old text.
   */
  public void setRowLabels(int row, String labels)
  {
    StringTokenizer st = new StringTokenizer(labels, "|");
    for(int i = 0; st.hasMoreTokens(); i++)
      setCellLabel(row, i, st.nextToken());
  }

  /**
   * Applies c's style to every column of the row, including cells covered by a span.
   */
  public void setRowStyle(int row, Cell c)
  {
    int n = _cols.count();
    for(int i = 0; i < n; i++){
      _copyCellStyle(_getCellAt(row, i), c);
    }

  }
}
