/*
 * Edits four email settings held in static fields of Global: the sender address, SMTP host, help
 * destination and bug-report destination. The text fields are filled from Global when the dialog
 * is built, not each time it is shown. Save trims the four texts, writes them back to Global, asks
 * Global.configDialog to write the configuration and hides the dialog; cancel and closing the
 * window only hide it. Components sit at absolute positions that addNotify shifts past the insets
 * once, and setVisible(true) centres the dialog on its parent.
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

public class EmailSettingsDialog extends Dialog
{

    /**
     * Components use absolute pixel bounds in a null layout, with the sender field at the top.
     */
    public EmailSettingsDialog(Frame f)
    {
        super(f);
        button1 = new Button();
        button2 = new Button();
        label = new Label();
        textField = new TextField();
        label1 = new Label();
        textField1 = new TextField();
        label2 = new Label();
        textField2 = new TextField();
        textField3 = new TextField();
        label3 = new Label();
        setLayout(null);
        setSize(320, 362);
        setVisible(false);
        button1.setLabel("save");
        add(button1);
        button1.setBackground(java.awt.Color.lightGray);
        button1.setBounds(56, 307, 60, 29);
        button2.setLabel("cancel");
        add(button2);
        button2.setBackground(java.awt.Color.lightGray);
        button2.setBounds(176, 307, 60, 28);
        label.setText("SMTP mailhost Internet address:");
        add(label);
        label.setBounds(12, 96, 276, 19);
        textField.setText(Global.SMTP_host);
        add(textField);
        textField.setBounds(19, 120, 254, 23);
        label1.setText("Email destination address for WEPS help:");
        add(label1);
        label1.setBounds(12, 156, 264, 24);
        textField1.setText(Global.Dest_email);
        add(textField1);
        textField1.setBounds(19, 180, 254, 24);
        label2.setText("Email destination address for WEPS bug reports:");
        add(label2);
        label2.setBounds(12, 216, 276, 24);
        textField2.setText(Global.Dest_bug_email);
        add(textField2);
        textField2.setBounds(19, 240, 254, 24);
        textField3.setText(Global.senderemail);
        add(textField3);
        textField3.setBounds(19, 60, 254, 23);
        label3.setText("Email address of sender:");
        add(label3);
        label3.setBounds(12, 36, 245, 24);
        setTitle("Email settings");
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        button1.addActionListener(lSymAction);
        button2.addActionListener(lSymAction);
    }

    /**
     * Chains to the two-argument constructor, which builds the dialog and sets modality, before
     * setting the title.
     */
    public EmailSettingsDialog(Frame parent, String title, boolean modal)
    {
        this(parent, modal);
        setTitle(title);
    }

    public EmailSettingsDialog(Frame f, boolean flag)
    {
        this(f);
        setModal(flag);
    }

    void EmailSettingsDialog_WindowClosing(WindowEvent event)
    {
        setVisible(false);
    }

    /**
     * Grows the dialog by its insets and shifts the components accordingly,
     * only the first time it is called.
     */
    public void addNotify()
    {
        // The designed size is captured before super.addNotify() because the insets are only known
        // once the peer exists.
        java.awt.Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
        {
            return;
        } else
        {
            java.awt.Insets insets = getInsets();
            // Example: 320x362 with insets of 4 left, 4 right, 23 top and 4 bottom becomes
            // 328x389.
            setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
            java.awt.Component acomponent[] = getComponents();
            for (int i = 0; i < acomponent.length; i++)
            {
                java.awt.Point p = acomponent[i].getLocation();
                p.translate(insets.left, insets.top);
                acomponent[i].setLocation(p);
            }

            fComponentsAdjusted = true;
            return;
        }
    }

    /**
     * Each value is trimmed before being stored, and the configuration is written before the
     * dialog hides.
     */
    void button1_ActionPerformed(ActionEvent event)
    {
        Global.SMTP_host = textField.getText().trim();
        Global.Dest_bug_email = textField2.getText().trim();
        Global.Dest_email = textField1.getText().trim();
        Global.senderemail = textField3.getText().trim();
        Global.configDialog.writeConfig();
        setVisible(false);
    }

    void button2_ActionPerformed(ActionEvent event)
    {
        setVisible(false);
    }

    /**
     * Starts false, so only the first addNotify adjusts the size and positions.
     */
    boolean fComponentsAdjusted;
    Button button1;
    Button button2;
    Label label;
    TextField textField;
    Label label1;
    TextField textField1;
    Label label2;
    TextField textField2;
    TextField textField3;
    Label label3;

    /**
     * Routes button events by source: button1 saves, button2 cancels.
     */
    class SymAction
            implements java.awt.event.ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            if (obj == button1)
            {
                button1_ActionPerformed(event);
            } else
                if (obj == button2)
                {
                    button2_ActionPerformed(event);
                }
        }


        SymAction()
        {
        }
    }


    public void setVisible(boolean flag)
    {
        if (flag)
        {
            Rectangle rectangle = getParent().getBounds();
            Rectangle rectangle1 = getBounds();
            // Example: a parent at x=100 that is 800 wide and a 320-wide dialog give x = 100 + 240
            // = 340.
            setLocation(rectangle.x + (rectangle.width - rectangle1.width) / 2, rectangle.y + (rectangle.height - rectangle1.height) / 2);
        }
        super.setVisible(flag);
    }

    /**
     * Forwards window closing only when the event comes from its own dialog.
     */
    static class SymWindow extends WindowAdapter
    {

        public void windowClosing(WindowEvent event)
        {
            if (event.getSource() == parent)
                parent.EmailSettingsDialog_WindowClosing(event);
        }

        private final EmailSettingsDialog parent;

        SymWindow(EmailSettingsDialog dialog)
        {
            parent = dialog;
        }
    }


}
