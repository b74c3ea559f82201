/*
 * Dialog with nine checkboxes whose states are stored on the mcrew parent as a string of '1' and
 * '0' characters. Pressing OK builds the string in the order date, operation, crop, depth,
 * direction, intensity, RR implement, flatten residue, mass bury, which is also the top-to-bottom
 * layout order. It passes the string to setConfigData and hides the dialog. Showing the dialog
 * through setVisible(true) reads getConfigData back into the boxes in that same order. Both
 * methods must keep the same character positions.
 */
package weps.manage;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ConfigFrame extends Dialog
{
    mcrew mainframe;

    public ConfigFrame(mcrew frameparent, boolean modal)
    {
        super(frameparent,modal);
        this.mainframe=frameparent;
        //{{INIT_CONTROLS
        setLayout(null);
        setSize(164,349);
        // Calls the overridden setVisible with false, which skips the read-back branch.
        setVisible(false);
        // The date and operation boxes start checked and are disabled, so their state comes only
        // from here or from the stored string.
        dateCB.setState(true);
        dateCB.setLabel("Date");
        dateCB.setEnabled(false);
        add(dateCB);
        dateCB.setBounds(12,22,135,19);
        opCB.setState(true);
        opCB.setLabel("Operation");
        opCB.setEnabled(false);
        add(opCB);
        opCB.setBounds(12,51,135,19);
        cropCB.setState(true);
        cropCB.setLabel("Crop Name");
        add(cropCB);
        cropCB.setBounds(12,80,135,19);
        tillDepthCB.setState(true);
        tillDepthCB.setLabel("Tillage Depth");
        add(tillDepthCB);
        tillDepthCB.setBounds(12,109,135,19);
        tillDirCB.setState(true);
        tillDirCB.setLabel("Tillage Direction");
        add(tillDirCB);
        tillDirCB.setBounds(12,138,135,19);
        flattenResCB.setState(true);
        flattenResCB.setLabel("Flatten Residue");
        add(flattenResCB);
        flattenResCB.setBounds(12,225,135,19);
        RRImplCB.setState(true);
        RRImplCB.setLabel("RR implement");
        add(RRImplCB);
        RRImplCB.setBounds(12,196,135,19);
        tillIntensityCB.setState(true);
        tillIntensityCB.setLabel("Tillage Intensity");
        add(tillIntensityCB);
        tillIntensityCB.setBounds(12,167,135,19);
        mbCB.setState(true);
        mbCB.setLabel("Mass Bury");
        add(mbCB);
        mbCB.setBounds(12,254,135,19);
        button1.setLabel("OK");
        add(button1);
        button1.setBackground(Color.lightGray);
        button1.setBounds(44,306,75,20);
        setTitle("Configuration Frame");
        //}}

        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        ConfigFrameSymAction lSymAction = new ConfigFrameSymAction();
        button1.addActionListener(lSymAction);
        //}}

    }

    /**
     * Child bounds are set as if the origin were the client area. Once the peer exists and insets
     * are known, the window grows by the insets and each child shifts by the left and top insets.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // Guards against a second addNotify growing and shifting the components again.
        if ( fComponentsAdjusted )
            return;
        // Adjust components according to the insets
        setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
        Component components[] = getComponents();
        for ( int i = 0; i < components.length; i++ )
        {
            Point p = components[i].getLocation();
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    //{{DECLARE_CONTROLS
    Checkbox dateCB = new Checkbox();
    Checkbox opCB = new Checkbox();
    Checkbox cropCB = new Checkbox();
    Checkbox tillDepthCB = new Checkbox();
    Checkbox tillDirCB = new Checkbox();
    Checkbox flattenResCB = new Checkbox();
    Checkbox RRImplCB = new Checkbox();
    Checkbox tillIntensityCB = new Checkbox();
    Checkbox mbCB = new Checkbox();
    Button button1 = new Button();
    //}}

    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == ConfigFrame.this)
                Frame1_WindowClosing(event);
        }
    }

    /**
     * Closing the window hides it without calling setConfigData, so unsaved checkbox changes are
     * replaced from the stored string the next time it is shown.
     */
    void Frame1_WindowClosing(WindowEvent event)
    {
        setVisible(false);
    }

    class ConfigFrameSymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == button1)
                button1_ActionPerformed(event);
        }
    }

    boolean fComponentsAdjusted = false;

    void button1_ActionPerformed(ActionEvent event)
    {
        // Each box adds one character, so the result is always nine characters long.
        String data=new String();

        if (dateCB.getState())
            data+="1";
        else
            data+="0";

        if (opCB.getState())
            data+="1";
        else
            data+="0";

        if (cropCB.getState())
            data+="1";
        else
            data+="0";

        if (tillDepthCB.getState())
            data+="1";
        else
            data+="0";

        if (tillDirCB.getState())
            data+="1";
        else
            data+="0";

        if (tillIntensityCB.getState())
            data+="1";
        else
            data+="0";

        if (RRImplCB.getState())
            data+="1";
        else
            data+="0";

        if (flattenResCB.getState())
            data+="1";
        else
            data+="0";

        if (mbCB.getState())
            data+="1";
        else
            data+="0";

        // The string is stored before hiding; the hide goes through the overridden setVisible with
        // false, which reads nothing.
        mainframe.setConfigData(data);

        setVisible(false);
    }

    /**
     * Only a show (b true) reloads the boxes. The stored string must have at least nine
     * characters, or charAt throws StringIndexOutOfBoundsException. Any character other than '1'
     * clears its box.
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            String data=mainframe.getConfigData();

            int pl=0;

            if (data.charAt(pl++)=='1')
                dateCB.setState(true);
            else
                dateCB.setState(false);

            if (data.charAt(pl++)=='1')
                opCB.setState(true);
            else
                opCB.setState(false);

            if (data.charAt(pl++)=='1')
                cropCB.setState(true);
            else
                cropCB.setState(false);

            if (data.charAt(pl++)=='1')
                tillDepthCB.setState(true);
            else
                tillDepthCB.setState(false);

            if (data.charAt(pl++)=='1')
                tillDirCB.setState(true);
            else
                tillDirCB.setState(false);

            if (data.charAt(pl++)=='1')
                tillIntensityCB.setState(true);
            else
                tillIntensityCB.setState(false);

            if (data.charAt(pl++)=='1')
                RRImplCB.setState(true);
            else
                RRImplCB.setState(false);

            if (data.charAt(pl++)=='1')
                flattenResCB.setState(true);
            else
                flattenResCB.setState(false);

            if (data.charAt(pl++)=='1')
                mbCB.setState(true);
            else
                mbCB.setState(false);

            // The dialog is moved to 50,50 on every show.
            setLocation(50,50);
        }
        super.setVisible(b);
    }
}
