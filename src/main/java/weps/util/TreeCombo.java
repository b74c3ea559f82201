/*
 * Builds a drop-down tree combo whose closed face is a bordered white label showing the current
 * value. Its drop-down tree draws nodes from a TreeComboContentProvider. Categories and leaf nodes
 * are appended to that provider in call order, and removeAll empties it. The value is read from
 * and written to the label text, and setValue also reinstalls the label as the current control.
 */
package weps.util;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.controls.NdTreeCombo;
import COM.neurondata.ui.grids.NdTree;

import java.awt.Color;

// The wrapper for the combo itself, in our TreeCombo implementation

public class TreeCombo extends NdTreeCombo {
	NdTree tree;
	NdLabel prompt;
	TreeComboContentProvider contentProvider;
	
	public TreeCombo(String promptText) {
		super();
		contentProvider = new TreeComboContentProvider();
		prompt = new NdLabel(promptText);
		prompt.setBackground(Color.white);
		prompt.setLeftBorderType (1);
		prompt.setLeftBorderColor(Color.black);
		prompt.setTopBorderType(1);
		prompt.setTopBorderColor(Color.black);
		prompt.setRightBorderType(1);
		prompt.setRightBorderColor(Color.gray);
		prompt.setBottomBorderType (1);
		prompt.setBottomBorderColor(Color.gray);
		this.setCurrentControl(prompt);
		tree=this.getDropDownTree();
		tree.setBlankColor(Color.white);
		tree.setShowColHeaders(false);
		tree.setTreeContentProvider(contentProvider);
	}
	
	public void addCategory(String cat, String leafNames[], String leafValues[], boolean expanded) {
		contentProvider.addCategory(cat,leafNames,leafValues,expanded);
	}
	public void addLeafNode(LeafNode l) {
		contentProvider.addLeafNode(l);
	}
	public String getValue() {
		return prompt.getText();
	}
	// Remove all categories and leaf nodes from the tree
	public void removeAll() {
		contentProvider.removeAll();
	}
	public void setValue(String newValue) {
		prompt.setText(newValue);
		this.setCurrentControl(prompt);
	}
}
