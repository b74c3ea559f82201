/*
 * Declares what a table view needs from its data: column layout and header text, cells read and
 * written by row and column, the row selection, and row commands such as insert, cut, copy, paste,
 * delete, sort and one-year shifts. A column may also supply a drop-down or a dialog as its
 * editor.
 */
package weps;

import COM.neurondata.ui.controls.NdCombo;

import java.awt.Dialog;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Data a table shows and edits by row and column index. Model columns may span several table
 * columns: getAbsoluteColumn and getRelColumn translate between the two.
 */
public interface AccessIndexedData {
    public void addPropertyChangeListener(PropertyChangeListener pcl);

    public int getColumnNum();
    public String getColumnName(int column);
    public int getColumnType(int column);
    public boolean getEditable(int column);
    public int getAbsoluteColumn(int column);
    public int getRelColumn(int column);
    public int getColumnWidth(int column);
    public int getHeaderLines();
    public String getHeaderValue(int column);
    public NdCombo getDropdownHandler(int column);
    public Dialog getFolderHandler(int column);

    public int getRowNum();
    public Object getIndexedData(int row, int column);
    public void setIndexedData(int row, int column, Object dataObject);
    public Vector getSelectedRows();
    public void setSelectedRows(Vector rows);
    public void setCurrentRowFromTable(int row);

    /**
     * insertBefore chooses whether new rows go before or after the insertion point; insertFile and
     * pasteRows take the same flag.
     */
    public void insertRow(boolean insertBefore);
    public void insertFile(String fileName, boolean insertBefore);
    public void cutRows();
    public void copyRows();
    public void pasteRows(boolean insertBefore);
    public void deleteSelectedRows();
    public void incrementOneYear();
    public void decrementOneYear();
    public void sortData();
}
