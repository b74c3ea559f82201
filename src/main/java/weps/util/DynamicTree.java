package weps.util;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import java.awt.GridLayout;
import java.awt.Toolkit;

/**
 * A simple DynamicTree.
 */
public class DynamicTree extends JPanel {
    protected DefaultMutableTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected JTree tree;
    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    public DynamicTree(String rootName) {
         super();
        rootNode = new DefaultMutableTreeNode(rootName);
        treeModel = new DefaultTreeModel(rootNode);
        // The listener only prints finished edits to standard output.
        treeModel.addTreeModelListener( new MyTreeModelListener());
        tree = new JTree(treeModel);
        // In-place renames go through the model and fire treeNodesChanged.
        tree.setEditable(true);
        // Single selection, so addObject and removeCurrentNode each work on one path.
        tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        JScrollPane scrollPane = new JScrollPane(tree);
        this.setLayout(new GridLayout(1, 0));
        this.add(scrollPane);
    }

    /** Add an object node to the tree as a child of a specified node. */
    public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
        return addObject(parent, child, false);
    }

    /** Add an object node to the tree as a child of the selected node. */
    public DefaultMutableTreeNode addObject(Object child) {
        DefaultMutableTreeNode parentNode = null;
        TreePath parentPath = tree.getSelectionPath();
        if (parentPath == null) parentNode = rootNode;
        else parentNode =
            (DefaultMutableTreeNode)parentPath.getLastPathComponent();
        return addObject(parentNode, child, true);
    }

    /** Create the nodes in the tree. */
    public void buildFrame(String nodeTexts[]) {
        for (int i=0;i<nodeTexts.length;i++){
            // Each text becomes a direct child of the root, in array order.
            addObject(null,nodeTexts[i]);
        }
        // Row 0 is the root, so this opens it to show the new children.
        tree.expandRow(0);
    }

    /** Remove all the element in the tree. */
    public void clear() {
         // The root itself stays; the children are removed on the node, not through the model, so
         // reload is needed for the view to see the change.
         rootNode.removeAllChildren();
         treeModel.reload();
     }

    /** Expand the specified path. */
    public void expandPath(TreePath p) {
        tree.expandPath(p);
    }

    /** Get the root node of this tree. */
    public DefaultMutableTreeNode getRoot() {
        return rootNode;
    }

    /** Get the JTree shown. */
    public JTree getTree() {
        return tree;
    }

    /** reflect changes in the model or UI. */
    public void reload() {
        treeModel.reload();
    }

    /** Remove the currently selected node. */
    public void removeCurrentNode() {
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            // The root has no parent and is never removed; it and an empty selection beep instead.
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) 	(currentSelection.getLastPathComponent());
            MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
            if (parent != null) {
                treeModel.removeNodeFromParent(currentNode);
                return;
            }
        }
        // Either there was no selection, or the root was selected.
        toolkit.beep();
    }

    /** Remove the specific node. */
    public void removeNode( DefaultMutableTreeNode node ) {
        // node must have a parent; removeNodeFromParent throws IllegalArgumentException for a node
        // without one.
        treeModel.removeNodeFromParent(node);
    }

    /** Add a child to the specified node and optionally scroll to show it. */
    public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,Object child,boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
        if (parent == null) parent = rootNode;

        // Inserting through the model fires the event the view needs; index getChildCount appends
        // after existing children.
        treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
        if (shouldBeVisible) tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        return childNode;
    }

    class MyTreeModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
            DefaultMutableTreeNode node;
            node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());

            /*
             * If the event lists children, then the changed
             * node is the child of the node we've already
             * gotten.  Otherwise, the changed node and the
             * specified node are the same.
             */
            try {
                // A change to the root carries no child indices, the resulting
                // NullPointerException is caught and node stays the path's last component.
                int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode)(node.getChildAt(index));
            } catch (NullPointerException exc) {}

            System.out.println("The user has finished editing the node.");
            System.out.println("New value: " + node.getUserObject());
        }
        public void treeNodesInserted(TreeModelEvent e) {}
        public void treeNodesRemoved(TreeModelEvent e) {}
        public void treeStructureChanged(TreeModelEvent e) {}
    }
}
