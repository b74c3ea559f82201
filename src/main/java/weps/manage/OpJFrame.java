/*
 * A modal dialog for viewing and editing one management operation: resetAll builds a working
 * operation from the string form of the data object's current operation and fills the operation,
 * group and process panels from it. The group list drives setGroup, which rebuilds the
 * shared-parameter and process panels for the chosen group. Before any panel is refilled, its
 * edited values are written back into the working operation. OK records every panel into that
 * operation and hands it back to the data object. Save asks for a new name and appends a formatted
 * copy to a text database file.
 */
package weps.manage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.swing.borders.LineBorder;
import com.symantec.itools.swing.borders.TitledBorder;
import com.symantec.itools.swing.icons.ImageIcon;
import com.symantec.itools.swing.models.StringListModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.ImageButton;
import symantec.itools.net.RelativeURL;

import weps.Global;

public class OpJFrame extends JDialog implements PropertyChangeListener
{
    /**
     * Owner frame passed on to the NewOpDialog and ProcessDialog windows this dialog opens.
     */
    Frame parent;  //used as parent frame for subframe....
    /**
     * Source of the current operation and its parameter values; OK writes the edited operation
     * back here.
     */
    WepsManageData md; // current Data;
    /**
     * Working operation whose Parameter and WepsProcess objects the input panels write into;
     * rebuilt by every resetAll.
     */
    WepsOperation op;  // copy of data, will be displayed..
    /**
     * Full parameter list of the working operation, as last passed to setOpParams.
     */
    Vector opParams;

    MySymAction mySymAction = new MySymAction();

    /**
     * Twenty preallocated process rows, reused for every group, so a group can show at most twenty
     * processes; index i in each array belongs to process i of the selected group.
     */
    JPanel[] processJP = new JPanel[20];
    JTextField[] processJTF = new JTextField[20];
    JButton[] processJB = new JButton[20];
    /**
     * A non-null prompt on one of these panels marks that its process has an inline value to write
     * back; setProcesses and resetAll clear the marks.
     */
    ParamInputPanel[] prcParamPanels = new ParamInputPanel[20];
    /**
     * Six preallocated panels each, so at most six visible operation or group parameters can be
     * shown.
     */
    ParamInputPanel[] opParamPanels = new ParamInputPanel[6];
    ParamInputPanel[] grpParamPanels = new ParamInputPanel[6];

    /**
     * Unit setting last applied to ParamInputPanel.currentUnit; a different value from the config
     * dialog triggers a full reset in setVisible.
     */
    int measurement = 0;

    /**
     * Makes addNotify grow the window by its insets only once.
     */
    boolean frameSizeAdjusted = false;

    JPanel JPanel1 = new JPanel();
    JPanel JPanel9 = new JPanel();
    ImageButton imageButton1 = new ImageButton();
    JPanel JPanel8 = new JPanel();
    JPanel JPanel10 = new JPanel();
    JLabel JLabel1 = new JLabel();
    JTextField opNameTF = new JTextField();
    JLabel JLabel6 = new JLabel();
    JScrollPane JScrollPane2 = new JScrollPane();
    JTextArea JTextArea1 = new JTextArea();
    JPanel JPanel11 = new JPanel();
    JList processList = new JList();
    TitledBorder titledBorder1 = new TitledBorder();
    JPanel JPanel2 = new JPanel();
    JSplitPane JSplitPane1 = new JSplitPane();
    JPanel JPanel3 = new JPanel();
    JPanel JPanel4 = new JPanel();
    JPanel JPanel5 = new JPanel();
    JScrollPane JScrollPane1 = new JScrollPane();
    JPanel JPanel19 = new JPanel();
    JPanel JPanel20 = new JPanel();
    LineBorder lineBorder1 = new LineBorder();
    StringListModel stringListModel1 = new StringListModel();
    TitledBorder titledBorder2 = new TitledBorder();
    TitledBorder titledBorder3 = new TitledBorder();
    TitledBorder titledBorder4 = new TitledBorder();
    ImageIcon imageIcon1 = new ImageIcon();
    TitledBorder titledBorder5 = new TitledBorder();
    JPanel JPanel22 = new JPanel();
    JButton saveButton = new JButton();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    
    /**
     * Group index whose processes are on screen, so a selection change knows which group's inline
     * values to save.
     */
    int previousIndex = 0;

