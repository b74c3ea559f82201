/*
 * A tree node with a first-child link and a next-sibling link. Only the expanded flag can change,
 * so a tree is built from the bottom up: children and later siblings are created before the node
 * that points to them.
 */
package weps.soil;

class TreeNode {
    private TreeNode firstChild;
    private TreeNode nextSibling;
    private boolean expanded;
    private String text;

    public TreeNode(TreeNode firstChild, TreeNode nextSibling, boolean expanded, String text) {
        this.firstChild = firstChild;
        this.nextSibling = nextSibling;
        this.expanded = expanded;
        this.text = text;
    }

    public TreeNode getFirstChild() {
        return firstChild;
    }

    public TreeNode getNextSibling() {
        return nextSibling;
    }

    public String getText() {
        return text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * A node with no first child counts as a leaf, whatever its expanded flag says.
     */
    public boolean isLeaf() {
        return firstChild == null;
    }

    public void setExpanded(boolean exp) {
        expanded = exp;
    }
}
