/*
 * Modal dialog for editing the crop parameters of the current management operation. show() returns
 * early when the operation has no gcropname, sets isInit when op_code is "00", and then resetAll()
 * builds tabs of input panels from an XML display file. paramShown and inputPanels are parallel
 * lists: entry i of each belongs to the same parameter, and appendToCropDB, the combo listener and
 * OK all read them by shared index. Picking a crop fills the panels from the crop database. OK
 * writes the panel values into the working operation and hands it to md. Save stores the values as
 * a new named crop.
 */
package weps.manage;

import com.ibm.xml.framework.XMLParser;
import com.ibm.xml.parsers.DOMParser;
import com.ibm.xml.parsers.NonValidatingDOMParser;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.swing.models.StringComboBoxModel;
import com.symantec.itools.swing.models.StringListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import weps.Global;

public class CropJDialog extends JDialog
{
	WepsManageData md;
	Hashtable crop;
	boolean isInit = false;
	Frame parent;
	JScrollPane[] scrollPanes;
	int currentTabNum;
	/**
	 * Parameters that have an input panel, kept in the same order as inputPanels.
	 */
	Vector paramShown = new Vector();
	Vector inputPanels = new Vector();
	/**
	 * Working operation built by resetAll from the current operation's string. It reaches md only
	 * when OK is pressed, so Cancel just discards it.
	 */
	WepsOperation currOperation;
	WepsGroup currentGroup;
	WepsProcess currentProcess;
	boolean frameSizeAdjusted = false;
	


	JTabbedPane cropParamTP = new JTabbedPane();
	StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
	JPanel JPanel1 = new JPanel();
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JComboBox cropCB = new JComboBox();
	JPanel JPanel2 = new JPanel();
	JButton saveButton = new JButton();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	NewCropDialog newCropDlg;

	public CropJDialog(Frame owner, WepsManageData md) {
		super(owner);
		parent = owner;
		this.md = md;

		// Being modal, showing the dialog blocks until one of the buttons hides it.
		setModal(true);
		//{{INIT_CONTROLS
		getContentPane().setLayout(new BorderLayout(0,0));
		setSize(508,437);
		setVisible(false);
		getContentPane().add("Center", cropParamTP);
		{
            // A one-item placeholder list, so setSelectedIndex(0) below has an item to select
            // before resetCropList loads the real names.
            stringComboBoxModel1.setItems(new String[] {""});
		}
		JPanel1.setLayout(new GridBagLayout());
		getContentPane().add("North", JPanel1);
		JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText("Crop Parameters");
		JPanel1.add(JLabel1, new GridBagConstraintsD(0, 0, 2, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(10, 0, 10, 0), 0, 0));
		JLabel1.setForeground(Color.black);
		JLabel1.setFont(new Font("Dialog", Font.BOLD, 18));
		JLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel2.setText("Crop Name:");
		JPanel1.add(JLabel2, new GridBagConstraintsD(0, 1, 1, 1, 0.1, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(6, 20, 10, 20), 0, 0));
		cropCB.setModel(stringComboBoxModel1);
		JPanel1.add(cropCB, new GridBagConstraintsD(1, 1, 1, 1, 0.9, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(5, 5, 10, 20), 0, 0));
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add("South", JPanel2);
		saveButton.setText("Save Crop to Database");
		saveButton.setActionCommand("OK");
		JPanel2.add(saveButton);
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		JPanel2.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		JPanel2.add(cancelButton);

		// Sets the selection before any listener is registered, so no itemStateChanged fires here.
		cropCB.setSelectedIndex(0);
		
		//}}
		resetCropList();

		//{{REGISTER_LISTENERS
		SymItem symItem = new SymItem();
		cropCB.addItemListener(symItem);
		SymAction lSymAction = new SymAction();
		cancelButton.addActionListener(lSymAction);
		okButton.addActionListener(lSymAction);
		saveButton.addActionListener(lSymAction);
		//}}
	}

