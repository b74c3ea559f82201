/*
 * Shows the soil layers of one soil record as an editable NdGrid table, in one of two layouts: 30
 * columns built from an ifcrec, or 23 columns built from an nasrec. The grid is its own content,
 * span and resize provider, and it keeps every cell as a Cell in nested NdArrays addressed by flat
 * row and column; the header, body and footer counts turn the grid's positions into those indices.
 * Five title rows come first, then one row per layer, with the layer number in column 0. Edits
 * reach onCellEvent, which reads the shared label, checks the value against the errorRange tables
 * in checkRange, and writes accepted IFC values into the ifcrec. The focus that onGridEvent
 * records drives copying, inserting and deleting layer rows, and getTableContent flattens the rows
 * back out; constructors must call init1grid2 before building rows and init2grid2 after.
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
import java.awt.Frame;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class grid2 extends NdGrid implements NdGridContentProvider,
    NdGridColResizeHandler,
    NdGridCellListener,
    NdGridListener,
    NdGridCellSpanProvider {
  /**
   * One label draws every cell: getCellComponent refills it for each cell, and onCellEvent reads
   * the edited text back from it.
   */
  public   NdLabel          _label;
  /**
   * Cell storage as one NdArray per row, each holding one Cell per column, addressed by flat
   * indices with header rows first, then body, then footer.
   */
  public   NdArray      _rows;
  /**
   * Column widths as Integer objects, one per flat column; addCols starts each at 80.
   */
  public   NdArray      _cols;
	public NdCheck	_check;
	public	int  _sortCol;
  private Cell         titleCell;
  private Cell         topTitleCell;
  private Cell         grayContentCell;
  private Cell         colorContentCell;
  private Cell         grayTitleCell;
  private Cell         colorTitleCell;
	/**
	 * Body-relative row and column of the focused cell as the grid reports them, -1 until the
	 * first focus move; onGridEvent adds headerlines to the row and 1 to the column to reach flat
	 * indices.
	 */
	private int focusedRow=-1;
	private int focusedCol=-1;
  /**
   * The previously marked cell, whose red background onGridEvent undoes on the next focus move.
   */
  private int oldfocusedRow=-1;
	private int oldfocusedCol=-1;
  private int rowCheck=-1;
  private int colCheck=-1;
	/**
	 * Number of layer rows shown; init2grid2 sets it, addNewRow and delCurrentRow keep it in step
	 * and return it, and addNewRow refuses to go past 10.
	 */
	int nsltmp;
  private Color colorcheck;
	/**
	 * Result of the last errorBox call in checkRange; onCellEvent keeps an edit only when it is 0.
	 */
	int editControl;
  /**
   * Set to 1 only by the NASIS constructor; it is passed to checkRange as iop, which then checks
   * every cell against nasList.
   */
  int view12;
	/**
	 * Title rows above the first layer row; both data constructors set 5, so the flat row of a
	 * layer is its body row plus headerlines.
	 */
	private int headerlines;
  /**
   * Switches between 1 and 2 so that onCellEvent handles only every other event.
   */
  private int     popcontrol   = 1;
	/**
	 * Values of one layer row without its number, as "|v1|v2|...", filled by copyCurrentRow and
	 * delCurrentRow and pasted by addNewRow(1).
	 */
	private String  copybuffer=null;
	/**
	 * Each data constructor sets one of these two records; nasdat == null selects the IFC paths in
	 * addNewRow, delCurrentRow and onCellEvent.
	 */
	private    ifcrec      ifcdat = null;
	private    nasrec      nasdat = null;

    /**
     * Limits for the NASIS layout, picked by grid column index in checkRange; each errorRange
     * holds a message, a low bound and a high bound.
     */
    errorRange nasList[]= {
     new errorRange("0",                                          0.0,   0.0)
    ,new errorRange("Depth of soil layers",                       0.0,1000.0)
    ,new errorRange("Warning! Sand should be real 0.0-1.0",       0.0,   1.0)
    ,new errorRange("Warning! Clay should be real 0.0-1.0",       0.0,   1.0)
    ,new errorRange("Rock fragments by volume",                   0.0,   1.0)
    ,new errorRange("WARNING! Coarse sand should be 0.0-1.0",     0.0,   1.0)
    ,new errorRange("WARNING! Medium sand should be 0.0-1.0",     0.0,   1.0)
    ,new errorRange("WARNING! Fine sand should be 0.0-1.0",       0.0,   1.0)
    ,new errorRange("WARNING! Very fine sand should be 0.0-1.0",  0.0,   1.0)
    ,new errorRange("Water dispersible clay",                     0.0,   1.0)
    ,new errorRange("Bulk Density (dry)",                         0.0,  10.0)
    ,new errorRange("Bulk Density (1/3 bar)",                     0.0,   0.0)
    ,new errorRange("Field capacity",                           0.012,  0.335)
    ,new errorRange("Wilting point",                            0.005,  0.242)
    ,new errorRange("0.1 Bar on sandy soil",                    0.012,  0.379)
    ,new errorRange("Saturated hydraulic conductivity",           0.0,  0.001)
    ,new errorRange("Organic matter",                             0.0,  1.0)
    ,new errorRange("Ph",                                         1.0, 14.0)
    ,new errorRange("Caco3",                                      0.0,  1.0)
    ,new errorRange("Cation exchange capacity",                   0.0,150.0)
    ,new errorRange("Sum of bases",                               0.0,150.0)
    ,new errorRange("Electrical conductivity",                    0.0, 25.0)
    ,new errorRange("Sodium absorption ratio",                    0.0, 20.0)
    ,new errorRange("End of list",                                0.0,  0.0)
    } ;

    // layList[i] is layer i+1
  errorRange layList[]= {
     new errorRange("Layer 1 thickness",                          10.0, 10.0)
    ,new errorRange("Layer 2 thickness",                          40.0, 40.0)
    ,new errorRange("Layer 3 thickness",                          50.0,100.0)
    ,new errorRange("Layer 4 thickness",                          50.0,100.0)
    } ;

  /**
   * Limits for the IFC layout, picked by grid column index in checkRange, so entry 12 guards the
   * GMD column.
   */
  errorRange ifcList[]= {
     new errorRange("Number of layers",                           10.0, 10.0)
    ,new errorRange("Layer thickness",                            0.0,20000.0)
    ,new errorRange("Sand fraction",                              0.0,  1.0)
    ,new errorRange("Silt fraction",                              0.0,  1.0)
    ,new errorRange("Clay fraction",                              0.0,  1.0)
    ,new errorRange("Rock fragments",                             0.0,  1.0)
    ,new errorRange("Sand fraction coarse",                       0.0,  1.0)
    ,new errorRange("Sand fraction medium",                       0.0,  1.0)
    ,new errorRange("Sand fraction fine",                         0.0,  1.0)
    ,new errorRange("Sand fraction very fine",                    0.0,  1.0)
    ,new errorRange("Bulk Density (dry)",                         0.0, 10.0)
    ,new errorRange("Bulk Density (1/3 bar)",                     0.0, 10.0)
    ,new errorRange("Aggregate geometric mean diameter by layer", 0.03,30.0)
    ,new errorRange("Aggregate geometric standard deviation by layer",  1.0,20.0)
    ,new errorRange("Maximun aggregate size by layer",            1.0,1000.0)
    ,new errorRange("Minimun aggregate size by layer",            0.001,5.0)
    ,new errorRange("Aggregate density by layer",                 0.6, 2.5)
    ,new errorRange("Aggregate stability by layer",               0.1, 7.0)
    ,new errorRange("Initial soil water content by layer",        0.011,0.379)
    ,new errorRange("Saturation soil water content by layer",     0.208,0.44)
    ,new errorRange("Field capacity water content by layer",      0.012,0.335)
    ,new errorRange("Wilting point water content by layer",       0.005,0.242)
    ,new errorRange("0.1 Bar on Sand Soil",                       0.012,0.379)
    ,new errorRange("Soil CB value by layer",                     0.917,27.027)
    ,new errorRange("Air entry potential by layer",             -17.910,0.000)
    ,new errorRange("Saturated hydraulic conductivity by layer",  0.000,0.001)
    ,new errorRange("Organic matter by layer",                    0.000, 1.0)
    ,new errorRange("Soil PH by layer",                           1.0,  14.0)
    ,new errorRange("Calcium carbonate equivalent by layer(CaCO3)",0.0, 1.0)
    ,new errorRange("Cation exchange capacity by layer",          0.0, 150.0)
    ,new errorRange("Sum of bases by layer by layer",             0.0, 150.0)
    ,new errorRange("Electrical Conductivity",                    0.0, 25.0)
    ,new errorRange("Sodium Adsorption Ratio",                    0.0, 20.0)
    ,new errorRange("Available nitronge by layer",                0.0, 30.0)
    ,new errorRange("Available phosphorus by layer",              0.0, 50.0)
    ,new errorRange("Below ground biomass by soil layer",        0.0, 50.0)
    ,new errorRange("Root biomass by soil layer",                 0.0, 50.0)
    ,new errorRange("Layer thickness 1",                         10.0, 10.0)
    ,new errorRange("Layer thickness 2",                         40.0, 40.0)
    ,new errorRange("Layer thickness 3",                         50.0,100.0)
    ,new errorRange("Layer thickness 4",                         50.0,100.0)
    ,new errorRange("end",                                        0.0, 0.0)
    } ;

	/**
	 * Counts of header, body and footer rows and columns; getGridDimension reports them and the
	 * _PosToIndex methods use them to reach flat indices, so they must match the sizes of _rows
	 * and _cols.
	 */
	private int        _headerRows = 0;
  private int        _headerCols = 0;
	private int        _bodyRows   = 0;
  private int        _bodyCols   = 0;
	private int        _footerRows = 0;
  private int        _footerCols = 0;
	 /**
	  * Builds an empty grid: init1grid2 does not run, so there is no storage, layout or listener.
	  */
	 public grid2()
	 {   ;
		}
  /**
   * Builds the IFC layout: one layer-number column plus 29 value columns, and 5 title rows plus
   * one row for each of the record's nsl layers.
   */
  public grid2(ifcrec alist) {

    // Must come first: it creates _rows, _cols and the style cells that the calls below use.
    this.init1grid2();

    ifcdat=alist;

    //  for ifc file
		headerlines=5;
    this.addCols   (1, 29, 0);
    this.addRows   (headerlines, ifcdat.nsl, 0);
                                                  this.setColWidth(0,64);
    // Row 0: the title cell at column 1 spans 28 more columns, up to the last column, 29.
    this.setCellSpan(0,1,0,28);

    // Row 1 group headings: each span joins the columns of one group, e.g. (1,6,0,3) joins columns
    // 6 to 9 under "Sand Fractions".
    this.setCellSpan(1,1,0,4);
    this.setCellSpan(1,6,0,3);
    this.setCellSpan(1,10,0,1);
    this.setCellSpan(1,12,0,5);
    this.setCellSpan(1,18,0,4);
    this.setCellSpan(1,23,0,5);

                                            // Column titles spanning rows 2 and 3; (2,10,0,1)
                                            // instead joins columns 10 and 11 within row 2.
                                            this.setCellSpan(2,0,1,0);   // two lines title
    this.setCellSpan(2,1,1,0);
    this.setCellSpan(2,2,1,0);
    this.setCellSpan(2,3,1,0);
    this.setCellSpan(2,4,1,0);
    this.setCellSpan(2,6,1,0);
    this.setCellSpan(2,7,1,0);
    this.setCellSpan(2,8,1,0);
    this.setCellSpan(2,9,1,0);
    this.setCellSpan(2,10,0,1);
    this.setCellSpan(2,12,1,0);
    this.setCellSpan(2,13,1,0);
    this.setCellSpan(2,14,1,0);
    this.setCellSpan(2,15,1,0);
    this.setCellSpan(2,16,1,0);
    this.setCellSpan(2,17,1,0);
    this.setCellSpan(2,18,1,0);
    this.setCellSpan(2,19,1,0);
    this.setCellSpan(2,23,1,0);
	  this.setCellSpan(2,24,1,0);
	  this.setCellSpan(2,26,1,0);
    this.setCellSpan(2,27,1,0);
    this.setCellSpan(2,28,1,0);
	  this.setCellSpan(2,29,1,0);

                                        // Row 4 units shared by several columns, e.g. (4,2,0,2)
                                        // puts one unit over columns 2 to 4.
                                        this.setCellSpan(4,2,0,2);
    this.setCellSpan(4,5,0,1);
    this.setCellSpan(4,6,0,3);
    this.setCellSpan(4,10,0,1);
    this.setCellSpan(4,14,0,1);
    this.setCellSpan(4,18,0,4);

	  this.setRowLabels(0," |Soil Layer Properties");
    this.setRowStyle(0, topTitleCell);

    // StringTokenizer drops empty tokens, so each column needs a token even where a span covers
    // it; the numbered tokens fill covered cells so that later labels land in their own columns,
    // e.g. "Sand Fractions" is the 7th token and goes to column 6.
    this.setRowLabels(1," | |2|3|4|5|Sand Fractions|7|8|9| |11|Aggregate|13|14|15|16|17|Water Content|19|20|21|22| |24|25|26|27|28| ");
	  this.setRowStyle(1, titleCell);
	  this.setRowLabels(2,   "Layer|Thickness|Sand|Silt|Clay|Rock|Coarse|Medium|Fine|Very Fine|Bulk Density|11|GMD|GSD|Max. Size|Min. Size|Density|Stability|Initial|Saturation|Field Capacity|Wilting Point|0.1 Bar on|CB|Air Entry Pot.|Sat. Hydraulic|Organic Matter|pH|CaCO3|CEC");
	  this.setRowStyle(2,titleCell);

	this.setRowLabels(3," 0|1|2|3|4|Fragments|6|7|8|9|Dry|1/3 Bar|12|13|14|15|16|17|18|19|1/3 bar|15 bar|Sandy Soil|23|24|Conductivity|26|27|28 ");
	this.setRowStyle(3,titleCell);

	  this.setRowLabels(4, " |mm|--- kg/kg ---| | |m^3/m^3|--- kg/kg ---| | | |-- Mg/m^3 --| |mm| |--mm--| |Mg/m^3|In(J/kg)|--- kg/kg ---| | | | | |J/kg|m/s|kg/kg| |kg/kg|meq/100g");
	  this.setRowStyle(4, titleCell);

	// Called before the values are read into rows, so the grid shows the record as adjust leaves
	// it.
	ifcdat.adjust();
	for(int i = 0; i < ifcdat.nsl; i++) {

		// Layer numbers in column 0 start at 1, as in the NASIS grid and after an insert. satk gets
		// 8 decimals because its range tops out at 0.001, and with 3 decimals anything below 0.0005
		// would show as 0.000. The trailing "|" adds no token, so trim only removes spaces.
		this.setRowLabels(i+headerlines,
			(String.valueOf(i+1)+"|"+
			formatDouble(ifcdat.lthk[i],0)+"|"+
			formatDouble(ifcdat.psan[i],3)+"|"+
			formatDouble(ifcdat.psil[i],3)+"|"+
			formatDouble(ifcdat.pcla[i],3)+"|"+
			formatDouble(ifcdat.proc[i],3)+"|"+
			formatDouble(ifcdat.sfc [i],3)+"|"+
			formatDouble(ifcdat.sfm [i],3)+"|"+
			formatDouble(ifcdat.sff [i],3)+"|"+
			formatDouble(ifcdat.sfvf[i],3)+"|"+
			formatDouble(ifcdat.bddry[i],3)+"|"+
			formatDouble(ifcdat.bd3b[i],3)+"|"+
			formatDouble(ifcdat.aggmd[i],3)+"|"+
			formatDouble(ifcdat.aggsd[i],3)+"|"+
			formatDouble(ifcdat.maxagsz[i],3)+"|"+
			formatDouble(ifcdat.minagsz[i],3)+"|"+
			formatDouble(ifcdat.aggden[i],3)+"|"+
			formatDouble(ifcdat.aggsta[i],3)+"|"+
			formatDouble(ifcdat.iswc  [i],3)+"|"+
			formatDouble(ifcdat.sswc  [i],3)+"|"+
			formatDouble(ifcdat.fcwc  [i],3)+"|"+
			formatDouble(ifcdat.wpwc  [i],3)+"|"+
			formatDouble(ifcdat.b1ss  [i],3)+"|"+
			formatDouble(ifcdat.cb    [i],3)+"|"+
			formatDouble(ifcdat.pote  [i],3)+"|"+
			formatDouble(ifcdat.satk  [i],8)+"|"+
			formatDouble(ifcdat.om    [i],3)+"|"+
			formatDouble(ifcdat.ph    [i],3)+"|"+
			formatDouble(ifcdat.caco3 [i],3)+"|"+
			formatDouble(ifcdat.cec   [i],3)+"|").trim());

			if (i + headerlines == 0) {
			this.setRowStyle(i + headerlines, colorContentCell);
		} else {
			this.setRowStyle(i + headerlines, grayContentCell);
		}
	}
	// Runs last because it sets nsltmp from the rows just added.
	this.init2grid2();

}

