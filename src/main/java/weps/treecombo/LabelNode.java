/*
 * Adds display text and an expanded flag to NdNode's parent and child links, ordering nodes by
 * label and building slash-joined paths from the root.
 */
package weps.treecombo;

import COM.neurondata.ui.util.NdComparable;
import COM.neurondata.ui.util.NdNode;

public class LabelNode extends NdNode implements NdComparable {
  private String _label;
  private boolean _expanded;

  public LabelNode(String label) {
    super();
    _label = label;
    _expanded = false;
  }

  public LabelNode addChild(String newName) {
    LabelNode kid = (LabelNode)super.addChild(new LabelNode(newName));
    return kid;
  }

  public int compareTo(NdComparable c) {
    LabelNode other = (LabelNode)c;
    // Uses String.compareTo, so ordering is case-sensitive: "B" sorts before "a".
    return this._label.compareTo(other._label);
  }

  /**
   * Recurses up through parent(); for example, child "b" under root "a" gives "a/b".
   */
  public String getFullPath(){
        LabelNode p = (LabelNode)this.parent();
        if(p!=null) return p.getFullPath()+"/"+_label;
        else return _label;
    }
  public String getLabel() {
    return _label;
  }

  public boolean isExpanded() {
    return _expanded;
  }

  public boolean isLeaf() {
    if (this.firstChild() == null)
      return true;
    else
      return false;
  }

  public void setExpanded(boolean isExpanded) {
    _expanded = isExpanded;
  }

}
