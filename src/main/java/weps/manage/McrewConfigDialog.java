/*
 * Presents an AWT settings dialog whose single tab holds a text field for a directory path, which
 * callers read through getDirectory once the dialog is hidden. OK, Cancel and closing the window
 * all just hide the dialog, and the field keeps whatever was typed, so Cancel does not restore an
 * earlier value. addNotify grows the dialog by its insets once so the null-layout coordinates fall
 * inside the border, and setVisible centres it over the parent before showing.
 */
package weps.manage;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;

import symantec.itools.awt.TabPanel;

public class McrewConfigDialog extends Dialog
{
	/**
	 * Backs addPropertyChangeListener and removePropertyChangeListener.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/**
	 * Limits the inset adjustment in addNotify to the first peer creation; without it each
	 * re-creation would enlarge the dialog and shift the components again.
	 */
	boolean fComponentsAdjusted = false;
	Button OKButton = new Button();
	Button cancelButton = new Button();
	TabPanel propertyTP = new TabPanel();
	Panel panel1 = new Panel();
	Label label3 = new Label();
	TextField dirTF = new TextField();

	public McrewConfigDialog(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}
	public McrewConfigDialog(Frame parent, boolean modal)
	{
		super(parent,modal);
		setLayout(null);
		setSize(491,341);
		setVisible(false);
		OKButton.setLabel("OK");
		add(OKButton);
		OKButton.setBackground(Color.lightGray);
		OKButton.setBounds(101,301,73,25);
		cancelButton.setLabel("Cancel");
		add(cancelButton);
		cancelButton.setBackground(Color.lightGray);
		cancelButton.setBounds(312,301,73,25);

		try 
		{
			// A veto is ignored and construction carries on.
			propertyTP.setPanelLabels(new String[] {"Directory"});
		}
		catch (PropertyVetoException e)
		{}
		add(propertyTP);
		propertyTP.setBounds(10,10,470,283);
		panel1.setLayout(null);
		// panel1 becomes the content of the tab at index 0, the one labelled Directory.
		propertyTP.add(panel1);
		panel1.setBounds(12,33,446,239);
		label3.setText("Current Directory:");
		panel1.add(label3);
		label3.setBounds(24,108,100,22);
		// Default is a path relative to the working directory.
		dirTF.setText("db/man");
		panel1.add(dirTF);
		dirTF.setBounds(137,108,284,22);
		
		try 
		{
			// Selects that first tab so its panel is the one displayed.
			propertyTP.setCurrentPanelNdx(0);
		}
		catch (PropertyVetoException e)
		{}

		setTitle("MCREW Configuration");

		addWindowListener(new SymWindow(this));

		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
	}

	/**
	 * Static nested listener holding its dialog explicitly, since a static class has no enclosing
	 * instance.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final McrewConfigDialog owner;

		SymWindow(McrewConfigDialog inOwner)
		{
			super();
			owner = inOwner;
		}

		/**
		 * Acts only when its own dialog is closing and routes that through the same path as
		 * Cancel.
		 */
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			if (event.getSource() == owner)
				owner.Dialog1_WindowClosing(event);
		}
	}

	void Dialog1_WindowClosing(java.awt.event.WindowEvent event)
	{
		// Passes null because cancelButton_ActionPerformed never reads its event.
		cancelButton_ActionPerformed(null);
	}

	/**
	 * One listener shared by both buttons, dispatching on the event source.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == OKButton)
				OKButton_ActionPerformed(event);
			else if (object == cancelButton)
				cancelButton_ActionPerformed(event);
		}
	}

	void OKButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);
	}

	public void addNotify()
	{
		// The size is read before super.addNotify because the insets are only known once the peer
		// exists.
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Example: with insets left 4, right 4, top 23, bottom 4, the 491x341 size becomes 499x368
		// and the OK button at (101,301) moves to (105,324).
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);

		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);
	}

	/**
	 * Returns the field's current text, edited or not, including after Cancel.
	 */
	public String getDirectory()
	{
		return dirTF.getText();
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

	public void setVisible(boolean b)
	{
		// Only showing is repositioned; hiding keeps the current location.
		if (b)
		{
			Rectangle r = getParent().getBounds();
			Rectangle r1 = getBounds();

			setLocation(r.x + (r.width - r1.width)/ 2, r.y + (r.height - r1.height)/2);
		}
		super.setVisible(b);
	}

}