    /**
     * Parameters in the same order as opParamPanels, so panel i's value belongs to element i.
     */
    Vector opParamShown = null;  //List of fields shown at top panel
    /**
     * Null means the group panel holds nothing that must be saved back; setGrpParams and
     * saveGroupParams rely on this.
     */
    Vector currentGrpParams = null;  //List of fields shown now in group panel.

    NewOpDialog newOpDlg;

    /**
     * Builds the fixed layout and the reusable process rows; the dialog holds no operation until
     * resetAll runs.
     */
    public OpJFrame(Frame parent, WepsManageData m){
	super(parent,true);

	this.parent = parent;
	this.md = m;

	// All Details buttons share one listener, which finds the row index by comparing the event
	// source with processJB.
	for (int i=0; i<processJP.length; i++) {
	    processJP[i] = new JPanel();
	    processJTF[i] = new JTextField();
	    processJB[i] = new JButton("Details");
	    prcParamPanels[i] = new ParamInputPanel();
	    processJP[i].setLayout(new GridLayout(1,2,6,6));
	    processJB[i].addActionListener(mySymAction);
	}

	for (int i=0; i<opParamPanels.length; i++) {
	    opParamPanels[i] = new ParamInputPanel();
	    grpParamPanels[i] = new ParamInputPanel();
	}

	getContentPane().setLayout(new GridBagLayout());
	setSize(600,450);
	setVisible(false);
	JPanel1.setBorder(titledBorder1);
	JPanel1.setLayout(new GridBagLayout());
	getContentPane().add(JPanel1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0, GridBagConstraintsD.NORTH, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	JPanel9.setLayout(new GridBagLayout());
	JPanel1.add(JPanel9, new GridBagConstraintsD(1, 0, 1, 1, 0.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.VERTICAL, new Insets(6, 0, 6, 6), 0, 0));
	// Image loading failures are swallowed so the dialog can still be built.
	try {
	    imageButton1.setImageURL(RelativeURL.getURL("images/Op_Tilliage.gif"));
	} catch (java.net.MalformedURLException e) { 
	    } catch (java.beans.PropertyVetoException e) {  }
	try {
	    imageButton1.setImageStyle(2);
	} catch(java.beans.PropertyVetoException e){  }
	JPanel9.add(imageButton1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.NONE, new Insets(5, 5, 5, 5), 0, 0));
	JPanel8.setLayout(new GridBagLayout());
	JPanel1.add(JPanel8, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(6, 6, 0, 0), 0, 0));
	JPanel10.setLayout(new GridBagLayout());
	JPanel8.add(JPanel10, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	JLabel1.setText("Operation Name:");
	JPanel10.add(JLabel1, new GridBagConstraintsD(0, 0, 1, 1, 0.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.NONE, new Insets(0, 10, 0, 0), 0, 0));
	opNameTF.setText("test");
	opNameTF.setEditable(false);
	JPanel10.add(opNameTF, new GridBagConstraintsD(1, 0, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(2, 6, 0, 0), 296, 1));
	JLabel6.setText("Description:");
	JPanel10.add(JLabel6, new GridBagConstraintsD(0, 1, 1, 1, 0.0, 0.0, GridBagConstraintsD.EAST, GridBagConstraintsD.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));
	JScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	JScrollPane2.setOpaque(true);
	JPanel10.add(JScrollPane2, new GridBagConstraintsD(1, 1, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(2, 6, 0, 0), 0, 0));
	JTextArea1.setRows(2);
	JTextArea1.setText("No description yet.");
	JTextArea1.setLineWrap(true);
	JTextArea1.setWrapStyleWord(true);
	JTextArea1.setEditable(false);
	JScrollPane2.getViewport().add(JTextArea1);
	JTextArea1.setBounds(0,0,299,30);
	JPanel11.setBorder(titledBorder5);
	JPanel11.setLayout(new GridBagLayout());
	JPanel8.add(JPanel11, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
	processList.setModel(stringListModel1);
	processList.setSelectionBackground(java.awt.Color.gray);
	processList.setBorder(titledBorder2);
	getContentPane().add(processList, new GridBagConstraintsD(1, 0, 1, 1, 0.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	processList.setBackground(new Color(13421772));
	titledBorder1.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 18));
	titledBorder1.setTitle("Operation Details");
	titledBorder1.setTitleJustification(TitledBorder.CENTER);
	titledBorder1.setTitleColor(java.awt.Color.black);
	JPanel2.setLayout(new GridBagLayout());
	getContentPane().add(JPanel2, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	JSplitPane1.setDividerSize(2);
	JPanel2.add(JSplitPane1, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	JSplitPane1.setBackground(new Color(13421772));
	JPanel3.setLayout(new GridBagLayout());
	getContentPane().add(JPanel3, new GridBagConstraintsD(1, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	JPanel4.setBorder(titledBorder3);
	JPanel4.setLayout(new GridBagLayout());
	JPanel3.add(JPanel4, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	JPanel4.setBackground(new Color(13421772));
	JPanel5.setBorder(titledBorder4);
	JPanel5.setLayout(new GridBagLayout());
	JPanel3.add(JPanel5, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	JPanel5.setBackground(new Color(13421772));
	JScrollPane1.setOpaque(true);
	JPanel5.add(JScrollPane1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	JPanel19.setLayout(new GridBagLayout());
	JScrollPane1.getViewport().add(JPanel19);
	JPanel19.setBounds(0,0,63,227);
	JPanel20.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	JPanel19.add(JPanel20, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 53, 217));
	lineBorder1.setLineColor(java.awt.Color.gray);
	String[] strTemp = new String[1];
	strTemp[0] = "Process One";
	stringListModel1.setItems(strTemp);
	titledBorder2.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 12));
	titledBorder2.setTitle("Group List");
	titledBorder2.setTitleJustification(TitledBorder.CENTER);
	titledBorder3.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 12));
	titledBorder3.setTitle(" Process Shared Parameters");
	titledBorder3.setTitleJustification(TitledBorder.CENTER);
	titledBorder4.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 12));
	titledBorder4.setTitle("Process List");
	titledBorder4.setTitleJustification(TitledBorder.CENTER);
	try {
	    imageIcon1.setImageLocation(RelativeURL.getURL("images/Op_Tilliage.gif"));
	} catch (java.net.MalformedURLException e) {  }
	titledBorder5.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 12));
	titledBorder5.setTitle("Operation Parameters");
	titledBorder5.setTitleJustification(TitledBorder.CENTER);
	titledBorder5.setTitleColor(java.awt.Color.black);
	JPanel22.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
	getContentPane().add(JPanel22, new GridBagConstraintsD(0, 2, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	saveButton.setText("Save Operation");
	saveButton.setActionCommand("Cancel");
	JPanel22.add(saveButton);
	okButton.setText("OK");
	okButton.setActionCommand("OK");
	JPanel22.add(okButton);
	cancelButton.setText("Cancel");
	cancelButton.setActionCommand("Cancel");
	JPanel22.add(cancelButton);

	// Selected before the selection listener is added below, so no valueChanged runs while op is
	// still null.
	processList.setSelectedIndex(0);

	// A component can have only one parent, so adding processList and JPanel3 to the split pane
	// takes them out of the content pane where they were placed above.
	JSplitPane1.setLeftComponent(processList);
	JSplitPane1.setRightComponent(JPanel3);
	
	SymAction lSymAction = new SymAction();
	okButton.addActionListener(lSymAction);
	SymListSelection lSymListSelection = new SymListSelection();
	processList.addListSelectionListener(lSymListSelection);
	cancelButton.addActionListener(lSymAction);
	saveButton.addActionListener(lSymAction);

    }
	     
    /**
     * Records the size set in the constructor before the native peer exists, then adds the insets
     * and any menu bar height so the content area keeps that size.
     */
    public void addNotify(){
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	super.addNotify();

	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets and menu bar
	Insets insets = getInsets();
	JComponent menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if ( menuBar != null )
	    menuBarHeight = menuBar.getPreferredSize().height;
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom +
		size.height + menuBarHeight);
    }

