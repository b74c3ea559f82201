/*
 * Supplies the cells, sizes and spans of an NdGrid table, acting as the grid's own content
 * provider and cell-span provider. Cells are kept in one flat list of rows, each row a list of
 * Cell objects, ordered header rows, then body rows, then footer rows; columns use the same order
 * and have a parallel list of widths. Positions given as a section type plus an index are turned
 * into flat indices by adding the sizes of the earlier sections. Row heights sit in a table keyed
 * by flat row index. Spans are stored on each cell by setCellSpan and measured by scanning right
 * or down from an anchor cell.
 */
package weps;

import COM.neurondata.ui.controls.NdControl;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CellGrid extends NdGrid implements NdGridContentProvider, NdGridCellSpanProvider {
	public static final int DEFAULT_ROW_HEIGHT = 14;

	/**
	 * One label shared by every text cell, so each getCellComponent call reconfigures and returns
	 * the same component.
	 */
	private NdLabel _label;
	/**
	 * Each element is an NdArray of Cell with one entry per column, filled when the row or column
	 * is added.
	 */
	private NdArray _rows;
	/**
	 * One Integer width per flat column; new columns start at 80.
	 */
	private NdArray _cols;

	/**
	 * Maps flat row index to an Integer height; rows never passed to setRowHeight fall back to
	 * DEFAULT_ROW_HEIGHT.
	 */
	private Hashtable rowHeight = new Hashtable();

	/**
	 * addRows, changeBodyRows and removeBodyRows change these counts together with _rows, so
	 * header plus body plus footer equals the length of _rows; the index conversions and span
	 * scans rely on that.
	 */
	private int _headerRows = 0;
	private int _headerCols = 0;

	private int _bodyRows = 0;
	private int _bodyCols = 0;

	private int _footerRows = 0;
	private int _footerCols = 0;

public CellGrid() {
	super();

	// The lists must exist before registering this object as provider, since every provider method
	// reads them.
	_label = new NdLabel();
	_rows = new NdArray();
	_cols = new NdArray();

	setGridContentProvider(this);
	setGridCellSpanProvider(this);
}

/**
 * Appends count default cells; used both to fill a new row and to widen every existing row.
 */
private void _addCellsToRow(NdArray row, int count) {
	int i;

	for (i = 0; i < count; i++)
		row.add(new Cell());
}

// column types: 0 = header, 1 = body, 2 = footer
private int _colPosToIndex(NdGridColPos pos) {
	// Example: with 2 header and 5 body columns, footer column 1 maps to 2 + 5 + 1 = 8. An unknown
	// type falls back to flat column 0.
	switch (pos.getColType()) {
		case 0:
			return pos.getColIndex();

		case 1:
			return _headerCols + pos.getColIndex();

		case 2:
			return (_headerCols + _bodyCols + pos.getColIndex());
	}

	return 0;
}

/**
 * Only font, background and alignment are copied; label, help key and span of the target stay as
 * they were.
 */
private void _copyCellStyle(Cell dst, Cell src) {
	dst.font = src.font;
	dst.background = src.background;
	dst.alignment = src.alignment;
}

private Cell _getCellAt(int row, int col) {
	// Only the row is bounds-checked: a row past the end yields a detached default cell, so reads
	// give defaults and writes through it are lost.
	if (row >= _rows.count())
		return (new Cell());

	return ((Cell)((NdArray)_rows.get(row)).get(col));
}

private Cell _getCellAt(NdGridCellPos pos) {
	int row;
	int col;

	row = _rowPosToIndex(pos.getRowPos());
	col = _colPosToIndex(pos.getColPos());

	return (_getCellAt(row, col));
}

// row types: 0 = header, 1 = body, 2 = footer
private int _rowPosToIndex(NdGridRowPos pos) {
	// Example: with 1 header and 4 body rows, footer row 0 maps to flat row 5.
	switch (pos.getRowType()) {
		case 0:
			return pos.getRowIndex();

		case 1:
			return _headerRows + pos.getRowIndex();

		case 2:
			return (_headerRows + _bodyRows + pos.getRowIndex());
	}

	return 0;
}

public void addCols(int headerCols, int bodyCols, int footerCols) {
	int i;
	int cols;
	int rows;

	// New columns are appended at the end of the width list and of every row, whatever section
	// they are counted in. Example: with 2 existing rows, addCols(0, 3, 0) adds three widths of 80
	// and three cells to each row.
	_headerCols += headerCols;
	_bodyCols += bodyCols;
	_footerCols += footerCols;

	cols = headerCols + bodyCols + footerCols;
	for (i = 0; i < cols; i++)
		_cols.add(new Integer(80));

	rows = _rows.count();

	for (i = 0; i < rows; i++)
		_addCellsToRow((NdArray)_rows.get(i), cols);
}

public void addRows(int headerRows, int bodyRows, int footerRows) {
	int i;
	NdArray row;
	int rows;

	_headerRows += headerRows;
	_bodyRows += bodyRows;
	_footerRows += footerRows;

	rows = headerRows + bodyRows + footerRows;
	for (i = 0; i < rows; i++) {
		row = new NdArray();
		// New rows get one cell per current column, so columns added earlier are already covered.
		_addCellsToRow(row, _cols.count());
		_rows.add(row);
	}
}

public void changeBodyRows(int delta) {
	NdArray row;
	int i;
	int oldLast;

	// oldLast is the flat index just past the last body row. A negative delta removes the last
	// body rows: with 1 header and 4 body rows, delta -2 removes flat rows 3 and 4. A positive
	// delta appends rows at the end of the list, then moves the footer rows back after them.
	oldLast = _headerRows + _bodyRows;
	_bodyRows += delta;
	if (delta >= 0) {
		for (i = 0; i < delta; i++) {
			row = new NdArray();
			_addCellsToRow(row, _cols.count());
			_rows.add(row);
		}
		// Each pass takes the row now at oldLast, which is the first footer row still in place,
		// and appends it. Example: header 1, body 2, footer 1, delta 1 gives [H,B,B,F,N]; moving
		// index 3 yields [H,B,B,N,F].
		for (i = 0; i < _footerRows; i++) {
			_rows.add(_rows.get(oldLast));
			_rows.del(oldLast);
		}
	} else {
		_rows.del(oldLast + delta, -delta);
	}
}

public void dispose() {
	int i;
	int count;

	// Once the fields are set to null below, any later call that reads rows, columns or heights
	// throws NullPointerException, so this must be the last call.
	count = _rows.count();
	for (i = 0; i < count; i++)
		((NdArray)_rows.get(i)).delAll();
	_rows.delAll();
	_cols.delAll();

	_rows = null;
	_cols = null;

	rowHeight.clear();
	rowHeight = null;
}

public Component getCellComponent(NdGridCellPos pos, NdGridCellInfo info) {
	Cell cell;
	String label;
	NdLabel label2;
	Image image;

	cell = _getCellAt(pos);
	label = cell.label;

	// a label of the form "[path]" is shown as an image
	if (label.length() > 0 && label.charAt(0) == '[' && label.charAt(label.length() - 1) == ']') {
		// The text between the brackets is the image path, e.g. "[icons/a.gif]" loads
		// "icons/a.gif". Image cells get a new label on each call and take no font.
		image = Toolkit.getDefaultToolkit().getImage(label.substring(1, label.length() - 1));

		label2 = new NdLabel();
		label2.setImage(image);
		label2.setAlignment(cell.alignment);
		label2.setBackground(cell.background);

		return (label2);
	}

	_label.setText(cell.label);
	_label.setFont(cell.font);
	_label.setBackground(cell.background);
	_label.setAlignment(cell.alignment);

	return (_label);
}

public String getCellHelpKey(int row, int col) {
	return (_getCellAt(row, col).helpKey);
}

public String getCellHelpKey(NdGridCellPos pos) {
	int row;
	int col;

	row = _rowPosToIndex(pos.getRowPos());
	col = _colPosToIndex(pos.getColPos());

	return (getCellHelpKey(row, col));
}

public String getCellLabel(int row, int col) {
	return (_getCellAt(row, col).label);
}

/**
 * Returns whatever span setCellSpan stored on the cell; the span methods below treat null as
 * unspanned.
 */
public NdGridCellSpan getCellSpan(NdGridCellPos pos) {
	Cell cell;

	cell = _getCellAt(pos);
	return (cell.span);
}

/**
 * An anchor that spans columns returns 1 plus the count of following cells flagged as in a column
 * span; covered cells return 0 and unspanned cells 1. The scan stops once the flat index reaches
 * the total column count.
 */
public int getCellSpanCols(NdGridCellPos pos) {
	int i;
	NdGridCellSpan span1;
	NdGridCellPos pos2;
	NdGridCellSpan span2;
	int totalCols;

	i = 0;
	span1 = getCellSpan(pos);
	if (span1 == null)
		return (1);

	if (span1.getSpansCols()) {
		i++;
		pos2 = new NdGridCellPos(
			pos.getRowType(),
			pos.getRowIndex(),
			pos.getColType(),
			(pos.getColIndex() + 1));
		span2 = getCellSpan(pos2);
		// The scan stays in the anchor's row and column section, moving one column right while
		// each cell is flagged as inside a column span. Example with no header columns:
		// setCellSpan(0, 0, 0, 2) makes this return 3.
		while (span2 != null && span2.getInColSpan()) {
			i++;
			pos2 = new NdGridCellPos(pos.getRowType(), pos.getRowIndex(), pos.getColType(), (pos2.getColIndex() + 1));
			totalCols = _headerCols + _bodyCols + _footerCols;
			// The next position is converted to a flat column so columns of any section are
			// compared with the total column count.
			if (_colPosToIndex(pos2.getColPos()) >= totalCols)
				break;
			span2 = getCellSpan(pos2);
		}

		return (i);
	}

	if (span1.getInColSpan())
		return (0);

	return (1);
}

public int getCellSpanHeight(NdGridCellPos pos) {
	int i;
	NdGridCellSpan span1;
	NdGridCellPos pos2;
	NdGridCellSpan span2;
	int totalRows;

	i = 0;
	span1 = getCellSpan(pos);
	if (span1 == null)
		return (getRowHeight(pos.getRowPos()));

	// Adds the anchor's row height and then the height of each following row flagged as inside a
	// row span; covered cells return 0. Example: anchor row height 14 and one covered row of
	// height 20 give 34.
	if (span1.getSpansRows()) {
		i += getRowHeight(pos.getRowPos());

		pos2 = new NdGridCellPos(
			pos.getRowType(),
			(pos.getRowIndex() + 1),
			pos.getColType(),
			pos.getColIndex());
		span2 = getCellSpan(pos2);
		while (span2 != null && span2.getInRowSpan()) {
			i += getRowHeight(pos2.getRowPos());
			pos2 = new NdGridCellPos(
				pos.getRowType(),
				(pos2.getRowIndex() + 1),
				pos.getColType(),
				pos.getColIndex());
			totalRows = _headerRows + _bodyRows + _footerRows;
			// Stops when the next row index reaches the total row count.
			if (pos2.getRowIndex() >= totalRows)
				break;
			span2 = getCellSpan(pos2);
		}

		return (i);
	}

	if (span1.getInRowSpan())
		return (0);

	return (getRowHeight(pos.getRowPos()));
}

public int getCellSpanRows(NdGridCellPos pos) {
	int i;
	NdGridCellSpan span1;
	NdGridCellPos pos2;
	NdGridCellSpan span2;
	int totalRows;

	i = 0;
	span1 = getCellSpan(pos);
	if (span1 == null)
		return (1);

	// Counts the anchor plus each following cell in its column flagged as inside a row span; a
	// covered cell returns 0 and an unspanned one 1.
	if (span1.getSpansRows()) {
		i++;
		pos2 = new NdGridCellPos(
			pos.getRowType(),
			(pos.getRowIndex() + 1),
			pos.getColType(),
			pos.getColIndex());
		span2 = getCellSpan(pos2);
		while (span2 != null && span2.getInRowSpan()) {
			i++;
			pos2 = new NdGridCellPos(
				pos.getRowType(),
				(pos2.getRowIndex() + 1),
				pos.getColType(),
				pos.getColIndex());
			totalRows = _headerRows + _bodyRows + _footerRows;
			if (pos2.getRowIndex() >= totalRows)
				break;
			span2 = getCellSpan(pos2);
		}

		return (i);
	}

	if (span1.getInRowSpan())
		return (0);

	return (1);
}

public int getCellSpanWidth(NdGridCellPos pos) {
	int i;
	NdGridCellSpan span1;
	NdGridCellPos pos2;
	NdGridCellSpan span2;
	int totalCols;

	i = 0;
	span1 = getCellSpan(pos);
	if (span1 == null)
		return (getColWidth(pos.getColPos()));

	// Sums the anchor's width and each covered column's width to the right. Example: widths 80, 80
	// and 50 across a three-column span give 210.
	if (span1.getSpansCols()) {
		i += getColWidth(pos.getColPos());
		pos2 = new NdGridCellPos(
			pos.getRowType(),
			pos.getRowIndex(),
			pos.getColType(),
			(pos.getColIndex() + 1));
		span2 = getCellSpan(pos2);
		while (span2 != null && span2.getInColSpan()) {
			i += getColWidth(pos2.getColPos());
			pos2 = new NdGridCellPos(
				pos.getRowType(),
				pos.getRowIndex(),
				pos.getColType(),
				(pos2.getColIndex() + 1));
			totalCols = _headerCols + _bodyCols + _footerCols;
			if (_colPosToIndex(pos2.getColPos()) >= totalCols)
				break;
			span2 = getCellSpan(pos2);
		}

		return (i);
	}

	if (span1.getInColSpan())
		return (0);

	return (getColWidth(pos.getColPos()));
}

public int getCellX(NdGridCellPos pos) {
	int i;
	int x;
	int col;

	col = pos.getColPos().getColIndex();
	x = 0;

	// Header cells sum the widths of preceding header columns; other cells add all header widths
	// (and footer cells all body widths) before their own section's preceding columns.
	if (pos.getColType() == 0) {
		// Example: with header widths 80 and 80 and body widths 60, 60 and 60, footer column 1
		// starts at 160 + 180 + the width of footer column 0.
		for (i = 0; i < col; i++)
			x += getColWidth(new NdGridColPos(0, i));
	} else {
		for (i = 0; i < _headerCols; i++)
			x += getColWidth(new NdGridColPos(0, i));

		for (i = 0; pos.getColType() == 2 && i < _bodyCols; i++)
			x += getColWidth(new NdGridColPos(i));

		// Adds the widths of earlier columns in the cell's own section.
		for (i = 0; i < col; i++)
			x += getColWidth(new NdGridColPos(pos.getColType(), i));
	}

	return (x);
}

public int getCellY(NdGridCellPos pos) {
	int i;
	int y;
	int row;

	row = pos.getRowPos().getRowIndex();
	y = 0;

	if (pos.getRowType() == 0) {
		for (i = 0; i < row; i++)
			y += getRowHeight(new NdGridRowPos(0, i));
	} else {
		for (i = 0; i < _headerRows; i++)
			y += getRowHeight(new NdGridRowPos(0, i));

		// Footer rows also add every body row.
		for (i = 0; pos.getRowType() == 2 && i < _bodyRows; i++)
			y += getRowHeight(new NdGridRowPos(i));

		for (i = 0; i < row; i++)
			y += getRowHeight(new NdGridRowPos(pos.getRowType(), i));
	}

	// Every result is shifted down by 4 pixels. Example: with default heights and 1 header row,
	// body row 2 gets 14 + 14 + 14 + 4 = 46.
	return (y + 4);
}

public int getColWidth(NdGridColPos pos) {
	// The width is read by flat column index, so a position past the last column goes straight to
	// the width list.
	return (((Integer)_cols.get(_colPosToIndex(pos))).intValue());
}

public NdLabel getCurrentLabel() {
	return (_label);
}

public NdGridDimension getGridDimension() {
	return (new NdGridDimension(_headerRows, _headerCols, _bodyRows, _bodyCols, _footerRows, _footerCols));
}

public Dimension getPreferredSize() {
	return (new Dimension(500, 300));
}

public int getRowHeight(NdGridRowPos pos) {
	Integer y;

	// Example: after setRowHeight(3, 20), body row 2 with 1 header row maps to flat row 3 and gets
	// 20; other rows get 14.
	y = (Integer)rowHeight.get(new Integer(_rowPosToIndex(pos)));
	if (y != null)
		return (y.intValue());

	return (DEFAULT_ROW_HEIGHT);
}

public int getTotalColWidth() {
	int i;
	int width;

	width = 0;

	// Sums every section, matching what getCellX gives as the right edge of the last column.
	for (i = 0; i < _headerCols; i++)
		width += getColWidth(new NdGridColPos(0, i));

	for (i = 0; i < _bodyCols; i++)
		width += getColWidth(new NdGridColPos(1, i));

	for (i = 0; i < _footerCols; i++)
		width += getColWidth(new NdGridColPos(2, i));

	return (width);
}

public void removeBodyRows(int start, int end) {
	int count;

	System.out.println("CellGrid::removeBodyRows from=" + start + ",to=" + end);

	// start and end are body-relative and inclusive. Example: with 1 header row, removeBodyRows(1,
	// 2) removes 2 rows at flat rows 2 and 3, and footer rows move up.
	count = end - start + 1;
	_bodyRows -= count;
	_rows.del(_headerRows + start, count);
}

public void setCellHelpKey(int row, int col, String helpKey) {
	// Rows and columns here are flat indices across all sections; a row past the end writes into a
	// throwaway cell.
	_getCellAt(row, col).helpKey = helpKey;
}

public void setCellLabel(int row, int col, String label) {
	_getCellAt(row, col).label = label;
}

public void setCellSpan(int startRow, int startCol, int rowSpan, int colSpan) {
	int i;
	int j;
	Cell cell;

	// rowSpan and colSpan count extra rows and columns beyond the anchor, so 0 means no span in
	// that direction.
	boolean spansRows = (rowSpan > 0);
	boolean spansCols = (colSpan > 0);

	// Both loops are inclusive. Example: setCellSpan(1, 0, 1, 2) marks rows 1 to 2 and columns 0
	// to 2, six cells in all.
	for (i = startRow; i <= startRow + rowSpan; i++) {
		for (j = startCol; j <= startCol + colSpan; j++) {
			cell = _getCellAt(i, j);

			// The anchor gets the spans flags; cells below it in its column get only the third
			// flag, cells to its right in its row only the fourth, and the rest both.
			if (i == startRow && j == startCol)
				cell.span = new NdGridCellSpan(spansRows, spansCols, false, false);
			else if (j == startCol)
				cell.span = new NdGridCellSpan(false, false, true, false);
			else if (i == startRow)
				cell.span = new NdGridCellSpan(false, false, false, true);
			else
				cell.span = new NdGridCellSpan(false, false, true, true);
		}
	}
}

public void setCellStyle(int row, int col, Cell style) {
	Cell cell;

	cell = _getCellAt(row, col);
	_copyCellStyle(cell, style);
}

public void setColStyle(int col, Cell style) {
	int row;
	Cell cell;
	int count;

	// Applies to every row, header and footer included, at the flat column index.
	count = _rows.count();
	for (row = 0; row < count; row++) {
		cell = _getCellAt(row, col);
		_copyCellStyle(cell, style);
	}
}

public void setColWidth(int col, int width) {
	_cols.set(col, new Integer(width));
}

public void setRowColor(int row, Color color) {
	int col;
	Cell cell;
	int count;

	// Sets only the background; font and alignment are kept.
	count = _cols.count();
	for (col = 0; col < count; col++) {
		cell = _getCellAt(row, col);
		cell.background = color;
	}
}

public void setRowHeight(int row, int height) {
	// The key is a flat row index across all sections.
	rowHeight.put(new Integer(row), new Integer(height));
}

public void setRowHelpKeys(int row, String s) {
	StringTokenizer st;
	int col;

	// Tokens separated by '|' fill columns from 0; StringTokenizer skips empty tokens, so "a||b"
	// sets columns 0 and 1.
	st = new StringTokenizer(s, "|");
	col = 0;
	while (st.hasMoreTokens()) {
		try {
			// An exception for one cell is ignored and the next column is still tried.
			setCellHelpKey(row, col, st.nextToken());
		} catch (Exception e) {
		}
		col++;
	}
}

public void setRowLabels(int row, String s) {
	StringTokenizer st;
	int col;

	st = new StringTokenizer(s, "|");
	col = 0;
	// Unlike setRowHelpKeys, an exception here stops the loop and reaches the caller.
	while (st.hasMoreTokens())
		setCellLabel(row, col++, st.nextToken());
}

public void setRowStyle(int row, Cell style) {
	int col;
	Cell cell;
	int count;

	count = _cols.count();
	for (col = 0; col < count; col++) {
		cell = _getCellAt(row, col);
		_copyCellStyle(cell, style);
	}
}
}
