/*
 * An AWT dialog that collects a sender address, an optional CC list and a message, then passes
 * them to ReportBug to send a bug report. The constructor lays out fixed-position controls. For a
 * crash it adds a note saying project info will be attached and shows Global.Dest_bug_email;
 * otherwise it adds a pre-checked attachment checkbox and shows Global.Dest_email. OK checks the
 * sender, shows a SendingMailDialog, constructs the ReportBug and then reads Global.sendok to
 * either close or explain the failure. Cancel and the close box only hide the dialog, while
 * addNotify and setVisible correct for insets and centre it on the parent.
 */
package weps;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;

import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.dialog.DialogBox;
import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

import weps.CSHelp.HelpAttentionDialog;

public class ReportBugDialog extends Dialog
{
    /**
     * Set once by the constructor; when true an attachment is always requested and the checkbox is
     * replaced by a fixed note.
     */
    boolean crash = false;

    public ReportBugDialog(Frame parent, boolean modal, boolean t_crash)
    {
	super(parent, modal);
    
    	crash = t_crash;
	//{{INIT_CONTROLS
	setLayout(null);

	setBackground(Color.lightGray);
	// Coordinates from here on are relative to the client area; addNotify later enlarges the
	// dialog by its insets and shifts every child to match.
	setSize(447,357);
	setVisible(false);

	add(emailTF);
	// Prefilled from Global.senderemail; the OK handler only checks that this text contains an @.
	emailTF.setText(Global.senderemail);
	emailTF.setBounds(204,84,200,20);
	
	add(ccTF);
	ccTF.setBounds(204,108,200,20);
	
	add(msgTA);
	msgTA.setBounds(13,162,420,128);
	
	okButton.setLabel("OK");
	add(okButton);
	okButton.setBounds(117,326,81,23);
	
	cancelButton.setLabel("Cancel");
	add(cancelButton);
	cancelButton.setBounds(249,326,81,23);
	try {
	    imageViewer1.setImageURL(RelativeURL.getURL("images/attention.gif" ));
	}
	catch (MalformedURLException e) {}
        catch (PropertyVetoException e) {}
	add(imageViewer1);
	imageViewer1.setBounds(17,16,36,36);
	
	try {
	    wrappingLabel1.setText("WEPS model has encountered an error. Please fill out the following form and click OK button to send a bug report to bugdesk automatically. Thanks.");
	}
        catch (PropertyVetoException e) {}
	
	add(wrappingLabel1);
	wrappingLabel1.setForeground(new Color(0,0,160));
	wrappingLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
	wrappingLabel1.setBounds(71,11,356,49);
	label1.setText("Your Email address:");
	label1.setAlignment(Label.RIGHT);
	add(label1);
	label1.setBounds(43,84,150,20);
	label2.setText("Message:");
	add(label2);
	label2.setBounds(15,140,111,20);
	label3.setText("Carbon Copy message to:");
	label3.setAlignment(Label.RIGHT);
	add(label3);
	label3.setBounds(43,108,150,20);
	label4.setText("example: bugdesk@mail.example;someone@mail.example");
	label4.setAlignment(Label.RIGHT);
	add(label4);
	label4.setBounds(150,131,254,19);
	label5.setText("Comments will be sent to:");
	label5.setAlignment(Label.RIGHT);
	add(label5);
	label5.setBounds(43,60,150,20);
	// Read-only display of the destination address, filled in below according to crash.
	textField1.setEditable(false);
	add(textField1);
	textField1.setBounds(204,60,200,20);
	//}}

        //{{REGISTER_LISTENERS
	
	setTitle("Report a bug");
	// Both branches place their control at (13,297), so only one of the note or the checkbox
	// occupies that spot.
	if(crash)
	{
	     // Create an instance of Label
          Label AttachNoteLabel = 
	        new Label("Current project info will be sent along as an attachment.");
          // add label to the dialog and place it
          add(AttachNoteLabel);
          AttachNoteLabel.setBounds(13,297,320,22);
	  
	  textField1.setText(Global.Dest_bug_email);
	}
	else
	{
	    // Starts checked, so a non-crash report asks for the attachment unless the user clears it.
	    attachPrjCB.setState(true);
	    attachPrjCB.setLabel("Send copy of current project as an attachment.");
	    add(attachPrjCB);
	    attachPrjCB.setBounds(13,297,280,22);
	  
	  textField1.setText(Global.Dest_email);
	}
	// One listener serves both buttons; ReportBugDialogSymAction dispatches by event source.
	ReportBugDialogSymAction lSymAction = new ReportBugDialogSymAction();
        this.addWindowListener(new SymWindow(this));
        okButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);
        //}}
    }
    
    
    /**
     * Closing the window only hides the dialog, as Cancel does; window events whose source is not
     * this dialog are ignored.
     */
    static class SymWindow extends WindowAdapter
    {
	SymWindow(ReportBugDialog adaptee) { this.adaptee = adaptee; }
        public void windowClosing(WindowEvent e)
        {
            if (e.getSource() == adaptee)
	{
                adaptee.Dialog1_WindowClosing(e);
	}
        }
        private ReportBugDialog adaptee;
    }

    //{{DECLARE_CONTROLS
    java.awt.TextField emailTF = new java.awt.TextField();
    java.awt.TextField ccTF = new java.awt.TextField();
    java.awt.TextArea msgTA = new java.awt.TextArea();
    java.awt.Button okButton = new java.awt.Button();
    java.awt.Button cancelButton = new java.awt.Button();
	ImageViewer imageViewer1 = new ImageViewer();
	WrappingLabel wrappingLabel1 = new WrappingLabel();
	java.awt.Label label1 = new java.awt.Label();
	java.awt.Label label2 = new java.awt.Label();
	java.awt.Label label3 = new java.awt.Label();
	java.awt.Label label4 = new java.awt.Label();
	java.awt.Label label5 = new java.awt.Label();
	java.awt.TextField textField1 = new java.awt.TextField();
  java.awt.Checkbox attachPrjCB = new java.awt.Checkbox();
    //}}

    void Dialog1_WindowClosing(WindowEvent event)
    {
	    setVisible(false); 
    }

    /**
     * Adjust our child components to take into account the
     * size of the panel insets.  This is done in an override
     * of addNotify.
     */
    boolean fComponentsAdjusted = false;   // Indicates whether components have been adjusted.

    public void addNotify()
    {
	// The size is read before super.addNotify because insets are only known once the peer exists.
	Dimension size = getSize();

	super.addNotify();

	// The flag stops a later addNotify, such as after removeNotify, from growing the dialog and
	// shifting children a second time.
	if (fComponentsAdjusted)
	    return;

	// Adjust components according to the insets
	setSize(insets().left + insets().right + size.width,
		insets().top + insets().bottom + size.height);
	// With insets of left 4, right 4, top 23 and bottom 4, the setSize above turns 447x357 into
	// 455x384, and this loop moves emailTF from (204,84) to (208,107).
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++)
	{
	    Point p = components[i].getLocation();
	    p.translate(insets().left, insets().top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }


	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
	    cancelButton_ActionPerformed_Interaction1(event);
	}


	void cancelButton_ActionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
    	try {
			// Hiding keeps the dialog and its typed text, so getNotes still returns the message
			// after Cancel.
			setVisible(false);
			
		} catch (Exception e)
		{
		}

	}
	
	public String getNotes()
	{
	 return msgTA.getText();
	}
	
	void okButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
	    okButton_ActionPerformed_Interaction1(event);
	}


	void okButton_ActionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
	      int pos;
	      // Only the presence of an @ is checked: "a.b" is rejected with an attention box and the
	      // dialog stays open, while "x@" passes.
	      pos = emailTF.getText().indexOf("@");
	      if(pos == -1)
	      {
		  String text = 
		    new String( "Please give a valid sender Email address!"  );
	          DialogBox dialog = 
	            new HelpAttentionDialog(Global.mainFrame, text, true );
		  dialog.show();
	          return; 
	      }
	      // The progress dialog is shown before ReportBug is constructed and is hidden again only
	      // in the outcomes handled below.
	      final SendingMailDialog sendingDialog = new SendingMailDialog(Global.getMainFrame());
          sendingDialog.pack();
          sendingDialog.show();
	      sendingDialog.setVisible(true);
	      System.out.println("display the sending dialog.");
	    // In crash mode the checkbox was never added, so the attachment flag is passed as true
	    // whatever its state.
	    if(crash)
          	new ReportBug(emailTF.getText(),ccTF.getText(),msgTA.getText(),true,crash);
	    else
          	new ReportBug(emailTF.getText(),ccTF.getText(),msgTA.getText(),attachPrjCB.getState(),crash);
	      
	      // The outcome is read from Global.sendok after the ReportBug constructor returns; 1
	      // closes both dialogs.
	      if(Global.sendok == 1)
	      {
	      	sendingDialog.setVisible(false);
		this.setVisible(false);
              }
	    else
	    {
		 // An unrecognised failure (0) is reported as -1 and -3 are.
		 if(Global.sendok == 0 || Global.sendok == -1 || Global.sendok == -2 || Global.sendok == -3 ||Global.sendok == -4)
		 {
		    String text;
		    // For 0, -1 and -3 this dialog closes. The text mentions bug.zip whenever an attachment
		    // was requested or the report is a crash.
		    if(Global.sendok == 0 || Global.sendok == -1 || Global.sendok == -3)
		    { 
			// Tell user that it failed to send,
			if(attachPrjCB.getState() == false && crash == false)
			    text = new String("The email message could not be delivered.  Please make sure that you are connected to the Internet and your SMTP host is set correctly.");
			else
			    text = new String("The email message could not be delivered.  Please make sure that you are connected to the Internet and your SMTP host is set correctly. Your email attachment was left in "+new java.io.File("bug.zip").getAbsolutePath());
       	     	        sendingDialog.setVisible(false);
			this.setVisible(false);
		    }
		    else
		    {
       	     	        // For -2 and -4 only the progress dialog closes, leaving this form open
       	     	        // with its entries for another OK.
       	     	        sendingDialog.setVisible(false);
			if(Global.sendok == -2)
		          text = new String("The sender Email Domain doesn't exist!"  );
			else
                          text = new String("The destination Email doesn't exist!"  );    
		    } 
	          DialogBox dialog = new HelpAttentionDialog(Global.mainFrame, text, true);
                  dialog.show();
		 }

	     }

	}

        public void saveNotes()
	{  
	  // Any exception, including a failed open, is swallowed, so callers get no signal that the
	  // notes were not saved.
	  try
	  {
            PrintWriter outFile;
            // Writes to notes.txt in the current project folder, overwriting any earlier file; the
            // path is a plain concatenation of Global.getCurrentDir() and
            // Global.getCurrentProject().
            outFile = new PrintWriter( new BufferedWriter( new FileWriter( Global.getCurrentDir() + Global.getCurrentProject() + "/notes.txt") ));
            outFile.write(msgTA.getText());
            outFile.close();
          }
	  catch(Exception e) {}
	}

	/**
	 * Replaces the title and the banner text set by the constructor; the title is set first, so a
	 * veto from the label still leaves the new title in place.
	 */
	public void setMessage(String t, String d)
	{
		try
		{
		setTitle(t);
       		wrappingLabel1.setText(d);
		}
	        catch (PropertyVetoException e) {}
	}


	public void setNotes(String n)
	{
	    msgTA.setText(n);
	}

	/**
	 * An inner class, so it can compare the event source with this dialog's buttons; any other
	 * source is ignored.
	 */
	class ReportBugDialogSymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
				okButton_ActionPerformed(event);
			else if (object == cancelButton)
				cancelButton_ActionPerformed(event);
		}
	}

	/**
	 * A parent at (0,0) sized 800x600 and this dialog at 447x357 give a location of (176,121),
	 * since integer division drops the half pixel; hiding skips centring.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			Rectangle r1 = getParent().getBounds();
			Rectangle r2 = getBounds();

			// Center the window
			setLocation(r1.x + (r1.width - r2.width) / 2,
				    r1.y + (r1.height - r2.height) / 2);
		}

		super.setVisible(b);
	}

}
