/*
 * Asks for a new operation name in a modal Swing dialog and registers it through
 * mcrew.management.addOpToList before closing. OK trims the text and stays open with a red message
 * when the name is empty or that call returns false; otherwise it sets the ok flag and hides.
 * Callers show the dialog, which blocks until hidden, then check isOK and read getOpName. Cancel
 * clears the flag and hides.
 */
package weps.manage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;

public class NewOpDialog extends JDialog
{
	/**
	 * Only an accepted name sets this true; Cancel and closing the window leave it false.
	 */
	boolean ok = false;
	/**
	 * Holds the trimmed text of the latest OK press, rejected ones included, so getOpName is
	 * meaningful only when isOK is true.
	 */
	String name;
	/**
	 * Limits the inset growth in addNotify to the first peer creation.
	 */
	boolean frameSizeAdjusted = false;

	JTextField nameTF = new JTextField();
	JLabel JLabel1 = new JLabel();
	JButton JButton1 = new JButton();
	JButton JButton2 = new JButton();
	JLabel msgLabel = new JLabel();

	public NewOpDialog()
	{
		this((Frame) null);
	}

	public NewOpDialog(Frame parent)
	{
		super(parent, true);
		setTitle("Input New Operation Name");
  		setResizable(false);
		getContentPane().setLayout(null);
		setSize(405,92);
		setVisible(false);
		// Tab order cycles text field, OK, Cancel and back to the text field.
		nameTF.setNextFocusableComponent(JButton1);
		getContentPane().add(nameTF);
		nameTF.setBounds(224,17,160,24);
		JLabel1.setText("Please input new operation name:");
		getContentPane().add(JLabel1);
		JLabel1.setBounds(20,17,202,24);
		JButton1.setText("OK");
		JButton1.setActionCommand("OK");
		JButton1.setNextFocusableComponent(JButton2);
		getContentPane().add(JButton1);
		JButton1.setBounds(111,49,86,21);
		JButton2.setText("Cancel");
		JButton2.setActionCommand("Cancel");
		JButton2.setNextFocusableComponent(nameTF);
		getContentPane().add(JButton2);
		JButton2.setBounds(208,49,86,21);
		msgLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		msgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		getContentPane().add(msgLabel);
		msgLabel.setForeground(Color.red);
		msgLabel.setBounds(20,70,365,21);

		SymAction lSymAction = new SymAction();
		JButton1.addActionListener(lSymAction);
		JButton2.addActionListener(lSymAction);
	}

	/**
	 * Builds through the parentless constructor, then replaces the default title.
	 */
	public NewOpDialog(String title)
	{
		this();
		setTitle(title);
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == JButton1)
				JButton1_actionPerformed(event);
			else if (object == JButton2)
				JButton2_actionPerformed(event);
		}
	}

	void JButton1_actionPerformed(java.awt.event.ActionEvent event)
	{
		JButton1_actionPerformed_Interaction1(event);
	}


	void JButton1_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
		// Any exception, including one from addOpToList, is swallowed, leaving the dialog open
		// with ok unchanged.
		try
		{
			name=nameTF.getText().trim();

			// The empty check comes first, so addOpToList is called only for a non-empty name.
			if ( (name.length()==0) 
				|| (mcrew.management.addOpToList(name)==false) )
			{
				msgLabel.setText("Error: duplicate name or empty name! Try again.");
			}
			else
			{
				// Set before hiding so a caller resuming from the modal show reads true.
				ok = true;
				setVisible(false);
			}
		}
		catch (Exception e)
		{
		}
	}

	void JButton2_actionPerformed(java.awt.event.ActionEvent event)
	{
		JButton2_actionPerformed_Interaction1(event);
	}

	void JButton2_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
	{
		try
		{
			// Cleared explicitly so a dialog reused after an accepted name reports the cancel.
			ok = false;
			setVisible(false);
		}
		catch (Exception e)
		{
		}
	}
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension  size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of the dialog according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	public String getOpName()
	{
		return name;
	}
	public boolean isOK()
	{
		return ok;
	}
	/**
	 * Standalone launch with no parent; OK still goes through addOpToList.
	 */
	public static void main(String args[])
	{
		new NewOpDialog().setVisible(true);
	}


	public void setVisible(boolean b)
	{
		if (b)
		{
			// A fixed screen position, not centred on any parent.
			setLocation(200, 150);
		}
		super.setVisible(b);
		nameTF.requestFocus();
	}
}