	/**
	 * Grows the dialog by the window insets only once, on the first peer creation;
	 * frameSizeAdjusted keeps later addNotify calls from growing it again. For example, with
	 * insets left 8, right 8, top 30 and bottom 8, the 508x437 size becomes 524x475.
	 */
	public void addNotify(){
		Dimension size = getSize();

		super.addNotify();

		if ( frameSizeAdjusted )
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width , insets.top + insets.bottom + size.height);
	}

	/**
	 * Builds one value for every name in getCropParamNames, in that order, and appends them under
	 * the name typed in newCropDlg. A shown parameter takes its panel's value, and any other takes
	 * currentGroup's value. For example, with names [a, b] and only b shown at index 0, the values
	 * are [group value of a, panel 0 value]. Needs resetAll and the name dialog to have run first,
	 * and it returns true whenever no exception is thrown.
	 */
	public boolean appendToCropDB(){
		String cropName = newCropDlg.getCropName();
		Vector cropParamNames = WepsGroup.crop.getCropParamNames();

		Hashtable shownParms = new Hashtable();

		// Maps each shown parameter's name to its index, so a database name can be mapped to its
		// panel.
		for(int i=0; i<paramShown.size(); i++){
			shownParms.put(((Parameter)paramShown.elementAt(i)).getName(), new Integer(i));
		}

		Vector paramValues = new Vector();
		for(int i=0; i<cropParamNames.size(); i++){
			String name = (String)cropParamNames.elementAt(i);
			Integer index = (Integer)shownParms.get(name);

			if(index!=null){
				paramValues.addElement(((IInputPanel)inputPanels.elementAt(index.intValue())).getValue());
			}else{
				paramValues.addElement(currentGroup.getValue(name));
			}
		}

		WepsGroup.crop.appendCropToDB(cropName, paramValues);

		return true;
	}

	void cancelButton_actionPerformed(ActionEvent event)
	{
		cancelButton_actionPerformed_Interaction1(event);
	}

	void cancelButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try {
			//  This will hide the dialog
			this.setVisible(false);
		} catch (java.lang.Exception e) {
		}
	}

	void cropCB_itemStateChanged(ItemEvent event)
	{
		cropCB_itemStateChanged_Interaction1(event);
	}

	/**
	 * JComboBox reports a deselect for the old item before the select for the new one, so this
	 * runs twice and the new crop's values are the ones that remain. A crop parameter with no
	 * matching shown name is ignored, and if several share a name the last one wins.
	 */
	void cropCB_itemStateChanged_Interaction1(ItemEvent event)
	{
		try {
			// load the selected crop's values into the shown input panels
			String cropName = (String)event.getItem();
			Vector params = WepsGroup.crop.getCropParams(cropName);

			for(int i=0; i<paramShown.size(); i++){
				Parameter p1 = (Parameter)paramShown.elementAt(i);
				IInputPanel ip = (IInputPanel)inputPanels.elementAt(i);

				for(int j=0; j<params.size(); j++){
					Parameter p2 = (Parameter)params.elementAt(j);

					if(p1.getName().equals(p2.getName())){
						ip.setValue(p2.getValue());
					}
				}
			}

		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		(new CropJDialog(null, null)).setVisible(true);
	}

	void okButton_actionPerformed(ActionEvent event)
	{
		okButton_actionPerformed_Interaction1(event);
	}

	/**
	 * Stores the chosen crop name in group gcropname and every panel value, hidden ones included,
	 * into currentProcess. Then it hides the dialog and gives the working operation to md.
	 */
	void okButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try {
			String cropName = (String)cropCB.getSelectedItem();
			currentGroup.setValue("gcropname", cropName);

			Parameter par = null;
			IInputPanel input = null;
			String value = null;

			for(int i=0; i<paramShown.size(); i++){
				par = (Parameter)paramShown.elementAt(i);
				input = (IInputPanel)inputPanels.elementAt(i);
				value = input.getValue();
				currentProcess.setValue(par.getName(), value);
			}

			this.setVisible(false);
			md.setCurrentOperation(currOperation);

		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole dialog for the current operation on each show. Process "50" and
	 * xml/decompdisp.xml are used when isInit is true; otherwise process "51" and xml/cropdisp.xml
	 * are used.
	 */
	public void resetAll(){
		String cropName = (String)md.getParmValue("gcropname");
		// This runs before the panels are cleared, so the item events it fires fill the previous
		// panels. The new panels below start from the process's own values.
		cropCB.setSelectedItem(cropName);

		currOperation = new WepsOperation(md.getCurrentOperation().getString());
		currentGroup = currOperation.getGroup("03");

		cropParamTP.removeAll();
		// One scroll pane per tab element, so a display file can hold at most ten tabs.
		scrollPanes = new JScrollPane[10];
		currentTabNum = 0;
		paramShown = new Vector();
		inputPanels = new Vector();

		//read in the display information for tabs and parameters
		Document doc = null;

		NodeList tabNodes = null;

		if(isInit){
			currentProcess = currentGroup.getProcess("50");

			DOMParser parser = new DOMParser();

			try{
				parser.parse("xml/decompdisp.xml");
			}catch(SAXException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}

			doc = parser.getDocument();	//could be exception  
			tabNodes = doc.getElementsByTagName("tab");
		}else{
			currentProcess = currentGroup.getProcess("51");

			DOMParser parser = new DOMParser();

			try{
				parser.parse("xml/cropdisp.xml");
			}catch(SAXException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}

			doc = parser.getDocument();	//could be exception  
			tabNodes = doc.getElementsByTagName("tab");
		}

		// Each tab element becomes one tab. A "name" child sets the tab's title, and every other
		// element child names a parameter of currentProcess by its pname text.
		for(int i=0; i<tabNodes.getLength(); i++){

			scrollPanes[currentTabNum] = new JScrollPane();
			cropParamTP.add(scrollPanes[currentTabNum]);
			JPanel jp = new JPanel();
			jp.setLayout(new GridBagLayout());
			scrollPanes[currentTabNum].getViewport().add(jp); //scroll pane will scroll it's viewport

			JPanel blankJp = new JPanel();
			blankJp.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
			// This empty filler at gridy 100 takes all spare height (weighty 1.0), pushing the
			// rows to the top. That holds only while a tab has fewer than 100 child nodes.
			jp.add(blankJp, new GridBagConstraintsD(0, 100, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0,0,0,0), 0, 0));

			NodeList items = ((Element)tabNodes.item(i)).getChildNodes();

			Element child = null;
			Node paramName = null;

			for(int itemNum=0; itemNum<items.getLength(); itemNum++){
				if(items.item(itemNum) instanceof Element){
					child = (Element)items.item(itemNum);

					if(child.getNodeName().equals("name")){
						// The tab's scroll pane was added just above, so currentTabNum is a valid
						// tab index here.
						cropParamTP.setTitleAt(currentTabNum, child.getFirstChild().getNodeValue());
					}else{
						paramName = child.getElementsByTagName("pname").item(0);

						Parameter par = currentProcess.getParam(paramName.getFirstChild().getNodeValue());

						String display = child.getAttribute("display");

						// DOM returns an empty string for a missing attribute, so an absent
						// display attribute means editable. Only "editable" gives an editable
						// panel. "hidden" still creates a panel, keeping the index pairing, but
						// does not lay it out.
						if(display==null || display.length()==0){
							display = "editable";
						}

						if(par == null){
							System.out.println("parameter not found: paramname: "+paramName.getFirstChild().getNodeValue());
							continue;
						}

						// paramShown and inputPanels are read by shared index elsewhere in this
						// class, so a parameter not found is left out of both.
						paramShown.addElement(par);

						if(child.getNodeName().equals("simple")){
							Element prompt = (Element)(child.getElementsByTagName("pprompt")).item(0);

							String promptName = prompt.getFirstChild().getNodeValue();

							inputPanels.addElement(new ParamInputPanel(promptName, par.getType(), par.getValue(), par.getUnit(), par.getAltUnit(), display.equals("editable")));

							if(!display.equals("hidden")){
								// gridy is the element's index among all child nodes, text nodes
								// included, so rows keep document order even with gaps.
								jp.add((ParamInputPanel)inputPanels.elementAt(inputPanels.size()-1), new GridBagConstraintsD( 0, itemNum, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
							}
						}else if(child.getNodeName().equals("rbutton")){

							Vector labels = new Vector();
							Vector values = new Vector();
							NodeList rBs = child.getElementsByTagName("choices");

							// Each "choices" element adds one label from cprompt and one value
							// from cvalue, at the same position in both vectors.
							for(int rbNum=0; rbNum<rBs.getLength(); rbNum++){
								Element rB = (Element)rBs.item(rbNum);
								labels.addElement(((Element)rB.getElementsByTagName("cprompt").item(0)).getFirstChild().getNodeValue());
								values.addElement(((Element)rB.getElementsByTagName("cvalue").item(0)).getFirstChild().getNodeValue());

							}

							inputPanels.addElement(new ChoiceInputPanel(labels, par.getValue(), values, display.equals("editable")));

							if(!display.equals("hidden")){
								jp.add((ChoiceInputPanel)inputPanels.elementAt(inputPanels.size()-1), new GridBagConstraintsD( 0, itemNum, 1, 1, 1.0, 0.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
							}
						}
					}
				}
			}

			currentTabNum++;
		}
	}

	//reset the list of crop names to appear
	public void resetCropList(){
		// Copies the database's crop names into an array, sorts it with Global.sort and replaces
		// the combo items, so a newly saved crop appears.
		Vector cropList = WepsGroup.crop.getCropList();
		String[] names = new String[cropList.size()];
	
		for(int i=0; i<names.length; i++){
			names[i] = (String)cropList.elementAt(i);
		}

		Global.sort(names);
		stringComboBoxModel1.setItems(names);
	}

	void saveButton_actionPerformed(ActionEvent event)
	{
		saveButton_actionPerformed_Interaction1(event);
	}

	void saveButton_actionPerformed_Interaction1(ActionEvent event)
	{
		try {

			// A new name dialog is made on each Save. The crop is appended and the list reloaded
			// only when isOK reports acceptance after setVisible returns.
			newCropDlg = new NewCropDialog(parent);

			newCropDlg.setVisible(true);

			if(newCropDlg.isOK()){
				appendToCropDB();

				resetCropList();
			}

		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	public void setVisible(boolean b){
		if (b){
			// The dialog is placed at 50,50 each time it is shown, and is left in place when
			// hidden.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void show(){
		// Without gcropname the operation has no crop parameters to edit, so the dialog is never
		// built or shown.
		if ( md.getCurrentOperation().getValue("gcropname")==null){
			//if the crop parameters are not present, silently return
			return;
		}

		// Must be set before resetAll, which uses it to pick the display file and the process.
		isInit = ((String)md.getParmValue("op_code")).equals("00");

		resetAll();

		super.show();
	}


	/**
	 * Forwards combo events, checking that the source is cropCB.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == cropCB)
				cropCB_itemStateChanged(event);
		}
	}

	/**
	 * Routes each button's action by comparing the event source, not the action command.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cancelButton)
				cancelButton_actionPerformed(event);
			else if (object == okButton)
				okButton_actionPerformed(event);
			else if (object == saveButton)
				saveButton_actionPerformed(event);
		}
	}
}
