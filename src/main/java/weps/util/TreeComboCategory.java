package weps.util;

// Ancillary class for weps.util.TreeCombo

public class TreeComboCategory {
	String name;
	LeafNode[] leafs;
	Object sibling; 			// pointer to next element in parent's list, or null if no more
	boolean expanded;
	
	/**
	 * leafValues must be at least as long as leafNames, or the copy throws
	 * ArrayIndexOutOfBoundsException; null or empty leafNames leave leafs null.
	 */
	public TreeComboCategory(String newName,String[] leafNames, String[] leafValues){
		name = newName;
		if (leafNames == null || leafNames.length == 0)
			leafs = null;
		else {
			leafs = new LeafNode[leafNames.length];
			for (int i=0;i<leafNames.length;i++)
				leafs[i] = new LeafNode(leafNames[i], leafValues[i]);
			// The last leaf keeps sibling null, e.g. three leaves link 0 to 1 to 2, and 2 ends the
			// chain.
			for (int i=0;i<leafs.length-1;i++)	// Fill in links in LeafNode chain just created
				leafs[i].sibling = leafs[i+1];
		}
		sibling = null;
		expanded = false;
	}

	// Accessors are synchronized:
	
	public synchronized boolean getExpanded(){
		return expanded;
	}
	public synchronized String getName(){
		return name;
	}
	/**
	 * which is not range checked; an index outside 0 to getNumLeafs()-1 throws, and null comes
	 * only when there are no leafs.
	 */
	public synchronized LeafNode getNthLeaf(int which) {
		if (leafs == null || leafs.length == 0)
			return null;
		return leafs[which];
	}
	public synchronized int getNumLeafs() {
		if (leafs==null)
			return 0;
		return leafs.length;
	}
	public synchronized Object getSibling(){
		return sibling;
	}
	public synchronized void setExpanded(boolean isExp){
		expanded = isExp;
	}
}
