/*
 * Yes/no confirmation dialog built on MsgDialog: its answer is stored when either button fires,
 * the dialog hides itself, and callers read the answer afterwards through isYes.
 */
package weps;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;

public class SaveDialog extends MsgDialog {

	// Variables declaration
	boolean yesNo;
	Frame parent;
	Button yesButton;
	Button noButton;
	Label label1;

	public SaveDialog(Frame frame, String title, boolean flag) {
		this(frame, flag);
		setTitle(title);
	}

	public SaveDialog(Frame frame, String title, boolean flag, String msg) {
		this(frame, title, flag);
		setMsg(msg);				
    	}

	public SaveDialog (Frame parent,boolean modal) {
		super (parent,modal,"Do you want to save data?");
		this.parent = parent;
	}

	public boolean handleEvent(Event event) {

		// some of the keystrokes and others would be handled here.
		if (event.id == Event.WINDOW_DESTROY) {
			// Closing the window hides the dialog without touching yesNo, so it keeps its earlier
			// value, which is false for a new dialog.
			hide ();
			return true;
		}
		
		if (event.target == noButton)
			if (event.id == Event.ACTION_EVENT)
				noButton_Clicked(event);

		if (event.target == yesButton)
			if (event.id == Event.ACTION_EVENT)
				yesButton_Clicked(event);

		return super.handleEvent(event); 
	}

	public boolean isYes () {
		return yesNo;
	}
	
	public void noButton_Clicked(Event event) {
		yesNo = false;		
		
		hide ();
	}

	public synchronized void show() {
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();
		
		// Centers over the parent: a parent at x 100 and 400 wide with a 200-wide dialog gives x
		// 200.
		move(bounds.x + (bounds.width - abounds.width)/ 2,
			 bounds.y + (bounds.height- abounds.height)/2);
		super.show();
	}

	public void yesButton_Clicked(Event event) {
		yesNo = true;
		
		hide ();
	}
}
