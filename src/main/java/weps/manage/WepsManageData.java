/*
 * Holds a management schedule as three index-aligned vectors (unique keys, date strings and
 * WepsOperation objects) and edits, sorts, reads and writes it. Files use a line format where 'D'
 * lines carry dates, 'O' lines start operations and 'P' or 'G' lines continue them; the first two
 * date fields are swapped between the file and memory. Edits work on currentRow and selectedRows,
 * which hold row positions, and most of them end by firing "alldata" to the PropertyChangeSupport
 * listeners and setting mcrew.dataChanged. Copy and cut fill a clipboard of dates and operations,
 * which paste inserts as fresh rows with new keys. checkRotationYears keeps the years count in
 * step with the largest year among the dates.
 */
package weps.manage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.util.dialog.DialogBox;

import weps.AttentionDialog;
import weps.Global;
import weps.SaveDialog;

public class WepsManageData implements AccessManageData
{
	/**
	 * Static, so keys stay unique across every instance; each new row takes the next value, and no
	 * value is handed out twice.
	 */
	private static int nextKey  = 0;

	/**
	 * Written as the first line of each saved file; readFile replaces it with any 'V' line it
	 * finds, padded to 71 characters and closed with '<'.
	 */
	private String    versionLine = "Version: 1.10                                                          <";
	/**
	 * Rotation length as a decimal string; checkRotationYears, cycleAction and writeFile parse it,
	 * and writeFile refuses to save dates whose year exceeds it.
	 */
	private String    years = "1";
	/**
	 * getColumnIdx matches a parameter name against this array and uses the same index into
	 * columnHeaders.
	 */
	private String [] columnNames;
	private String [] columnHeaders;
	/**
	 * keys, dates and operations are parallel: every insert, remove and swap touches all three at
	 * the same index, so row i's key, date and operation stay together.
	 */
	private Vector    keys;
	private Vector    dates;
	private Vector    operations;
	/**
	 * Clipboard filled by copyRows and cutRows; it is null until the first copy or cut, and
	 * readFile sets it back to null, which makes pasteRows do nothing.
	 */
	private Vector    storedDates;
	private Vector    storedOperation;
	/**
	 * Row count, raised and lowered alongside the vectors; sortData and writeFile loop up to it
	 * rather than up to a vector size.
	 */
	private int       currentRowNum;
	/**
	 * Position of the row being edited, -1 until a row is set; the overloads of getParmValue,
	 * setParmValue and getAllParmValue that take no row use it.
	 */
	private int       currentRow = -1;
	/**
	 * Integer row positions, not keys; cutRows and deleteSelectedRows remove rows walking
	 * backwards from its end, so the positions should ascend for each removal to hit the intended
	 * row.
	 */
	private Vector    selectedRows;

	private       PropertyChangeSupport changes = new PropertyChangeSupport (this);

	/**
	 * Runs once at class load, filling the process, group and operation tables before any
	 * WepsOperation is built here.
	 */
	static
	{
		WepsProcess.initProcessTable ();
		WepsGroup.initGroupTable ();
		WepsOperation.initOperationTable ();
	}

	/**
	 * Sets nine column names with display headers at matching indexes, then init gives one blank
	 * row dated 01/01/01.
	 */
	public WepsManageData ()
	{
		columnNames = new String [9];
		columnNames [0] = new String ("date");
		columnNames [1] = new String ("op_name");
		columnNames [2] = new String ("gtdepth");
		columnNames [3] = new String ("odirect");
		columnNames [4] = new String ("gtilint");
		columnNames [5] = new String ("gcropname");
		columnNames [6] = new String ("rrough");
		columnNames [7] = new String ("areaflat");
		columnNames [8] = new String ("areabury");

		columnHeaders = new String [9];
		columnHeaders [0] = new String ("Date\nmm/dd/yy");
		columnHeaders [1] = new String ("Operation");
		columnHeaders [2] = new String ("Tillage Depth\n \n(mm)");
		columnHeaders [3] = new String ("Tillage\nDirection\n(degrees)");
		columnHeaders [4] = new String ("Tillage\nIntensity\n(fraction)");
		columnHeaders [5] = new String ("Crop");
		columnHeaders [6] = new String ("RR_impl\n \n(mm)");
		columnHeaders [7] = new String ("Flatten\nResidue\n(fraction)");
		columnHeaders [8] = new String ("Mass\nBury\n(fraction)");

		init ();
	}

