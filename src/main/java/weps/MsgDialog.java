/*
 * An abstract yes/no dialog that shows a warning icon, a wrapping message label and Yes and No
 * buttons. It uses the older handleEvent event model: a click on either button calls an abstract
 * callback that a subclass must supply, and the close box only hides the dialog. show centers the
 * dialog over its parent each time it appears.
 */
package weps;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import symantec.itools.multimedia.ImageViewer;

public abstract class MsgDialog extends Dialog
{

	public MsgDialog(Frame parent, String title, boolean modal,String msg)
	{
		this(parent, modal,msg);
		setTitle(title);
	}

	/**
	 * msgDialog class constructor
	 */
	 
	ImageViewer imageViewer1 = new ImageViewer();
	
	public MsgDialog(Frame parent, boolean modal,String msg)
	{
		// The modal flag is passed to Dialog, so with modal true, show blocks the caller until the
		// dialog is hidden.
		super (parent, modal);
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(450,108);
		setVisible(false);
		
		try 
		{
			imageViewer1.setImageURL(symantec.itools.net.RelativeURL.getURL("images/attention.gif"));
		}
		catch(java.net.MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException ex) 
		{
			// This exception should not happen.
		}
		add(imageViewer1);
		imageViewer1.setBounds(18,30,36,36);
		
		
		yesButton.setLabel(" Yes ");
		add(yesButton);
		yesButton.setFont(new Font("Dialog", Font.BOLD, 12));
		yesButton.setBounds(129,70,79,22);
		add(label1);
		label1.setBounds(71,34,356,35);
		noButton.setLabel("  No  ");
		add(noButton);
		noButton.setFont(new Font("Dialog", Font.BOLD, 12));
		noButton.setBounds(242,70,79,22);
		setTitle("MsgDialog");
		try {

			label1.setText(msg);
		} 
		catch (Exception ex) {
		}
	}

	public boolean handleEvent(Event event)
	{
		if (event.id == Event.WINDOW_DESTROY) {
			hide();	
			return true;
		}
		
		// The button clicks do not hide the dialog and do not stop the event from reaching
		// super.handleEvent. Closing after a choice is left to the subclass callbacks.
		if (event.target == noButton && event.id== Event.ACTION_EVENT)
			noButton_Clicked(event);
		if (event.target == yesButton && event.id== Event.ACTION_EVENT)
			yesButton_Clicked(event);


		return super.handleEvent(event);
	}	
	
    
	public abstract void noButton_Clicked(Event event);

     	
	/**
	 * Swaps the message text so one dialog can be reused for different questions; any exception
	 * from the label is ignored.
	 */
	public void setMsg(String msg)
	{
		try {
			label1.setText(msg);
		} 
				catch (Exception ex) {
		}
	}
	

	public synchronized void show() 
	{
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();
		// Centers the dialog on its parent. For example, a parent at (100,100) sized 600x400 and
		// this 450x108 dialog give (175,246).
		move(bounds.x + (bounds.width - abounds.width) / 2,
		     bounds.y + (bounds.height - abounds.height)/2);

		super.show();
	}
	
	java.awt.Button yesButton = new java.awt.Button();
	symantec.itools.awt.WrappingLabel label1 = new symantec.itools.awt.WrappingLabel();
	java.awt.Button noButton = new java.awt.Button();
	
public abstract void yesButton_Clicked(Event event);
}
