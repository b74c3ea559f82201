/*
 * Builds a grid table whose layout comes from a text configuration file of [group] headers and
 * key=value lines, read once by the constructor into a Hashtable keyed as group.key. init then
 * sizes the grid from table.cols and table.rows, stripes the body columns, and applies widths,
 * column styles, spans, row labels, help keys and title styles before calling bind. Numbered
 * entries such as column.width1 and column.width2 are read until the first missing number. After
 * init, setDisplayFormat and the row methods hide or show parts by setting widths or heights to 0.
 */
package weps;

import COM.neurondata.ui.grids.NdGridDimension;
import COM.neurondata.ui.grids.NdGridSeparator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ViewTable extends CellGrid {
	Hashtable config;
	int totalCols;

	/**
	 * Constructor
	 */
	public ViewTable(String configFile) {
		config = new Hashtable();
		BufferedReader file = null;

		// Read the configuration file
		try {
			file = new BufferedReader(new FileReader(configFile));
			String read;
			String group = null;
			String key;
			while((read = file.readLine()) != null) {
				// A line starting with '[' opens a group; other lines split at the first '=', so
				// "[table]" followed by "cols=1;5;0" stores "1;5;0" under table.cols.
				if(read.charAt(0) == '[') // New group
				group = read.substring(read.indexOf('[')+1,
									read.indexOf(']'));
				else {
					key = read.substring(0, read.indexOf('='));
					// Keys before any group header are stored under "null." because the null group
					// is concatenated as text.
					config.put(group+'.'+key, 
						read.substring(read.indexOf('=')+1));
				}
			}
			file.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		this.setSize(0, 0);
	}

	/**
	 * Delete all Objects
	 */
	public void dispose() {
		super.dispose();
		config.clear();
		config = null;
	}

	protected String getConfigData(String param) {
		return (String)config.get(param);
	}

	/**
	 * Parses a style of the form (r,g,b);ALIGN;(name,STYLE,size). The first and last characters of
	 * the color and font parts are dropped before splitting on commas.
	 */
	private Cell getStyleCell(String configStyle) {
		Cell cell = new Cell();
		StringTokenizer tok = new StringTokenizer(configStyle, ";");
		StringTokenizer tokColor, tokFont;
		String tmp;

		// Get Back color
		tmp = tok.nextToken();
		tmp = tmp.substring(1, tmp.length()-1);
		tokColor = new StringTokenizer(tmp, ",");
		cell.background = new Color(
			new Integer(tokColor.nextToken()).intValue(),
			new Integer(tokColor.nextToken()).intValue(),
			new Integer(tokColor.nextToken()).intValue());
	
		// Get alignment
		tmp = tok.nextToken();
		// LEFT, CENTER and RIGHT map to alignment 1, 2 and 3; any other word leaves the alignment
		// the Cell was constructed with.
		if(tmp.equals("LEFT"))
			cell.alignment = 1;
		else if(tmp.equals("CENTER"))
			cell.alignment = 2;
		else if(tmp.equals("RIGHT"))
			cell.alignment = 3;
	
		// Get Font
		String name;
		tmp = tok.nextToken();
		tmp = tmp.substring(1, tmp.length()-1);
		tokFont = new StringTokenizer(tmp, ",");
		name = tokFont.nextToken();
		tmp = tokFont.nextToken();
		// The font is set only for PLAIN, BOLD or ITALIC; any other style word leaves the Cell's
		// font as constructed.
		if(tmp.equals("PLAIN"))
			cell.font = new Font(name, Font.PLAIN, 
				new Integer(tokFont.nextToken()).intValue());
		else if(tmp.equals("BOLD"))
			cell.font = new Font(name, Font.BOLD, 
				new Integer(tokFont.nextToken()).intValue());
		else if(tmp.equals("ITALIC"))
			cell.font = new Font(name, Font.ITALIC, 
				new Integer(tokFont.nextToken()).intValue());
		return cell;
	}

	/**
	 * Return the title, format it if necessary with ASCII symbols
	 */
	protected String getSymbolTitle(String title) {
		// Text before the first backslash is kept as is. Each later segment starting with a digit
		// has its first three digits read as a decimal character code, so "a\065b" becomes "aAb".
		StringTokenizer tok = new StringTokenizer(title, "\\");
		String ret = tok.nextToken();
		while(tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if(token.charAt(0) <= '9' && token.charAt(0) >= '0') {
				int data = new Integer(token.substring(0, 3)).intValue();
				ret = ret + ((char)data) + token.substring(3);
			}
			else {
				// A segment starting with n inserts a newline; for any other letter, the first
				// character is simply dropped.
				switch(token.charAt(0)) {
				case 'n':
					ret = ret + '\n';
				}
				ret += token.substring(1);
			}
		}
		return ret;
	}

	public void hideColumns(Vector cols) {
		for(int i=0; i<cols.size(); i++) {
			setColWidth(((Integer)cols.elementAt(i)).intValue(), 0);
		}
		bind();
	}

	public void hideRowGroups(Vector groups) {
		for(int i=0; i<groups.size(); i++) {
			// Group numbers in the configuration start at 1, so index 0 reads group.rowgroup1,
			// whose value is name;start;height.
			int g = ((Integer)groups.elementAt(i)).intValue()+1;
			String configGroup = getConfigData("group.rowgroup"+g);
			StringTokenizer tok = new StringTokenizer(configGroup, ";");
			tok.nextToken();
			int start = new Integer(tok.nextToken()).intValue();
			int height = new Integer(tok.nextToken()).intValue();

			// start is used as a grid row index directly, without the header offset that hideRows
			// adds.
			for(int y=start; y<start+height; y++)
				setRowHeight(y, 0);
		}
	}

	public void hideRows(Vector rows) {
		// Row indexes are body-relative; adding the header row count turns index 0 into the first
		// body row.
		int header = getGridDimension().getHeaderRows();

		for(int i=0; i<rows.size(); i++)
			setRowHeight(((Integer)rows.elementAt(i)).intValue()+header, 0);
	}

	public void init() {

		setVertSeps(new NdGridSeparator());
		setHorizSeps(new NdGridSeparator());

		// Prepare Cell Template
		Cell cellEven = new Cell();
		Cell cellOdd = new Cell();
		cellEven.background = Color.white;
		cellEven.alignment = 2;
		cellOdd.background = new Color(220, 220, 220);
		cellOdd.alignment = 2;

		// Number of columns
		String columns = getConfigData("table.cols");
		StringTokenizer tok;
		tok = new StringTokenizer(columns, ";");
		int left, body, right;
		// table.cols holds the left, body and right counts; their sum is kept in totalCols for
		// setDisplayFormat.
		left = new Integer(tok.nextToken()).intValue();
		body = new Integer(tok.nextToken()).intValue();
		right = new Integer(tok.nextToken()).intValue();
		addCols(left, body, right);
		totalCols = left+body+right;

		// Number of rows
		String rows = getConfigData("table.rows");
		tok = new StringTokenizer(rows, ";");
		addRows(new Integer(tok.nextToken()).intValue(), 
			new Integer(tok.nextToken()).intValue(), 
			new Integer(tok.nextToken()).intValue());

		// Set Style to columns
		for(int i=0; i<getGridDimension().getBodyCols(); i++) {
			// Body columns alternate white and light gray, starting with white, offset past the
			// header columns.
			int header = getGridDimension().getHeaderCols();
			if(i%2 == 0) setColStyle(i+header, cellEven);
			else setColStyle(i+header, cellOdd);
		}

		setColumnSizes();	// Set Column Widths

		// Set Column Styles
		int j = 1;
		String style;
		// Each column.styleN entry is col;style, applied until the first missing number.
		while((style = getConfigData("column.style"+(j++))) != null) {
			setColStyle(new Integer(style.substring(0, style.indexOf(';'))),
				getStyleCell(style.substring(style.indexOf(';')+1)));
		}

		// Set spans
		j = 1;
		String span;
		// Each span.spanN entry holds four integers passed straight to setCellSpan.
		while((span = getConfigData("span.span"+j)) != null) {
			tok = new StringTokenizer(span, ";");
			setCellSpan(new Integer(tok.nextToken()),
					new Integer(tok.nextToken()),
					new Integer(tok.nextToken()),
					new Integer(tok.nextToken()));
			j++;
		}

		// Set row labels
		j = 1;
		String title;
		// Each title.titleN entry is row;text, and the text goes through getSymbolTitle for
		// character codes and newlines.
		while((title = getConfigData("title.title"+(j++))) != null) {
			tok = new StringTokenizer(title, ";");
			setRowLabels(new Integer(tok.nextToken()), 
				getSymbolTitle(tok.nextToken()));
		}

		// Set Help Keys
		j = 1;
		String help;
		while((help = getConfigData("title.help"+(j++))) != null) {
			tok = new StringTokenizer(help, ";");
			setRowHelpKeys(new Integer(tok.nextToken()), 
				getSymbolTitle(tok.nextToken()));
		}

		// Set Styles to titles
		j = 1;
		while((title = getConfigData("title.style"+(j++))) != null) {
			int i = title.indexOf(';');
			setRowStyle(new Integer(title.substring(0, i)), 
				getStyleCell(title.substring(i+1)));
		}	

		bind();
	}

	private void setColumnSizes() {
		String widthConfig;
		int i = 1;
		String defaultWidth = getConfigData("column.default");
		int defWidth = new Integer(defaultWidth).intValue();
		NdGridDimension dim = getGridDimension();
	
		// Set default Column Widths
		for(int w=0; w<dim.getHeaderCols()+dim.getBodyCols()+dim.getFooterCols(); w++) {
			// Every column first gets column.default, then any column.widthN entry of the form
			// col;width overrides it.
			setColWidth(w, defWidth);
		}
		// Set configured Column widths
		while((widthConfig = getConfigData("column.width" + (i++))) != null) {
			setColWidth(
				new Integer(widthConfig.substring(0, widthConfig.indexOf(';'))), 
				new Integer(widthConfig.substring(widthConfig.indexOf(';')+1)));
		}
	}

	public void setDisplayFormat(String display) {

		// Set the Column sizes with the default values
		setColumnSizes();

		// "All" only restores the default widths.
		if(display.equals("All")) {
			bind();
			return;
		}

		int i = 1;
		String groupConfig;
		Vector cols, hidden;
		hidden = new Vector();

		while( (groupConfig = getConfigData("group.columngroup"+i))!=null) {
			// Only the first columngroupN entry whose name before the first ';' matches is used.
			if(groupConfig.substring(0, groupConfig.indexOf(';')).equals(display)) {
				groupConfig = groupConfig.substring(groupConfig.indexOf(';')+1);
				StringTokenizer tok = new StringTokenizer(groupConfig, ";");
				cols = new Vector();
				while(tok.hasMoreTokens()) {
					cols.addElement(new Integer(tok.nextToken()));
				}

				// Columns not listed are hidden: with a totalCols of 5 and a group "Short;0;2",
				// columns 1, 3 and 4 get width 0. If no group matches, hidden stays empty and the
				// default widths remain.
				for(int col=0; col<totalCols; col++) {
					if(!cols.contains(new Integer(col)))
						hidden.addElement(new Integer(col));
				}
				break;	
			}
			i++;
		} // END WHILE

		hideColumns(hidden);
	}

	private void setRowSizes(){
	}

	public void unhideRows(Vector rows) {
		int header = getGridDimension().getHeaderRows();

		// Restores rows hidden by hideRows, using the same header offset and DEFAULT_ROW_HEIGHT.
		for(int i=0; i<rows.size(); i++)
			setRowHeight(((Integer)rows.elementAt(i)).intValue()+header, DEFAULT_ROW_HEIGHT);
	}
}
