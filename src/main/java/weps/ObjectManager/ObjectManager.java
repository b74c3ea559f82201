package weps.ObjectManager;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.swing.JToolBarSeparator;
import com.symantec.itools.swing.borders.EtchedBorder;
import com.symantec.itools.swing.borders.LineBorder;
import com.symantec.itools.swing.borders.TitledBorder;
import com.symantec.itools.swing.icons.ImageIcon;
import com.symantec.itools.swing.models.StringListModel;
import com.symantec.itools.swing.models.StringTreeModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import symantec.itools.net.RelativeURL;

import weps.AttentionDialog;
import weps.util.DynamicTree;

/**
 * Dialog with a project list on the left and four tabbed trees; picking a project refills all four
 * trees.
 */
public class ObjectManager extends JDialog {
	ManagementObjectGroup manObjGrp = new ManagementObjectGroup();
	SoilObjectGroup soilObjGrp = new SoilObjectGroup();
	CropObjectGroup cropObjGrp = new CropObjectGroup();
	OpObjectGroup opObjGrp = new OpObjectGroup();

	DynamicTree manTree = new DynamicTree("Management files available to this project");
	DynamicTree soilTree = new DynamicTree("Soil files available to this project");
	DynamicTree cropTree = new DynamicTree("Crop files available to this project");
	DynamicTree opTree = new DynamicTree("Operation files available to this project");
	// Each tab's tree and object group, by tab index, and the template folders of the file tabs.
	DynamicTree[] trees = {manTree, soilTree, cropTree, opTree};
	BaseObjectGroup[] groups = {manObjGrp, soilObjGrp, cropObjGrp, opObjGrp};
	String[] templateDirs = {"db/man", "run"};
	// The name of the object selected, kept for a rename: a label edit is reported after it has
	// changed the label.
	String selectedName;

