/*
 * Shows a project's output table in a window of tabs: one tab for each display format passed to
 * setTabs, plus a final Project Summary tab that can hold the main frame's input panel. The
 * constructor builds a fixed 600 by 450 layout and loads an OutputTable from the given file or
 * from the current project's output.tmp. Callers then use setViewInput, setTabs, setConfigData and
 * setMeasurement, and setViewInput must come before setTabs. setConfigData and the tab and print
 * handlers read tabNames, which setTabs fills. Switching tabs changes the table's display format,
 * the buttons print or open help, resizing recentres the buttons, and closing disposes both the
 * table and the frame.
 */
package weps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

import weps.CSHelp.ContextHelp;
import weps.CSHelp.HelpWindow;

/**
 *  Outputs the user data input and output data.
 */

public class OutputFrame extends Frame {
    boolean viewInput = false;
    /**
     * Holds the labels given to setTabs followed by "Project Summary"; every index below length -
     * 1 is an output tab named by its display format, and the last index is the summary tab.
     */
    String[] tabNames;
    ScrollPane inputPanel = new ScrollPane();
    /**
     * Set by the first addNotify so the inset adjustment happens only once, even if addNotify runs
     * again.
     */
    boolean fComponentsAdjusted = false;
    TabPanel outputTabPanel = new TabPanel();
    Button printButton = new Button();
    Button helpButton = new Button();
    Button generalHelpButton = new Button();
    /**
     * A single panel holding the output table, added to the tab panel once per output tab so each
     * of those tabs shows the same table.
     */
    Panel aPanel;
    OutputTable output;

    /**
     *  Creates a new output frame using the given output file, or the saved
     *  output file of the current project when none is given.
     */
    public OutputFrame(String fName) {
        //{{INIT_CONTROLS
        setLayout(null);
        setSize(600, 450);
        setVisible(false);
        try {
            String[] pNames = new String[1];
            pNames[0] = "Project Summary";
            outputTabPanel.setPanelLabels(pNames);
        } catch (PropertyVetoException ex) {
        }
        add(outputTabPanel);
        outputTabPanel.setBounds(0, 0, 600, 420);
        printButton.setLabel("Print this Report");
        add(printButton);
        printButton.setBackground(java.awt.Color.lightGray);
        printButton.setBounds(108, 410, 100, 22);
        helpButton.setLabel("Help on row/col");
        add(helpButton);
        helpButton.setBackground(java.awt.Color.lightGray);
        helpButton.setBounds(254, 410, 100, 22);
        generalHelpButton.setLabel("General Help");
        add(generalHelpButton);
        generalHelpButton.setBackground(java.awt.Color.lightGray);
        generalHelpButton.setBounds(400, 410, 100, 22);
        //}}

        setTitle("Output Summary");

        // With no file name, the table is read from output.tmp in the current project's folder
        // under the current directory.
        if (fName == null) {
            output = new OutputTable(Global.getCurrentDir() +
                Global.getCurrentProject() + "/output.tmp");
        } else {
            output = new OutputTable(fName);
        }

        ContextHelp.setHelp(this, output, "$delegate");

        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow(this);
        // Listeners are registered after output exists, since closing and tab changes both use the
        // table.
        this.addWindowListener(aSymWindow);
        OutputFrameSymPropertyChange lSymPropertyChange = new OutputFrameSymPropertyChange();
        outputTabPanel.addCurrentTabListener(lSymPropertyChange);
        OutputFrameSymAction lSymAction = new OutputFrameSymAction();
        printButton.addActionListener(lSymAction);
        this.addComponentListener(new OutputFrameSymComponent(this));
        helpButton.addActionListener(lSymAction);
        generalHelpButton.addActionListener(lSymAction);
        //}}

    }

    /**
     * Hides the frame and releases the table before disposing the frame; output is set to null so
     * the table cannot be reached through this frame again.
     */
    void Frame1_WindowClosing(WindowEvent event) {
        this.setVisible(false);
        output.dispose();
        output = null;
        this.dispose();
    }

