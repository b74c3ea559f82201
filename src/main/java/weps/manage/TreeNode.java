package weps.manage;

/**
 * The class representing a node of a tree of files and directories.
 * */
class TreeNode {
/**
 * The first child node and the next sibling node in the tree.  They are
 * used to implement tree structures using the sibling rule, which is to
 * get the left-most child node in the left link and to connect the rest of
 * children nodes as sibling nodes in the right link.
 * */
    private TreeNode firstChild;
    private TreeNode nextSibling;

    /** Whether the node is expanded or collapsed. */
    private boolean expanded;

    /**
     * The name of a file or a directory.  It rpresents the label of
     * the tree node. */
    private String text;

/**
 * Setup a node of a tree of files and directories.
 *
 * @param firstChild the first child node of this tree node.
 * @param nextSibling the next sibling node.
 * @param expanded whether the node is expanded or collapsed.
 * @param text the name of a file or directory, which represents
 *       the label of the tree node.
 * */
	public TreeNode(TreeNode firstChild, TreeNode nextSibling,
					boolean expanded, String text) {
		// Links are stored as given. A node's children are its firstChild followed by that node's
		// chain of nextSibling links.
		this.firstChild = firstChild;
		this.nextSibling = nextSibling;
		this.expanded = expanded;
		this.text = text;
	}

/**
 * Getter method to get the left link of the node.
 *
 * @return first child node of this node.
 * */
	public TreeNode getFirstChild() {
		return firstChild;
	}

/**
 * Getter method to get the right link of the node.
 *
 * @return next sibling node of this node.
 * */
	public TreeNode getNextSibling() {
		return nextSibling;
	}

/**
 * Getter method to get the name of the file or the directory.
 *
 * @return the name of the file or the directory.
 * */
	public String getText() {
		return text;
	}

/**
 * isExpanded() method returns whether the node is expanded
 * while isLeaf() returns whether it is a leaf node.
 * */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * A node is a leaf only when it has no first child, whether or not it is marked expanded.
	 */
	public boolean isLeaf() {
		return (firstChild == null);
	}

/**
 * Setter method to set the expanding state (expanded or collapsed)
 * of the node.
 *
 * @param expanded whether to expand or collapse the node.
 * */
	public void setExpanded(boolean expanded) {
		// This only changes the flag. Child links are left untouched, so collapsing keeps the
		// subtree.
		this.expanded = expanded;
	}
}
