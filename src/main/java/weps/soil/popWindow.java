/*
 * Shows a modal message dialog with a red title label, a black message label and an OK button,
 * laid out in a GridBagLayout at a fixed screen position. The dialog is disposed when the OK
 * button fires its action or when Enter is pressed while the button has focus; a window-destroy
 * event only hides it.
 */
package weps.soil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

/**
 * popwindow - This class is used to display information to the user in a dialog-style window.
 */
public class popWindow extends Dialog implements ActionListener, KeyListener {

    protected Button okButton;
    String title;
    String field;
    String range;

    public popWindow(Frame parentWindow,String title,String string) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent window
        // until it closes.
        super(parentWindow,true);
        setForeground(Color.white);
        this.title=title;
        setLocation(300,300);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // add the ok button
        okButton=new Button("OK");
        // actionPerformed matches on this command string.
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        // The key listener sits on the button, so Enter closes the dialog only while the button
        // has focus.
        okButton.addKeyListener(this);

        Component pWindowTitle=new Label(this.title);
        pWindowTitle.setForeground(Color.red);
        Component pWindowString=new Label(string);
        pWindowString.setForeground(Color.black);

        setLayout(gridbag);
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.CENTER;
        // REMAINDER ends the row, so each label gets its own row above the button.
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.gridheight=2;
        gridbag.setConstraints(pWindowTitle,c);

        c.gridwidth=GridBagConstraints.REMAINDER;
        c.gridheight=2;
        gridbag.setConstraints(pWindowString,c);


        add(pWindowTitle);
        add(pWindowString);


        c.ipadx=0;
        c.ipady=0;
        c.weighty=0.0;
        c.weightx=0.0;
        c.gridwidth=1;
        c.gridheight=GridBagConstraints.REMAINDER;
        gridbag.setConstraints(okButton,c);
        add(okButton);

        // pack sizes the dialog to the preferred sizes of the labels and button.
        pack();
    }

    void popWindow_WindowClosing(WindowEvent e) {
        hide();
        dispose();
    }


    public void actionPerformed(ActionEvent ae) {

        if(ae.getSource() instanceof Button) {
            if(ae.getActionCommand()=="ok") {
                setVisible(false);
                dispose();
            }
        }
    }
    public boolean handleEvent(Event e) {
        if(e.id==Event.WINDOW_DESTROY) {
            hide();
        }
        // Returning true marks every event as handled under the older AWT event model.
        return true;
    }
    public void keyPressed(KeyEvent ke) {
        if(ke.getKeyCode()==KeyEvent.VK_ENTER) {
            dispose();
        }
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }
}
