package weps.util;

/**
 * sibling is set directly by TreeComboCategory and TreeComboContentProvider, not through an
 * accessor.
 */
public class LeafNode {
	private String _name, _value;
	Object sibling; // pointer to next element in parent's list, or null if no more
	public LeafNode(String name, String val) {
		_name = name;
		_value = val;
		sibling = null;		// Will be updated as siblings are added
	}
	public synchronized String getName(){
		return _name;
	}
	public synchronized Object getSibling(){
		return sibling;
	}
	public synchronized String getValue(){
		return _value;
	}
	public synchronized void setValue(String val) {
		_value = val;
	}
}
