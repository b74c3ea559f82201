/*
 * Dialog that asks for a project name and makes a directory at Global.getCurrentDir() plus that
 * name. OK tries to create it and, if mkdir fails, asks through a SaveDialog whether to replace
 * it; a yes or a successful mkdir stores the name and hides the dialog. Cancel clears the name to
 * null, and callers read the outcome from getProjectName once the dialog is hidden.
 */
package weps;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

public class SaveProjectDialog extends Dialog {
	// Variables declaration
	String projectName;
	Frame parent;

	boolean fComponentsAdjusted=false;
	TextField nameTF = new TextField();
	Button button1 = new Button();
	Button button2 = new Button();
	Label label1 = new Label();

	public SaveProjectDialog(Frame parent, String title, boolean flag) {
		this(parent, flag);
		setTitle(title);
	}

	public SaveProjectDialog(Frame parent, boolean flag) {
		this(parent);
		// Overrides the modal flag that the one-argument constructor always sets to true.
		setModal(flag);
	}

	public SaveProjectDialog(Frame parent) {
		super(parent, true);
		this.parent = parent;
		//{{INIT_CONTROLS
		setLayout(null);
		setSize(355,131);
		setVisible(false);
		this.add(nameTF);
		nameTF.setBounds(152,26,158,26);
		button1.setLabel("OK");
		this.add(button1);
		button1.setBackground(java.awt.Color.lightGray);
		button1.setBounds(92,78,69,24);
		button2.setLabel("Cancel");
		this.add(button2);
		button2.setBackground(java.awt.Color.lightGray);
		button2.setBounds(194,78,69,24);
		label1.setText("Project Name:");
		this.add(label1);
		label1.setBounds(45,26,89,26);
		setTitle("Save Project");
		//}}

		//{{REGISTER_LISTENERS
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SaveProjectDialogSymAction lSymAction = new SaveProjectDialogSymAction();
		button1.addActionListener(lSymAction);
		button2.addActionListener(lSymAction);
		//}}
	}

	// This adapter is used to implement the 
	// window closing event.
	static class SymWindow extends WindowAdapter {
		private final SaveProjectDialog	adaptee;
		
		SymWindow(SaveProjectDialog adaptee) {
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent event) {
			if (event.getSource() == adaptee) {
				adaptee.SaveProjectDialog_WindowClosing(event);
			}
		}
	}
	void SaveProjectDialog_WindowClosing(WindowEvent event) {
		this.setVisible(false);
	}

	public void addNotify() {

		// Record the size of the window prior to calling parents addNotify.
		java.awt.Dimension d = getSize();

		// The size is read before the peer exists, since insets are only known once
		// super.addNotify has created it.
		super.addNotify();

		if (fComponentsAdjusted)
			return;
			
		// Adjust components according to the insets
		java.awt.Insets insets = getInsets();
		// Grows the dialog by its border so the 355 by 131 client area stays usable; for example,
		// insets of 4 left, 4 right, 23 top and 4 bottom give 363 by 158.
		setSize(insets.left + insets.right + d.width,insets.top + insets.bottom+ d.height);
		java.awt.Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			java.awt.Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		// Set after the first adjustment so a later addNotify does not shift the children twice.
		fComponentsAdjusted = true;

	}

	class SaveProjectDialogSymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == button1)
				button1_ActionPerformed(event);
			else if (object == button2)
				button2_ActionPerformed(event);
		}
	}

	void button1_ActionPerformed(java.awt.event.ActionEvent event) {
		button1_ActionPerformed_Interaction1(event);
	}

	void button1_ActionPerformed_Interaction1(ActionEvent event) {
		try {
		   	String str = nameTF.getText();
			File pd = new File (Global.getCurrentDir() + str);
			// mkdir returns false when the directory already exists and also on any other failure,
			// and both cases lead to the replace prompt.
			if (!pd.mkdir()) {
				SaveDialog sd = new SaveDialog (parent,"save",true, "The project already exists. Do you want to replace it?");
				sd.setVisible (true);
				// Pass the delete option.
				if (!sd.isYes ())
					return;
			}
			// Only reached after mkdir succeeded or the user chose yes; a no returns earlier and
			// leaves the dialog open with the old name.
			projectName = str;
			this.setVisible (false);
		} catch (Exception e) {
		}
	}

	void button2_ActionPerformed(java.awt.event.ActionEvent event) {
		button2_ActionPerformed_Interaction1(event);
	}

	void button2_ActionPerformed_Interaction1(ActionEvent event) {
		try {
			// Null marks a cancelled dialog for getProjectName callers.
			projectName = null;
			this.setVisible (false);
		} catch (Exception e) {
		}
	}

	public String getProjectName () {
		return projectName;
	}
	
	public void setVisible(boolean b)  {
 
	    	if(b)  {
         		// Centers on the parent before showing.
         		Rectangle bounds = getParent().bounds();
         		Rectangle abounds = bounds();
         
         		move(bounds.x + (bounds.width - abounds.width)/ 2,
            			             bounds.y + (bounds.height- abounds.height)/2);
       		}       
       		super.setVisible(b);
    	}
}
