/*
 * Draws a one-month calendar grid with buttons that step the month and year, and sends a clicked
 * day back to a CellCombo as "month/day/year". setMonthYearDay is the entry point: it stores the
 * 0-based month and the year, sets which buttons are enabled and the title, calls doMonth to
 * compute startOfMonth and daysInMonth, can place the selection, and repaints. paint draws the
 * weekday band, then drawMonth lays out the day numbers, then drawSelectedDate outlines the
 * selected cell. The day grid begins 38 pixels down, under the 20-pixel button row and the header
 * band. rowHeight and colWidth are recomputed on resize, and a mouse press maps pixels back to a
 * cell and then to a day.
 */
package weps.manage;

import COM.neurondata.ui.controls.NdButton;
import COM.neurondata.ui.controls.NdComposite;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import symantec.itools.awt.Label3D;

import weps.CellCombo;

public class CalendarPanel extends NdComposite
{
    /**
     * Receives the chosen date text and an end-edit request when a valid day cell is clicked.
     */
    CellCombo aCellCombo;
    /**
     * 0-based month index into monthStr, monthDays and leapDays (0 is January).
     */
    int selectedMonth;
    int selectedYear;
    /**
     * selectedRow and selectedCol are 0-based grid cells shared by hit-testing, setMonthYearDay
     * and drawSelectedDate, unlike drawMonth's 1-based counters.
     */
    int selectedRow = 1;
    int selectedCol = 1;
    /**
     * Month lengths indexed by the 0-based month; leapDays differs only in February.
     */
    int monthDays[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int leapDays[] = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    String monthStr[] = {"January", "February", "March", "April", "May", "June",
			 "July", "August", "September", "October", "November", 
			 "December"};
    String weekdayStr[] = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    int rowHeight;
    int colWidth;
    /**
     * Set by doMonth and reduced modulo 7, so it lies in 0..6.
     */
    int startOfMonth;			// 0: Sunday, 1: Monday, ...
    int daysInMonth;
    /**
     * True only while October 1582 is shown, where drawMonth skips ten day numbers.
     */
    boolean special;
    NdButton yearRightButton;
    NdButton monthRightButton;
    NdButton monthLeftButton;
    NdButton yearLeftButton;
    Label3D titleLabel;
    
    CalendarPanel(CellCombo aCellCombo)
    {
        this.aCellCombo = aCellCombo;
        //{{INIT_CONTROLS
        setLayout(null);
        setSize(250,200);
        setForeground(new Color(0));
        setBackground(new Color(16777215));
        yearRightButton = new NdButton();
        yearRightButton.setLabel(">>");
        yearRightButton.setPushedLabel(">>");
        yearRightButton.setBounds(225,0,25,20);
        yearRightButton.setForeground(new Color(0));
        yearRightButton.setBackground(new Color(12632256));
        add(yearRightButton);
        monthRightButton = new NdButton();
        monthRightButton.setLabel(">");
        monthRightButton.setPushedLabel(">");
        monthRightButton.setBounds(200,0,25,20);
        monthRightButton.setForeground(new Color(0));
        monthRightButton.setBackground(new Color(12632256));
        add(monthRightButton);
        monthLeftButton = new NdButton();
        monthLeftButton.setLabel("<");
        monthLeftButton.setPushedLabel("<");
        monthLeftButton.setBounds(25,0,25,20);
        monthLeftButton.setForeground(new Color(0));
        monthLeftButton.setBackground(new Color(12632256));
        add(monthLeftButton);
        yearLeftButton = new NdButton();
        yearLeftButton.setLabel("<<");
        yearLeftButton.setPushedLabel("<<");
        yearLeftButton.setBounds(0,0,25,20);
        yearLeftButton.setForeground(new Color(0));
        yearLeftButton.setBackground(new Color(12632256));
        add(yearLeftButton);
        titleLabel = new Label3D();
        try {titleLabel.setBevelStyle(0);} catch (PropertyVetoException e) {}
        try {titleLabel.setText("January, yr 1");} catch (PropertyVetoException e) {}
        try {titleLabel.setBorderIndent(1);} catch (PropertyVetoException e) {}
        try {titleLabel.setTextColor(new Color(255));} catch (PropertyVetoException e) {}
        titleLabel.setBounds(50,0,150,20);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        titleLabel.setForeground(new Color(0));
        add(titleLabel);
        //}}
        
	//{{REGISTER_LISTENERS
	addMouseListener(new SymMouse(this));
	CalendarPanelSymAction lCalendarPanelSymAction = new CalendarPanelSymAction();
	monthLeftButton.addActionListener(lCalendarPanelSymAction);
	monthRightButton.addActionListener(lCalendarPanelSymAction);
	yearLeftButton.addActionListener(lCalendarPanelSymAction);
	yearRightButton.addActionListener(lCalendarPanelSymAction);
	addComponentListener(new CalendarPanelSymComponent(this));
	//}}
        
        rowHeight = (getSize().height - 38)/6;
        colWidth = getSize().width/7;
    }
    
// we need Component Resize
    void CalendarPanel_ComponentResized(ComponentEvent event)
    {
        // The left buttons stay at x 0 and 25, while the title and right buttons follow the width;
        // width-100 fills the gap between 50 pixels on each side.
        titleLabel.setSize(getSize().width-100,20);
        monthRightButton.setBounds(getSize().width - 50, 0, 25, 20);
        yearRightButton.setBounds(getSize().width - 25, 0, 25, 20);
        rowHeight = (getSize().height - 38)/6;
        colWidth = getSize().width/7;
        repaint();
    }
    
    void CalendarPanel_MousePressed(MouseEvent event)
    {
        System.out.println("mousePressed at "+event.getX());
        int col, row;
        int day;
        // Presses on the button row or the weekday band are ignored.
        if (event.getY() <= 38)
            return;
        col = event.getX()/colWidth;
        row = (event.getY()-38)/rowHeight;
        // Turns the cell into a day number; with startOfMonth 3, row 0 and column 5 give 0*7+5-3+1
        // = 3. Blank cells before day 1 or after the last day leave everything unchanged.
        day = (row*7+col-startOfMonth)+1;
        if ((day < 1) || (day >daysInMonth))
            return;
        selectedCol = col;
        selectedRow = row;
        repaint();
        // The month is made 1-based for the text, so March 9 of year 12 becomes "3/9/12"; editing
        // is then ended on the combo.
        aCellCombo.setEditingValue((new Integer(selectedMonth + 1)).toString()+"/"+
                    (new Integer(day)).toString()+"/"+
                    (new Integer(selectedYear)).toString());
        aCellCombo.requestEndEdit();
    }
        
    /**
     * Finds the weekday of the month's first day by counting days mod 7: each prior year adds one
     * (365 mod 7), priorYears/4 adds leap days, and the Gregorian branch removes century years not
     * divisible by 400. The lengths of the earlier months are then added. For January 2000:
     * 1+1999+499-19+4 = 2484, and 2484 % 7 = 6, which is Saturday.
     */
    private void doMonth(int month, int year) 
    {
        // Set start of month and number of days in month
        System.out.println("drawMonth is called");
        boolean leapYear = leapYear(year);
        int priorYears = year - 1;

        // Adjust for October 1582, when 5th-14th were eliminated.
        special = (year == 1582) && (month == 9);

        // Months up to and including October 1582 use only the every-fourth-year leap count with
        // base 6; for October 1582, 6+1581+395 plus 273 days gives 2255 % 7 = 1, which is Monday.
        if ((year < 1582) || (year == 1582 && month <= 9)) {
            // Before the Gregorian calendar: Julian rule.
            startOfMonth = 6 + priorYears + priorYears/4;
        } else {
            // Normal Gregorian calendar.
            startOfMonth = 1 + priorYears + priorYears/4 - priorYears/100 + priorYears/400;
        }
        // The leap test picks one table, which supplies both this month's length and the lengths
        // of the months before it.
        if (leapYear) {
            daysInMonth = leapDays[month];
            for (int i = 0; i < month; i++)
                startOfMonth += leapDays[i];
        } else {
            daysInMonth = monthDays[month];
            for (int i = 0; i < month; i++)
                startOfMonth += monthDays[i];
        }
        // 0 means Sunday, matching the column order of weekdayStr.
        startOfMonth = startOfMonth % 7;
        System.out.println("col="+startOfMonth+",daysOfMonth="+daysInMonth);
    }
    
    /**
     * col and row here are 1-based, so the first day goes in column startOfMonth+1, and the column
     * wraps to 1 after Saturday.
     */
    private void drawMonth(Graphics g) 
    {
        int col;		// starts at 1
        int row;		// starts at 1
        col = startOfMonth % 7 + 1;
        row = 1;
        FontMetrics f=g.getFontMetrics();

        // Clear the screen
        g.clearRect(0, 38, getSize().width, getSize().height-38);

        // Draw numbers from 1 to 31 (approx.) on the screen.
        for (int i = 1, y, x; i <= daysInMonth; i++) 
	{
            // Special case for October 1582; 5 Oct = 15 Oct
            if (special && i == 5) 
	    {
                // In October 1582, day 4 is followed directly by 15; since the loop still ends at
                // 31, only 21 numbers are drawn.
                i += 10;
            }
            // Places the baseline about half a font height below the row's midpoint, shifted under
            // the header band.
            y = (int)((row - 0.5) * rowHeight + 0.5*f.getHeight())+36;

            // X ranges from col = 1 .. 7
            x = (int)((col - 0.5) * colWidth - 0.5*f.stringWidth(String.valueOf(i)));

            g.drawString(String.valueOf(i), x, y);
            col++;
            if (col > 7) 
	    {
                col = 1;
                row++;
            }
        }
    } // drawMonth

    private void drawSelectedDate(Graphics g)
    {
        g.setColor(Color.red);
        // Uses the same 38-pixel offset and cell size as the mouse hit-test, so the outline lands
        // on the clicked cell.
        g.drawRect(selectedCol*colWidth, selectedRow*rowHeight+38,colWidth, rowHeight);
    }
    
    /**
     * Before 1583, century years follow the every-fourth-year rule: 1500 is a leap year, 1700 is
     * not, and 2000 is.
     */
    private boolean leapYear(int year) 
    {
        // Apply rule for Gregorian leap years;
        // a year is a leap year if it is divisible by 4, unless it is
        // a Century year; then it must be divisible by 400.
        // The century rule is only applied after 1582.
        if (year % 400 == 0) return true;
        if (year > 1582 && year % 100 == 0) return false;
        if (year % 4==0) return true; else return false;
    }
    
    void monthLeftButton_actionPerformed(ActionEvent event)
    {
        // Going back from January wraps to December of the previous year; month-right wraps the
        // other way.
        if (selectedMonth == 0) 
	{
            selectedMonth = 11;
            selectedYear--;
        } 
	else 
	{
            selectedMonth--;
        }
        setMonthYearDay(selectedMonth, selectedYear, -1);
    }
        
    void monthRightButton_actionPerformed(ActionEvent event)
    {
        if (selectedMonth == 11) 
	{
            selectedMonth = 0;
            selectedYear++;
        } 
	else 
	{
            selectedMonth++;
        }
        setMonthYearDay(selectedMonth, selectedYear, -1);
    }
        
    public void paint(Graphics g)
    {
        super.paint(g);
        
        // Draw label
        g.setColor(Color.lightGray);
        // Grey band from y 21 to 37, just under the 20-pixel buttons, which is why the grid starts
        // at 38.
        g.fillRect(0,21,getSize().width-1,16);
        Font textFont = new Font("MonoSpaced", Font.PLAIN, 12);
        g.setFont(textFont);
        g.setColor(Color.black);
        g.drawRect(0,21,getSize().width-1,16);
        int col = 0;
        for (col = 0; col < 7; col++) 
	{
            // Each label starts 4 pixels into its column, using the same width/7 spacing as the
            // grid.
            g.drawString(weekdayStr[col], col*getSize().width/7+4,34);
        }
        // The actual month data 
        drawMonth(g);

        drawSelectedDate(g);
    } // paint

    /**
     * Passing day <= 0, as every button handler does with -1, keeps the previous selectedRow and
     * selectedCol, so the outline stays on the same cell in the new month.
     */
    public void setMonthYearDay(int month, int year,int day) 
    {
        selectedMonth = month;
        selectedYear = year;
        // At year 1, year-back is disabled, and so is month-back in January, so the buttons cannot
        // step before January of year 1.
        if (selectedYear == 1)
            yearLeftButton.setEnabled(false);
        else
            yearLeftButton.setEnabled(true);
        if ((selectedYear == 1) && (selectedMonth == 0))
            monthLeftButton.setEnabled(false);
        else
            monthLeftButton.setEnabled(true);
        
        // Any exception from setting the label text is swallowed, and the month is still
        // recomputed.
        try
        {
            titleLabel.setText(monthStr[month]+", yr "+year);
        }
        catch (Exception e)
        {
        }
        doMonth(month,year);
        System.out.println("day="+day+",daysInMonth="+daysInMonth);
        // For day 10 with startOfMonth 3: (10+3-1)/7 = 1 and 12%7 = 5, giving row 1, column 5.
        if (day >0 && day <= daysInMonth)
        {
            selectedRow = (day+startOfMonth-1)/7;
            selectedCol = (day+startOfMonth-1)%7;
            System.out.println("begin to draw border: selectedRow="+selectedRow+
                    ",selectedCol="+selectedCol);
        }
        repaint();
    } // setMonthYearDay
    
    void yearLeftButton_actionPerformed(ActionEvent event)
    {
        selectedYear--;
        setMonthYearDay(selectedMonth, selectedYear,-1);
    }
    
    void yearRightButton_actionPerformed(ActionEvent event)
    {
        selectedYear++;
        setMonthYearDay(selectedMonth, selectedYear,-1);
    }
    
    /**
     * Sends each button press to its handler according to which button raised it.
     */
    class CalendarPanelSymAction implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    Object object = event.getSource();
	    if (object == monthLeftButton)
		monthLeftButton_actionPerformed(event);
	    else if (object == monthRightButton)
		monthRightButton_actionPerformed(event);
	    else if (object == yearLeftButton)
		yearLeftButton_actionPerformed(event);
	    else if (object == yearRightButton)
		yearRightButton_actionPerformed(event);
	}
    }
    
    /**
     * Forwards presses to CalendarPanel_MousePressed only when the panel itself is the event
     * source.
     */
    static class SymMouse extends MouseAdapter 
    {
	private final CalendarPanel panel;

	SymMouse(CalendarPanel panel)
	{
	    this.panel = panel;
	}

	public void mousePressed(MouseEvent event) 
	{
	    Object object = event.getSource();
	    if (object == panel)
		panel.CalendarPanel_MousePressed(event);
	}
    }
    
    /**
     * Forwards resize events from the panel so the header controls and cell size follow the new
     * size.
     */
    static class CalendarPanelSymComponent extends ComponentAdapter 
    {
	private final CalendarPanel panel;

	CalendarPanelSymComponent(CalendarPanel panel)
	{
	    this.panel = panel;
	}

	public void componentResized(ComponentEvent event) 
	{
	    Object object = event.getSource();
	    if (object == panel)
		panel.CalendarPanel_ComponentResized(event);
	}
    }
}