	public void addPropertyChangeListener (PropertyChangeListener listener)
	{
		changes.addPropertyChangeListener (listener);
	}

	/**
	 * Takes the largest year field over all dates, with 1 as the floor, and replaces years with it
	 * even when the user set a longer rotation. Example: dates 03/01/02 and 07/15/04 give years
	 * "4"; deleting the second row drops it to "2".
	 */
	private void checkRotationYears()
	{
		int maxYears = 1;
		for (int i = 0; i < dates.size (); i ++)
		{
			String date = (String)dates.elementAt (i);
			String yearString = date.substring (date.lastIndexOf ('/')+1, date.length ());
			int year = new Integer (yearString).intValue ();
			if ( year > maxYears ) maxYears = year;
		}
		years = (new Integer (maxYears)).toString ();
		mcrew.management.rotationYearsTF.setText (years);
	}

	/**
	 * Copies the operations rather than referencing them, rebuilding each from its getString text,
	 * so later edits to the rows leave the clipboard unchanged.
	 */
	public void copyRows ()
	{
		int row;
		int rows = selectedRows.size();
		storedDates = new Vector ();
		storedOperation = new Vector ();
		for (int i = 0; i < rows; i ++)
		{
			row = ((Integer) selectedRows.elementAt (i)).intValue ();
			storedDates.addElement (dates.elementAt (row));
			WepsOperation wepsop = (WepsOperation)operations.elementAt (row);
			WepsOperation newwepsop = new WepsOperation (wepsop.getString ());
			storedOperation.addElement (newwepsop);
		}
	}