    void OutputFrame_ComponentResized(ComponentEvent event) {
        // Leaves 50 pixels below the tabs for the button row and places the buttons relative to
        // the centre; at a width of 600 they land at x 108, 254 and 400, the same places the
        // constructor gives them.
        outputTabPanel.setSize(this.getSize().width, this.getSize().height - 50);
        printButton.setLocation(this.getSize().width / 2 - 192,
            this.getSize().height - 30);
        helpButton.setLocation(this.getSize().width / 2 - 46,
            this.getSize().height - 30);
        generalHelpButton.setLocation(this.getSize().width / 2 + 100,
            this.getSize().height - 30);
        this.validate();
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // Only the first call adjusts sizes and positions; later calls just run the parent's
        // addNotify.
        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        setSize(insets().left + insets().right + size.width,
            insets().top + insets().bottom + size.height);
        // Shifts each child by the left and top insets, so positions chosen for the client area do
        // not sit under the frame border.
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    void generalHelpButton_ActionPerformed(ActionEvent event) {
        generalHelpButton_ActionPerformed_Interaction1(event);
    }

    void generalHelpButton_ActionPerformed_Interaction1(ActionEvent event) {
        try {
            // User clicked 'generalHelpButton'. 
            if (weps.CSHelp.HelpWindow.ch == null) {
                // Creates the shared help object on first use and stores it in a static field of
                // HelpWindow, then shows the "top" topic; any exception is caught and ignored.
                weps.CSHelp.HelpWindow.ch = new weps.CSHelp.ContextHelp();
            }

            weps.CSHelp.ContextHelp.showHelp("top");

        } catch (Exception e) {
        }
    }

    void helpButton_ActionPerformed(ActionEvent event) {
        helpButton_ActionPerformed_Interaction1(event);
    }

    void helpButton_ActionPerformed_Interaction1(ActionEvent event) {
        // Opens a new help window owned by this frame for row and column help; any exception is
        // caught and ignored.
        try {
            // User clicked 'helpButton'. 
            HelpWindow generalHelp = new HelpWindow(this);
            generalHelp.initHelpWindow();
        } catch (Exception e) {
        }
    }

    class OutputFrameSymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // Routes each action by comparing the event source with the three buttons; events from
            // any other source do nothing.
            Object object = event.getSource();
            if (object == printButton)
                printButton_ActionPerformed(event);
            else if (object == helpButton)
                helpButton_ActionPerformed(event);
            else if (object == generalHelpButton)
                generalHelpButton_ActionPerformed(event);
        }
    }

    /**
     * Prints the output table while an output tab is selected, and the main frame's input panel
     * when the last, summary, tab is selected; tabNames must already be set by setTabs. With tabs
     * A, B and the summary tab, indices 0 and 1 print the table and index 2 prints the input
     * panel.
     */
    void printButton_ActionPerformed(ActionEvent event) {
        //{{CONNECTION
        // Action from printButton Action_performed method
        if (outputTabPanel.getCurrentPanelNdx() < (tabNames.length - 1)) {
            Printing printout = new Printing(output);
        } else {
            Printing printout = new Printing();
            printout.printFrame(Global.mainFrame.inputFrame.inputPanel);
        }

    }

    // Hides the row groups of cfg/output.cfg whose names are among the
    // hidden groups, and shows the column group of the first tab.
    public void setConfigData(Vector configData) {
        Vector rowGroups = new Vector();
        String group;
        // Reads group.rowgroup1, group.rowgroup2 and so on until a key is missing. The group name
        // is the text before the first ';', and each match records a zero-based index, so a match
        // on group.rowgroup3 adds 2.
        for (int i = 1; (group = output.getConfigData("group.rowgroup" + i)) != null; i++)
            if (configData.contains(group.substring(0, group.indexOf(';'))))
                rowGroups.addElement(new Integer(i - 1));
        output.hideRowGroups(rowGroups);
        // Resets the table to the first tab's format, matching the tab that setTabs selects.
        output.setDisplayFormat(tabNames[0]);
    }

    // Sets whether the table shows US units.
    public void setMeasurement(boolean unitsVal) {
        output.setUSMeasurement(unitsVal);
    }

    public void setTabs(String[] newTabNames) {
        // Adds one extra slot for the summary tab, so names A and B become A, B, Project Summary.
        tabNames = new String[newTabNames.length + 1];
        for (int i = 0; i < newTabNames.length; i++) {
            tabNames[i] = newTabNames[i];
        }
        tabNames[newTabNames.length] = "Project Summary";
        try {
            outputTabPanel.setPanelLabels(tabNames);
        } catch (PropertyVetoException e) {
        }
        try {
            outputTabPanel.setCurrentPanelNdx(0);
        } catch (PropertyVetoException e) {
        }

        //header table panel
        aPanel = new Panel();
        aPanel.setLayout(new BorderLayout(0, 0));
        aPanel.setVisible(false);
        aPanel.setBounds(12, 33, 576, 406);

        // The same panel is added once per output tab; the summary tab gets no panel here.
        for (int i = 0; i < (tabNames.length - 1); i++) {
            outputTabPanel.add(aPanel);
        }

        // The input view is added only when setViewInput(true) ran before this call; it becomes
        // the content of the summary tab.
        if (viewInput) {
            outputTabPanel.add(inputPanel);
            WepsLt mf = Global.getMainFrame();
            // The main frame's input frame is created on first use and then reused; its image is
            // refreshed from the drawing canvas and reset each time tabs are set.
            if (mf.inputFrame == null) {
                mf.inputFrame = new InputFrame(this);
            }
            mf.inputFrame.setImage(mf.drawPanel.drawCanvas.getImage());
            mf.inputFrame.resetAll();
            inputPanel.add("Center", mf.inputFrame.inputPanel);
        }
        aPanel.add("Center", output);
    }

    public void setViewInput(boolean viewIn) {
        viewInput = viewIn;
    }

    public void setVisible(boolean b) {
        if (b) {
            // Each time the frame is shown, it is moved to 50, 50.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    class OutputFrameSymPropertyChange
        implements java.beans.PropertyChangeListener {
        public void propertyChange(java.beans.PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == outputTabPanel)
                outputTabPanel_propertyChange(event);
        }
    }

    /**
     * Switching to an output tab sets the table's display format to that tab's name; selecting the
     * summary tab leaves the format as it was.
     */
    void outputTabPanel_propertyChange(PropertyChangeEvent event) {
        //{{CONNECTION
        // Action from outputTabPanel PropertyChange method
        if (outputTabPanel.getCurrentPanelNdx() < (tabNames.length - 1)) {
            output.setDisplayFormat(tabNames[outputTabPanel.
                getCurrentPanelNdx()]);
        }
    }

    // Component listener adapter class

    static class OutputFrameSymComponent extends ComponentAdapter {
        private OutputFrame adaptee;

        OutputFrameSymComponent(OutputFrame adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * Forwards resize events only when they come from the frame this adapter was built for.
         */
        public void componentResized(ComponentEvent arg) {
            Object object = arg.getSource();
            if (object == adaptee)
                adaptee.OutputFrame_ComponentResized(arg);
        }
    }

    static class SymWindow extends WindowAdapter {


        private OutputFrame adapter;

        SymWindow(OutputFrame adapter) {
            this.adapter = adapter;
        }

        /**
         * Forwards the closing event only for its own frame, which then hides and disposes itself.
         */
        public void windowClosing(WindowEvent e) {
            if (e.getSource() == adapter)
                adapter.Frame1_WindowClosing(e);
        }
    }
}
