package weps.manage;

import COM.neurondata.ui.controls.NdControl;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdTreeContentProvider;
import COM.neurondata.ui.grids.NdTreeNodeInfo;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;

import weps.Global;

/**
  * This class is a content provider for Tree data used in the crop drop down list box.
  * It displays in tree form the crop names read from the crop database.
  */

public class CropChoice
implements NdTreeContentProvider
{
	/**
	 * The node fields are filled only by resetNodes(); _root is the node handed to the tree.
	 */
	TreeNode rootNode1, rootNode2;	//root nodes used in the tree
	TreeNode[] aNode = new TreeNode[200];
	
	/**
	 * Holds at most 200 crop names, and only the first count slots are in use.
	 */
	String[] cropNames = new String[200];
	int count=0;

	private TreeNode _root;		// Root object of the tree model.

	private NdLabel _label;		// Used as a rendering component for the tree nodes.


	public CropChoice() {
		try{
	
			// The path is relative to the working directory. Blank lines and lines starting with
			// '#' are skipped. A line starting with 'C' gives a crop name: the rest of the line,
			// trimmed.
			FileReader inputFile = new FileReader("db/crop.db");
			BufferedReader inputStream = new BufferedReader(inputFile);
			String st;

			while ((st = inputStream.readLine()) != null) {
				if(st.length() == 0)continue;
				if (st.charAt(0)=='#')continue;
				if(st.charAt(0) == 'C'){
					cropNames[count] = st.substring(1).trim();
					count++;
				}
			}

			inputStream.close();

			resetNodes();


		}catch(Exception e){
			e.printStackTrace();
		}
		_label = new NdLabel();			//Set rendering component
		_label.setBackground(Color.white);
	}

	/**
	 * Returns false and changes nothing if the exact, case-sensitive name is already present.
	 * Otherwise it appends the name and rebuilds the tree.
	 */
	public boolean addCropName(String crop){
		for(int i=0; i<count; i++){
			if(cropNames[i].equals(crop)){
				return false;
			}
		}
		cropNames[count++] = crop;
		resetNodes();
		return true;
	}

   public Object getFirstChildOfNode(Object node) {
		return ((TreeNode)node).getFirstChild();
	}

	public Object getFirstRootNode() {
		return _root;
	}

	public Object getNextSiblingOfNode(Object node) {
		return ((TreeNode)node).getNextSibling();
	}

	/**
	 * One label is reused for every node, and only its text changes per call.
	 */
	public Component getNodeComponent(Object node, NdTreeNodeInfo nodeInfo) {
		TreeNode data = (TreeNode)node;
		_label.setText(data.getText());
		return _label;
	}

	public boolean isNodeExpanded(Object node) {
		return ((TreeNode)node).isExpanded();
	}

	public boolean isNodeLeaf(Object node) {
		return ((TreeNode)node).getFirstChild() == null;
	}

	/**
	 * count must be at least 1 here, because the root takes aNode[count-1]. Each node gets the
	 * previous one as its second argument.
	 */
	private void resetNodes(){
		Global.sort(cropNames, false);
		for(int i=0; i<count; i++){
			if (i==0){
				aNode[i] = new TreeNode(null,null,false,cropNames[i]);
			}else{
				aNode[i] = new TreeNode(null, aNode[i-1], false, cropNames[i]);
			}
		}
		_root = new TreeNode(aNode[count-1], null, true, "Crops");
	}

	public void setNodeExpanded(Object node, boolean expanded) {
		((TreeNode)node).setExpanded(expanded);
	}
}
