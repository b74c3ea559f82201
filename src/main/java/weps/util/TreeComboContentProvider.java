package weps.util;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdTreeContentProvider;
import COM.neurondata.ui.grids.NdTreeNodeInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

/**
 * Categories and loose leaves share one Vector in insertion order, chained through sibling; add
 * methods keep the chain matching that order.
 */
class TreeComboContentProvider implements NdTreeContentProvider {
	private Vector _categories;
	private NdLabel _label;
	
	public TreeComboContentProvider() {
		_categories = new Vector();
		_label = new NdLabel();
		_label.setBackground(Color.white);
	}
	public void addCategory(String cat, String leafNames[], String leafValues[], boolean expanded) {
		TreeComboCategory newCat = new TreeComboCategory(cat,leafNames,leafValues);
		newCat.setExpanded(expanded);
			// We MUST fill in any "sibling" ptr left over from addLeafNode(),
			//   which will have .sibling==null, the default value for this new category:
		if (_categories.size() != 0) {
			Object lastThing = _categories.lastElement();
			if (lastThing instanceof TreeComboCategory)
				((TreeComboCategory) lastThing).sibling = newCat;
			else if (lastThing instanceof LeafNode)
					((LeafNode) lastThing).sibling = newCat;
		}
		_categories.addElement(newCat);
	}
	public void addLeafNode(LeafNode newLeaf) {
		// We MUST fill in any "sibling" ptr left over from addCategory(),
		//   which will have .sibling==null, the default value for this new LeafNode:
		if (_categories.size() != 0) {
			Object lastThing = _categories.lastElement();
			if (lastThing instanceof TreeComboCategory)
				((TreeComboCategory) lastThing).sibling = newLeaf;
			else if (lastThing instanceof LeafNode)
					((LeafNode) lastThing).sibling = newLeaf;
		}
		_categories.addElement(newLeaf);
	}
	public int getColCount() {
		return _categories.size();
	}
	public int getColWidth(int col){
		return 0;		// Use default col width
	}
	/**
	 * A category with no leafs yields null and so shows no children.
	 */
	public Object getFirstChildOfNode(Object node) {
	    if (node instanceof TreeComboCategory)	// else node is root node and therefore a LeafNode or TreeComboCategory...
	    	return((TreeComboCategory) node).getNthLeaf(0);
	    return(null); 			// ...otherwise leaf node, which has no children
	}
	/**
	 * Throws ArrayIndexOutOfBoundsException when nothing has been added, including right after
	 * removeAll.
	 */
	public Object getFirstRootNode() {
		return _categories.elementAt(0);
	}
	public Object getNextSiblingOfNode(Object node) {
		if (node instanceof TreeComboCategory)
	    	return((TreeComboCategory) node).getSibling();
		else if (node instanceof LeafNode)			
				return((LeafNode) node).getSibling();
	    return null;
	}
	/**
	 * One shared label is returned for every node; any other node must be a String or the cast
	 * throws.
	 */
	public Component getNodeComponent(Object node, NdTreeNodeInfo nodeInfo) {
		if (node instanceof TreeComboCategory)
			_label.setText(((TreeComboCategory) node).getName());
		else if (node instanceof LeafNode)
				_label.setText(((LeafNode) node).getName());
		else
			_label.setText((String) node);
		return _label;
	}
	public boolean isNodeExpanded( Object node ) {
		if (node instanceof TreeComboCategory)
			return ((TreeComboCategory) node).getExpanded();
		return false;	// all LeafNodes are defined to be closed
	}
	public boolean isNodeLeaf(Object node) {
		if (node instanceof LeafNode)
			return true;
		return false;
	}
	
	public void removeAll(){
		// The old entries keep their sibling links but are no longer reachable, since the first
		// root now comes from the new Vector.
		_categories = new Vector();
	}
	public void setNodeExpanded(Object node, boolean expanded) {
		if (node instanceof TreeComboCategory)	// otherwise LeafNode...
			((TreeComboCategory) node).setExpanded(expanded);					// ...which are always defined to be closed
	}
}
