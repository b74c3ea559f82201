package weps;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGridCellInfo;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridColPos;
import COM.neurondata.ui.grids.NdGridColResizeHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import weps.CSHelp.HelpDelegator;
import weps.CSHelp.ShortHelpFrame;
import weps.CSHelp.ShortHelpWindow;

/**
 * OutputTable Helper class to display the output data in a table.
 */

public class OutputTable extends ViewTable 
		implements NdGridColResizeHandler, HelpDelegator {
			
	/** month -> String abbreviated name for month of the year literals **/
	final static String [] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
							"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/** fullmonth -> String Full name for month of the year literals		**/
	final static String [] fullmonth = {"January", "February", "March", "April", "May", "June",
	"July", "August", "September", "October", "November", "December"};
	
	/** digits -> int[] digits for output precision read from the configuration **/
	int[] digits;
	
	/** dataFileName -> String output file name to be loaded                **/
	String dataFileName;
	
	/** USMeasurement -> boolean US measurement flag                        **/
	boolean USMeasurement = false;
	
	/** angle -> int rotation angle in degrees                              **/
	int angle=0;
	
	/** detailsRows -> Vector detail rows in the resultset                  **/
	Vector detailsRows; // contains all the rows containing simulation details (dates)
	
	/** nf -> NumberFormat formatter for the displayed numbers              **/
	NumberFormat nf;
	
	/** shift of the legend image index, applied modulo 8 **/
	int imgAdjust = 0;
	
	/** shw -> ShortHelpWindow showing the short help text                  **/
	static ShortHelpWindow shw;
	
	/** shf -> ShortHelpFrame owning the short help window                  **/
	ShortHelpFrame shf;
	
	/**
	 * OutputTable constructor
	 *
	 * @param dataFileName Provides the data file name from which to extract data.
	 */
	public OutputTable(String dataFileName) {
		super("cfg/output.cfg");
		this.dataFileName=dataFileName;
		
		setGridColResizable(true, this);
		
		// Rows are added before init() so the grid is built with room for every data row.
		super.addRows(0,getRowCount(dataFileName),0);
		super.init();
		
//		set up the digits
		StringTokenizer st= new StringTokenizer(getConfigData("column.resolution"),",");
		// column.resolution is a comma list of fraction digits per column; for example "0,2,3"
		// gives {0,2,3}.
		digits = new int[st.countTokens()];
		for (int i=0;i<digits.length;i++)
			digits[i] = new Integer(st.nextToken()).intValue();
	}
	
	/**
	 * Converts the numeric columns of a '|' separated row to US units and formats them.
	 *
	 * @param row Provides the row to be converted.
	 * @return String Returns the converted and formatted row.
	 */
	private String convertToUS(String row) {
		
		// processData formats with nf, so nf must be set before the first call.
		nf = NumberFormat.getInstance();
		StringBuffer sb = new StringBuffer();
		String tok = null;
		int col=0;
		StringTokenizer st = new StringTokenizer(row, "|");
		
		tok = st.nextToken();
		sb.append(processData( col, tok, "")).append("|");
		col ++;
		
		tok = st.nextToken();
		sb.append(processData( col, tok, "")).append("|");
		col ++;
		
		// After the two leading columns, fields are scaled in a fixed order: columns 2-6 by 4.461,
		// 7-18 by 0.33569, 19 by 0.0394, 24, 27-28 and 31-32 by 4047/0.45359, and 34-36 by 0.0394.
		// For example 2.0 in column 2 becomes 8.922. The other columns pass through unscaled.
		for (int i=0;i<5;i++) {
			try {
				// A non-numeric token such as "N/A" skips scaling and goes to processData as is. A
				// row with fewer fields throws NoSuchElementException, which is not caught here.
				tok = st.nextToken();
				float fdata= new Float(tok).floatValue()*4.461F;
				sb.append(processData( col, new Float(fdata).toString(), "sel5")).append("|");
			}catch(NumberFormatException ne) {
				sb.append(processData( col, tok, "sel5")).append("|");
			}
			col ++;			
		}
		
		for (int i=0;i<12;i++) {
			try {
				tok = st.nextToken();
				float fdata= new Float(tok).floatValue()*0.33569F;
				sb.append(processData( col, new Float(fdata).toString(), "sel12")).append("|");
			}catch(NumberFormatException ne) {
				sb.append(processData( col, tok, "sel12")).append("|");
			}
			col ++;						
		}
		
		try {
			tok = st.nextToken();
			float fdata= new Float(tok).floatValue()*0.0394F;
			sb.append(processData( col, new Float(fdata).toString(), "")).append("|");
		}catch(NumberFormatException ne) {
			sb.append(processData( col, tok, "")).append("|");
		}
		col ++;
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;
					
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;
										
		try {
			tok = st.nextToken();
			float fdata= new Float(tok).floatValue()*4047.0F/0.45359F;
			sb.append(processData( col, new Float(fdata).toString(), "")).append("|");
		}catch(NumberFormatException ne) {
			sb.append(processData( col, tok, "")).append("|");
		}
		col ++;		

		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;		

		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;		
					
//		in 2 columns...

		for (int i=0;i<2;i++) {
			try {
				tok = st.nextToken();
				float fdata= new Float(tok).floatValue()*4047.0F/0.45359F;
				sb.append(processData( col, new Float(fdata).toString(), "")).append("|");
			}catch(NumberFormatException ne) {
				sb.append(processData( col, tok, "")).append("|");
			}
			col ++;			
		}
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;		
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;
		
//		in 2 columns
		for (int i=0;i<2;i++) {
			try {
				tok = st.nextToken();
				float fdata= new Float(tok).floatValue()*4047.0F/0.45359F;
				sb.append(processData( col, new Float(fdata).toString(), "")).append("|");
			}catch(NumberFormatException ne) {
				sb.append(processData( col, tok, "")).append("|");
			}
			col ++;			
		}
		
		sb.append(processData( col, st.nextToken(), "")).append("|");
		col ++;				
				
		for (int i=0;i<3;i++) {
			try {
				tok = st.nextToken();
				float fdata= new Float(tok).floatValue()*0.0394F;
				sb.append(processData( col, new Float(fdata).toString(), "")).append("|");
			}catch(NumberFormatException ne) {
				sb.append(processData( col, tok, "")).append("|");
			}
			col ++;			
		}
		
		return sb.toString();
	}
	
	/**
	 * Overrides the disposal method to nullify some variables.
	 */
	public void dispose() {
		super.dispose();
		// detailsRows is only created in readOutputFile, so that must have run before dispose.
		detailsRows.removeAllElements();
		detailsRows=null;
	}			

	/**
	 * Overrides to replace the legend string with an image.
	 *
	 * @param cell Provides the cell position of the cell component to be drawn.
	 * @param cellInfo Provides the info for the cell being drawn.
	 * @return Component Returns the component to be drawn in the cell.
	 */
	public Component getCellComponent(NdGridCellPos cell, NdGridCellInfo cellInfo) {
		Component cellComp=super.getCellComponent(cell, cellInfo);
		if (cellComp instanceof NdLabel) {
			String data=((NdLabel) cellComp).getText();

			if ((data.length() > 0 && data.charAt(0) == '{' && data.charAt(data.length()-1) == '}')) {
				// The digit just before the first '.' picks the legend image, shifted by imgAdjust
				// modulo 8; for example "{3.0}" with imgAdjust 7 gives (3+7)%8 = 2, so
				// images/outs2.gif. The text must have a '.' with a digit before it, or parseInt
				// throws.
				int dig = (Integer.parseInt(data.substring(data.indexOf('.')-1,data.indexOf('.'))) + imgAdjust) % 8;
					Image pic=Toolkit.getDefaultToolkit().getImage(new StringBuffer("images/outs").append(dig).append(".gif").toString());

					NdLabel lab = new NdLabel();
					lab.setImage(pic);
					lab.setAlignment(2);
					lab.setBackground(cellComp.getBackground());
					lab.setTopBorderType(1);
					lab.setLeftBorderType(1);

					return lab;
			}else {
				// The orange cells match the four label rows in columns 0 and 1 that setTitle
				// fills.
				if (cell.getColType() == 0 && cell.getColIndex() < 2)
					if (cell.getRowType() == 0 && cell.getRowIndex() < 4)
						((NdLabel) cellComp).setBackground(Color.orange);

				((NdLabel) cellComp).setTopBorderType(1);
				((NdLabel) cellComp).setLeftBorderType(1);
			}
		}

		return cellComp;
	}

	/**
	 * Gets number of records in the resultset.
	 *
	 * @param fileName Gives the output file name.  The file may contain unwanted rows
	 * if the number of rows cannot be fixed.
	 * @return int Returns the number of rows, -1 if the file cannot be opened.
	 */
	private int getRowCount(String fileName) {
		int rows=0; 
	
		try {
				
			BufferedReader br=new BufferedReader(new FileReader(fileName));
			String line=null;
			
			while ((line=br.readLine()) !=null)
				rows++;
			
//			header and all the summary rows are ignored...				
			rows -= 12;
							
		}catch (Exception err) {
			err.printStackTrace();
		}
		return rows - 1;
	}
	
	/**
	 * Displays the short help information for the help topic chosen by the user.
	 *
	 * @param x Provides the x coordinate of the location clicked by the user
	 * under help mode.
	 * @param y Provides the y coordinate of the location clicked by the user
	 * under help mode.
	 */
	public void helpAction(int x, int y) {
		NdGridCellPos cell=cellAtXY(x, y);
		if (cell == null)
			return;
			
	    if (shf==null)
			shf=new ShortHelpFrame();
		// A new window is made on each call, while the frame is reused. shw is static, so it is
		// shared by all tables.
		shw=new ShortHelpWindow(shf);
		shf.setWindow(shw);
		
		int xx = 0;
		int yy = 0;
	    Dimension d= Toolkit.getDefaultToolkit().getScreenSize();
		xx = x + this.getLocationOnScreen().x;
		yy = y + this.getLocationOnScreen().y;
		
		Dimension size = shw.getSize();
		// The window is kept on screen: with a screen 1024 wide and a window 300 wide, a click at
		// x 900 puts it at 724.
		if (xx + size.width > d.width)
			xx = d.width - size.width;
		if (yy + size.height > d.height)
			yy = d.height - size.height;
		shw.setLocation(xx,yy);
		
		String key = getCellHelpKey(cell);
		String txt=Global.getHelpInfo("help/weps/html/outputcol.def",key);
		
		if (txt == null && (key == null || key.equals(" ")))
			txt="No help information is available for this cell. For help information of a column, click on a title cell.";

			shw.setText(key, txt);
			shw.setVisible(true);
		// On X11 only a showing frame takes the focus whose loss hides the short help, so the
		// frame is shown, one pixel large and off the screen.
		shf.setBounds(-10, -10, 1, 1);
		shf.setVisible(true);
		shf.requestFocus();
	    
	}
	
	/**
	 * Processes the raw output data to be shown to the user.
	 *
	 * @param col The data column being processed.
	 * @param data Provides the raw data to be formatted.
	 * @param sel Provides the column group selector.
	 */
	private String processData(int col, String data, String sel) {
		
		if (data.trim().equals("N/A"))
			return " ";
		else try {
			double dbl=new Double(data).doubleValue();
			
			// Nonzero values smaller in magnitude than 10^-digits[col] show as "Trace"; with 2
			// digits, 0.004 becomes "Trace" and 0 stays "0". digits needs an entry for every
			// column, and any exception returns the raw text unchanged.
			if (dbl != 0 && dbl < Math.pow(0.1, digits[col]) && dbl > -Math.pow(0.1, digits[col]))
				return "Trace";
			if (sel.startsWith("sel5") && dbl != 0 && dbl > Math.pow(0.1, digits[col]) && dbl < -Math.pow(0.1, digits[col]))
				return ">100";
						
			nf.setMaximumFractionDigits(digits[col]);
			return nf.format(dbl);
		}catch(Exception err) {
			return data;			
		}
	}
	
	/**
	 * Reads the output file given to the constructor into the table.
	 */
	public void readOutputFile() {
		readOutputFile(dataFileName);
	}
	
	/**
	 * Reads an output file into the table.
	 *
	 * @param fileName Provides the name of the output file to be read.
	 */
	public void readOutputFile(String fileName) {
		String txt;

		detailsRows=new Vector();
		StringBuffer sb = null;

		if (USMeasurement)
			super.setRowLabels(6, 
						getSymbolTitle(" | |--------------------tons/acre--------------------| | | | |--------------------tons/1000ft--------------------| | | |--------------------tons/1000ft--------------------| | | |--------------------tons/1000ft--------------------| | | |inches|Kj/Period| |---fraction---| |lbs/acre|---fraction---| |lbs/acre| |--------fraction--------| |--------lbs/acre--------| |degrees|--------------inches--------------")); 			

		try {
			
			StringTokenizer st;
			BufferedReader br=new BufferedReader(new FileReader(fileName));
			String line=null;
			int i=0;
			// Data rows are placed below the grid's header rows.
			int bias=getGridDimension().getHeaderRows();
			
			// The first line is always treated as a header and never shown.
			line=br.readLine(); // consume the header
			while ((line=br.readLine()) !=null) {
				
				int dat;
				StringTokenizer rowcol;
				String highlight;
				String firstCol=line.substring(0,line.indexOf('|'));
							
//				summary
				if (firstCol.charAt(0) == '#') {
					txt=new StringBuffer("Avg. Annual\nRot. Year ").append(firstCol.substring(firstCol.lastIndexOf(' ')+1)).append(prefixBar(line.substring(line.indexOf('|')+1))).toString();
					setRowHeight(bias+i,30);					
					highlight = getConfigData("row.highlight");
					// The first and last characters of row.highlight are dropped, and the rest
					// must be three comma separated integers used as red, green and blue.
					highlight = highlight.substring(1,highlight.length()-1);
					rowcol=new StringTokenizer(highlight, ",");
					super.setRowColor(bias+i, new Color(new Integer(rowcol.nextToken()).intValue(), new Integer(rowcol.nextToken()).intValue(), new Integer(rowcol.nextToken()).intValue()));
					super.setCellHelpKey(bias+i, 0, "Avg. Annual Rot. Year");
				}else if (firstCol.charAt(0) == '*') {
					txt=new StringBuffer("Average\nAnnual").append(prefixBar(line.substring(line.indexOf('|')+1))).toString();
					setRowHeight(bias+i,30);					
					highlight = getConfigData("row.highlight");
					highlight = highlight.substring(1,highlight.length()-1);
					rowcol=new StringTokenizer(highlight, ",");
					super.setRowColor(bias+i, new Color(new Integer(rowcol.nextToken()).intValue(), new Integer(rowcol.nextToken()).intValue(), new Integer(rowcol.nextToken()).intValue()));
					super.setCellHelpKey(bias+i, 0, "Average Annual");
				}else {							
					// Lines that are not summaries and have no '/' in the first field are skipped
					// without advancing i, so they take no table row.
					if (firstCol.indexOf('/') == -1)
						continue;
				
					// The middle part of the date must be 1 to 12; for example "15/ 3/ 2" becomes
					// "15-Mar-2". Any other month throws and ends reading at the outer catch.
					dat=new Integer(firstCol.substring(firstCol.indexOf('/')+1, firstCol.lastIndexOf('/')).trim()).intValue();				
					txt = new StringBuffer(firstCol.substring(0,firstCol.indexOf('/')).trim()).append("-").append(month[dat-1]).append("-").append(firstCol.substring(firstCol.lastIndexOf('/')+1).trim()).toString();					
				
					txt=new StringBuffer(txt).append(prefixBar(line.substring(line.indexOf('|')+1))).toString();
				
					super.setCellHelpKey(bias+i, 0, "Dates");
				
					// Stores the zero based data index without the header bias, so
					// setDisplayFormat can hide these date rows.
					detailsRows.addElement(new Integer(i));			
				}
				
				st = new StringTokenizer(txt, "|");
				sb = new StringBuffer();
				dat = 0;
				while (st.hasMoreTokens()) {
					String txt1 = st.nextToken();
				
//					negate the values of columns 2, 4, 5 and 6
					if ( dat==2 || dat==4 || dat==5 || dat==6) {
						try {
							float fl=new Float(txt1.trim()).floatValue();										
							fl = fl==0?fl:(-1*fl);
							txt1=new Float(fl).toString();
						}catch (NumberFormatException e) {}
					}
					if (dat == 0)				
						sb.append(txt1);
					else 
						sb.append("|").append(txt1);
					
					dat ++;
				}
				
				String dat1 = sb.toString();
				
				if (USMeasurement)
					dat1 = convertToUS(dat1);
				
				super.setRowLabels(bias+i, dat1);
				i++;
			}
				
			br.close();
			
			// Reached only if every line was read without an exception.
			bind();
		}catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	/**
	 * Appends a '|' in front of a string.
	 *
	 * @param str Gives the string to append the special character to.
	 */
	private String prefixBar(String str) {
		return new StringBuffer("|").append(str).toString();
	}
	
	/**
	 * Sets the rotation angle and the matching legend image adjustment.
	 */
	public void setAngle(int ang) {
		angle = ang;
		
		// Angles 16-45 shift the legend image by +1, angles 46-344 by -1, and angles up to 15 or
		// from 345 up leave it unshifted.
		if (ang > 15 && ang < 345)
			if (ang > 15 && ang <= 45)
				imgAdjust = 1;
			else
				imgAdjust = 7; // the value is used for the mod 8 operator, so 7 actually means a shift of -1
		else
			imgAdjust = 0;
		
	}
	
	/**
	 * @see COM.neurondata.ui.grids.NdGridColResizeHandler
	 */
	public void setColWidth(NdGridColPos colPos, int newWidth) {
		if (colPos.getColType() == 0 && 
			colPos.getColIndex() == 1) {
			
			// Only column 1 responds to resizing, and it is kept at least 40 pixels wide; other
			// columns keep their width.
			if (newWidth < 40) 
				newWidth = 40;
			
			setColWidth ( 1, newWidth );
		}
	}
	
	/**
	 * Sets the current display format.
	 */
	public void setDisplayFormat(String name) {
		if (name.equals("Wind Erosion Summary"))
			hideRows(detailsRows);
		else
			unhideRows(detailsRows);
			
		super.setDisplayFormat(name);
	}
	
	/**
	 * Sets the current table as resizable.
	 */
	public void setGridColResizable(boolean resizable, NdGridColResizeHandler handler) {
		setAllowColResize(true);
			
		if (resizable)
			setGridColResizeHandler(handler);
	}
	
	/**
	 * Sets the title and header info for the output result set.
	 */
	public void setTitle(int rows, String rowTitle) {
		
		System.out.println(new StringBuffer("OutpuTable::setTitle is called for ").append(rows).append(":").append(rowTitle).toString());
		
		super.setRowLabels(rows, super.getSymbolTitle(rowTitle));
		RunFileData rf = Global.getMainFrame().runFileData;

		Cell c = new Cell();
		c.alignment = 1;
		super.setCellStyle(0,0, c);
		super.setCellStyle(1,0, c);
		super.setCellStyle(2,0, c);
		super.setCellStyle(3,0, c);
		
		super.setCellLabel(0,0, "Client:");
		super.setCellLabel(1,0, "Cligen Sta.:");
		super.setCellLabel(2,0, "Windgen Sta.:");
		super.setCellLabel(3,0, "Soil:");
		
		super.setCellStyle(0,1, c);
		super.setCellStyle(1,1, c);
		super.setCellStyle(2,1, c);
		super.setCellStyle(3,1, c);
		
		super.setCellLabel(0,1, rf.getUserName());
		super.setCellLabel(1,1, rf.getCligenStation());
		super.setCellLabel(2,1, rf.getWindgenStation());
		String s = rf.getInitFieldCondition();
		// Keeps the file name after the last backslash without its extension; "C:\dir\soil.ifc"
		// gives "soil". The name must contain a '.'.
		s = s.substring(s.lastIndexOf('\\') + 1);
		super.setCellLabel(3,1, s.substring(0, s.lastIndexOf('.')));
	}
	
	/**
	 * Sets current measurement.
	 */
	public void setUSMeasurement(boolean measureType) {
		
		System.out.println(new StringBuffer("OutputTable::setUSMeasurement ").append(measureType).toString());
		
		USMeasurement = measureType;
	}
	
}