//-------------------------------------------
  public grid2(nasrec nasrecin) {

    this.init1grid2();

    nasdat=nasrecin;
    view12=1;

    headerlines=5;
    this.addCols   (1, 22, 0);
    this.addRows   (headerlines, nasdat.numlay, 0);

	this.setCellSpan(0,1,0,21);

    this.setCellSpan(1,1,0,5);
    this.setCellSpan(1,7,0,3);

	this.setCellSpan(1,2,0,1);
    this.setCellSpan(1,12,0,3);
    this.setCellSpan(1,14,0,1);
    this.setCellSpan(1,17,0,1);
    this.setCellSpan(1,21,0,1);

    // Columns 0 to 13 each get a title two rows high, in rows 2 and 3.
    for (int i=0;i<14;i++) this.setCellSpan(2,i,1,0);   // two lines title
	this.setCellSpan(2,16,1,0);
    this.setCellSpan(2,17,1,0);
    this.setCellSpan(2,18,1,0);
    this.setCellSpan(2,19,1,0);
    this.setCellSpan(2,20,1,0);
    this.setCellSpan(2,21,1,0);
    this.setCellSpan(2,22,1,0);


                    this.setCellSpan(4,1,0,2);
    this.setCellSpan(4,5,0,5);
    this.setCellSpan(4,12,0,1);
    this.setCellSpan(4,14,0,1);
    this.setCellSpan(4,17,0,1);
	this.setCellSpan(4,19,0,1);
	this.setCellSpan(4,21,0,1);


    this.setRowLabels(0," |Soil Layer Properties");
    this.setRowStyle(0, topTitleCell);

    // Here covered cells get " " tokens instead of numbers; a single space is still a token, so
    // the positions hold.
    this.setRowLabels(1," | | | | | | |Sand Fractions| | | | |Bulk Density| |Water Content| | |Cation Exch Capacity| | | |pH");

    this.setRowStyle(1, titleCell);

    this.setRowLabels(2," Layer|Top Depth|Bottom Depth|Thickness|Texture|Clay|Sand|Coarse|Medium|Fine|Very Fine|Rock|Dry|1/3 Bar|Field Capacity|Wilting Point|Sat. Hydraulic|cec7|ecec|Organic Matter|CaCO3|1:1|0.01M CaCl2");
    this.setRowStyle(2,titleCell);

    this.setRowLabels(3," | | | | | | | | | | | | | |1/3 bar|15 bar|Conductivity");
   	this.setRowStyle(3,titleCell);
    this.setRowLabels(4, " |--- cm ---| | | |--- weight % ---| | | | | | |--- g/cm^3 ---| |"+
    "--- weight% ---| |um/s|--- meq/100g ---| |--- weight% ---| | ");
    this.setRowStyle(4, titleCell);

    for(int i = 0; i < nasdat.numlay; i++) {
		// Row i+5 is layer i+1; texture goes in as the stored string, and every other value goes
		// through formatDouble, with depths and thickness at no decimals.
		this.setRowLabels(i+5, (i+1)+"|"+formatDouble(nasdat.hzdept[i],0)+"|"+
		formatDouble(nasdat.hzdepb[i],0)+"|"+
		formatDouble(nasdat.hzthk[i],0)+"|"+
		nasdat.texture[i]+"|"+
		formatDouble(nasdat.claytotal[i],3)+"|"+
		formatDouble(nasdat.sandtotal[i],3)+"|"+
		formatDouble(nasdat.sandco[i],3)+"|"+
		formatDouble(nasdat.sandmed[i],3)+"|"+
		formatDouble(nasdat.sandfine[i],3)+"|"+
		formatDouble(nasdat.sandvf[i],3)+"|"+
		formatDouble(nasdat.fragvol[i],3)+"|"+
		formatDouble(nasdat.dbovendry[i],3)+"|"+
		formatDouble(nasdat.dbthirdbar[i],3)+"|"+
		formatDouble(nasdat.wthirdbar[i],3)+"|"+
		formatDouble(nasdat.w15thbar[i],3)+"|"+
		formatDouble(nasdat.ksat[i],3)+"|"+
		formatDouble(nasdat.cec7[i],3)+"|"+
		formatDouble(nasdat.ecec[i],3)+"|"+
		formatDouble(nasdat.om[i],3)+"|"+
		formatDouble(nasdat.caco3[i],3)+"|"+
		formatDouble(nasdat.ph1to1h2o[i],3)+"|"+
		formatDouble(nasdat.ph01mcacl2[i],3));

   		if (i + headerlines == 0) {
		    this.setRowStyle(i + headerlines, colorContentCell);
	   } else {
		  this.setRowStyle(i + headerlines, grayContentCell);
		}
  	}
	this.init2grid2();
	}


	 /**
	  * Appends num new Cells to a row; callers use it both for new rows and to widen rows already
	  * present.
	  */
	 private void _addCellsToRow(NdArray row,
                               int num) {
    int    i;

    for (i = 0; i < num; i++) {
      row.add(new Cell());
	}
 }

  /**
   * Flat column means header columns first, then body, then footer; e.g. with 1 header column,
   * body column 4 is flat column 5. An unknown type gives 0.
   */
  private int _colPosToIndex(NdGridColPos colpos) {
    switch (colpos.getColType()) {
      case 0: // header
        return colpos.getColIndex();
      case 1: // body
        return _headerCols + colpos.getColIndex();
      case 2: // footer
        return _headerCols + _bodyCols + colpos.getColIndex();
    }
    return 0;
  }



  /**
   * Copies only the look (font, background, alignment), so restyling leaves each cell's label and
   * span in place.
   */
  private void _copyCellStyle(Cell toCell,
                              Cell fromCell) {
    toCell.font        = fromCell.font;
    toCell.background  = fromCell.background;
    toCell.alignment   = fromCell.alignment;
  }

  /**
   * Flat indices, row first, then column.
   */
  private Cell _getCellAt(int rowindex,
                          int column) {
    return (Cell) ((NdArray) _rows.get(rowindex)).get(column);
  }

  private Cell _getCellAt(NdGridCellPos cellpos) {
    return _getCellAt(_rowPosToIndex(cellpos.getRowPos()), _colPosToIndex(
        cellpos.getColPos()));
  }

  private int _rowPosToIndex(NdGridRowPos rowpos) {
    switch (rowpos.getRowType()) {
      case 0: // header
        return rowpos.getRowIndex();
      case 1: // body
        return _headerRows + rowpos.getRowIndex();
      case 2: // footer
        return _headerRows + _bodyRows + rowpos.getRowIndex();
    }
    return 0;
  }


  /**
   * Each new column gets width 80 and a new Cell in every row already present, so rows built
   * before or after this call end up the same width.
   */
  public void addCols(int numHeaderCols, int numBodyCols, int numFooterCols)
  {
    int    i, count, totalCols;

    _headerCols  += numHeaderCols;
    _bodyCols    += numBodyCols;
    _footerCols  += numFooterCols;
    totalCols = numHeaderCols + numBodyCols + numFooterCols;
    for (i = 0; i < totalCols; i++) {
      _cols.add(new Integer(80));
    }
    count = _rows.count();
    for (i = 0; i < count; i++) {
      _addCellsToRow((NdArray) _rows.get(i), totalCols);
    }
  }

  /**
   * Inserts a layer row at the focused row and moves that row and all below it one down: an empty
   * body row is appended, then each label from the focused row on is rewritten one row lower with
   * its number raised by one. Example: layers in rows 5 to 7 (count 8), focus on body row 1: kk is
   * 6, rows 6 and 7 move to rows 7 and 8 as layers 3 and 4, and row 6 becomes layer 2. Returns the
   * new layer count, or -1 with no focus.
   */
  public int addNewRow(int removecurrent) {
	  int	  count = _rows.count();
      int     colCount  = _cols.count();

      // At 10 layers the insert is refused with a popup and the count comes back unchanged; this
      // check runs before the focus check.
      if(nsltmp>9){
		Frame myframe = new Frame("Warning!");
		popWindow popdata = new popWindow(myframe,"Warning!",
		"You can not have more than 10 layers.");
		popdata.show();
		myframe.dispose();
		return nsltmp;
	  }

      int     i, numHeaderRows, numBodyRows, numFooterRows;
      numHeaderRows=0;
	  numBodyRows  =1;
	  numFooterRows=0;
      String  oldstr[];

      if(focusedRow==-1) return -1;
      int kk=focusedRow+headerlines;

      // Holds the rebuilt labels of rows kk to count-1, each a layer number followed by "|label"
      // for columns 1 onward.
      oldstr = new String[count-kk];

      for (i=0; i < count-kk; i++) oldstr[i]="";

      int totalRows = numHeaderRows + numBodyRows + numFooterRows;

      _headerRows  += numHeaderRows;
      _bodyRows    += numBodyRows;
      _footerRows  += numFooterRows;

      for (i = 0; i < totalRows; i++) {
        NdArray row   = new NdArray();
        _addCellsToRow(row, _cols.count());
        _rows.add(row);
      }

      // A blank row: the layer number, then one " " token per value column, so setRowLabels
      // overwrites every cell.
      String istr=Integer.toString(kk-headerlines+1);
      for(i=1;i<colCount;i++) istr=istr+"|"+" ";

     for (i = kk; i < count-kk+kk; i++) {
       for(int j=1;j<colCount;j++)
          oldstr[i-kk] = oldstr[i-kk] + "|"+_getCellAt(i,j).label;
      // i-headerlines+2 is the layer number of row i once it has moved down one row.
      oldstr[i-kk]=Integer.toString(i-headerlines+2)+oldstr[i-kk];
	  }

	  if(removecurrent==0)
        setRowLabels(kk, istr);

	  // With removecurrent 1 and a buffer of 3 characters or fewer, row kk keeps the labels it
	  // had.
	  if(removecurrent==1)
	  if(copybuffer.length()>3)
		setRowLabels(kk, Integer.toString(kk-headerlines+1)+copybuffer);

      // Row i+1 is overwritten only after its own labels were saved in oldstr, so nothing is lost
      // in the shift.
      for (i = kk; i < count-kk+kk; i++) {
         setRowLabels(i+1, oldstr[i-kk]);
      }
      // The record gets the new layer too, with the values row kk shows (a blank cell gives 0).
      if(nasdat==null) {
         ifcdat.moveLayers(kk-headerlines,0);
         // Grid column i maps to layers()[i-1] because column 0 holds the layer number; a label
         // that does not parse is skipped.
         for(i=1;i<colCount;i++) try { ifcdat.layers()[i-1][kk-headerlines]=Double.valueOf(_getCellAt(kk,i).label).doubleValue(); } catch (NumberFormatException e) {}
      }

     // Restyles every layer row by the parity of its flat index, even rows cyan and odd rows gray,
     // which also clears any red focus mark.
     for (i = headerlines; i < _rows.count(); i++) {
      if (i % 2 == 0) {
         this.setRowStyle(i, colorContentCell);
       } else {
         this.setRowStyle(i, grayContentCell);
       }
      }

	 this.validate();
	 this.bind();
     nsltmp=nsltmp+1;

	 return nsltmp;
  }

  public void addRows(int numHeaderRows, int numBodyRows, int numFooterRows) {
    int    i;

    _headerRows  += numHeaderRows;
    _bodyRows    += numBodyRows;
    _footerRows  += numFooterRows;
    int totalRows = numHeaderRows + numBodyRows + numFooterRows;
    for (i = 0; i < totalRows; i++) {
      NdArray row   = new NdArray();
      _addCellsToRow(row, _cols.count());
      _rows.add(row);
    }
  }

  /**
   * Sets editControl from the errorBox of the matching limit; a nonzero value makes onCellEvent
   * undo the edit. With iop 1 any row is checked against nasList[col]; otherwise only rows 5 and
   * up are checked, so title edits keep the 0 that onCellEvent set.
   */
  public void checkRange(int row,int col,int iop,String str)
  {
    if(iop==1)  {editControl = nasList[col].errorBox(str); }
    else if(row>=5)
     {
      if(col==1) // thickness is checked against the range of its layer
      {

        // Column 0 holds the layer number. Numbers 1 to 4 get a thickness check from layList, the
        // others the general range of ifcList; the method returns before any other check for every
        // layer. Integer.valueOf throws if that label is not an integer.
        int   layer =Integer.valueOf(_getCellAt(row,col-1).label).intValue();
        if(layer>0 && layer<5)
        editControl = layList[layer-1].errorBox(str);
        else editControl = ifcList[col].errorBox(str);
        return;
      }
      // Any column other than 1 uses its own entry, e.g. column 12 (GMD) is checked against
      // ifcList[12], 0.03 to 30.0.
      editControl = ifcList[col].errorBox(str);
      // A value out of range skips the sum checks.
      if(editControl!=0) return;
      double sand=0.0;
      double silt=0.0;
      double clay=0.0;
      double sandc=0.0;
      double sandm=0.0;
      double sandf=0.0;
      double sandvf=0.0;
      // The sums are compared to the 3 decimals the grid shows. They only warn: a texture is changed
      // one cell at a time, so the row adds up again only after its last edit. A row with a blank
      // cell (a new layer) is not summed.
      try {
      if(col==2||col==3||col==4)
      {
        sand    =Double.valueOf(_getCellAt(row,2).label).doubleValue();
        silt    =Double.valueOf(_getCellAt(row,3).label).doubleValue();
        clay    =Double.valueOf(_getCellAt(row,4).label).doubleValue();
        // E.g. 0.333, 0.333 and 0.333 round to 999 and warn, while 0.4, 0.4 and 0.2 give 1000 and
        // pass. The errorBox result is dropped, so the edit stands either way.
        if(Math.round(1000*(sand+silt+clay)) != 1000)
        {
          errorRange sumError=new errorRange("Sand, soil & clay must equal 1.0",1.0,1.0);
          sumError.errorBox(new StringBuffer(" ").append((sand+silt+clay)).toString());
        }
      }
	if(col==6||col==7||col==8||col==9)
      {
        // E.g. sand 0.500 with fractions 0.1, 0.1, 0.2 and 0.1 passes, since both sides round to
        // 500.
        sand    =Double.valueOf(_getCellAt(row,2).label).doubleValue();

        sandc    =Double.valueOf(_getCellAt(row,6).label).doubleValue();
        sandm    =Double.valueOf(_getCellAt(row,7).label).doubleValue();
		sandf    =Double.valueOf(_getCellAt(row,8).label).doubleValue();
		sandvf    =Double.valueOf(_getCellAt(row,9).label).doubleValue();
        // Column 2 (sand) must equal the sum of columns 6 to 9.
        if(Math.round(1000*sand) != Math.round(1000*(sandc+sandm+sandf+sandvf)))
        {
          errorRange sumError=new errorRange("Sand, soil & clay must equal 1.0",sand,sand);
          sumError.errorBox(new StringBuffer(" ").append((sandc+sandm+sandf+sandvf)).toString());
        }
      }
      } catch (NumberFormatException e) {}
   }
  }

  /**
   * Copies the focused row's values from column 1 on into copybuffer as "|v1|v2|...", leaving out
   * the layer number so that addNewRow can put a new one in front; with no focus the buffer stays
   * as it was.
   */
  public void copyCurrentRow(){

   int   colCount  = _cols.count();
   if(focusedRow==-1) return ;
   copybuffer="";
   for(int i=1;i<colCount;i++)
   copybuffer=copybuffer+"|"+_getCellAt(focusedRow+headerlines,i).label;
  }


  /**
   * Removes the focused layer row, keeps its values in copybuffer for a later addNewRow(1), and
   * renumbers the rows below. Example: layers in rows 5 to 7 (count 8), focus on body row 0: rows
   * 6 and 7 are saved as layers 1 and 2, row 5 is removed, and the saved labels go to rows 5 and
   * 6. Returns the new layer count, or -1 with no focus.
   */
  public int delCurrentRow(){
  	  int	  count = _rows.count();
      int     colCount  = _cols.count();
      String  oldstr[];

      if(focusedRow==-1) return -1;
      int kk=focusedRow+headerlines;

      oldstr = new String[count-kk-1];

      for (int i = 0; i < count-kk-1; i++) oldstr[i]="";

      // Lowered together with the row removed below, so that getGridDimension matches _rows.
      _bodyRows--;

      copybuffer="";
      for(int i=1;i<colCount;i++)
          copybuffer=copybuffer+"|"+_getCellAt(kk,i).label;

      for (int i = kk+1; i < count-kk+kk; i++) {
       for(int j=1;j<colCount;j++)
          oldstr[i-kk-1] = oldstr[i-kk-1] + "|"+_getCellAt(i,j).label;
       oldstr[i-kk-1]=Integer.toString(i-headerlines)+oldstr[i-kk-1];
      }

      // After this the later rows have already moved up one index, so the rewrite below changes
      // only their numbers.
      _rows.del(kk);
      if(nasdat==null) ifcdat.moveLayers(kk-headerlines,1);

      for(int i=kk;i<count-kk-1+kk;i++)
         setRowLabels(i, oldstr[i-kk]);

     this.validate();
	 this.bind();
     nsltmp=nsltmp-1;
     // A focus on or past the last layer is cleared, so later calls do not reach a row that is
     // gone.
     if(focusedRow>=nsltmp) focusedRow=oldfocusedRow=-1;
     return nsltmp;

  }


  /**
   * Always exactly idigit decimals, no grouping, and a '.' decimal mark that Double.valueOf reads:
   * formatDouble(1500.25, 0) gives "1500", and formatDouble(0.12345, 3) gives "0.123".
   */
  private String formatDouble( double dval, int idigit) {

    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
    FieldPosition fp = new FieldPosition(0);
    nf.setMaximumFractionDigits(idigit);
    nf.setMinimumFractionDigits(idigit);
    nf.setGroupingUsed(false);
    return nf.format(dval,new StringBuffer(),fp).toString();
  }

  /**
   * Refills the one shared _label with the cell's text and look and returns it; the grid uses it
   * to draw and edit each cell in turn.
   */
  public Component getCellComponent(NdGridCellPos cellpos, NdGridCellInfo cellinfo) {
    Cell   cell;

    cell = _getCellAt(_rowPosToIndex(cellpos.getRowPos()), _colPosToIndex(cellpos.getColPos()));
    _label.setText(cell.label);
    _label.setFont(cell.font);
    _label.setBackground(cell.background);
    _label.setAlignment(cell.alignment);
    return _label;
  }

  public NdGridCellSpan getCellSpan(NdGridCellPos cellpos) {
    return _getCellAt(cellpos).span;
  }

  /**
   * Widths are read by flat column, so header, body and footer columns all share _cols.
   */
  public int getColWidth(NdGridColPos colpos) {
    return ((Integer) _cols.get(_colPosToIndex(colpos))).intValue();
  }

  /**
   * Sizes the grid uses; they must agree with _rows and _cols, which addRows, addCols, addNewRow
   * and delCurrentRow keep in step.
   */
  public NdGridDimension getGridDimension() {
    return new NdGridDimension(_headerRows, _headerCols, _bodyRows, _bodyCols,
                               _footerRows, _footerCols);
  }

  /**
   * Joins the row and column indices of the cell at x,y with no separator, e.g. row 3 and column
   * 12 give "312"; returns null when no cell is there.
   */
  public String getHelpInfo(int x, int y){
    NdGridCellPos cellpos;
    cellpos = cellAtXY(x,y);
    if(cellpos==null) return null;
    int irow=cellpos.getRowIndex();
    int icol=cellpos.getColIndex();
   return Integer.toString(irow)+Integer.toString(icol);
  }

  public Dimension getPreferredSize() {
    return new Dimension(500, 300);
  }

  public int getRowHeight(NdGridRowPos rowpos) {
    return 18;
  }

  public int getRows() {
    return _rows.count();
  }
