/*
 * Shows one soil-surface record as an editable grid with four header rows and one data row of 12
 * columns. Each cell's text, style and merge span live in a row-of-cells model, which the grid
 * reads back through the content, span and width callbacks implemented here. The constructor adds
 * columns, then rows, merges the header cells, and fills model row 4 from the ifcrec fields. In
 * onCellEvent an edited value passes through checkRange, and only when editControl stays 0 is it
 * stored in the cell and pushed through ifcptr.updateSurface. Grid positions arrive as a kind
 * (header, body or footer) plus an index, and _rowPosToIndex and _colPosToIndex flatten them into
 * model indices.
 */
package weps.soil;

import COM.neurondata.ui.controls.NdCheck;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.controls.NdTreeCombo;
import COM.neurondata.ui.controls.NdTreeComboEvent;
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
import COM.neurondata.ui.grids.NdTree;
import COM.neurondata.ui.util.NdArray;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class grid12 extends NdGrid implements NdGridContentProvider ,
			      NdGridColResizeHandler,
			      NdGridListener,
			      NdGridCellListener,
			      NdGridCellSpanProvider {

    /**
     * One label serves every cell: getCellComponent overwrites its text and style on each call,
     * and onCellEvent reads the edited text back from it.
     */
    public NdLabel _label;
    /**
     * One NdArray of Cell per model row, header rows first; every row holds one Cell per entry in
     * _cols.
     */
    public NdArray _rows;
    /**
     * One Integer width per model column; addCols starts each at 80.
     */
    public NdArray _cols;
    public NdCheck _check;
    public int _sortCol;
    /**
     * Style templates; only their font, background and alignment are copied into cells.
     */
    private grid12.Cell titleCell, topTitleCell, grayContentCell, colorContentCell, grayTitleCell, colorTitleCell ;

    /**
     * Returned as the cell component for model row 4, column 12 in place of the shared label.
     */
    NdTreeCombo treeCombo;
    NdTree tree;
    weps.soil.ifcrec  ifcptr;
    /**
     * checkRange skips the range test when this is 1, and addNewRow adds a row only when it is 1
     * or 2.
     */
    int view12;
    /**
     * Result of the last range check; onCellEvent writes an edit back only while this is 0.
     */
    int  editControl;

    /**
     * Per-kind counts reported by getGridDimension; addRows and addCols raise them by the same
     * amounts they grow _rows and _cols.
     */
    private int _headerRows = 0, _headerCols = 0;
    private int _bodyRows = 0, _bodyCols = 0;
    private int _footerRows = 0, _footerCols = 0;

    /**
     * Entry col+1 is the range of column col; entry 0 is a placeholder.
     */
    errorRange[] ifcList = {new errorRange ( "0", 0, 0 ),
			    new errorRange ( "Soil crust thickness", 0, 23 ),
			    new errorRange ( "Soil crust density", 0.6, 2.0 ),
			    new errorRange ( "Soil crust stability",  0.1, 7.0),
			    new errorRange ( "Soil crust surface fraction", 0, 1.0),
			    new errorRange ( "Loose material on crust", 0, 2.0),
			    new errorRange ( "Fraction of loose material on crust", 0, 1.0),
			    new errorRange ( "Random roughness", 1, 30.0 ),
			    new errorRange ( "Ridge orientatino", 0, 179.0 ),
			    new errorRange ( "Ridge height", 0, 500 ),
			    new errorRange ( "Spacing between ridge tops", 10, 2000.0 ),
			    new errorRange ( "Ridge width", 10, 4000.0 ),
			    new errorRange ( "Dry soil albedo", 0.05, 0.25 ),
			    new errorRange ( "Crop residue", 10, 4000.0 ),
			    new errorRange ( "Standing stem number", 0, 50 ),
			    new errorRange ( "Standing stem height", 0, 50 ),
			    new errorRange ( "Standing biomass", 0, 50 ),
			    new errorRange ( "Surface biomass", 0, 50 ),
			    new errorRange ( "end", 0, 0 )
			  };

    /**
     * Columns must be added before rows, because addRows sizes each new row from _cols.count();
     * the spans and labels set below need those cells to exist.
     */
    public grid12(weps.soil.ifcrec ic) {
	super();
	
	ifcptr= ic;
	
	_label = new NdLabel();

	_rows = new NdArray();
	_cols = new NdArray();
  
	super.setGridContentProvider(this);
	super.setGridCellSpanProvider(this);
  
	super.addNdGridCellListener(this);
	super.addNdGridListener(this);
	
	super.setGridCellSpanProvider(this);

	_label.setEditable(true);
	_label.setRightBorderType(1);
	_label.setRightBorderColor(Color.black);
	_label.setBottomBorderType(1);
	_label.setBottomBorderColor(Color.black);

	super.setVertSeps(new NdGridSeparator());
	super.setHorizSeps(new NdGridSeparator());

	// The second argument becomes the cell alignment.
	titleCell = initCell(new Color(82, 160, 239), 2);
	topTitleCell = initCell(new Color(82, 160, 239), 1);
	grayTitleCell = initCell( new Color(230,230,230), 1);
	colorTitleCell = initCell( Color.white, 2);
	grayContentCell = initCell( new Color(230,230,230), 1);
	colorContentCell = initCell( Color.cyan, NdLabel.ALIGN_RIGHT);

	addCols ( 0 /* header cols */,
		  12  /* body cols */,
		  0   /* footer cols */);

	// Column 0 gets 64 instead of the default 80.
	setColWidth(0,64);

	addRows ( 4,  /* header rows */
		  1,  /* body rows */
		  0   /* footer rows */);  

    // afterCol 11 covers columns 0 through 11, so the title spans the whole row.
    setCellSpan(0,0,0,11); // row , col , span ( row, col)

    // Group titles: crust over columns 0-3, loose material over 4-5, roughness over 6-10; column
    // 11 with (0,0) gets a span with no flags set.
    setCellSpan(1,0,0,3);
	setCellSpan(1,4,0,1);
	setCellSpan(1,6,0,4);
    setCellSpan(1,11,0,0);

	setRowLabels(0,"Soil Surface Properties");
	setRowStyle(0,topTitleCell);
	// Single-space tokens fill the merged cells, because StringTokenizer drops empty tokens
	// between adjacent '|' and later labels would shift left.
	setRowLabels(1,"Soil Crust| | | |Loose Material on Crust| |Roughness| | | | |Soil Albedo ");
	setRowStyle(1,titleCell);
	setRowLabels(2,"Thickness|Density|Stability|Fraction|Mass|Fraction|" +
		     "Random|Orientation|Height|Spacing|Width|Dry");
	setRowStyle(2,titleCell);

	setRowLabels(3,"mm|Mg/m^3|In(J/kg)|m^2/m^2|kg/m^2|m^2/m^2|" +
		     "mm|degrees|mm|mm|mm|-");
	setRowStyle(3,titleCell);

	// Row 4 is the only body row, after header rows 0-3. Fields go in column order; column col is
	// updateSurface index col+1, except the albedo (column 11), which is index 14. Three fixed
	// decimals, no grouping, '.' decimal mark: 1234.5 gives "1234.500". The trailing "|" adds no
	// token.
	String datastr = "";
	datastr += formatDouble( ifcptr.sct, 3)+"|";
	datastr += formatDouble( ifcptr.scd, 3) + "|";
	datastr += formatDouble( ifcptr.scs, 3)+"|";
	datastr += formatDouble( ifcptr.scf, 3)+"|";
	datastr += formatDouble( ifcptr.lmcm, 3)+"|";
	datastr += formatDouble( ifcptr.lmcf, 3)+"|";
	datastr += formatDouble( ifcptr.rr, 3)+"|";
	datastr += formatDouble( ifcptr.ro, 3)+"|";
	datastr += formatDouble( ifcptr.rh, 3)+"|";
	datastr += formatDouble( ifcptr.rs, 3) +"|";
	datastr += formatDouble( ifcptr.rw, 3)+"|";
	datastr += formatDouble( ifcptr.sa, 3)+"|";
	setRowLabels(4,datastr);
	setRowStyle(4,grayContentCell);

	super.setAllowColResize(true);
	super.setGridContentProvider(this);
	
  }

  /**
   * Appends count default cells: empty label, white background, right alignment.
   */
  private void _addCellsToRow( NdArray row, int count ) {
    for ( int i=0; i < count; i++ )
      row.add( new Cell() );
  }

  /**
   * With no header columns, body column 3 maps to model column 3; an unknown kind maps to 0.
   */
  private int _colPosToIndex ( NdGridColPos pos ) {
    switch (  pos.getColType() ) {
    case 0: // header
      return pos.getColIndex();

    case 1: // body
      return _headerCols + pos.getColIndex();
    case 2: // footer
      return _headerCols + _bodyCols + pos.getColIndex();
    }
    return 0;
  }

  /**
   * Label and span are left alone, so restyling a cell keeps its text and merge.
   */
  private void _copyCellStyle ( Cell targetCell, Cell sourceCell ) {
    targetCell.font = sourceCell.font;
    targetCell.background = sourceCell.background;
    targetCell.alignment = sourceCell.alignment;
  }

  private Cell _getCellAt(int row, int col) {
    return (Cell) ((NdArray) _rows.get(row)).get(col);
  }

  private Cell _getCellAt( NdGridCellPos pos ) {
    return _getCellAt( _rowPosToIndex(pos.getRowPos()),
			_colPosToIndex(pos.getColPos())
		      );
  }

  /**
   * Body row 0 maps to model row 4 because four header rows come first; an unknown kind maps to 0.
   */
  private int _rowPosToIndex ( NdGridRowPos pos ) {
    switch (  pos.getRowType() ) {
    case 0: // header
      return pos.getRowIndex();

    case 1: // body
      return _headerRows + pos.getRowIndex();
    case 2: // footer
      return _headerRows + _bodyRows + pos.getRowIndex();
    }

    return 0;
  }

  /**
   * Adds a width of 80 for each new column and appends a cell to each existing row, so every row
   * stays as long as _cols.
   */
  public void addCols ( int headerCols, int bodyCols, int footerCols ) {

    _headerCols += headerCols;
    _bodyCols += bodyCols;
    _footerCols += footerCols;
	
    int totalCols = headerCols + bodyCols + footerCols;

    for ( int i = 0; i < totalCols; i++ ) {
      _cols.add ( new Integer(80) );
    }
	
    int rowCount = _rows.count();
    for ( int i = 0; i < rowCount; i++ ) {
      _addCellsToRow( (NdArray) _rows.get(i), totalCols );
    }

  }

  /**
   * The new row lands at the end of _rows; setScrollRow gets that last model index.
   */
  public void addNewRow(){
	  if(view12 == 1){	  
    		addRows ( 0 /* header rows */,
		   	  1  /* body rows */,
		      0   /* footer rows */);  
    }
	else if(view12 == 2){
    		addRows ( 0 /* header rows */,
		  	1  /* body rows */,
		    0   /* footer rows */);  
    }
	
    bind();
    setScrollRow(_rows.count()-1);
  }
    
  /**
   * Rows are appended to _rows whatever their kind, while _rowPosToIndex assumes header, then
   * body, then footer; each new row gets a cell for every current column.
   */
  public void addRows ( int headerRows, int bodyRows, int footerRows ) {
    _headerRows += headerRows;
    _bodyRows += bodyRows;
    _footerRows += footerRows;

    int totalRows = headerRows + bodyRows + footerRows;

    for ( int i = 0; i < totalRows; i++ ) {
      NdArray row = new NdArray();
      _addCellsToRow( row, _cols.count() );
      _rows.add( row );
    }
  }
  
  /**
   * When view12 is 1, editControl keeps whatever the caller set. Only model row 4 is checked,
   * against ifcList entry col+1: column 7 uses the 0 to 179 orientation range.
   */
  public void checkRange(int row, int col , int view12, String value){
	  if(view12 == 1){
		  return;
	  }
	  else if(row == 4){
		  editControl = ifcList[col+1].errorBox(value); 
	  }
  }
  
  /**
   * The decrement keeps getGridDimension in step with the shortened _rows.
   */
  public void delCurrentRow() {
    int rowIndex = getFocusRow();
    // -1 means no row has focus. The focus row is body-relative, so the header rows come first.
    if ( rowIndex == -1 ) return;
    _rows.del ( _headerRows + rowIndex );
    _bodyRows--;
	bind();
  }

  /**
   * Minimum and maximum fraction digits are both set to digits, so the output always has exactly
   * that many: 0.05 gives "0.050".
   */
  private String formatDouble( double num, int digits )
  {
    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
    formatter.setGroupingUsed(false);
    FieldPosition pos = new FieldPosition( 0 );
    formatter.setMaximumFractionDigits( digits );
	formatter.setMinimumFractionDigits( digits );
    StringBuffer astr = new StringBuffer();
    StringBuffer fmt = formatter.format( num, astr, pos );

	String numStr = fmt.toString();
	return numStr;
  }

  /**
   * The returned component is shared, so each call restyles it for the requested cell.
   */
  public Component getCellComponent(NdGridCellPos pos,
				    NdGridCellInfo info) {

    int row = _rowPosToIndex(pos.getRowPos());
    int col = _colPosToIndex(pos.getColPos());

	if ( (row == 4) && (col == 12)  ) {

      NdLabel current_label = ((NdLabel)treeCombo.getCurrentControl());
      current_label.setText ( _getCellAt(row,col).label);
      current_label.setAlignment ( 2 );
      treeCombo.setForeground( Color.black );
      treeCombo.setBackground( new Color( 230,230,230 ) );

      return treeCombo;
    } else {
      Cell dataCell = _getCellAt ( row, col );
      _label.setText(dataCell.label);
      _label.setFont( dataCell.font );
      _label.setBackground( dataCell.background );
      _label.setAlignment ( dataCell.alignment );

      return _label;
    }
  }

  /**
   * Cells never passed to setCellSpan return a null span.
   */
  public NdGridCellSpan getCellSpan(NdGridCellPos pos) {
    return _getCellAt(pos).span;
  }

  public int getColWidth ( NdGridColPos pos ) {
    return ((Integer) _cols.get (_colPosToIndex(pos))).intValue();
  }

  public NdGridDimension getGridDimension() {
    return new NdGridDimension ( _headerRows,_headerCols,
				 _bodyRows,  _bodyCols,
				 _footerRows,_footerCols
				 );
  }
  
  /**
   * Joins the position's own row and column indices without a separator: row 2, column 5 gives
   * "25". Returns null when no cell lies under the point.
   */
  public String getHelpInfo(int relX, int relY){
    String retStr, colStr, rowStr;
    int rowId, colId;
    NdGridCellPos pos;

    retStr = "";
    rowId = 0; colId = 0;

	pos = cellAtXY(relX, relY);
	if(pos == null){
	  return null;
	}
	else{
		rowId = pos.getRowIndex();
		colId = pos.getColIndex();

    	rowStr = Integer.toString(rowId);

		colStr = Integer.toString(colId);
		retStr = rowStr + colStr;
	}
    return retStr; 
  }


  public Dimension getPreferredSize() {
    return new Dimension(500,300);
  }

  public int getRowHeight (NdGridRowPos pos) {
    return 18;
  }

  /**
   * Reads the labels of model row 4, columns 0-11, in the same order the constructor wrote them.
   */
  public Vector getTableContent(){
      Vector v = new Vector();
      Cell cell;
      int j;
      int dataRow, num_cols;
      dataRow = 4;
      num_cols=12;
      for(j=0;j<num_cols;j++){
      		cell = _getCellAt(dataRow,j);
      		v.addElement(cell.label);
      }

      return v;
    }

  /**
   * The font stays null until set elsewhere.
   */
  private Cell initCell( Color background, int alignment ) {
    Cell cell = new Cell();
    
    cell.background = background;
    cell.alignment = alignment;
    return cell; 
  }

  /**
   * A tree-combo leaf choice or a plain edit both store the text and send it to ifcptr. The text
   * is parsed with new Double, which throws NumberFormatException if it is not a number.
   */
  public void onCellEvent ( NdGridCellPos cellPos,
			    AWTEvent event)
  {
    int row = _rowPosToIndex(cellPos.getRowPos());
    int col = _colPosToIndex(cellPos.getColPos());

    System.out.println( "onCellEvent" );

    if ( event instanceof NdTreeComboEvent )  {
      	System.out.println( "onCellEvent: NdTreeComboEvent" );

	  	// 2031: the combo's current control changed
	  	if(event.getID() == 2031 )   {
		  	System.out.println( "onCellEvent: NdTreeComboEvent - change_current control" );
		  
		  	TreeNode node = (TreeNode) ( (NdTreeComboEvent) event).getNode();
		  	if ( node.isLeaf() )      {
		  		System.out.println( "onCellEvent: NdTreeComboEvent - change_current control isLeaf" );
		 
				String content = node.getText();
				setCellLabel ( row, col,  content);
				// The record index is col+1 except for column 11, which uses 14: column 0
				// (thickness) sends index 1.
				ifcptr.updateSurface(col == 11 ? 14 : col + 1, new Double(content).doubleValue());
				bind();
    	  	}
  	  	}

    } else { 
		System.out.println( "onCellEvent: else" );
      
	    if ( (row == 4) && (col != 12)  ) {
			System.out.println( "onCellEvent: 4,14" );

	  		String tempstr = _label.getText();
		  	// The reset is needed because checkRange leaves editControl unchanged when view12 is
		  	// 1, so a rejection left from an earlier check would otherwise block this edit.
		  	editControl = 0;

	  		checkRange( row, col , view12 , tempstr);

			if(editControl == 0){
		  		System.out.println( "onCellEvent: update" );
    			setCellLabel(row,col,tempstr);
				ifcptr.updateSurface(col == 11 ? 14 : col + 1, new Double(tempstr).doubleValue());
			}
		}

    }

  }

  /**
   * Any event other than a focus move is ignored.
   */
  public void onGridEvent ( NdGridEvent event ) {
      int eid = event.getID();

      // 2013: focus moved to a cell
      if ( eid == NdGridEvent.FOCUS_MOVED ) {
	      bind();
      }
  }

  public void setCellLabel (int row, int col, String label) {
    _getCellAt(row,col).label = label;
  }

  /**
   * Covers (afterRow+1) by (afterCol+1) cells from the start cell. The start cell's first two
   * flags say whether the merge extends down or right; the other cells set the third flag when
   * below the start row and the fourth when right of the start column. For setCellSpan(1,4,0,1),
   * cell (1,4) gets (false,true,false,false) and cell (1,5) gets (false,false,false,true).
   */
  public void setCellSpan (int beforeRow, int beforeCol,
			   int afterRow,  int afterCol) {
    boolean bottomFlag = (afterRow > 0);
    boolean rightFlag = (afterCol > 0);

    for ( int row = beforeRow ; row <= beforeRow + afterRow ; row++ ) {
      for ( int col = beforeCol ; col <= beforeCol + afterCol ; col++ ) {
	Cell cell = _getCellAt(row,col);

	if ( row == beforeRow && col == beforeCol ) {
	  // Initial cell
	  cell.span = new NdGridCellSpan ( bottomFlag,rightFlag,false,false);
	} else if ( col == beforeCol ) {
	  // Left cells
	  cell.span = new NdGridCellSpan ( false,false,true,false);
	} else if ( row == beforeRow ) {
	  // Top cells
	  cell.span = new NdGridCellSpan ( false,false,false,true);
	} else {
	  // Interior cells
	  cell.span = new NdGridCellSpan ( false,false,true,true);
	}
      }
    }
  }

  public void setCellStyle (int row, int col, Cell style)   {
    _copyCellStyle ( _getCellAt(row,col), style );
  }

  public void setColStyle ( int col, Cell style) {
    int rowCount = _rows.count();

    for ( int row = 0; row < rowCount; row++ ) 
      _copyCellStyle ( _getCellAt(row,col), style );
  }

  public void setColWidth ( int col, int width ) {
    _cols.set(col, new Integer(width));
  }

  public void setColWidth ( NdGridColPos pos, int width ) {
    int colIndex = _colPosToIndex(pos);

    _cols.set(colIndex, new Integer(width));
  }

  /**
   * Tokens fill columns from 0 onward; when there are fewer tokens than columns, the remaining
   * cells keep their labels.
   */
  public void setRowLabels(int row, String labels) {
    StringTokenizer st = new StringTokenizer(labels,"|");
    int colIndex = 0;
    while (st.hasMoreTokens())
      setCellLabel(row, colIndex++, st.nextToken());
  }

  /**
   * Styles every column of the row, whether or not it is merged.
   */
  public void setRowStyle ( int row, Cell style) {
    int colCount = _cols.count();

    for ( int col = 0; col < colCount; col++ ) 
      _copyCellStyle ( _getCellAt(row,col), style );
  }

  /**
   * Per-cell display state read by the grid callbacks; span stays null until setCellSpan assigns
   * one.
   */
  static public class Cell
  {
    double crustDensity, crustStability, crustThickness;
    double crustFraction;
    double looseMass, looseFraction;
    double randRough, ridgeOrient, ridgeHt, ridgeSpace, ridgeWidth;
    double cropResidue;
    double soilAlbedo;
    double standing_stem_number, standing_stem_height;
    double standing_biomass, surface_biomass;
   
    String label;
    Font font;
    Color background;
    int alignment;

    NdGridCellSpan span;
    Cell() {
	label = "";
	background = Color.white;
	alignment = NdLabel.ALIGN_RIGHT;
    }
  }

}
