/*
 * Confirmation dialog asking whether to quit. The yes button hides it and calls Exit on the owning
 * frame. The no button or closing the window only hides it. show centers it over its parent first.
 */
package weps;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;

public class QuitDialog extends MsgDialog {

        WepsLt parent;
        Button yesButton;
        Button noButton;
        Label label1;
        public QuitDialog(Frame parentFrame, String title, boolean modal) {
                this(parentFrame, modal);
                setTitle(title);
        }
        public QuitDialog(Frame parentFrame, boolean modal) {
                super(parentFrame, modal, new String("Do you really want to quit?"));
                // The owner must be a WepsLt, or this cast throws ClassCastException.
                parent = (WepsLt)parentFrame;

        }
        /**
         * Window closes stop here with true; button actions run their handler and are still passed
         * on to MsgDialog.
         */
        public boolean handleEvent(Event event) {
                if (event.id == Event.WINDOW_DESTROY) {
                        hide();
                        return true;
                }
                if (event.target == noButton) {
                        if (event.id == Event.ACTION_EVENT) {
                                noButton_Clicked(event);
                        }
                }
                if (event.target == yesButton) {
                        if (event.id == Event.ACTION_EVENT) {
                                yesButton_Clicked(event);
                        }
                }
                return super.handleEvent(event);
        }


public void noButton_Clicked(Event event) {
   	hide();
}


public synchronized void show() {
	Rectangle bnds = getParent().bounds();
	Rectangle abnds = bounds();

	// Centers on the parent: a parent at 100,100 sized 800 by 600 and a 300 by 100 dialog give
	// 350,350.
	move(bnds.x + (bnds.width - abnds.width)/2, bnds.y + (bnds.height - abnds.height)/2);
	super.show();
}


public void yesButton_Clicked(Event event) { 
     hide();  
     parent.Exit();          
}
}
