/*
 * Asks whether to save changed management. exitOk becomes true on No, or on Yes only when the
 * owner's Save_Action succeeds.
 */
package weps.manage;

import java.awt.Event;
import java.awt.Frame;

import weps.MsgDialog;

public class MCREWExitDialog
extends MsgDialog
{
	boolean exitOk = false;
	mcrew management;

	MCREWExitDialog(Frame owner) 
	{
		super(owner,true,"Management has been changed. Save it?");
		management = (mcrew)owner;
	}

	public void noButton_Clicked(Event event) 
	{
		setVisible(false);
		exitOk = true;
	}

	public void yesButton_Clicked(Event event) 
	{
		setVisible(false);
		exitOk = management.Save_Action();
	}
}
