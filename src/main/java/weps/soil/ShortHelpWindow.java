/*
 * Builds a dark grey 314x114 window with a one-pixel-inset border panel that holds a wrapping
 * label. setText changes the panel's caption and the label's text.
 */
package weps.soil;

import java.awt.Font;
import java.beans.PropertyVetoException;

public class ShortHelpWindow extends java.awt.Window {
    public ShortHelpWindow(java.awt.Frame parent) {
        super(parent);
        setLayout(null);
        setBackground(java.awt.Color.darkGray);
        setSize(314,114);
        setVisible(false);
        // Each property setter sits in its own try, so a vetoed change does not skip the setters
        // after it.
        try {
            helpBP.setBevelStyle(1);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setIPadBottom(6);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setLabel(" Brief Help Information ");
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setBorderColor(java.awt.Color.darkGray);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setPaddingRight(0);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setPaddingBottom(0);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setLabelColor(java.awt.Color.darkGray);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setPaddingTop(0);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setPaddingLeft(0);
        } catch (PropertyVetoException e) {}
        try {
            helpBP.setAlignStyle(0);
        } catch (PropertyVetoException e) {}
        // The BorderLayout places the label in the centre of the panel, and the layout then sizes
        // it there.
        helpBP.setLayout(new java.awt.BorderLayout(0,0));
        add(helpBP);
        helpBP.setBackground(new java.awt.Color(255,255,210));
        helpBP.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        helpBP.setBounds(1,1,311,111);
        helpBP.add("Center", helpWL);
        helpWL.setBackground(new java.awt.Color(255,255,210));
        helpWL.setForeground(java.awt.Color.black);
        helpWL.setFont(new Font("Serif", Font.PLAIN, 12));
        helpWL.setBounds(0,0,302,87);
    }

    public void setText(String heading, String text) {
        try {
            // A null heading or a single space gives the caption "Topic not found". Otherwise the
            // heading is quoted, as in Help on "Sand". The body text is set in both cases.
            if (heading != null && !heading.equals(" ")) helpBP.setLabel("Help on "+"\""+heading+"\"");
            else helpBP.setLabel("Topic not found");
            helpWL.setText(text);
        } catch (Exception e) { e.printStackTrace(); }
    }



    /**
     * Field initializers run before the constructor body, so both components already exist when
     * the constructor configures them.
     */
    symantec.itools.awt.BorderPanel helpBP = new symantec.itools.awt.BorderPanel();
    symantec.itools.awt.WrappingLabel helpWL = new symantec.itools.awt.WrappingLabel();
}
