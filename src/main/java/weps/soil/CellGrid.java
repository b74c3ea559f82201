/*
 * A table grid that supplies its own content and cell spans. It stores every cell as a Cell in
 * _rows, one NdArray per row, and every column width in _cols, with flat indices ordered header,
 * then body, then footer. addRows and addCols grow both the tables and the per-section counts. The
 * grid callbacks turn section-relative positions into flat indices and draw each cell by
 * reconfiguring one shared NdLabel. The style setters copy font, background and alignment from a
 * template Cell.
 */
package weps.soil;

import COM.neurondata.ui.controls.NdCheck;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellInfo;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridCellSpan;
import COM.neurondata.ui.grids.NdGridCellSpanProvider;
import COM.neurondata.ui.grids.NdGridColPos;
import COM.neurondata.ui.grids.NdGridContentProvider;
import COM.neurondata.ui.grids.NdGridDimension;
import COM.neurondata.ui.grids.NdGridRowPos;
import COM.neurondata.ui.util.NdArray;

import java.awt.Component;
import java.awt.Dimension;
import java.util.StringTokenizer;

public class CellGrid extends NdGrid 
   implements NdGridContentProvider, NdGridCellSpanProvider {

   public NdArray      _rows;
   public NdArray      _cols;
   public NdCheck      _check;
   public int          _sortCol; 
   
   public NdLabel      _label;
   private int         _headerRows= 0;
   private int         _headerCols= 0;
   private int         _bodyRows= 0;
   private int         _bodyCols= 0;
   private int         _footerRows= 0;
   private int         _footerCols= 0;
   
   public CellGrid() {
      super();
      _label= new NdLabel();
      _rows= new NdArray();
      _cols= new NdArray();
      
      setGridContentProvider(this);
      setGridCellSpanProvider(this);
   }
      
   private void _addCellsToRow(NdArray row, int numCols) {
      for (int i= 0; i < numCols; i++)
          row.add(new Cell());
   }

   // column types: 0 = header, 1 = body, 2 = footer
   private int _colPosToIndex(NdGridColPos colPos)  {        
      switch (colPos.getColType())  {
         case 0: 
            return colPos.getColIndex();
         case 1: 
            return _headerCols + colPos.getColIndex();
         case 2: 
            return (_headerCols + _bodyCols + colPos.getColIndex()); 
      }  
      return 0;
   }

   private void _copyCellStyle(Cell to, Cell from) { 
      to.font = from.font;   
      to.background = from.background;   
      to.alignment = from.alignment; 
   }

   /**
    * Takes flat row and column indices, not section-relative ones.
    */
   private Cell _getCellAt(int row, int col)  {        
      NdArray rowVector= (NdArray) _rows.get(row);
      return (Cell) rowVector.get(col);
   }

   private Cell _getCellAt(NdGridCellPos pos)  {        
      return _getCellAt(_rowPosToIndex(pos.getRowPos()),
                        _colPosToIndex(pos.getColPos())); 
   }

   // row types: 0 = header, 1 = body, 2 = footer
   private int _rowPosToIndex(NdGridRowPos rowPos)  {        
      switch (rowPos.getRowType())  {
         case 0: 
            return rowPos.getRowIndex();
         case 1: 
            return _headerRows + rowPos.getRowIndex();
         case 2: 
             return (_headerRows + _bodyRows + rowPos.getRowIndex());
      }  
      return 0;
   }

   public void addCols(int numHeaderCols, int numBodyCols, 
                                int numFooterCols)  {
      // The section counts grow, but new cells and widths are appended at the end of each row and
      // of _cols, whichever section they belong to.
      _headerCols+= numHeaderCols;
      _bodyCols+= numBodyCols;
      _footerCols+= numFooterCols;
      int numCols= numHeaderCols + numBodyCols + numFooterCols;
      for (int i= 0; i < numCols; i++)  {
         // Each new column starts with a width of 80.
         _cols.add(new Integer(80));
      }

      int numRows= _rows.count();
      // Rows that already exist are widened here. addRows builds new rows at the current column
      // count, so rows and columns can be added in either order.
      for (int i= 0; i < numRows; i++)  {
         NdArray aRow= (NdArray) _rows.get(i);
         _addCellsToRow(aRow, numCols);
      }
   }

   public void addRows(int numHeaderRows, int numBodyRows, 
                                int numFooterRows)  {
      _headerRows+= numHeaderRows;
      _bodyRows+= numBodyRows;
      _footerRows+= numFooterRows;
      int numRows= numHeaderRows + numBodyRows + numFooterRows;
      for (int i= 0; i < numRows; i++)  {
         NdArray aRow= new NdArray();
         _addCellsToRow(aRow, _cols.count());
         _rows.add(aRow);
      }
   }

   /**
    * Every call reconfigures and returns the same label instance, so the values of the previous
    * cell are overwritten.
    */
   public Component getCellComponent(NdGridCellPos pos, NdGridCellInfo info)  { 
         Cell cell= _getCellAt(pos); 
         _label.setText(cell.label);
         _label.setFont(cell.font);
         _label.setBackground(cell.background);
         _label.setAlignment(cell.alignment);                      
         return _label;
   }

   public NdGridCellSpan getCellSpan(NdGridCellPos cellPos)  {     
           // Returns null for any cell that setCellSpan has never touched.
           Cell cell= _getCellAt(cellPos);
           return cell.span;
   }

   public int getColWidth(NdGridColPos colPos)  {        
      return ((Integer) _cols.get(_colPosToIndex(colPos))).intValue();
   }

   public NdGridDimension getGridDimension() {    
      return new NdGridDimension(_headerRows, _headerCols, 
                                 _bodyRows, _bodyCols, 
                                 _footerRows, _footerCols);    
   }

   public Dimension getPreferredSize() {    
      return new Dimension(500,300);
   }

   public int getRowHeight(NdGridRowPos rowPos)  { 
      // All rows have the same fixed height, whatever their section.
      return 18;
   }

   public void  setCellLabel(int row, int col, String label)  {
      Cell c= _getCellAt(row, col);
      c.label= label;
   }
   
   /**
    * Covers rowSpan+1 rows and colSpan+1 columns by flat index. For example, row=1, col=2,
    * rowSpan=1, colSpan=1 marks (1,2) as the anchor with both flags true, (2,2) as covered below,
    * (1,3) as covered to the right, and (2,3) as covered both ways. With rowSpan=0, the anchor's
    * row flag is false and only one row is touched.
    */
   public void setCellSpan(int row, int col, int rowSpan, int colSpan)  {    
       boolean hasRowSpan= rowSpan > 0;
       boolean hasColSpan= colSpan > 0;
       int r, c;
       int endRow, endCol;
       endRow= row + rowSpan;
       endCol= col + colSpan;
       Cell cell;
       for (r= row; r <= endRow; r++)
           for (c= col; c <= endCol; c++)  {
               cell= _getCellAt(r, c);
               if (r == row && c == col)
                   cell.span= new NdGridCellSpan(
                           hasRowSpan, hasColSpan, false, false);
               else if (c == col)
                   cell.span= new NdGridCellSpan(
                        false, false, true, false);
               else if (r == row)
                   cell.span= new NdGridCellSpan(
                        false, false, false, true);
               else
                   cell.span= new NdGridCellSpan(
                        false, false, true, true);
           }       
   }
   
   public void setCellStyle(int row, int col, Cell cell)  {
      Cell c= _getCellAt(row, col);      
      _copyCellStyle(c, cell);
   }
      
   /**
    * Styles the column in every row, header and footer rows included, using a flat column index.
    */
   public void setColStyle(int col, Cell cell)  {
      int numRows= _rows.count();      
      for (int i= 0; i < numRows; i++)  {
         Cell c= _getCellAt(i, col);
         _copyCellStyle(c, cell);
      }
   }

   /**
    * Takes a flat column index. The overload below converts a section-relative position first.
    */
   public void setColWidth(int index, int width)  {
      _cols.set(index, new Integer(width));
   }
     
   public void setColWidth(NdGridColPos colPos, int width)  {
      int i= _colPosToIndex(colPos);
      _cols.set(i, new Integer(width));
   }
      
   /**
    * Splits the text on '|' and labels columns 0, 1, 2 and onward of the row. StringTokenizer
    * merges adjacent delimiters, so "A||C" puts A in column 0 and C in column 1.
    */
   public void setRowLabels(int row, String labelList)  {
      StringTokenizer st= new StringTokenizer(labelList,"|");
      int i= 0;
      while (st.hasMoreTokens()) {
              String label= st.nextToken();
              setCellLabel(row, i++, label);
      }
   }
   
   /**
    * Styles every column of the row across all three sections.
    */
   public void setRowStyle(int row, Cell cell)  {
      int numCols= _cols.count();      
      for (int i= 0; i < numCols; i++)  {
         Cell c= _getCellAt(row, i);      
         _copyCellStyle(c, cell);
      }
   }    
}