    /**
     * Appends the working operation under the name from the save dialog, as padded text lines
     * followed by a separator line. The file path is relative to the working directory and opened
     * in append mode. An IOException is only printed, and the result is true in every case. The
     * new operation is built from op's string form and renamed, so op keeps its own name.
     */
    public boolean appendToManDB(){
	try{
	    String opname = (newOpDlg).getOpName();

	    WepsOperation newOp = new WepsOperation(op.getString());
	    newOp.setName(opname);

	    PrintWriter outputfile =
		new PrintWriter(new BufferedWriter(new FileWriter("db/manoper.db",true)));
	    // An empty operation string makes formatString throw, which reaches the catch in the save
	    // handler rather than the IOException catch here.
	    outputfile.print(formatString(newOp.getString()));
	    outputfile.print("#----------------------------------------------------------------------<\n");
	    outputfile.close();
	}catch (IOException e){
	    System.err.println("OpJFrame: "+e);
	}

	return true;
    }


    void cancelButton_actionPerformed(java.awt.event.ActionEvent event){
	cancelButton_actionPerformed_Interaction1(event);
    }

    /**
     * Hides the dialog without writing anything to md; edits stay only in op, and the next
     * resetAll discards them.
     */
    void cancelButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event){
	try{
	    this.setVisible(false);

	}catch(Exception e) {  }
    }

    /**
     * Turns the "~"-separated operation string into fixed-width lines. Each token after the first
     * starts a new line prefixed by "+ ", and every line is right-padded with spaces to 71
     * characters before "<". For example, "a~b" becomes "a" and "+ b", each padded and ended with
     * "<". StringTokenizer skips empty tokens, so "~~" adds no blank line. Lines longer than 71
     * characters are not cut.
     */
    private String formatString(String opstr){
    String temp = new String();

    StringTokenizer st = new StringTokenizer(opstr,"~");
    // A string with no tokens makes nextToken throw NoSuchElementException.
    String s = st.nextToken();

    while(st.hasMoreTokens())
	s = s+"\n+ "+st.nextToken();

    String result = new String();
    st = new StringTokenizer(s,"\n");
    while(st.hasMoreTokens()){
	temp = st.nextToken();

	for(int i = temp.length(); i < 71; i++)
	    temp = temp + " ";

	temp= temp + "<\n";
	result = result + temp;
    }

    return result;
}

    /**
     * Opens the dialog with no owner frame and no data object.
     */
    static public void main(String args[]){
	new OpJFrame(null, null).setVisible(true);
    }


    // OK
    void okButton_actionPerformed(java.awt.event.ActionEvent event){	
	okButton_actionPerformed_Interaction1(event);
	setVisible(false);
	md.setCurrentOperation(op);
    }


    /**
     * Copies the values from the operation, group and inline process panels into the matching
     * objects in op. Any exception, including a null opParamShown before the first reset, ends the
     * copying silently, so any later panels are not recorded.
     */
    void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event){
	try {
	    //record operation param

	    for (int i=0; i<opParamShown.size(); i++) {
		String val = opParamPanels[i].getValue();
		((Parameter)opParamShown.elementAt(i)).setValue(val);
	    }
	    

	    // record the parms of the current group first
	    saveGroupParams();

	    // Then record all the processes of the group
	    Vector prcs = op.getGroup(processList.getSelectedIndex()).getAllProcesses();
	    if (prcs != null) {
		for (int i=0; i<prcs.size(); i++) {
		    if (prcParamPanels[i].prompt != null) {
			// record param if any
			String val = prcParamPanels[i].getValue();
			WepsProcess prc = (WepsProcess)prcs.elementAt(i);
			// Value slot 2 matches the single parameter at index 2 that setProcesses shows inline.
			prc.setValue(2, val);
		    }
		}
	    }

	} catch (Exception e) {}
    }


    //When process list value is changing, first save the last
    //group's components to WepsOperation, if required
    void processList_valueChanged(ListSelectionEvent e){
	processList_valueChanged_Interaction1(e);
    }

    /**
     * Saves the previously shown group's inline process values, then shows the newly selected
     * group. setGroup in turn saves the previous group's shared parameters through setGrpParams,
     * so both kinds of edit survive a switch.
     */
    void processList_valueChanged_Interaction1(ListSelectionEvent e){
	Vector prcs = op.getGroup(previousIndex).getAllProcesses();
	if (prcs != null) {
	    for (int i=0; i<prcs.size(); i++) {
		if (prcParamPanels[i].prompt != null) {
		    // record param if any
		    String val = prcParamPanels[i].getValue();
		    WepsProcess prc = (WepsProcess)prcs.elementAt(i);
		    prc.setValue(2, val);
		}
	    }
	}

	// Forces a selection so setGroup never receives -1.
	if (processList.getSelectedIndex() == -1)  //may allow deselect happen
	    processList.setSelectedIndex(0);  //select the first one
	
	setGroup(processList.getSelectedIndex());
	previousIndex = processList.getSelectedIndex();
    }


    /**
     * Any property change, including the measurement one, rebuilds the panels from md, but only
     * while the dialog is showing.
     */
    public void propertyChange(java.beans.PropertyChangeEvent event){
	if(event.getPropertyName().equals("measurement")){
	    System.out.println("OperationFrame::propertyChange measurement.");
	}

	// Do not update displays if not visible
	if( isShowing() )
	    resetAll();
    }

    /**
     * Rebuilds all panels from md's current operation. Returns false, leaving everything
     * unchanged, when the operation name starts with "<". show uses this result to decide whether
     * to open.
     */
    public boolean resetAll(){
	String opName = md.getCurrentOperation().getValue("op_name");
	if (opName.startsWith("<")) return false;

	op = new WepsOperation(md.getCurrentOperation().getString());  //copy a new one

	opNameTF.setText((String)md.getParmValue("op_name"));

	//set group names here
	Vector grpNames = md.getAllParmValue("group_name");
	// The group and process panels still show the last operation, whose values are not to be
	// saved again.
	currentGrpParams = null;
	for (int i=0; i<prcParamPanels.length; i++)
	    prcParamPanels[i].prompt = null;
	previousIndex = 0;
	// Replacing the list items may fire selection events; with the marks cleared and previousIndex
	// at 0, those events write nothing from the old panels into the new op.
	String[] strTemp = new String[grpNames.size()];
	for (int i=0; i<grpNames.size(); i++)
	    strTemp[i] = (String)(grpNames.elementAt(i));
	stringListModel1.setItems(strTemp);

	//Set all processes in the first group
	opParams = op.getAllParams();
	setOpParams(opParams);
	return true;
    }

    //Ask for a new operation name and append the operation to the database file
    void saveButton_actionPerformed(java.awt.event.ActionEvent event)
    {
	saveButton_actionPerformed_Interaction1(event);
    }

    /**
     * The name dialog is checked after its setVisible call returns. If it was accepted, the panel
     * values are recorded into op through the OK path, without hiding this dialog or updating md,
     * and then appended to the file. Any exception is printed.
     */
    void saveButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event){
	try{
	    newOpDlg = new NewOpDialog(parent);
	    newOpDlg.setVisible(true);

	    if(newOpDlg.isOK()){
		okButton_actionPerformed_Interaction1(null);
		appendToManDB();
	    }

	}catch (Exception e){
	    e.printStackTrace();
	}
    }


    /**
     * Requires currentGrpParams to be set; panel i is written back to element i of that list.
     */
    private void saveGroupParams () {
	for (int i=0; i<currentGrpParams.size(); i++) {
	    String val = grpParamPanels[i].getValue();
	    ((Parameter)currentGrpParams.elementAt(i)).setValue(val);
	}
    }
	
    /**
     * Replaces the group panel with a fresh one, fills it with group grp's shared parameters and
     * processes, then revalidates so the new layout is shown.
     */
    private void setGroup (int grp) {
	//group panel
	JPanel3.remove(JPanel4);
	JPanel4  = new JPanel();
	JPanel4.setBorder(titledBorder3);
	JPanel4.setLayout(new GridBagLayout());
	JPanel3.add(JPanel4, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	JPanel4.setBackground(new Color(13421772));
	JPanel4.setBounds(0,0,68,27);

	WepsGroup gp = op.getGroup(grp);
	setGrpParams(gp.getAllParams());
	setProcesses(gp.getAllProcesses());

	JPanel3.validate();
    }

    //Append fields defined in "params" to JPanel4 as panels
    public void setGrpParams(Vector params){
	if (currentGrpParams != null)
	    saveGroupParams();

	currentGrpParams = new Vector();
	JPanel4.removeAll();
	int displayIndex = 0;
	// The first two parameters are never shown here; setOpParams and setProcesses also start at
	// index 2.
	for (int i=2; i<params.size(); i++) {
	    Parameter param = (Parameter)params.elementAt(i);
	    if (param.getDispAtt().equals("H")) continue;
	    currentGrpParams.addElement(param);
	    grpParamPanels[displayIndex].setAll(param);
	    JPanel4.add(grpParamPanels[displayIndex],
			new GridBagConstraintsD((i-2)%2, (i-2)/2, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0,2,0,2), 0, 0));
	    grpParamPanels[displayIndex].setBorder(lineBorder1);
	    displayIndex++;
	}
    }

    //Append fields defined in "params" to JPanel11 as panels
    public void setOpParams(Vector params){
	JPanel11.removeAll();
	opParamShown = new Vector();
	int displayIndex = 0;
	for (int i=2; i<params.size(); i++) {
	    Parameter param = (Parameter)params.elementAt(i);
	    if (param.getDispAtt().equals("H")) continue;
	    opParamShown.addElement(param);
	    opParamPanels[displayIndex].setAll(param);
	    opParamPanels[displayIndex].setBorder(lineBorder1);
	    JPanel11.add(opParamPanels[displayIndex],
			 new GridBagConstraintsD(displayIndex%2, displayIndex/2, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0,2,0,2), 0, 0));
	    displayIndex++;
	}

	//select the first group
	processList.setSelectedIndex(0);
	setGroup(0);
    }

    /**
     * Builds one row per process: a read-only name plus a Details button when there are more than
     * three params. With exactly three, the single param at index 2 gets a blank label if hidden,
     * a button if its prompt starts with 'C', and otherwise an inline input panel. Fewer than
     * three params also get a blank label. A prompt that is empty or null at index 2 throws here.
     */
    public void setProcesses(Vector prcs){
	JPanel19.removeAll();  
	for (int i=0; i<prcParamPanels.length; i++)
	    prcParamPanels[i].prompt = null;

	for (int i=0; i<prcs.size(); i++) {
	    WepsProcess prc = (WepsProcess)prcs.elementAt(i);
	  
	    processJP[i].removeAll();
	    JPanel19.add(processJP[i], new GridBagConstraintsD(0,i,1,1,1.0,0.0,GridBagConstraintsD.NORTH, GridBagConstraintsD.HORIZONTAL, new Insets(5,5,0,5),5,0));
	    processJTF[i].setText(prc.getValue("process_name"));
	    processJTF[i].setEditable(false);
	    processJP[i].add(processJTF[i]);
	    Vector ps = prc.getAllParams();
	    if (ps.size() > 3) {
		processJP[i].add(processJB[i]);		
	    }
	    else if (ps.size() == 3) {  //add the only field's panel
		Parameter p = (Parameter)ps.elementAt(2);
		if (p.getDispAtt().equals("H"))
		    processJP[i].add(new JLabel("        "));
		else {
		    if (p.getPrompt().charAt(0) == 'C')
			processJP[i].add(processJB[i]);
		    else {
			prcParamPanels[i].setAll(p);
			prcParamPanels[i].setBestFit(true);
			processJP[i].add(prcParamPanels[i]);
		    }
		}
	    }
	    else {
		processJP[i].add(new JLabel("        "));
	    }
	}

	//A dummy panel for top alignment
	JPanel19.add(JPanel20, new GridBagConstraintsD(0, 10, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Before showing, a changed measurement setting is pushed into the static unit used by all
     * ParamInputPanels, and the panels are rebuilt so values appear in the new unit.
     */
    public  void setVisible(boolean b){
	if(b) {
	    setLocation(50, 50);
	    int newm = Global.configDialog.getMeasurement();
	    if(measurement != newm){
		measurement = newm;
		ParamInputPanel.currentUnit = measurement;
		resetAll();
	    }
	}
	super.setVisible(b);
    }

    /**
     * Opens only when resetAll accepted md's current operation.
     */
    public void show(){
	if (resetAll()) {
	    setLocation(50, 50);
	    super.show();
	}
    }

    /**
     * Maps a Details click to its row index by identity comparison against the twenty buttons.
     */
    class MySymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event){
	    Object object = event.getSource();
	    for (int i=0; i<processJB.length; i++) {
		if(object == processJB[i]) 
		    ProcessButton_actionPerformed(event, i);
	    }
	}
    }

    /**
     * Opens a ProcessDialog on process i of the selected group, passing the process object held in
     * op. Changes made there become part of op when OK is pressed.
     */
    void ProcessButton_actionPerformed(java.awt.event.ActionEvent event, int i) {
	WepsGroup grp = op.getGroup(processList.getSelectedIndex());
	Vector prcs = grp.getAllProcesses();

	ProcessDialog dlg = new ProcessDialog(parent, (WepsProcess)prcs.elementAt(i));
	dlg.show();
    }


    class SymListSelection implements ListSelectionListener {

	public  void valueChanged(ListSelectionEvent event){
	    Object object = event.getSource();
	    if (object == processList)
		processList_valueChanged(event);
	}
    }

    /**
     * Routes the three bottom buttons by comparing the event source, not the action command.
     */
    class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event){
	    Object object = event.getSource();
	    if(object == okButton)
		okButton_actionPerformed(event);
	    else if(object == cancelButton)
		cancelButton_actionPerformed(event);
	    else if(object == saveButton)
		saveButton_actionPerformed(event);
	}
    }
}
