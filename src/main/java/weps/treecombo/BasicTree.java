/*
 * Provides both the tree widget and its own content, reading structure and expansion state
 * straight from LabelNode objects. Navigation passes through to each node's firstChild and
 * nextSibling links, and the expanded flag lives on the node itself. One shared label is refilled
 * for every node, with a folder image only for nodes that have children. setRootNode must be
 * called to supply a root; until then getFirstRootNode returns null.
 */
package weps.treecombo;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdTree;
import COM.neurondata.ui.grids.NdTreeContentProvider;
import COM.neurondata.ui.grids.NdTreeNodeInfo;
import COM.neurondata.ui.util.NdImageMaker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

public class BasicTree extends NdTree implements NdTreeContentProvider {
	private Image _folderImage;
  private NdLabel _label;
  private LabelNode _rootNode;
  public BasicTree() {
	_folderImage = NdImageMaker.createImage(2, this);
	_label = new NdLabel();
   _label.setBackground(Color.white);
   _label.setInternalGap(2);
   setShowColHeaders(false);
   setType(4);
   setTreeContentProvider(this);

  }

  public Object getFirstChildOfNode(Object node) {
    return ((LabelNode)node).firstChild();
  }

  public Object getFirstRootNode() {

    return _rootNode;
  }

  public Object getNextSiblingOfNode(Object node) {
    return ((LabelNode)node).nextSibling();
  }

  /**
   * The same NdLabel is returned for every node, so the component only holds the most recent
   * node's text and image.
   */
  public Component getNodeComponent(Object node, NdTreeNodeInfo nodeInfo) {
    LabelNode ln = (LabelNode)node;
    _label.setText(ln.getLabel());
	    if(ln.isLeaf())
	    	_label.setImage(null);
	    else
	    	_label.setImage(_folderImage);
    return _label;
  }

  public boolean isNodeExpanded(Object node) {

    return ((LabelNode)node).isExpanded();
  }

  /**
   * A node counts as a leaf only while it has no first child, so adding a child turns it into a
   * folder.
   */
  public boolean isNodeLeaf(Object node) {
    LabelNode ln = (LabelNode)node;
    if (ln.isLeaf()) {
      return true;
    }
    else
      return false;
  }

  public void setNodeExpanded(Object node, boolean yesno) {
    LabelNode ln = (LabelNode)node;
    ln.setExpanded(yesno);
  }

  /** 
   * Set the root node and bind the tree. 
   */
  public void setRootNode(LabelNode node) {
    // The root is assigned before bind() so the tree is rebound with the new root in place.
    _rootNode = node;
    bind();
  }
}