	// used for addNotify check
	boolean frameSizeAdjusted = false;
	JLabel JLabel1 = new JLabel();
	JPanel JPanel1 = new JPanel();
	JToolBar JToolBar1 = new JToolBar();
	JButton JButton2 = new JButton();
	JButton JButton3 = new JButton();
	JButton JButton4 = new JButton();
	JToolBarSeparator JToolBarSeparator1 = new JToolBarSeparator();
	JButton JButton5 = new JButton();
	JButton JButton6 = new JButton();
	JPanel JPanel6 = new JPanel();
	JList JList1 = new JList();
	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel manPanel = new JPanel();
	JPanel soilPanel = new JPanel();
	JPanel cropPanel = new JPanel();
	JPanel opPanel = new JPanel();
	JPanel JPanel5 = new JPanel();
	JButton JButton1 = new JButton();
	StringListModel stringListModel1 = new StringListModel();
	LineBorder lineBorder1 = new LineBorder();
	TitledBorder titledBorder1 = new TitledBorder();
	ImageIcon imageIcon1 = new ImageIcon();
	ImageIcon imageIcon2 = new ImageIcon();
	ImageIcon imageIcon3 = new ImageIcon();
	ImageIcon imageIcon4 = new ImageIcon();
	StringTreeModel stringTreeModel1 = new StringTreeModel();
	ImageIcon imageIcon5 = new ImageIcon();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	StringTreeModel stringTreeModel2 = new StringTreeModel();
	StringTreeModel stringTreeModel3 = new StringTreeModel();
	StringTreeModel stringTreeModel4 = new StringTreeModel();
	/**
	 * Starting at -1 means the first setProject(0) is never skipped as unchanged.
	 */
	int currentProjectIdx = -1;

public ObjectManager() {
	this((Frame) null);
}

public ObjectManager(Frame owner) {
	super(owner);

	getContentPane().setLayout(new BorderLayout(10, 10));
	setSize(600, 460);
	setVisible(false);
	JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
	JLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
	JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	JLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
	JLabel1.setText("Object Manager for WEPS");
	getContentPane().add("North", JLabel1);
	JLabel1.setForeground(java.awt.Color.black);
	JLabel1.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
	JPanel1.setLayout(new BorderLayout(0, 0));
	getContentPane().add("Center", JPanel1);
	JToolBar1.setAlignmentY(0.5F);
	JToolBar1.setBorder(etchedBorder1);
	JPanel1.add("North", JToolBar1);
	JToolBar1.setBackground(java.awt.Color.lightGray);
	JButton2.setToolTipText("Cut");
	JToolBar1.add(JButton2);
	JButton3.setToolTipText("Copy");
	JToolBar1.add(JButton3);
	JButton4.setToolTipText("Paste");
	JToolBar1.add(JButton4);
	JToolBar1.add(JToolBarSeparator1);
	JButton5.setToolTipText("Delete");
	JToolBar1.add(JButton5);
	JButton6.setToolTipText("Rename");
	JToolBar1.add(JButton6);
	JPanel6.setBorder(lineBorder1);
	JPanel6.setLayout(new GridBagLayout());
	JPanel1.add("Center", JPanel6);
	JPanel6.setBackground(java.awt.Color.lightGray);
	JList1.setModel(stringListModel1);
	JList1.setBorder(titledBorder1);
	JPanel6.add(JList1, new GridBagConstraintsD(0, 0, 1, 1, 0.3D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 315));
	JPanel6.add(JTabbedPane1, new GridBagConstraintsD(1, 0, 1, 1, 0.7D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
	manPanel.setLayout(new BorderLayout(0, 0));
	JTabbedPane1.add(manPanel);
	manPanel.setBounds(2,27,416,340);
	soilPanel.setLayout(new BorderLayout(0, 0));
	JTabbedPane1.add(soilPanel);
	soilPanel.setBounds(2,27,416,340);
	soilPanel.setVisible(false);
	cropPanel.setLayout(new BorderLayout(0, 0));
	JTabbedPane1.add(cropPanel);
	cropPanel.setBounds(2,27,416,340);
	cropPanel.setVisible(false);
	opPanel.setLayout(new BorderLayout(0, 0));
	JTabbedPane1.add(opPanel);
	opPanel.setBounds(2,27,413,304);
	opPanel.setVisible(false);
	// Tab titles are set by index, so the indexes follow the order the panels were added above.
	JTabbedPane1.setSelectedIndex(0);
	JTabbedPane1.setSelectedComponent(manPanel);
	JTabbedPane1.setTitleAt(0, "Management");
	JTabbedPane1.setTitleAt(1, "Soil");
	JTabbedPane1.setTitleAt(2, "Crop");
	JTabbedPane1.setTitleAt(3, "Operation");
	JPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	getContentPane().add("South", JPanel5);
	JButton1.setText("Done");
	JButton1.setActionCommand("Done");
	JPanel5.add(JButton1);
	lineBorder1.setThickness(2);
	lineBorder1.setLineColor(java.awt.Color.gray);
	titledBorder1.setTitleFont(new java.awt.Font("Dialog", Font.BOLD, 14));
	titledBorder1.setTitle("Project List");
	titledBorder1.setTitleJustification(TitledBorder.CENTER);
	titledBorder1.setBorder(lineBorder1);
	try {
		imageIcon1.setImageLocation(RelativeURL.getURL("images/omcut.gif"));}
	catch (java.net.MalformedURLException e) {}
	try {
		imageIcon2.setImageLocation(RelativeURL.getURL("images/omcopy.gif"));}
	catch (java.net.MalformedURLException e) {}
	try {
		imageIcon3.setImageLocation(RelativeURL.getURL("images/ompaste.gif"));}
	catch (java.net.MalformedURLException e) {}
	try {
		imageIcon4.setImageLocation(RelativeURL.getURL("images/omdelete.gif"));}
	catch (java.net.MalformedURLException e) {}
	stringTreeModel1.setRootName("Management files available to this project");
	try {
		imageIcon5.setImageLocation(RelativeURL.getURL("images/omrename.gif"));}
	catch (java.net.MalformedURLException e) {}
	stringTreeModel2.setRootName("Soil files available to this project");
	JButton6.setIcon(imageIcon5);
	JButton5.setIcon(imageIcon4);
	JButton4.setIcon(imageIcon3);
	JButton3.setIcon(imageIcon2);
	JList1.setSelectedIndex(0);
	JButton2.setIcon(imageIcon1);
	// Each tree gets its category nodes here, and populateFiles relies on them being in the same
	// order as getObjectList's categories.
	manTree.buildFrame(manObjGrp.getCategoryList());
	manPanel.add("Center", manTree);
	soilTree.buildFrame(soilObjGrp.getCategoryList());
	soilPanel.add("Center", soilTree);
	cropTree.buildFrame(cropObjGrp.getCategoryList());
	cropPanel.add("Center", cropTree);
	opTree.buildFrame(opObjGrp.getCategoryList());
	opPanel.add("Center", opTree);

	// The project list must be filled first, because setProject builds paths from the selected
	// list value.
	setProjectList();
	setProject(0);

	// Listener for doing this-specific listener work
	SymListSelection aSymListSelection = new SymListSelection();
	// The listener is attached last, so the selections made while building do not cause a second
	// refill.
	JList1.addListSelectionListener(aSymListSelection);
	SymAction lSymAction = new SymAction();
	JButton1.addActionListener(lSymAction);
	JButton2.addActionListener(lSymAction);
	JButton3.addActionListener(lSymAction);
	JButton4.addActionListener(lSymAction);
	JButton5.addActionListener(lSymAction);
	JButton6.addActionListener(lSymAction);
	SymChange lSymChange = new SymChange();
	JTabbedPane1.addChangeListener(lSymChange);
	for (int i = 0; i < trees.length; i++) {
		trees[i].getTree().addTreeSelectionListener(new SymTreeSelection());
		trees[i].getTree().getModel().addTreeModelListener(new SymTreeModel());
	}
}

public ObjectManager(String title) {
	this();
	
	setTitle(title);
}

class SymListSelection implements ListSelectionListener {
  public void valueChanged(ListSelectionEvent event) {
    Object object = event.getSource();
    if (object == JList1)
      JList1_valueChanged(event);
  }
}

class SymAction implements java.awt.event.ActionListener {
  public void actionPerformed(java.awt.event.ActionEvent event) {
    Object object = event.getSource();
    if (object == JButton1)
      JButton1_actionPerformed(event);
    else if (object == JButton2)
      JButton2_actionPerformed(event);
    else if (object == JButton3)
      JButton3_actionPerformed(event);
    else if (object == JButton4)
      JButton4_actionPerformed(event);
    else if (object == JButton5)
      JButton5_actionPerformed(event);
    else if (object == JButton6)
      JButton6_actionPerformed(event);
  }
}

class SymChange implements javax.swing.event.ChangeListener {
  public void stateChanged(javax.swing.event.ChangeEvent event) {
    Object object = event.getSource();
    if (object == JTabbedPane1)
      JTabbedPane1_stateChanged(event);
  }
}

class SymTreeSelection implements javax.swing.event.TreeSelectionListener {
  public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
    selectedName = String.valueOf(((JTree) event.getSource()).getLastSelectedPathComponent());
  }
}

class SymTreeModel implements javax.swing.event.TreeModelListener {
  public void treeNodesChanged(javax.swing.event.TreeModelEvent event) {
    // Handled once the tree has taken in the edit, because the handler refills the tree.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { tree_nodesChanged(); }
    });
  }
  public void treeNodesInserted(javax.swing.event.TreeModelEvent event) {}
  public void treeNodesRemoved(javax.swing.event.TreeModelEvent event) {}
  public void treeStructureChanged(javax.swing.event.TreeModelEvent event) {}
}

