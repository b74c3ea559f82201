/*
 * Adapts a column-oriented table to row and parameter data held by an AccessManageData, and is
 * itself that table's AccessIndexedData source. A column index is turned into a column name from
 * the vector set by setColumns, and that name is used to read and write values through the data
 * object. Row actions, header queries and selection pass straight through to it. hookup must run
 * before any forwarded call, and setColumns before any column query. Property changes from the
 * data object are fired again to this object's own listeners.
 */
package weps.manage;

import COM.neurondata.ui.controls.NdCombo;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import weps.AccessIndexedData;

/*
 * This class is interface between TableView and the encapsulated AccessManageData.
 */

public class TableViewFilter implements AccessIndexedData, PropertyChangeListener {
	private AccessManageData amd;
	private Vector columns;
	private Vector columnWidth;
	/**
	 * Re-fired events name this filter as their source; PropertyChangeSupport drops an event whose
	 * old and new values are equal and non-null.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private Vector columnType;
	private Vector editable;

	private Hashtable folderHandlers;
	private Hashtable dropdownHandlers;

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changes.addPropertyChangeListener(pcl);
	}

	public void copyRows() {
		amd.copyRows();
	}

	public void cutRows() {
		amd.cutRows();
	}

	public void decrementOneYear() {
		amd.decrementOneYear();
	}

	public void deleteSelectedRows() {
		amd.deleteSelectedRows();
	}

	/**
	*Given column index of the TableModel, return 'column' index of the table.
	*Note: AccessManageData should define some method to translate column name to a
	*equivalent column index.
	*/
	public int getAbsoluteColumn(int column) {
		// Each logical column spans TableView.getColumnNum(type) table columns, so its start is
		// the sum of the spans of all columns before it.
		int absColumn = 0;
		for (int i = 0; i < column; i++) {
			int colNum = TableView.getColumnNum(((Integer)(columnType.elementAt(i))).intValue());
			absColumn += colNum;
		}
		return absColumn;
	}

	public String getColumnName(int column) {
		return (String)columns.elementAt(column);
	}

	public int getColumnNum() {
		return columns.size();
	}

	public int getColumnType(int column) {
		return ((Integer)(columnType.elementAt(column))).intValue();
	}

	public int getColumnWidth(int column) {
		// For example, with spans 1, 2, 1 the starts are 0, 1, 3, so table column 2 maps to
		// logical column 1 with offset co = 1.
		int relColumn = getRelColumn(column);

		int width = ((Integer)(columnWidth.elementAt(relColumn))).intValue();
		int co = column - getAbsoluteColumn(relColumn);
		int ct = ((Integer)(columnType.elementAt(relColumn))).intValue();

		//adjust column width by it's type, 'text' 'single folder' 'multi folder' '+-' 'dropdown'
		if(ct!=0 && ct!=101 &&
				!(ct==1 && co==1) &&
				ct!=2)
			width = 20;
		return width;
	}

	public NdCombo getDropdownHandler(int column) {
		// Handlers are keyed by an Integer column index, so a column with no handler gets null.
		return (NdCombo)dropdownHandlers.get(new Integer(column));
	}

	public boolean getEditable(int column) {
		return ((Boolean)editable.elementAt(column)).booleanValue();
	}

	public Dialog getFolderHandler(int column) {
		return (Dialog)folderHandlers.get(new Integer(column));
	}

	public int getHeaderLines() {
		return amd.getHeaderLines();
	}

	public String getHeaderValue(int column) {
		String headerKey = (String)columns.elementAt(column);
		return (String)amd.getHeaderValue(headerKey);
	}

	public Object getIndexedData(int row,int column) {
		String columnName = (String)columns.elementAt(column);
		return amd.getParmValue(row,columnName);
	}

	/**
	*Given absolute column number, return it's relative column index in the TableModel.
	*Note: go through each column and accumulate the column number for compare.
	*/
	public int getRelColumn(int column) {
		// Returns the column just before the first one whose start lies past the given column; a
		// column at or after the last start maps to the last one.
		for(int i=0; i<columns.size(); i++)
			if(getAbsoluteColumn(i)>column)
				return i-1;
		return columns.size()-1;
	}

	public int getRelColumnWidth(int column) {
		return ((Integer)(columnWidth.elementAt(column))).intValue();
	}

	public int getRowNum() {
		return amd.getRowNum();
	}

	public Vector getSelectedRows() {
		return amd.getSelectedRows();
	}

	public void hookup(AccessManageData amd) {
		this.amd = amd;
		// Registers for change events so that propertyChange can relay them.
		amd.addPropertyChangeListener(this);
	}

	public void incrementOneYear() {
		amd.incrementOneYear();
	}

	public void insertFile(String fileName,boolean insertBefore) {
		amd.insertFile(fileName,insertBefore);
	}

	public void insertRow(boolean insertBefore) {
		amd.insertRow(insertBefore);
	}

	public void pasteRows(boolean insertBefore) {
		amd.pasteRows(insertBefore);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		changes.firePropertyChange(evt.getPropertyName(),
			evt.getOldValue(),
			evt.getNewValue());
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changes.removePropertyChangeListener(pcl);
	}

	public void setColumnWidth(int column, int width) {
		// Stores the width by logical column index, the same index getRelColumnWidth reads.
		columnWidth.setElementAt(new Integer(width),column);
	}

	public void setColumns(Vector columns,
		Vector columnWidth,
		Vector columnType,
		Vector editable,
		Hashtable folderHandlers,
		Hashtable dropdownHandlers) {
		this.columns = columns;
		this.columnWidth = columnWidth;
		this.columnType = columnType;
		this.editable = editable;
		this.folderHandlers = folderHandlers;
		this.dropdownHandlers = dropdownHandlers;

		// A null old value makes this event fire even if the same vector is set again.
		changes.firePropertyChange("columns",null,this.columns);
	}

	public void setCurrentRow(int row) {
		amd.setCurrentRow(row);
	}

	public void setCurrentRowFromTable(int row) {
		((WepsManageData)amd).setCurrentRowFromTable(row);
	}

	public void setIndexedData(int row,int column,Object dataObject) {
		String columnName = (String)columns.elementAt(column);
		amd.setParmValue(row,columnName,dataObject);
	}

	public void setSelectedRows(Vector rows) {
		amd.setSelectedRows(rows);
	}

	public void sortData() {
		amd.sortData();
	}
}
