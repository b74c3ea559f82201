package weps.manage;

import COM.neurondata.ui.controls.NdCombo;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.controls.NdTreeCombo;
import COM.neurondata.ui.grids.NdGridCellInfo;
import COM.neurondata.ui.grids.NdGridCellListener;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridSeparator;
import COM.neurondata.ui.grids.NdTree;
import COM.neurondata.ui.grids.NdTreeEvent;
import COM.neurondata.ui.grids.NdTreeListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import weps.AccessIndexedData;
import weps.Cell;
import weps.CellGrid;
import weps.CSHelp.ContextHelp;
import weps.CSHelp.HelpDelegator;

/**
 * The rotation table of the management editor: one body row per data row, header rows from the
 * column headers, columns laid out by type. A type 1 column takes two table columns, a folder
 * button opening the column's folder handler and the value, picked from the column's drop-down
 * tree; a type 101 column holds a date picked with a DateCombo; a type 0 column is edited in
 * place. Selection and edits go to the data, and the table is refilled from its events.
 */
public class TableView extends CellGrid
	implements PropertyChangeListener, ActionListener, HelpDelegator, NdGridCellListener, NdTreeListener
{
	AccessIndexedData aid;
	int headerLines;
	DateCombo dateCombo;
	PopupMenu popmenu;

	/**
	 * The combo laid over the cell being picked; for a drop-down, that cell's data row and model
	 * column.
	 */
	Component editor;
	int editRow, editColumn;

	public TableView()
	{
		//{{INIT_CONTROLS
		setVertSeps(new NdGridSeparator());
		setHorizSeps(new NdGridSeparator());
		dateCombo = new DateCombo(this);
		popmenu = new PopupMenu("Actions");
		String[] items = {"Insert Above", "Insert Below", "Insert File", "Increment Year", "Decrement Year"};
		for (int i = 0; i < items.length; i++)
		{
			MenuItem menuItem = new MenuItem(items[i]);
			menuItem.addActionListener(this);
			popmenu.add(menuItem);
		}
		add(popmenu);
		//}}

		//{{REGISTER_LISTENERS
		addMouseListener(new SymMouse());
		addNdGridCellListener(this);
		//}}
	}

	/**
	 * The number of table columns a model column of that type takes.
	 */
	public static int getColumnNum(int columnType)
	{
		return columnType == 1 ? 2 : 1;
	}

	public void hookup(AccessIndexedData aid)
	{
		this.aid = aid;
		aid.addPropertyChangeListener(this);
	}

	/**
	 * Lays out the columns and the header; call once, after hookup.
	 */
	public void initTable()
	{
		headerLines = aid.getHeaderLines();
		int columns = aid.getAbsoluteColumn(aid.getColumnNum());
		addCols(0, columns, 0);
		addRows(headerLines, 0, 0);
		for (int i = 0; i < columns; i++)
			setColWidth(i, aid.getColumnWidth(i));

		Cell headerStyle = new Cell();
		headerStyle.background = Color.lightGray;
		headerStyle.alignment = 2;
		for (int i = 0; i < headerLines; i++)
			setRowStyle(i, headerStyle);

		// Each header spans the header rows and all the table columns of its model column.
		for (int i = 0; i < aid.getColumnNum(); i++)
		{
			int column = aid.getAbsoluteColumn(i);
			super.setCellLabel(0, column, aid.getHeaderValue(i));
			setCellSpan(0, column, headerLines - 1, getColumnNum(aid.getColumnType(i)) - 1);
			NdCombo dropdown = aid.getDropdownHandler(i);
			if (dropdown != null)
				((NdTreeCombo)dropdown).getDropDownTree().addNdTreeListener(this);
		}
		bind();
	}

	/**
	 * Refills the body from the data.
	 */
	public void resetData()
	{
		removeEditor();
		endEdit();
		int rows = aid.getRowNum();
		changeBodyRows(rows - getGridDimension().getBodyRows());
		for (int row = 0; row < rows; row++)
		{
			setRowHeight(headerLines + row, 20);
			for (int i = 0; i < aid.getColumnNum(); i++)
			{
				int column = aid.getAbsoluteColumn(i);
				Object value = aid.getIndexedData(row, i);
				String text = value == null ? "" : value.toString();
				if (aid.getColumnType(i) == 1)
				{
					// No folder where the operation has no such value.
					super.setCellLabel(headerLines + row, column, value == null ? "" : "[images/icon/folder.gif]");
					column++;
				}
				super.setCellLabel(headerLines + row, column, text);
			}
		}
		colorRows();
		bind();
	}

	private void colorRows()
	{
		Vector selected = aid.getSelectedRows();
		for (int row = 0; row < aid.getRowNum(); row++)
			setRowColor(headerLines + row,
				selected != null && selected.contains(new Integer(row)) ? new Color(204, 204, 255) : Color.white);
		repaint();
	}

	/**
	 * A label set on a body cell from outside, by the in-place editor or the date combo, is an
	 * edit of the data; the table then shows what the data kept.
	 */
	public void setCellLabel(int row, int col, String label)
	{
		if (row < headerLines)
			super.setCellLabel(row, col, label);
		else
			aid.setIndexedData(row - headerLines, aid.getRelColumn(col), label);
	}

	/**
	 * Only body cells of editable plain columns are edited in place.
	 */
	public Component getCellComponent(NdGridCellPos pos, NdGridCellInfo info)
	{
		Component c = super.getCellComponent(pos, info);
		int i = aid.getRelColumn(pos.getColIndex());
		getCurrentLabel().setEditable(pos.getRowType() == 1 && aid.getColumnType(i) == 0 && aid.getEditable(i));
		return c;
	}

	public void onCellEvent(NdGridCellPos pos, AWTEvent event)
	{
		setCellLabel(headerLines + pos.getRowIndex(), pos.getColIndex(), getCurrentLabel().getText());
	}

	/**
	 * A leaf picked in the drop-down tree of the cell being edited becomes its value.
	 */
	public void onTreeEvent(NdTreeEvent event)
	{
		if (event.getID() != 2017 || !(editor instanceof NdTreeCombo)
				|| ((NdTreeCombo)editor).getDropDownTree() != event.getSource())
			return;
		TreeNode node = (TreeNode)((NdTree)event.getSource()).getSelectedNode();
		if (node != null && node.isLeaf())
			aid.setIndexedData(editRow, editColumn, node.getText());
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		// A new column set comes with a new TableView (mcrew.setConfigData).
		if (name.equals("alldata"))
			resetData();
		else if (name.equals("selectedRows") || name.equals("currentrow"))
			colorRows();
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		if (command.equals("Cut"))
			aid.cutRows();
		else if (command.equals("Copy"))
			aid.copyRows();
		else if (command.equals("Paste"))
			aid.pasteRows(true);
		else if (command.equals("Sort"))
			aid.sortData();
		else if (command.equals("Delete"))
			aid.deleteSelectedRows();
		else if (command.equals("Insert Above"))
			aid.insertRow(true);
		else if (command.equals("Insert Below"))
			aid.insertRow(false);
		else if (command.equals("Increment Year"))
			aid.incrementOneYear();
		else if (command.equals("Decrement Year"))
			aid.decrementOneYear();
		else if (command.equals("Insert File"))
		{
			Component c = this;
			while (!(c instanceof Frame))
				c = c.getParent();
			FileDialog fd = new FileDialog((Frame)c, "Insert File", FileDialog.LOAD);
			fd.setVisible(true);
			if (fd.getFile() != null)
				aid.insertFile(fd.getDirectory() + fd.getFile(), false);
		}
	}

	/**
	 * Shows the help topic named like the column under the point.
	 */
	public void helpAction(int x, int y)
	{
		NdGridCellPos pos = cellAtXY(x, y);
		if (pos == null)
			return;
		ContextHelp.showHelp(aid.getColumnName(aid.getRelColumn(pos.getColIndex())));
	}

	private void removeEditor()
	{
		if (editor != null)
		{
			remove(editor);
			editor = null;
			repaint();
		}
	}

	/**
	 * Lays the combo over the clicked cell, whose bounds are found by walking out from the click
	 * while the same cell lies under the point.
	 */
	private void showEditor(Component combo, NdGridCellPos pos, int x, int y)
	{
		int x0 = x, x1 = x, y0 = y, y1 = y;
		while (x0 > 0 && same(cellAtXY(x0 - 1, y), pos)) x0--;
		while (same(cellAtXY(x1 + 1, y), pos)) x1++;
		while (y0 > 0 && same(cellAtXY(x, y0 - 1), pos)) y0--;
		while (same(cellAtXY(x, y1 + 1), pos)) y1++;
		combo.setBounds(new Rectangle(x0, y0, x1 - x0 + 1, y1 - y0 + 1));
		add(combo, 0);
		editor = combo;
		combo.repaint();
	}

	private static boolean same(NdGridCellPos a, NdGridCellPos b)
	{
		return a != null && a.getRowType() == b.getRowType() && a.getRowIndex() == b.getRowIndex()
			&& a.getColIndex() == b.getColIndex();
	}

	/**
	 * A press on a body row selects it (with Ctrl, adds it to or takes it from the selection,
	 * kept in ascending order) and makes it the current row. The right button then opens the
	 * popup menu; the folder of a type 1 column opens its folder handler, its value cell and a
	 * date cell get their combo.
	 */
	void TableView_MousePressed(MouseEvent event)
	{
		removeEditor();
		NdGridCellPos pos = cellAtXY(event.getX(), event.getY());
		if (pos == null || pos.getRowType() != 1)
			return;
		int row = pos.getRowIndex();
		Integer rowI = new Integer(row);

		Vector rows = new Vector();
		if (event.isControlDown())
			rows = (Vector)aid.getSelectedRows().clone();
		if (rows.contains(rowI))
			rows.removeElement(rowI);
		else
		{
			int k = 0;
			while (k < rows.size() && ((Integer)rows.elementAt(k)).intValue() < row)
				k++;
			rows.insertElementAt(rowI, k);
		}
		aid.setSelectedRows(rows);
		aid.setCurrentRowFromTable(row);

		if (event.getButton() == MouseEvent.BUTTON3)
		{
			popmenu.show(this, event.getX(), event.getY());
			return;
		}

		int i = aid.getRelColumn(pos.getColIndex());
		int type = aid.getColumnType(i);
		Object value = aid.getIndexedData(row, i);
		if (type == 1 && value != null && pos.getColIndex() == aid.getAbsoluteColumn(i))
		{
			Dialog dialog = aid.getFolderHandler(i);
			if (dialog != null)
				dialog.setVisible(true);
		}
		else if (type == 1 && value != null && aid.getEditable(i) && aid.getDropdownHandler(i) != null)
		{
			NdCombo combo = aid.getDropdownHandler(i);
			combo.setCurrentControl(new NdLabel(value.toString()));
			editRow = row;
			editColumn = i;
			showEditor(combo, pos, event.getX(), event.getY());
		}
		else if (type == 101 && aid.getEditable(i))
		{
			dateCombo.setCell(headerLines + row, pos.getColIndex());
			showEditor(dateCombo, pos, event.getX(), event.getY());
		}
	}

	class SymMouse extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			TableView_MousePressed(event);
		}
	}
}
