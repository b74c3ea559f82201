package weps.manage;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdTreeContentProvider;
import COM.neurondata.ui.grids.NdTreeNodeInfo;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;

import weps.Global;

/**
 * Tree content for the operation picker. All operation names hang under a single root labelled
 * "Operation Type".
 */
public class OperationChoice implements NdTreeContentProvider
{
	TreeNode rootNode1,rootNode2;
	/**
	 * The names and nodes share a fixed capacity of 200.
	 */
	TreeNode aNode[];
	// operation names, cut at the '~' marker
	String  opNames[] = new String[200];
	int count=0;

	private TreeNode _root;
	private NdLabel _label;

	public OperationChoice(String dbPath)
	{
		aNode = new TreeNode[200];

		try
		{
			BufferedReader opFile = new BufferedReader(new FileReader(dbPath));
			String buf;

			while((buf = Global.readLine(opFile)) != null)
			{
				// Only lines starting with 'O' are read. The name starts at column 5. A line "O
				// Plow~rest" gives "Plow".
				if(buf.charAt(0) == 'O')
				{
					if (buf.indexOf('~') != -1)
						opNames[count] = buf.substring(5,buf.indexOf('~'));
					else
						opNames[count] = buf.substring(5);
					count++;
				}
			}

			resetNodes();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		_label = new NdLabel();
		_label.setBackground(Color.white);
	}

	/**
	 * Duplicates are checked by exact, case-sensitive comparison. On success the names are
	 * re-sorted and every node is rebuilt.
	 */
	public boolean addOpName(String newName)
	{
		int i;

		for(i=0; i<count; i++)
		{
			if (opNames[i].equals(newName))
				return false;
		}

		opNames[count++]=newName;

		resetNodes();
		return true;
	}

	public Object getFirstChildOfNode(Object node)
	{
		return ((TreeNode)node).getFirstChild();
	}

	/** Return a reference to the first root node in the tree.
     */
	public Object getFirstRootNode()
	{
		return _root;
	}
							  
	public Object getNextSiblingOfNode(Object node)
	{
		return ((TreeNode)node).getNextSibling();
	}

	/** Return the label used to draw the node, showing the node's text.
     */
	public Component getNodeComponent(Object node, NdTreeNodeInfo info)
	{
		TreeNode fnode = (TreeNode)node;

		_label.setText(fnode.getText());
		return _label;
	}

	/** Return true if the node is expanded, otherwise false.
     */
	public boolean isNodeExpanded(Object node)
	{
		return ((TreeNode)node).isExpanded();
	}

	/** Return true if the node is a leaf (has no children),
     *  otherwise false.
     */	 
	public boolean isNodeLeaf(Object node)
	{
		return ((TreeNode)node).getFirstChild() == null;
	}

	// Rebuilds the sorted sibling chain of operation nodes under the root
	private void resetNodes()
	{
		Global.sort(opNames, false);	
		for(int i=0; i<count; i++)
		{
			if(i == 0)
				aNode[i]= new TreeNode(null, null, false, opNames[i]);
			else
				aNode[i]= new TreeNode(null, aNode[i-1], false, opNames[i]);
		}

		_root = new TreeNode(aNode[count-1], null, true, "Operation Type");
	}

	/** Record whether the node is expanded or collapsed.
    */
	public void setNodeExpanded(Object node, boolean expanded)
	{
		((TreeNode)node).setExpanded(expanded);
	}
}