void JButton1_actionPerformed(java.awt.event.ActionEvent event) {
	dispose();
}

void JButton2_actionPerformed(java.awt.event.ActionEvent event) {
	DefaultMutableTreeNode n = selected(2);
	if (n != null)
		groups[JTabbedPane1.getSelectedIndex()].cutObject(objectPath((DefaultMutableTreeNode) n.getParent(), n.toString()));
}

void JButton3_actionPerformed(java.awt.event.ActionEvent event) {
	DefaultMutableTreeNode n = selected(2);
	if (n != null)
		groups[JTabbedPane1.getSelectedIndex()].copyObject(objectPath((DefaultMutableTreeNode) n.getParent(), n.toString()));
}

void JButton4_actionPerformed(java.awt.event.ActionEvent event) {
	DefaultMutableTreeNode c = selected(1);
	if (c != null && !groups[JTabbedPane1.getSelectedIndex()].pasteObject(objectPath(c, null)))
		new AttentionDialog((Frame) getOwner(), "Name error", "ERROR: A file of that name is already there!", null).setVisible(true);
	refresh();
}

void JButton5_actionPerformed(java.awt.event.ActionEvent event) {
	DefaultMutableTreeNode n = selected(2);
	if (n != null)
		groups[JTabbedPane1.getSelectedIndex()].deleteObject(objectPath((DefaultMutableTreeNode) n.getParent(), n.toString()));
	refresh();
}

