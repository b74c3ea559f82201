/*
 * Shows a small modal notice with an information icon, a wrapped message and an OK button that
 * disposes the dialog. Children are placed by absolute bounds. addNotify later grows the window by
 * its insets and shifts every child by the top-left inset, once.
 */
package weps.CSHelp;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.dialog.ModalDialog;
import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

public class HelpAttentionDialog extends ModalDialog {

	public HelpAttentionDialog(Frame parentFrame) {

		this(parentFrame,"Attention","Event",null);
	}

	/**
	 * Field initializers have already run after the super call, so okButton, label1 and
	 * imageViewer1 exist here. A failed icon load or a failure setting the label text is ignored.
	 */
	public HelpAttentionDialog(Frame parentFrame, String title, String message, URL url) {

		super(parentFrame, title);
		if (url!=null) add(new ImageViewer(url));
		setLayout(null);


		setBackground(Color.lightGray);
		setSize(483,96);
		setVisible(false);

		okButton.setLabel("OK");
		add(okButton);
		okButton.setBounds(216,64,50,23);

		add(label1);
		label1.setFont(new Font("SansSerif", Font.PLAIN, 12));
		label1.setBounds(57,11,413,42);
			
		try {
			imageViewer1.setImageURL(RelativeURL.getURL("images/information.gif"));
		} catch (MalformedURLException mue) {
		} catch (PropertyVetoException pve) {}
		add(imageViewer1);
		imageViewer1.setBounds(14,13,36,36);

		try {
			label1.setText(message);
		} catch (Exception e) { }
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
			 
	}
	public HelpAttentionDialog(Frame parentFrame, String message, boolean b) {
		this(parentFrame,"Attention",message,null);
	}

	public HelpAttentionDialog(Frame parentFrame, boolean b) {
		this(parentFrame);
	}

	/**
	 * The size is read before super.addNotify, so it is the content size. With insets left 4,
	 * right 4, top 23 and bottom 4, the 483x96 size becomes 491x123, and the OK button moves from
	 * (216,64) to (220,87).
	 */
	public void addNotify() {
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	boolean fComponentsAdjusted = false;
	
	Button okButton = new Button();
	WrappingLabel label1 = new WrappingLabel();
	ImageViewer imageViewer1 = new ImageViewer();
	/**
	 * Routes only OK button clicks to okButton_ActionPerformed.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
		
			Object object = event.getSource();
			if (object == okButton)
				okButton_ActionPerformed(event);
		}
	}
					 
	void okButton_ActionPerformed(ActionEvent event) {
	
		dispose();
	}
}
