/*
 * A dialog for editing a free-text note in one text area, with an OK button. Every text change
 * sets the global data-changed flag. OK and the close box only hide the dialog, so the text stays
 * available through getNotes. setNotes and saveNotes move the text in from callers and out to
 * notes.txt in the current project's folder. Showing the dialog centers it over its parent, and
 * addNotify grows it by the window insets once.
 */
package weps;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

public class NotesDialog extends Dialog
{

	public NotesDialog(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * notesDialog class constructor
	 */
	public NotesDialog(Frame parent, boolean modal)
	{
		super (parent, modal);
		setLayout(null);
		setSize(400,270);
		setVisible(false);
		okButton.setLabel("OK");
		add(okButton);
		okButton.setBackground(java.awt.Color.lightGray);
		okButton.setBounds(159,229,81,23);
		add(notesTA);
		notesTA.setBounds(0,0,399,218);
		setTitle("Edit Notes");
		addWindowListener(new SymWindow(this));
		NotesDialogSymAction lNotesDialogSymAction = new NotesDialogSymAction();
		okButton.addActionListener(lNotesDialogSymAction);
		NotesDialogSymText lNotesDialogSymText = new NotesDialogSymText();
		notesTA.addTextListener(lNotesDialogSymText);
	}
	
	void Dialog1_WindowClosing(WindowEvent event)
	{
		setVisible(false);
	}

	/**
	 * The size is read before the peer exists, then the dialog grows by its insets and each child
	 * shifts by the left and top insets. The flag keeps this from being applied twice.
	 */
	public void addNotify()
	{
		Dimension d = getSize();
		super.addNotify();

		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets

		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	public String getNotes()
	{
		return notesTA.getText();
	}
	
	void notesTA_TextValueChanged(TextEvent event)
	{
		notesTA_TextValueChanged_Interaction1(event);
	}
	
	void notesTA_TextValueChanged_Interaction1(TextEvent event)
	{
		// Any exception from Global is swallowed, so typing in the notes never fails because of
		// the flag update.
		try
		{
			Global.setDataChanged(true);
		}
		catch (Exception e){}
	}
	
	void okButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		okButton_ActionPerformed_Interaction1(event);
	}
	
	void okButton_ActionPerformed_Interaction1(ActionEvent event)
	{
		setVisible(false);
	}
	
	/**
	 * The path is built by plain concatenation, so getCurrentDir must end with a separator. For
	 * example, "/work/" plus "farm1" gives "/work/farm1/notes.txt". An existing file is
	 * overwritten, and any I/O error is silently ignored.
	 */
	public void saveNotes()
	{
		PrintWriter out;
		try
		{
		out = new PrintWriter(new BufferedWriter(new FileWriter (
				Global.getCurrentDir()+Global.getCurrentProject()+"/notes.txt")));
		out.write(notesTA.getText());
		out.close();
		}
		catch (Exception e){}
		
	}

    public void setNotes(String notes)
	{
		notesTA.setText(notes);
	}

	/**
	 * The dialog is centered only when it is being shown. For example, a parent at (0,0) sized
	 * 800x600 places this 400x270 dialog at (200,165).
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
				Rectangle bounds = getParent().getBounds();
				Rectangle abounds = getBounds();
				setLocation(bounds.x + (bounds.width - abounds.width) / 2,
		           bounds.y + (bounds.height - abounds.height)/2);
		}
		super.setVisible(b);
	}
	
	java.awt.Button okButton = new java.awt.Button();
	java.awt.TextArea notesTA = new java.awt.TextArea();
	
	boolean fComponentsAdjusted = false;
	
/**
 * This is a static class with an explicit reference to the dialog. It forwards a closing event
 * only when the dialog itself is the source.
 */
static class SymWindow extends java.awt.event.WindowAdapter
{
	private final NotesDialog notesDialog;
	SymWindow( NotesDialog adaptee) 
	{
		notesDialog = adaptee;
	}
	public void windowClosing(java.awt.event.WindowEvent event)
	{
		Object object = event.getSource();
		if (object == notesDialog)
			notesDialog.Dialog1_WindowClosing(event);
	}
}

/**
 * An inner class that maps OK clicks to the handler by event source identity.
 */
class NotesDialogSymAction implements java.awt.event.ActionListener
{
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == okButton)
			okButton_ActionPerformed(event);
	}
}

/**
 * Forwards every text change in the notes area, so each keystroke marks the data as changed.
 */
class NotesDialogSymText implements java.awt.event.TextListener
{
	public void textValueChanged(java.awt.event.TextEvent event)
	{
		Object object = event.getSource();
		if (object == notesTA)
			notesTA_TextValueChanged(event);
	}
}

}