/**
 * Flattens the layers for saving: first the layer count, then the labels of each layer row from
 * column 1 on, row by row. Example: 2 layers in the 30-column IFC grid give 1 + 2 × 29 = 59
 * strings.
 */
public Vector getTableContent(){
	Vector  tblcont;
    Cell    cell;
	tblcont=new Vector();
	int row =_rows.count ();
    int col =_cols.count ();
	tblcont.addElement(Integer.toString(nsltmp));
	for(int i=headerlines;i<row;i++)
	for(int j=1;j<col;j++){
	  cell=_getCellAt (i,j);
	  tblcont.addElement(cell.label);
	}

   return tblcont;
  }
  /**
   * Creates the storage and style cells and registers the grid as its own content, span, resize
   * and event handler; every other method needs _rows, _cols and _label, so constructors call this
   * first.
   */
  private void init1grid2() {

    _label = new NdLabel();
    _rows = new NdArray();
    _cols = new NdArray();

    this.setGridContentProvider(this);
    this.setGridCellSpanProvider(this);
    this.addNdGridCellListener(this);    // component following grid events
    this.addNdGridListener(this);

    this.setAllowColResize(true);
    this.setGridColResizeHandler(this);

    copybuffer=new String();

	this.setType(6);
     this.setGridCellSpanProvider(this);
    _label.setEditable(true);
    _label.setRightBorderType(1);
    _label.setRightBorderColor(Color.black);
    _label.setBottomBorderType(1);
    _label.setBottomBorderColor(Color.black);
    this.setVertSeps(new NdGridSeparator());
    this.setHorizSeps(new NdGridSeparator());
    // Style templates: only background and alignment are set, and setRowStyle copies them into
    // cells.
    titleCell         = initCell(new Color(82, 160, 239), 2);
    topTitleCell      = initCell(new Color(82, 160, 239), 1);
    grayTitleCell     = initCell(new Color(230,230,230),  1);
    colorTitleCell    = initCell(Color.white,             2);
    grayContentCell   = initCell(new Color(230,230,230),  1);
    colorContentCell  = initCell(Color.cyan,              NdLabel.ALIGN_RIGHT);
  }

  private void init2grid2() {  //init when new

    this.setAllowColResize(true);
    this.setGridContentProvider(this);
    this.setGridColResizeHandler(this);
    this.addNdGridCellListener(this);    // for popup window
    // Counts the body rows, so this must run after the rows are added.
    nsltmp=_rows.count()-headerlines;
  }

  private Cell initCell(Color background, int alignment) {
    Cell cell = new Cell();
    cell.background = background;
    cell.alignment  = alignment;
    return cell;
  }



  /**
   * Handles an edit: stores the text of the shared _label, range-checks it, and on success writes
   * IFC body values into ifcdat; otherwise the old text is put back. irow and j are flat indices
   * into _rows.
   */
  public void onCellEvent(NdGridCellPos cellpos, AWTEvent event) {     // from keyboard or mouse
      int     irow,j;
      irow=_rowPosToIndex(cellpos.getRowPos());
      j=_colPosToIndex(cellpos.getColPos());
      System.err.println("cellevent: row "+cellpos.getRowIndex()+" col "+cellpos.getColIndex());


  	// Every second cell event is dropped: handling one sets popcontrol to 2, and the next event
  	// only resets it to 1 and returns. The grid hands each edit on twice, because init1grid2 and
  	// init2grid2 both register this grid as its cell listener.
  	if(popcontrol==2) {popcontrol=1;return;}
  	String  tempCell=_label.getText();
  	String  oldCell=_getCellAt(irow,j).label;
   editControl=0;

   // The text is stored before checkRange, so that the sum checks, which read the row's stored
   // labels, see it; a refused edit gets its old text back.
   this.setCellLabel(irow,j,tempCell);
   this.checkRange(irow,j,view12,tempCell);

   if(editControl==0){
	  // layers() is indexed [column][layer] with the body-relative indices from cellpos, not the
	  // flat irow and j.
	  if(nasdat==null && cellpos.getRowType()==1 && cellpos.getColType()==1)  ifcdat.layers()[cellpos.getColIndex()][cellpos.getRowIndex()]=Double.valueOf(tempCell).doubleValue();
   }
   else this.setCellLabel(irow,j,oldCell);

	  this.validate();
	  popcontrol=2;
}


  /**
   * On a focus move, paints the new cell red and undoes the previous mark. Within one row only the
   * old cell gets a color back, namely the new cell's color from before it turned red; a move to
   * another row restyles the whole old row by parity, as addNewRow does. The first move only
   * records the position.
   */
  public void onGridEvent(NdGridEvent gridevent) {
 
    	if (gridevent.getID() == NdGridEvent.FOCUS_MOVED) {   // selection moved to a cell
      		focusedRow = gridevent.getRowIndex();
      		focusedCol = gridevent.getColIndex();

      		Color acolor=_getCellAt(focusedRow+headerlines,focusedCol+1).background;
      		_getCellAt(focusedRow+headerlines,focusedCol+1).background=Color.red;

      		if((oldfocusedRow==-1)||(oldfocusedCol==-1))
       		{
		    	oldfocusedRow=focusedRow;
			oldfocusedCol=focusedCol;
        	this.bind();
        	this.repaint();
      		}
	 		else{
	   			if(oldfocusedRow==focusedRow)
	   			{   _getCellAt(oldfocusedRow+headerlines,oldfocusedCol+1).background=acolor;
		      		colorcheck=acolor;
		  		}
       			else
       			{   if((oldfocusedRow+headerlines)%2==0)
	  	       				setRowStyle(oldfocusedRow+headerlines,colorContentCell);
           			else setRowStyle(oldfocusedRow+headerlines,grayContentCell);

	      		}

		    	oldfocusedRow=focusedRow;
			oldfocusedCol=focusedCol;
        	this.bind();
        	this.repaint();
     		}
    	}
  }

  public void setCellLabel(int rowindex, int column, String label) {
    _getCellAt(rowindex, column).label = label;
  }

  /**
   * Marks a block of vertspan+1 rows by horzspan+1 columns: the top-left cell gets the two
   * direction flags, cells below it in its column the third flag, cells right of it in its row the
   * fourth, and the rest both. Example: (2,0,1,0) covers (2,0) and (3,0); the first gets
   * (true,false,false,false), the second (false,false,true,false). A later overlapping call
   * overwrites earlier marks.
   */
  public void setCellSpan(int rowindex, int column, int vertspan, int horzspan) {
    int    i, j;
    boolean    vertvis, horzvis;

    vertvis = vertspan > 0;
    horzvis = horzspan > 0;
    for (i = rowindex; i <= rowindex + vertspan; i++) {
      for (j = column; j <= column + horzspan; j++) {
        Cell cell = _getCellAt(i, j);
        if ((i == rowindex) && (j == column)) {
          cell.span = new NdGridCellSpan(vertvis, horzvis, false, false);
	} else if (j == column) {
          cell.span = new NdGridCellSpan(false, false, true, false);
        } else if (i == rowindex) {
          cell.span = new NdGridCellSpan(false, false, false, true);
        } else {
          cell.span = new NdGridCellSpan(false, false, true, true);
        }
      }
    }
  }

  public void setCellStyle(int rowindex, int column, Cell cellstyle) {
    _copyCellStyle(_getCellAt(rowindex, column), cellstyle);
  }

  public void setColStyle(int column, Cell cellstyle) {
    int          i, count;

    count = _rows.count();
    for (i = 0; i < count; i++) {
      _copyCellStyle(_getCellAt(i, column), cellstyle);
    }
  }

  /**
   * Takes a flat column index, unlike the NdGridColPos overload below, which maps a grid position
   * first.
   */
  public void setColWidth(int column, int width) {
    _cols.set(column, new Integer(width));
  }

  public void setColWidth(NdGridColPos colpos, int width) {
    int    index;

    index = _colPosToIndex(colpos);
    _cols.set(index, new Integer(width));
  }

  /**
   * Splits on "|" and puts the tokens into columns 0, 1, 2 and so on; StringTokenizer skips empty
   * tokens, so "a||b" fills only columns 0 and 1, and cells after the last token keep their old
   * labels.
   */
  public void setRowLabels(int row, String list) {
    int i=0;
	StringTokenizer st = new StringTokenizer(list,"|");
	while (st.hasMoreTokens()) {
		setCellLabel(row,i++,st.nextToken());
	}
  }


  /**
   * Copies the template's look into every cell of the row and leaves the labels alone.
   */
  public void setRowStyle(int rowindex, Cell cellstyle) {
    int      i, count;

    count = _cols.count();
    for (i = 0; i < count; i++) {
      _copyCellStyle(_getCellAt(rowindex, i), cellstyle);
    }
  }
}