	/**
	 * Scans db/manoper.db, relative to the working directory, for an 'O' line whose name matches
	 * opName, and gathers it with every following line up to the next 'O' line or the end of file,
	 * joined by newlines.
	 */
	private WepsOperation createDefaultOperation (String opName)
	{
		try
		{
			BufferedReader inFile = new BufferedReader (new FileReader ("db/manoper.db"));

			StringBuffer opString = new StringBuffer ();

			String line;
			String tempOpName = null;
			while ((line = Global.readLine (inFile)) != null)
			{
				// The operation name starts at column 5 and ends at '~' if there is one. A line
				// shorter than 5 characters throws, and the catch turns that into the placeholder.
				if ( line.indexOf ('~') != -1 )
					tempOpName = line.substring (5, line.indexOf ('~'));
				else
					tempOpName = line.substring (5);

				if ( line.charAt (0) == 'O' && opName.equals (tempOpName) )
				{
					opString.append (line);
					while ((line = Global.readLine(inFile)) != null && line.charAt (0) != 'O')
					{
						opString.append ("\n");
						opString.append (line);
					}
					return new WepsOperation (opString.toString ());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

		// A name not found, or a file that cannot be read, gives the blank row's placeholder.
		return new WepsOperation (null);
	}

	/**
	 * Moves the original operation objects into the clipboard. Walking the selection from its end
	 * removes higher positions first, so no removal shifts a row still to be taken; inserting at
	 * index 0 keeps the clipboard in selection order.
	 */
	public void cutRows ()
	{
		int row;
		int rows = selectedRows.size();
		storedDates = new Vector ();
		storedOperation = new Vector ();
		for (int i = rows-1; i >= 0; i --)
		{
			row = ((Integer) selectedRows.elementAt (i)).intValue ();
			storedDates.insertElementAt (dates.elementAt (row), 0);
			storedOperation.insertElementAt (operations.elementAt (row), 0);
			keys.removeElementAt (row);
			dates.removeElementAt (row);
			operations.removeElementAt (row);
		}

		checkRotationYears ();
		currentRowNum -= rows;
		// The old positions no longer match rows, so the selection starts empty.
		selectedRows = new Vector ();

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	/**
	 * Rotates every date's year within 1..years, then re-sorts. With years "3", forward turns
	 * 05/15/03 into 05/15/01 and 02/01/02 into 02/01/03; backward turns year 1 into 3. The year is
	 * written back with at least two digits.
	 */
	public void cycleAction (boolean forward)
	{
		int maxyear = (new Integer (years)).intValue ();

		int year;
		String yearString;
		for (int i = 0; i < dates.size (); i ++)
		{
			String date = (String)dates.elementAt (i);

			yearString = date.substring (date.lastIndexOf ('/')+1, date.length ());

			year = (new Integer (yearString)).intValue ();

			if ( forward )
			{
				if ( year == maxyear ) year = 1;
				else year ++;
			}
			else
			{
				if ( year == 1 ) year = maxyear;
				else year --;
			}

			yearString = (new Integer (year)).toString ();
			if ( yearString.length () < 2 )
				yearString = "0" + yearString;
			date = date.substring (0, date.lastIndexOf ('/') + 1) + yearString;

			dates.setElementAt (date, i);
		}

		sortData ();

		changes.firePropertyChange ("alldata", null, null);
	}

	/**
	 * Checks every selected row first, and stops with a dialog before changing anything if one is
	 * already in year 1, so a year 0 is never written. Otherwise each selected date moves back one
	 * year, so 04/10/03 becomes 04/10/02, and years is recomputed.
	 */
	public void decrementOneYear ()
	{
		for (int i = 0; i < selectedRows.size (); i ++)
		{
			int row = ((Integer) selectedRows.elementAt (i)).intValue ();

			String date = (String)dates.elementAt (row);
			String yearString = date.substring (date.lastIndexOf ('/')+1, date.length ());
			int year = (new Integer (yearString)).intValue ();
			if ( year == 1 )
			{
				DialogBox box = 
					new AttentionDialog(mcrew.management, "Decrement Action Error",
						"One of the selected lines is already at the first year.",
						"images/attention.gif");
				box.show ();

				return;
			}
		}

		int row, year;
		for (int i = 0; i < selectedRows.size (); i ++)
		{
			row = ((Integer) selectedRows.elementAt (i)).intValue ();

			String date = (String)dates.elementAt (row);
			String yearString = date.substring (date.lastIndexOf ('/')+1, date.length ());
			year = (new Integer (yearString)).intValue () - 1;
			yearString = (new Integer (year)).toString ();
			if ( yearString.length () < 2 )
				yearString = "0" + yearString;
			date = date.substring (0, date.lastIndexOf ('/') + 1) + yearString;
			dates.setElementAt (date, row);
		}
		checkRotationYears ();

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	public void deleteSelectedRows ()
	{
		int row;
		int rows = selectedRows.size();
		// Removing from the highest selected position down keeps the lower positions valid.
		for (int i = rows-1; i >= 0; i --)
		{
			row = ((Integer) selectedRows.elementAt (i)).intValue ();
			keys.removeElementAt (row);
			dates.removeElementAt (row);
			operations.removeElementAt (row);
		}

		checkRotationYears ();
		currentRowNum -= rows;
		selectedRows = new Vector ();

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	public void firePropertyChange (String field)
	{
		changes.firePropertyChange (field, null, null);
	}

	// Splits on '~' into continuation lines, pads each line to 71 chars and ends it with '<'
	private String formatString (String s)
	{
		// Each '~' starts a continuation line prefixed "+ ". Example: "O till~deep" becomes "O
		// till" and "+ deep", each padded with spaces to 71 characters and ended with "<\n"; a
		// line of 71 or more characters gets only the "<".
		StringTokenizer token = new StringTokenizer (s, "~");
		String temp = token.nextToken ();
		while (token.hasMoreTokens ())
			temp += "\n+ " + token.nextToken ();

		s = new String ();
		token = new StringTokenizer (temp, "\n");
		while (token.hasMoreTokens ())
		{
			temp = token.nextToken ();
			int length = temp.length ();
			for (int i = length; i < 71; i ++)
				temp += " ";
			temp += "<\n";
			s += temp;
		}
		return s;
	}

	/**
	 * key is used directly as a row position, not passed through getIndex; a null operation gives
	 * null.
	 */
	public Vector getAllParmValue (int key, String parmName)
	{
		if ( operations.elementAt (key) != null )
			return ((WepsOperation)operations.elementAt (key)).getAllValue (parmName);
		return null;
	}

	public Vector getAllParmValue (String parmName)
	{
		return getAllParmValue (currentRow, parmName);
	}

	/**
	 * Linear search that returns -1 when the name is not a column; getHeaderValue turns -1 into
	 * "".
	 */
	private int getColumnIdx (String columnName)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if( columnName.equals(columnNames[i]) )
				return i;
		}
		return -1;
	}

	public WepsOperation getCurrentOperation ()
	{ 
		return getOperation (currentRow);
	}

	/**
	 * The most lines any header in columnHeaders splits into; the depth and roughness headers use
	 * a single space as their middle line to reach three.
	 */
	public int getHeaderLines ()
	{
		return 3;
	}

	public Object getHeaderValue (String parmName)
	{
		int idx = getColumnIdx (parmName);
		if ( idx == -1 )
		{
			return "";
		}
		else
			return columnHeaders [idx];
	}
	/**
	 * Maps a key to its current position by linear search, -1 if no row holds it; positions change
	 * on sort and insert, but a row's key does not.
	 */
	public int getIndex (int key)
	{
		for (int i = 0; i < keys.size (); i ++)
			if ( ((Integer)keys.elementAt (i)).intValue () == key )
				return i;

		return -1;
	}

	public int getKey (int i)
	{
		return ((Integer)keys.elementAt (i)).intValue ();
	}

	/**
	 * Takes a row position despite the parameter name.
	 */
	public WepsOperation getOperation (int key)
	{
		return (WepsOperation) operations.elementAt (key);
	}

	/**
	 * "date" is answered from dates; any other name goes to the row's operation, and a null
	 * operation gives null.
	 */
	public Object getParmValue (int key, String parmName)
	{
		if ( parmName.equals ("date") )
			return  dates.elementAt (key);
		else if ( operations.elementAt (key) != null )
			return ((WepsOperation)operations.elementAt (key)).getValue (parmName);
		return null;
	}

	public Object getParmValue (String parmName)
	{
		return getParmValue (currentRow, parmName);
	}

	public int getRowNum ()
	{
		return currentRowNum;
	}

	public Vector getSelectedRows ()
	{
		return selectedRows;
	}

	/**
	 * Adds one to each selected date's year with no upper bound; checkRotationYears then widens
	 * years if needed, so 02/10/03 becoming 02/10/04 with years "3" makes years "4".
	 */
	public void incrementOneYear ()
	{
		int row, year;
		for (int i = 0; i < selectedRows.size (); i ++)
		{
			row = ((Integer) selectedRows.elementAt (i)).intValue ();

			String date = (String)dates.elementAt (row);
			String yearString = date.substring (date.lastIndexOf ('/')+1, date.length ());
			year = (new Integer (yearString)).intValue () + 1;
			yearString = (new Integer (year)).toString ();
			if ( yearString.length () < 2 ) yearString = "0" + yearString;
			date = date.substring (0, date.lastIndexOf ('/') + 1) + yearString;
			dates.setElementAt (date, row);
		}

		checkRotationYears ();

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	/**
	 * Starts over with one blank row whose key still comes from the shared counter, so it never
	 * repeats an earlier key; the clipboard and selection are left as they were.
	 */
	public void init ()
	{
		keys = new Vector ();
		dates = new Vector ();
		operations = new Vector ();

		keys.addElement (new Integer (nextKey ++));
		dates.addElement ("01/01/01");
		operations.addElement (new WepsOperation (null));
		currentRowNum = 1;
		years = "1";

		changes.firePropertyChange ("alldata", null, null);
	}

	/**
	 * Parses like readFile but inserts the rows at currentRow, or just after it when insertBefore
	 * is false, and ignores '*' and 'V' lines, leaving years to checkRotationYears. Any exception
	 * discards the whole schedule through init, not only the inserted part.
	 */
	public void insertFile (String fileName, boolean insertBefore)
	{
		try
		{
			BufferedReader inFile = new BufferedReader (new FileReader (fileName));

			String line;

			String tempDate = null;

			int idx = currentRow;
			if ( ! insertBefore ) idx ++;

			while ((line = Global.readLine (inFile)) != null)
			{
				// A 'D' line starts a row; tempDate holds a date line already consumed while the
				// previous operation was read.
				if ( tempDate != null || line.charAt (0) == 'D' )
				{
					// a pending date line was already read while parsing the previous operation
					String dateLine = ( tempDate != null ) ? tempDate : line;
					String date = dateLine.substring (2, dateLine.length ()).trim ();
					// Key and date go in now; the operation goes in at the same idx once its lines
					// end, and only then does idx move on.
					keys.insertElementAt (new Integer (nextKey ++), idx);
					dates.insertElementAt (switchDate(date), idx);
					currentRowNum ++;

					if ( line.charAt (0) != 'O' )
						while ( (line = Global.readLine (inFile)) != null && line.charAt (0) != 'O');

					if ( line == null ) break;

					String opLines = line + "\n";
					while((line = Global.readLine(inFile)) != null)
					{
						if ( line.charAt (0) != 'P' && line.charAt (0) != 'G' )
						{
							WepsOperation op = new WepsOperation (opLines.substring (0, opLines.length ()-1));
							operations.insertElementAt (op, idx);
							idx ++;

							// The line that ended this operation is already consumed, so a 'D'
							// line is kept in tempDate; by the next pass of the outer loop, line
							// holds the line after it, normally its 'O' line.
							if ( line.charAt (0) == 'D' ) tempDate = line;
							else tempDate = null;
							break;
						}
						// 'P' and 'G' lines are trimmed and appended; the last newline is cut off
						// when the operation is built.
						opLines += line.substring (0, line.length ()).trim () + "\n";
					}
				}
			}

			checkRotationYears ();

			changes.firePropertyChange ("alldata", null, null);

			mcrew.dataChanged = true;
		}
		catch (Exception e)
		{
			e.printStackTrace ();

			System.out.println ("WepsManageData::insertFile: file not found or failed parser. Create a new management.");
			init ();
		}
	}

	/**
	 * The new row takes the current row's date and a blank operation, so it sorts next to it; with
	 * no rows it gets 01/01/01 and years resets to "1".
	 */
	public void insertRow (boolean insertBefore)
	{
		int idx = currentRow;
		if ( ! insertBefore ) idx ++;
		keys.insertElementAt (new Integer (nextKey ++), idx);
		if ( dates.size () != 0 )
			dates.insertElementAt (dates.elementAt (this.currentRow), idx);
		else
		{
			dates.insertElementAt ("01/01/01", idx);
			years = "1";
		}
		operations.insertElementAt (new WepsOperation (null), idx);

		currentRowNum ++;

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	/**
	 * Builds new operations from the clipboard text on every call, so the same clipboard can be
	 * pasted repeatedly and each paste gets its own objects and new keys.
	 */
	public void pasteRows (boolean insertBefore)
	{
		if ( storedDates == null ) return;

		int rows = storedDates.size (); 

		// The current row may lie past the end after the last rows were cut or deleted; the
		// paste then goes to the end.
		int idx = Math.min (currentRow, dates.size ());

		if ( ! insertBefore ) idx ++;

		for (int i = 0; i < rows; i ++)
		{
			keys.insertElementAt (new Integer (nextKey ++), idx);
			dates.insertElementAt (storedDates.elementAt (i), idx);
			WepsOperation wepsop = (WepsOperation)storedOperation.elementAt (i);
			WepsOperation newwepsop = new WepsOperation (wepsop.getString ());
			operations.insertElementAt (newwepsop, idx);

			idx ++;
		}

		checkRotationYears ();

		// Pasting before the current row pushes it down by rows, so currentRow moves by the same
		// amount and stays on the same row.
		if ( insertBefore ) currentRow += rows;

		currentRowNum += rows;

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	/**
	 * Replaces all rows and the clipboard with the file's contents. A 'D' line gives a date, whose
	 * first two fields switchDate swaps, and the next 'O' line plus the 'P' and 'G' lines after it
	 * make up the operation. "*START n" sets years and the text field, a 'V' line becomes
	 * versionLine, and other lines are skipped. On success dataChanged is cleared; an exception
	 * such as a missing file or a bad number falls back to init.
	 */
	public void readFile (String fileName)
	{
		try
		{
			BufferedReader inFile = new BufferedReader (new FileReader (fileName));

			String line;

			String tempDate = null;

			keys = new Vector ();
			dates = new Vector ();
			operations = new Vector ();
			storedDates = null;
			storedOperation = null;
			currentRowNum = 0;

			while ((line = Global.readLine (inFile)) != null)
			{
				if ( tempDate != null || line.charAt (0) == 'D' )
				{
					// a pending date line was already read while parsing the previous operation
					String dateLine = ( tempDate != null ) ? tempDate : line;
					String date = dateLine.substring (2, dateLine.length ()).trim ();
					keys.addElement (new Integer (nextKey ++));
					dates.addElement (switchDate(date));
					currentRowNum ++;

					if ( line.charAt (0) != 'O' )
						while ( (line = Global.readLine (inFile)) != null && line.charAt (0) != 'O');

					if ( line == null ) break;

					String opLines = line + "\n";
					while((line = Global.readLine(inFile)) != null)
					{
						if ( line.charAt (0) != 'P' && line.charAt (0) != 'G' )
						{
							WepsOperation op = new WepsOperation (opLines.substring (0, opLines.length ()-1));
							operations.addElement (op);

							// Same hand-off of a consumed 'D' line as in insertFile.
							if ( line.charAt (0) == 'D' ) tempDate = line;
							else tempDate = null;
							break;
						}
						opLines += line.substring (0, line.length ()).trim () + "\n";
					}
				}
				else if ( line.charAt (0) == '*' )
				{
					if ( line.startsWith ("*START") )
					{
						// "*START 3" gives years "3"; the text field is set through Integer, so
						// "03" shows as 3 while years keeps "03".
						years = line.substring (6, line.length ()).trim ();
						mcrew.management.rotationYearsTF.setText ((new Integer (years)).toString ());
					}
				}
				else if ( line.charAt (0) == 'V' )
				{
					versionLine = line;
					for (int i = versionLine.length (); i < 71; i ++)
						versionLine += " ";
					versionLine += "<";
				}
			}

			changes.firePropertyChange ("alldata", null, null);

			mcrew.dataChanged = false;
		}
		catch (Exception e)
		{
			e.printStackTrace ();

			System.out.println ("WepsManageData::readFile: file not found or failed parser. Create a new management.");
			init ();
		}
	}

	public void removePropertyChangeListener (PropertyChangeListener listener)
	{
		changes.removePropertyChangeListener (listener);
	}

	/**
	 * Replaces the group named groupName in the current row's operation with newGroup, removing
	 * the old group before adding the new one.
	 */
	public void resetCurrentOperation (String groupName, WepsGroup newGroup)
	{
		WepsOperation operation = getCurrentOperation ();
		operation.removeGroup (groupName);
		operation.addGroup (newGroup);
		mcrew.dataChanged = true;

		changes.firePropertyChange ("alldata", null, null);
	}

	/**
	 * Turns a vector of keys into row positions through getIndex before storing it, so a key with
	 * no row becomes position -1.
	 */
	public void selectionsChanged (Vector newRows)
	{
		Vector selectedKeys = new Vector ();
		int key;
		for (int i = 0; i < newRows.size (); i ++)
		{
			key = ((Integer) newRows.elementAt (i)).intValue ();
			selectedKeys.addElement (new Integer (getIndex (key)));
		}

		setSelectedRows (selectedKeys);
	}

	/**
	 * Inserting at currentRow and then removing the element pushed to currentRow+1 replaces the
	 * operation in place.
	 */
	public void setCurrentOperation (WepsOperation newop)
	{
		operations.insertElementAt (newop, currentRow);
		operations.removeElementAt (currentRow+1);

		mcrew.dataChanged = true;

		changes.firePropertyChange ("alldata", null, null);
	}

	/**
	 * Makes row current and adds it to the selection if absent, firing "selectedRows" only in that
	 * case; "currentrow" always fires, carrying the old and new positions as strings.
	 */
	public void setCurrentRow (int row)
	{
		int oldRow = currentRow;
		this.currentRow = row;

		boolean isSelected = false;
		int i, value; 
		for (i = 0; i < selectedRows.size (); i ++)
		{
			value = ((Integer)selectedRows.elementAt (i)).intValue ();
			if ( value == row )
			{
				isSelected = true;
				break;
			}
		}
		if ( ! isSelected )
		{
			selectedRows.addElement (new Integer (row));
			changes.firePropertyChange ("selectedRows", null, selectedRows);
		}

		changes.firePropertyChange ("currentrow", ((Integer)oldRow).toString (), ((Integer)row).toString ());
	}

	/**
	 * Same as above for a key, which getIndex turns into a position; an unknown key changes
	 * nothing and fires nothing, and "currentrow" carries no old value.
	 */
	public void setCurrentRow (Integer key)
	{
		int index = getIndex (key);
		if ( index == -1 ) return;
		this.currentRow = index;

		boolean isSelected = false;
		int i, value; 
		for (i = 0; i < selectedRows.size (); i ++)
		{
			value = ((Integer)selectedRows.elementAt (i)).intValue ();
			if ( value == currentRow )
			{
				isSelected = true;
				break;
			}
		}
		if ( ! isSelected )
		{
			selectedRows.addElement (new Integer (currentRow));
			changes.firePropertyChange ("selectedRows", null, selectedRows);
		}

		changes.firePropertyChange ("currentrow", null, ((Integer)currentRow).toString ());
	}

	/**
	 * Sets the current row without touching the selection or firing any event.
	 */
	public void setCurrentRowFromTable (int row)
	{
		this.currentRow = row;
	}

	/**
	 * Returns true only when the value changed, and sets dataChanged only then, though "alldata"
	 * fires either way. A date is normalized to two-digit fields, so "1/5/3" is stored as
	 * "01/05/03", and counts as unchanged when it equals the stored string; a value with fewer
	 * than three '/' fields throws from nextToken. A new op_name replaces the whole operation, and
	 * other names go to the operation's setValue.
	 */
	public boolean setParmValue (int key, String parmName, Object value)
	{
		boolean ok;

		if ( parmName.equals ("date") )
		{
			String date = new String ();
			StringTokenizer token = new StringTokenizer ((String)value, "/");
			String tempDate = token.nextToken ();
			if ( tempDate.length () < 2 )
				tempDate = "0" + tempDate;
			date += tempDate;
			tempDate = token.nextToken ();
			if ( tempDate.length () < 2 )
				tempDate = "0" + tempDate;
			date += "/" + tempDate;
			tempDate = token.nextToken ();
			if ( tempDate.length () < 2 )
				tempDate = "0" + tempDate;
			date += "/" + tempDate;

			if ( date.equals (dates.elementAt (key)) )
			{
				ok = false;
			}
			else
			{
				ok = true;
				dates.setElementAt (date, key);
				checkRotationYears ();
			}
		}
		else if ( parmName.equals ("op_name") )
		{
			if ( ((WepsOperation)operations.elementAt (key)).getValue (parmName).equals (value) )
			{
				ok = false;
			}
			else
			{
				ok = true;
				// The whole operation is replaced by the default for that name.
				// createDefaultOperation gives the blank row's placeholder when the name is not
				// found or the file cannot be read.
				operations.setElementAt (createDefaultOperation ((String)value), key);
			}
		}
		else
		{
			ok = ((WepsOperation)operations.elementAt (key)).setValue (parmName, (String)value);
		}

		if ( ok ) mcrew.dataChanged = true;

		changes.firePropertyChange ("alldata", null, null);

		return ok;
	}

	public boolean setParmValue (String parmName, Object value)
	{
		return setParmValue (currentRow, parmName, value);
	}

	/**
	 * An accepted value is stored as typed and only when it differs as a number, so "03" over "3"
	 * changes nothing; writeFile checks it against the dates.
	 */
	public void setRotationYear (String year)
	{
		// A non-number is refused and the field shows the rotation length again.
		if ( ! Global.validateValue (year, "int", "Yrs. of Rotation") )
			mcrew.management.rotationYearsTF.setText (years);
		else if ( Integer.parseInt (years) != Integer.parseInt (year) )
		{
			years = year;
			mcrew.dataChanged = true;
		}
	}

	/**
	 * Keeps the caller's vector itself, so later changes by the caller show up here.
	 */
	public void setSelectedRows (Vector rows)
	{
		selectedRows = rows;

		changes.firePropertyChange ("selectedRows", null, rows);
	}

	/**
	 * Exchange sort over the first currentRowNum rows: whenever TimeLinePanel.compareTo returns 1
	 * for row i against a later row j, the two swap key, date and operation together, so the
	 * vectors stay aligned and each row keeps its key.
	 */
	public void sortData ()
	{
		for (int i = 0; i < currentRowNum - 1; i ++)
			for (int j = i+1; j < currentRowNum; j ++)
			{
				Integer tempkey = (Integer)keys.elementAt (i);
				Integer tempkey2 = (Integer)keys.elementAt (j);
				String tempdate = (String)dates.elementAt (i);
				String tempdate2 = (String)dates.elementAt (j);

				if ( TimeLinePanel.compareTo (tempdate, tempdate2) == 1 )
				{
					keys.setElementAt (tempkey, j);
					keys.setElementAt (tempkey2, i);
					dates.setElementAt (tempdate, j);
					dates.setElementAt (tempdate2, i);

					WepsOperation tempop = (WepsOperation)operations.elementAt (i);
					WepsOperation tempop2 = (WepsOperation)operations.elementAt (j);
					operations.setElementAt (tempop, j);
					operations.setElementAt (tempop2, i);
				}
			}

		changes.firePropertyChange ("alldata", null, null);

		mcrew.dataChanged = true;
	}

	// Swaps the first two fields of a "a/b/c" date, giving "b/a/c"
	private String switchDate (String date)
	{
		// Example: "05/15/03" becomes "15/05/03"; applying it twice restores the input, which is
		// why both readFile and writeFile call it. The date needs three '/' fields.
		StringTokenizer token = new StringTokenizer (date, "/");

		String first = token.nextToken ();
		String retDate = token.nextToken ();
		retDate += "/"+first;
		retDate += "/"+token.nextToken ();

		return retDate;
	}

	/**
	 * Saving needs the dates in order: an out-of-order neighbour pair brings up a dialog asking to
	 * sort, and a refusal ends the save with false. The largest year must then not exceed years.
	 * The file gets versionLine, "*START years", a "D" date line and the operation text for each
	 * row, then "*END" and "*EOF", all but the version line padded by formatString. A row whose
	 * operation text is null is skipped together with its date.
	 */
	public boolean writeFile (String fileName)
	{
		int maxYear = -1;

		for (int i = 0; i < currentRowNum - 1; i ++)
		{
			String date = (String) dates.elementAt (i);
			String nextDate = (String) dates.elementAt (i + 1);
			if ( TimeLinePanel.compareTo ( date, nextDate) == 1 )
			{
				SaveDialog dialog = 
					new SaveDialog (mcrew.management, "Sort?", true,
						"WEPS requires the dates being sorted. Do you want WEPS sort them for you?");
				dialog.show ();
				// After sortData the loop carries on from the next pair over the now sorted rows.
				if ( dialog.isYes () ) sortData ();
				else return false;
			}
			else
			{
				// Example: dates 01/01/01 and 05/01/03 give maxYear 3, which passes with years "3"
				// and fails with years "2".
				int year = (new Integer (nextDate.substring (nextDate.lastIndexOf ('/')+1, nextDate.length ()))).intValue ();
				if ( year > maxYear ) maxYear = year;
			}
		}

		if ( maxYear > (new Integer (years)).intValue () )
		{
			DialogBox box = new AttentionDialog (mcrew.management, "Date Error!",
				"Error: The maximum year of the dates are greater than # of rotation years.", null);
			box.show ();

			return false;
		}

		try
		{
			BufferedWriter outFile = new BufferedWriter (new FileWriter (fileName));

			String outstring;
			outFile.write (versionLine+"\n");

			outstring = "*START "+years;
			outstring = formatString (outstring);
			outFile.write (outstring);

			for (int i=0; i<dates.size(); i++)
			{
				String wepstring = ((WepsOperation)operations.elementAt (i)).getString ();
				if ( wepstring == null ) continue;
				outstring = "D "+switchDate ((String)dates.elementAt (i));
				outstring = formatString (outstring);
				outFile.write (outstring);
				outstring = wepstring;
				outstring = formatString (outstring);
				outFile.write (outstring);
			}
			outstring = "*END";
			outstring = formatString (outstring);
			outFile.write (outstring);
			outstring = "*EOF";
			outstring = formatString (outstring);
			outFile.write (outstring);

			outFile.close();

			// Cleared only after every line is written and the file is closed; an IOException
			// leaves the flag as it was and returns false.
			mcrew.dataChanged = false;
			return true;
		}
		catch (IOException e)
		{
			System.err.println ("RunFileData: " + e);
		}
		return false;
	}
}