void JButton6_actionPerformed(java.awt.event.ActionEvent event) {
	// The edit ends in tree_nodesChanged.
	JTree t = trees[JTabbedPane1.getSelectedIndex()].getTree();
	if (selected(2) != null)
		t.startEditingAtPath(t.getSelectionPath());
}

void JTabbedPane1_stateChanged(javax.swing.event.ChangeEvent event) {
	// Cut, Copy and Paste act on files, which only the Management and Soil tabs hold.
	boolean files = JTabbedPane1.getSelectedIndex() < 2;
	JButton2.setVisible(files);
	JButton3.setVisible(files);
	JButton4.setVisible(files);
	JToolBarSeparator1.setVisible(files);
	selectedName = String.valueOf(selected(2));
}

/**
 * Renames the selected object to the name typed in its label.
 */
void tree_nodesChanged() {
	DefaultMutableTreeNode n = selected(2);
	if (n != null && !n.toString().equals(selectedName)
		&& !groups[JTabbedPane1.getSelectedIndex()].renameObject(objectPath((DefaultMutableTreeNode) n.getParent(), selectedName), n.toString()))
		new AttentionDialog((Frame) getOwner(), "Name error", "ERROR: " + n + " is already there!", null).setVisible(true);
	refresh();
}

/**
 * The selected node of the current tab's tree at the given depth (1: its category, 2: the
 * object), or null when nothing that deep is selected.
 */
DefaultMutableTreeNode selected(int level) {
	DefaultMutableTreeNode n = (DefaultMutableTreeNode) trees[JTabbedPane1.getSelectedIndex()].getTree().getLastSelectedPathComponent();
	return n == null || n.getLevel() < level ? null : (DefaultMutableTreeNode) n.getPath()[level];
}

/**
 * What the current tab's group takes for the object name of the category: on the Management and
 * Soil tabs the file's path in the category's folder (the folder's for a null name), on the others
 * the name.
 */
String objectPath(DefaultMutableTreeNode category, String name) {
	int tab = JTabbedPane1.getSelectedIndex();
	if (tab > 1)
		return name;
	String dir = trees[tab].getRoot().getIndex(category) == 0 ? templateDirs[tab] : "projects/" + JList1.getSelectedValue();
	return name == null ? dir : dir + "/" + name;
}

/**
 * Refills all trees from their groups after a change, and opens the current tree's categories,
 * which the refill has closed.
 */
void refresh() {
	currentProjectIdx = -1;
	setProject(JList1.getSelectedIndex());
	DynamicTree t = trees[JTabbedPane1.getSelectedIndex()];
	for (int i = 0; i < t.getRoot().getChildCount(); i++)
		t.expandPath(new TreePath(((DefaultMutableTreeNode) t.getRoot().getChildAt(i)).getPath()));
}

void JList1_valueChanged(ListSelectionEvent event) {
	JList1_valueChanged_Interaction1(event);
}

void JList1_valueChanged_Interaction1(ListSelectionEvent event) {
	// Failures are swallowed, and the index has already been stored, so picking the same project
	// again does not retry.
	try {
		// Set all trees according to current project selection
		setProject(JList1.getSelectedIndex());
	} catch (Exception e) {
		// If we catch exceptions, don't do anything
	}
}
/**
 * This method gets called when the owner becomes visible, so the frame's size and location can be set.
 */
public void addNotify() {
	// Record the size of the frame.
	Dimension size = getSize();

	// Run the normal addNotify method first.
	super.addNotify();

	// Check to see if the size has been calculated.
	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust the size of the frame.
	Insets insets = getInsets();
	// The insets are added only once, after the peer exists. For example, 600x460 with insets left
	// 4, right 4, top 23, bottom 4 becomes 608x487.
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);

}
/**
 * Removes all files below each category node of the tree.
 * @param tree weps.util.DynamicTree
 */
