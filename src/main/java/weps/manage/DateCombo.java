/*
 * Table-cell combo for dates typed as month/day/year. Opening the drop-down parses the cell's text
 * and sets a CalendarPanel to that date. validateData checks that typed text has a valid month and
 * day and a numeric year.
 */
package weps.manage;

import COM.neurondata.ui.controls.NdCombo;
import COM.neurondata.ui.controls.NdControl;
import COM.neurondata.ui.controls.NdLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.StringTokenizer;

import weps.CellCombo;
import weps.CellGrid;

public class DateCombo extends CellCombo{
	CalendarPanel aCalendar;
	CellGrid aGrid;

	public DateCombo(CellGrid aGrid){
		super(aGrid, true);
		this.aGrid = aGrid;
		aCalendar = new CalendarPanel(this);
		aCalendar.setBackground(Color.white);
	}

	public void activateDropDownComponent(){
		System.out.println("DateCombo::activateDropDownComponent");
	}

	public void deactivateDropDownComponent(){
		System.out.println("DateCombo::deactivateDropDownComponent");
	}

	/**
	 * Splits the text at its first and last slash. For "3/15/1999" this gives month 3, day 15 and
	 * year 1999, and the calendar gets month 2 because it counts months from zero.
	 */
	public Component getDropDownComponent() {
		System.out.println("DateCombo::getDropDownComponent is called");

		//get the String in text field
		String newDate = ((NdLabel)(getCurrentControl())).getText();
		System.out.println("new Date:"+newDate);

		//get the month, year, day
		int month = Integer.parseInt(newDate.substring(0, newDate.indexOf('/')));
		int day = Integer.parseInt(newDate.substring(newDate.indexOf('/')+1, newDate.lastIndexOf('/')));
		int year = Integer.parseInt(newDate.substring(newDate.lastIndexOf('/')+1));

		//display this month, year, day
		aCalendar.setMonthYearDay(month-1,year,day);

		return aCalendar;
	}

	public Dimension getDropDownComponentSize(Dimension DDCPreferredSize, Dimension DDCMinimumSize){
		// Always this fixed size; the suggested preferred and minimum sizes are ignored.
		return new Dimension(200,150);
	}

	//check if the value entered by a user is in correct format
	public String validateData(String s){
		String retVal = "OK";

		try{
			StringTokenizer st = new StringTokenizer(s, "/");
			int month = new Integer(st.nextToken()).intValue();
			int day = new Integer(st.nextToken()).intValue();

			System.out.println("validateData: "+s);
			if (month > 12 || month < 1 || day < 1 || day > TimeLinePanel.daysInMonth[month-1]){
				retVal="Incorrect date format!";
			}

			// a year must be present and be a number
			new Integer(st.nextToken());
		}catch(Exception e){
			retVal="Incorrect date format!";
		}

		return retVal;
	}
}
