/*
 * Declares what a row-based management editor needs from its data holder. It covers reading header
 * values and per-row parameters by id, tracking the selection and the current row, editing rows
 * (insert, cut, copy, paste, delete), shifting by one year, sorting, and registering
 * property-change listeners.
 */
package weps.manage;

import java.beans.PropertyChangeListener;
import java.util.Vector;

public interface AccessManageData 
{
    public Object getHeaderValue(String headerId);
    /**
     * Two setCurrentRow overloads exist, one taking Integer and one taking int; a call with a
     * plain int argument binds to the int version.
     */
    public void setCurrentRow(Integer rowI);
    public void setSelectedRows(Vector rows);
    public Vector getSelectedRows();
    public Object getParmValue(int row,String parmId);

    public void insertFile(String fileId,boolean insertBefore);
    public void deleteSelectedRows();
    public void cutRows();
    public void copyRows();
    public void pasteRows(boolean insertBefore);
    public void insertRow(boolean insertBefore);
    public void incrementOneYear();
    public void decrementOneYear();
    public void sortData();
    public int getHeaderLines();
    public int getRowNum();
    /**
     * getKey and getIndex are declared as a pair that converts between a row position and an
     * integer key.
     */
    public int getKey(int row);
    public int getIndex(int key);

    public void addPropertyChangeListener(PropertyChangeListener lis);
    public void removePropertyChangeListener(PropertyChangeListener lis);

    public boolean setParmValue(int row,String parmId,Object parmValue);
    public void setRotationYear(String yearStr);

    public void selectionsChanged(Vector selected);
    public void setCurrentRow(int row);
    
}