void clearFiles(DynamicTree tree) {
  DefaultMutableTreeNode r = tree.getRoot();
  // Only two levels are cleared: the files directly below each category node.
  int count = r.getChildCount();
  DefaultMutableTreeNode n;
  for (int i = 0; i < count; i++) {
    n = (DefaultMutableTreeNode) r.getChildAt(i);
    int num = n.getChildCount();
    // Removing from the last child to the first keeps the indexes of the remaining children valid.
    for (int j = num - 1; j >= 0; j--) {
      tree.removeNode((DefaultMutableTreeNode) n.getChildAt(j));
    }
  }
}
public static void main(String[] args) {

	// Opens the dialog without an owner frame.
	new ObjectManager().setVisible(true);
}
/**
 * Adds the files of each category below the matching category node of the tree.
 * @param files java.lang.String[][]
 */
void populateFiles(DynamicTree tree, String[][] files) {
	DefaultMutableTreeNode r = tree.getRoot();
	DefaultMutableTreeNode n;

	// files[i] goes below the i-th child of the root; a null files[i] (a folder that could not be
	// listed) adds nothing.
	for (int i = 0; i < files.length; i++) {
		n = (DefaultMutableTreeNode) r.getChildAt(i);

		for (int j = 0; files[i] != null && j < files[i].length; j++) {
			tree.addObject(n, files[i][j]);
		}
	}
}
/**
 * Fills all trees with the objects of the selected project.
 */
void setProject(int idx) {
	// if no change in selection, do nothing
	if (idx == currentProjectIdx) {
		return;
	}
	
	// Stored before refilling, so a refill that throws partway still counts as done for this
	// index.
	currentProjectIdx = idx;
	
	// Add list of management files
	{
		// Get management object lists
		int num = manObjGrp.getCategoryNum();
		String[][] manObjList = new String[num][];

		for (int i = 0; i < num ; i++) {
			// The path comes from the selected list value, not from idx. For example, "farm1"
			// gives "projects/farm1".
			manObjList[i] = manObjGrp.getObjectList(i, new StringBuffer("projects/").append((String) JList1.getSelectedValue()).toString());
		}
		// associate management object lists with management tree
		clearFiles(manTree);
		populateFiles(manTree, manObjList);
	}

	// Add list of soil files
	{
		// Get soil object lists
		int num2 = soilObjGrp.getCategoryNum();
		String[][] soilObjLists = new String[num2][];

		for (int i = 0; i < num2; i++) {
			soilObjLists[i] = soilObjGrp.getObjectList(i, new StringBuffer("projects/").append((String) JList1.getSelectedValue()).toString());
		}

		// associate soil objects lists with soil tree
		clearFiles(soilTree);
		populateFiles(soilTree, soilObjLists);
	}

	// Add list of crop files
	{
		// Get crop object lists
		int num3 = cropObjGrp.getCategoryNum();
		String[][] cropObjLists = new String[num3][];

		for (int i = 0; i < num3; i++) {
			// Crop and operation lists do not depend on the project and come from their caches
			// after the first call.
			cropObjLists[i] = cropObjGrp.getObjectList(i, null);
		}

		// associate crop objects lists with crop tree
		clearFiles(cropTree);
		populateFiles(cropTree, cropObjLists);
	}

	// Add list of operation files
	{
		// Get op object lists
		int num4 = opObjGrp.getCategoryNum();
		String[][] opObjLists = new String[num4][];

		for (int i = 0; i < num4; i++) {
			opObjLists[i] = opObjGrp.getObjectList(i, null);
		}

		// associate op objects lists with op tree
		clearFiles(opTree);
		populateFiles(opTree, opObjLists);
	}
}
/**
 * Lists the project names, taken from the file names without extension.
 */
void setProjectList() {
  // Each file name in "Project Names" must contain '.'. For example, "farm1.prj" becomes "farm1".
  String[] projectList = new File("Project Names").list();

  for (int i = 0; i < projectList.length; i++) {
    projectList[i] = projectList[i].substring(0, projectList[i].lastIndexOf('.'));
  }

  stringListModel1.setItems(projectList);
  // This selection happens before the listener exists, so no change event follows.
  JList1.setSelectedIndex(0);
}
/**
 * When the dialog is shown, it is first placed at a fixed position.
 * @param visible boolean
 */
public void setVisible(boolean visible) {
	// Set the position of the dialog.
	if (visible)
		setLocation(50, 50);


	// Now call the super's method as usual.
	super.setVisible(visible);
}
}
