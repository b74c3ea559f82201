/*
 * Shows a fixed-layout AWT about box with a title label, an image loaded from a path relative to
 * RelativeURL's base, an OK button and a release label. show centres the box over its parent and
 * refreshes the release text each time; closing the window or pressing OK only hides the box, so
 * the same instance can be shown again.
 */
package weps.manage;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;

import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

import weps.Global;

public class McrewAboutDialog extends Dialog
{
	Label label1 = new Label();
	Button okButton = new Button();
	ImageViewer imageViewer1 = new ImageViewer();
	Label label2 = new Label();

	public McrewAboutDialog(Frame parent, String title, boolean modal)
 	{
		this(parent, modal);
		setTitle(title);
	}
	public McrewAboutDialog(Frame parent, boolean modal)
 	{
		super(parent,modal);
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(398,235);
		setVisible(false);
		label1.setText("Management Crop Rotation Editor for WEPS");
		label1.setAlignment(Label.CENTER);
		add(label1);
		label1.setForeground(new Color(0,128,128));
		label1.setFont(new Font("Dialog", Font.ITALIC, 18));
		label1.setBounds(4,30,390,26);
		okButton.setLabel("OK");
		add(okButton);
		okButton.setBounds(166,196,66,27);
		
		try 
		{
			// If the URL cannot be formed or the viewer vetoes the change, the exception is
			// dropped and the viewer is left without an image.
			imageViewer1.setImageURL(RelativeURL.getURL("images/weru.gif"));
		}
		catch (MalformedURLException e)
		{}
		catch (PropertyVetoException e)
		{}
		add(imageViewer1);
		imageViewer1.setBounds(37,101,324,82);
		label2.setAlignment(Label.CENTER);
		add(label2);
		label2.setForeground(new Color(0,128,128));
		label2.setFont(new Font("Dialog", Font.ITALIC, 14));
		// Left without text here; show fills it from Global.getRelease on every display.
		label2.setBounds(115,72,200,26);

		setTitle("About");
	}

	public boolean handleEvent(Event event)
	{
		// Closing the window hides the box and reports the event handled, so the superclass never
		// receives it.
		if (event.id == Event.WINDOW_DESTROY) 
		{
			hide(); 
			return true;
		}
		if (event.target == okButton && event.id == Event.ACTION_EVENT) 
			okButton_Clicked(event);

		return super.handleEvent(event);
	}

	void okButton_Clicked(Event event)
	{
		hide();
	}


	public synchronized void show()
	{
		// Centring example: a parent at x=100 with width 600 and this box at width 398 gives x =
		// 100 + (600-398)/2 = 201.
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();

		move(bounds.x + (bounds.width - abounds.width)/ 2,
			bounds.y + (bounds.height - abounds.height)/2);
		
		label2.setText(Global.getRelease());

		super.show();
	}

}
