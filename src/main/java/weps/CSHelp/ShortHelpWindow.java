/*
 * Builds a hidden pop-up: a dark gray window holding a pale yellow titled border panel with a
 * wrapping label. Callers set its caption and text through setText.
 */
package weps.CSHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyVetoException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.WrappingLabel;

public class ShortHelpWindow extends Window {
	public ShortHelpWindow(Frame parent) {
	
		super(parent);
		setLayout(null);
		setBackground(Color.darkGray);
		setSize(314,114);
		setVisible(false);

		// Each property setter may veto, so each one is wrapped on its own, and one refusal does
		// not skip the rest.
		try {
			helpBP.setBevelStyle(1);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setIPadBottom(6);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setLabel(" Brief Help Information ");
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setBorderColor(Color.darkGray);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setPaddingRight(0);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setPaddingBottom(0);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setLabelColor(Color.darkGray);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setPaddingTop(0);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setPaddingLeft(0);
		} catch (PropertyVetoException pve) {}
		try {
			helpBP.setAlignStyle(0);
		} catch (PropertyVetoException pve) {}
		helpBP.setLayout(new BorderLayout(0,0));
		add(helpBP);
		helpBP.setBackground(new Color(255,255,210));
		helpBP.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
		// The panel at (1,1), sized 311x111 inside the 314x114 window, leaves a thin dark gray
		// edge.
		helpBP.setBounds(1,1,311,111);

		helpBP.add("Center",helpWL);
		helpWL.setBackground(new Color(255,255,210));
		helpWL.setForeground(Color.black);
		helpWL.setFont(new Font("Serif", Font.PLAIN, 12));

	}
	
	/**
	 * A null or single-space topic gives the caption "Topic not found", while topic "Wind" gives
	 * Help on "Wind". Any failure is printed and ends the update.
	 */
	public void setText(String topic,String text) {

	    try {
		if (topic==null || topic.equals(" "))
		    helpBP.setLabel("Topic not found");
		else
		    helpBP.setLabel("Help on \""+topic+"\"");
		helpWL.setText(text);

		} catch (Exception e) { e.printStackTrace();}
	}

	BorderPanel helpBP = new BorderPanel();
	WrappingLabel helpWL = new WrappingLabel();

}
