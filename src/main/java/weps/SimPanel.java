/*
 * Builds a strip of two tree-backed combo boxes, one listing management (.man) files and one
 * listing soil (.ifc) files, with a folder button beside each that opens an editor for the chosen
 * file. resetChoices fills each combo's tree from the project's default directory and from the db
 * folders, and registers this panel as that tree's listener. onTreeEvent then reacts to a pick: it
 * copies a template or map-unit file into the project when needed, updates the combo text and
 * hands the file name to the RunFileData given to hookup. hookup must run before any pick or
 * setManagement call, since both write through runFileData.
 */
package weps;

import COM.neurondata.ui.grids.NdTree;
import COM.neurondata.ui.grids.NdTreeEvent;
import COM.neurondata.ui.grids.NdTreeListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import symantec.itools.awt.ImageButton;
import symantec.itools.net.RelativeURL;

import weps.manage.mcrew;
import weps.soil.SoilFrame;
import weps.treecombo.BasicTree;
import weps.treecombo.LabelNode;
import weps.treecombo.TComboBox;

public class SimPanel extends Panel implements NdTreeListener {
    class SimPanelSymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
        }
    }
    
    /**
     * Its tree is replaced wholesale on every management reset, so resetChoices moves this panel's
     * listener from the old tree to the new one.
     */
    TComboBox manageCB;
    /**
     * Its tree is built once; later soil resets only refill the project branch of that tree.
     */
    TComboBox soilCB;
    /**
     * Back buffer for paint; paint creates it and discards it on every call.
     */
    Image offscreen;
    Label label6 = new Label();
    Label label7 = new Label();
    ImageButton imageButton1 = new ImageButton();
    ImageButton imageButton2 = new ImageButton();
    /**
     * Set by hookup and cleared by release; onTreeEvent and setManagement dereference it.
     */
    RunFileData runFileData;
    mcrew management;
    SoilFrame soilFrame;
    /**
     * Soil file path relative to the project default directory. After a pick it holds the
     * forward-slash form, such as ifc/S1/C1/a.ifc. When resetChoices sets it, it holds the
     * backslash selection as passed in.
     */
    String currSoilPath = null;
    /**
     * Routes clicks from both folder buttons by comparing the event source with each button.
     */
    class SimPanelSymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == imageButton2) {
                imageButton2_actionPerformed(event);
            } else if (object == imageButton1) {
                imageButton1_actionPerformed(event);
            }
        }
    }
    
    /**
     * Forwards resize events only when they come from the panel it was built for.
     */
    static class SymComponent extends java.awt.event.ComponentAdapter {
        private final SimPanel simPanel;
        
        SymComponent(SimPanel simPanel) {
            this.simPanel = simPanel;
        }
        
        public void componentResized(java.awt.event.ComponentEvent e) {
            Object object = e.getSource();
            if (object == this.simPanel) {
                simPanel.SimPanel_ComponentResized(e);
            }
        }
    }
    
    public SimPanel() {
        setLayout(null);
        
        setSize(756, 40);
        label6.setText("Management :");
        add(label6);
        label6.setFont(new Font("Dialog", Font.ITALIC, 12));
        label6.setBounds(14, 16, 80, 14);
        label7.setText("Soil :");
        add(label7);
        label7.setFont(new Font("Dialog", Font.ITALIC, 12));
        label7.setBounds(405, 16, 32, 14);
        try {
            // Both buttons show the same folder icon; a malformed URL or a vetoed property is
            // swallowed, and setup continues.
            imageButton1.setImageURL(RelativeURL.getURL("images/icon/folder.gif"));
        } catch (java.net.MalformedURLException e) {
        } catch (java.beans.PropertyVetoException e) {
        }
        
        try {
            imageButton1.setBorderColor(Color.darkGray);
        } catch (java.beans.PropertyVetoException e) {
        }
        
        imageButton1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        add(imageButton1);
        // Placed at x=446, just left of the soil combo at x=471, so this button opens the soil
        // editor; imageButton2 at x=103 sits beside the management combo at x=127.
        imageButton1.setBounds(446, 10, 25, 25);
        try {
            imageButton2.setImageURL(RelativeURL.getURL("images/icon/folder.gif"));
        } catch (java.net.MalformedURLException e) {
        } catch (java.beans.PropertyVetoException e) {
        }
        
        try {
            imageButton2.setBorderColor(Color.darkGray);
        } catch (java.beans.PropertyVetoException e) {
        }
        
        imageButton2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        add(imageButton2);
        imageButton2.setBounds(103, 10, 25, 25);
        
        manageCB = new TComboBox("<Create a new management>");
        manageCB.setBounds(127,9,270,26);
        this.add(manageCB);
        
        soilCB = new TComboBox("Soil");
        soilCB.setBounds(471, 9, 270,26);
        this.add(soilCB);
        
        
        // Both combos must exist before these calls. The second call takes the first-build branch
        // when soilCB has no tree yet.
        resetChoices(true, null);
        resetChoices(false, null);
        
        SymComponent aSymComponent = new SymComponent(this);
        this.addComponentListener(aSymComponent);
        SimPanelSymAction lSymAction = new SimPanelSymAction();
        imageButton2.addActionListener(lSymAction);
        
        SimPanelSymItem lSymItem = new SimPanelSymItem();
        
        imageButton1.addActionListener(lSymAction);
        
    }
    
    void SimPanel_ComponentResized(java.awt.event.ComponentEvent event) {
        // Panel width minus 200, floored at 500: a 756-pixel panel gives 556, and a 600-pixel one
        // gives 500.
        int newmax = this.getSize().width-200;
        if (newmax<500)
            newmax=500;
    }
    
    public void addItem(Color aColor, String aString) {
    }
    
    void button2_Clicked(Event event) {
    }
    
    public Dimension getPreferredSize() {
        // Reports 756 by 190 to layout managers, although the constructor sizes the panel 756 by
        // 40.
        return new Dimension(756, 190);
    }
    
    public void hookup(RunFileData runFileData) {
        this.runFileData = runFileData;
    }
    
    /**
     * Opens a fresh SoilFrame on default/ plus currSoilPath, hiding the previous frame first so
     * that only the newest frame is kept. With no soil picked yet, currSoilPath is null and string
     * concatenation yields a path ending in default/null.
     */
    void imageButton1_actionPerformed(ActionEvent event) {
        System.out.println("SimPanel::imageButton1_actionPerformed: currSoilPath="+currSoilPath);
        String soilFileStr = Global.getCurrentDir()+"default/"+currSoilPath;
        if (soilFrame != null) {
            soilFrame.setVisible(false);
        }
        soilFrame = new SoilFrame(soilFileStr);
        soilFrame.showSoil();
    }
    
    void imageButton2_actionPerformed(ActionEvent event) {
        //Only the first call creates the mcrew tool; later calls reuse the shared one.
        Global.mcrewcounter = Global.mcrewcounter + 1;
        if (Global.mcrewcounter == 1) {
            //When the mcrew tool is running for the first time.
            management = new  mcrew(this);
            Global.onemcrew = management;
        } else {
            // Later opens flag the shared tool as running and reuse the instance stored in Global.
            Global.mcrew_Running = 1;
            management = Global.onemcrew;
        }
        // The combo text carries no extension; .man is appended below. With the default text the
        // path becomes default/<Create a new management>.man.
        String managementStr = manageCB.getText();
        System.out.println(Global.getCurrentDir()+"...."+"default/"+"..."+managementStr);
        
        management.openFile(Global.getCurrentDir()+"default/"+managementStr+".man");
        management.setVisible(true);
    }
    
    public void initial() {
    }
    
    public void onTreeEvent(NdTreeEvent event) {
        NdTree tree = (NdTree)event.getSource();
        
        // Only events with id 2017 are handled; events with any other id are ignored.
        if (event.getID()==2017) {
            LabelNode node = (LabelNode)tree.getSelectedNode();
            
            if (node != null) {
                // Tree identity chooses the branch: the management tree goes here, and any other
                // tree is handled as the soil tree.
                if (tree == manageCB.tree) {
                    String dir = node.getFullPath();
                    // Takes the last path segment, so Management Files/Templates/corn gives corn.
                    String manageName = dir.substring(dir.lastIndexOf('/')+1);
                    if (dir.startsWith("Management Files/Templates/")) {
                        //Copy the management template into the project
                        Global.copyFile("db/man/"+manageName+".man",Global.getCurrentDir()+"default/"+manageName+".man");
                        // Rebuilding lists the copied file under the project node. It also swaps
                        // in a new tree during this callback, detaching this listener from the
                        // tree that raised the event.
                        resetChoices(true, manageName);
                        
                        manageCB.setText(manageName);
                        manageCB.killWindow();
                    } else if (dir.startsWith("Management Files/Management files in this project/") ||
                    dir.startsWith("Management Files/<Create")) {
                        manageCB.setText(manageName);
                        manageCB.killWindow();
                    } else {
                        // A folder node, such as Templates or the root, names no file.
                        return;
                    }
                    // The last segment of a picked file becomes the .man name.
                    runFileData.setManageFile(manageName+".man");
                    // After the file name is stored, the main frame's parameter panel handler is
                    // invoked with a null event.
                    Global.getMainFrame().drawPanel.parameterPanel.simTF_EnterHit(null);
                } else {
                    String dir = node.getFullPath();
                    // Only .ifc leaves are acted on; folder nodes fall through without effect.
                    if (dir.endsWith(".ifc")) {
                        String soilName = dir.substring(dir.lastIndexOf('/')+1);
                        if (dir.startsWith("IFC files/Soil Map Units/")) {
                            // Drops the first two segments and keeps everything from the next
                            // slash. For example, IFC files/Soil Map Units/States/S1/C1/a.ifc
                            // becomes Soil Map Units/States/S1/C1/a.ifc, then States/S1/C1/a.ifc,
                            // then ifc/S1/C1/a.ifc.
                            String ss = dir.substring(dir.indexOf('/')+1);
                            ss = ss.substring(ss.indexOf('/')+1);
                            dir = "ifc"+ss.substring(ss.indexOf('/'));
                            //Copy the soil map file into the project
                            Global.copyFile("db/"+dir,Global.getCurrentDir()+"default/"+dir);
                            // Passes the backslash form so that resetChoices can split it into
                            // state, county and file, and expand and select the new copy.
                            resetChoices(false, dir.replace('/','\\'));
                            
                            // Cuts at the first dot, so a.ifc shows as a.
                            soilCB.setText(soilName.substring(0,soilName.indexOf('.')));
                            soilCB.killWindow();
                        } else if (dir.startsWith("IFC files/IFC files in this project/")) {
                            String ss = dir.substring(dir.indexOf('/')+1);
                            ss = ss.substring(ss.indexOf('/')+1);
                            dir = "ifc"+ss.substring(ss.indexOf('/'));
                            
                            soilCB.setText(soilName.substring(0,soilName.indexOf('.')));
                            soilCB.killWindow();
                        }
                        // An .ifc path under neither prefix is stored as the full tree path,
                        // unchanged.
                        currSoilPath = dir;
                        // RunFileData receives the backslash form, for example ifc\S1\C1\a.ifc.
                        runFileData.setInitFieldCondition(dir.replace('/','\\'));
                    }
                }
            }
        }
    }
    
    public void paint(Graphics g) {
        // The buffer is recreated on each paint because it is nulled at the end, so a resized
        // panel always gets a matching image size.
        if (offscreen==null) offscreen = this.createImage(this.getSize().width, this.getSize().height);
        Graphics ig = offscreen.getGraphics();
        
        ig.setColor(Color.lightGray);
        ig.fillRect(3,2, this.getSize().width-4, this.getSize().height-6);
        
        ig.setColor(Color.black);
        ig.draw3DRect(0,0, this.getSize().width-3, this.getSize().height-1, true);
        
        g.drawImage(offscreen, 0,0,this);
        ig.dispose();
        offscreen =null;
    }
    
    /**
     * Ignores its argument and simply drops the reference set by hookup.
     */
    public void release(RunFileData runFileData) {
        this.runFileData = null;
    }
    
    /**
     * With management true, rebuilds the management tree from scratch; selection is then a name
     * without extension. With management false, builds the soil tree on first use or refills only
     * its project branch; selection is then a backslash path such as ifc\S1\C1\a.ifc.
     */
    public void resetChoices(boolean management, String selection) {
        String projectDir = Global.getCurrentDir()+"default/";
        if (management) {
            // Detaching first stops the discarded tree from still notifying this panel.
            if (manageCB.tree != null) {
                manageCB.tree.removeNdTreeListener(this);
            }
            manageCB.tree = new BasicTree();
            
            manageCB.tree.addNdTreeListener(this);
            
            LabelNode root = new LabelNode("Management Files");
            root.addChild("<Create a new management>");
            
            LabelNode projectNode = root.addChild("Management files in this project");
            projectNode.setExpanded(true);
            
            // File.list returns null when the directory is missing or unreadable, which is treated
            // as zero files.
            String[] file = new File(projectDir).list(new ManageFileFilter());
            int numOfFile;
            if (file == null) {
                numOfFile = 0;
            } else {
                numOfFile = file.length;
            }
            for (int i=0; i<numOfFile; i++) {
                // Strips from the first dot, so corn.soy.man is listed as corn.
                file[i] = file[i].substring(0,file[i].indexOf('.'));
                projectNode.addChild(file[i]);
            }
            
            //Add management templates node here
            LabelNode template = root.addChild("Templates");
            template.setExpanded(true);
            
            // Templates are read from db/man relative to the working directory, not from the
            // project.
            file = new File("./db/man").list(new ManageFileFilter());
            
            if (file == null) {
                numOfFile = 0;
            } else {
                numOfFile = file.length;
            }
            for (int i=0; i<numOfFile; i++) {
                file[i] = file[i].substring(0,file[i].indexOf('.'));
                template.addChild(file[i]);
            }
            
            root.sortAllChildren();
            root.setExpanded(true);
            
            manageCB.tree.setRootNode(root);
            // The literal text "null" is treated like a missing selection.
            if (selection!=null && !selection.equals("null")) {
                manageCB.setText(selection);
            } else {
                manageCB.setText("<Create a new management>");
            }
            // Marks data as changed on every reset, including the two calls made by the
            // constructor.
            Global.setDataChanged(true);
            return;
        }
        
        LabelNode root;
        String currentStates = null, currentCounty = null, currentSoilFile = null;
        
        try {
            if (selection!=null) {
                // Splitting ifc\S1\C1\a.ifc skips ifc and yields state S1, county C1 and file
                // a.ifc. Fewer than four tokens throws, and then all three values, including any
                // already assigned, reset to null.
                StringTokenizer st = new StringTokenizer(selection,"\\");
                st.nextToken();
                currentStates = st.nextToken();
                currentCounty = st.nextToken();
                currentSoilFile = st.nextToken();
            }
        } catch (NoSuchElementException e) {
            currentStates = null;
            currentCounty = null;
            currentSoilFile = null;
        }
        
        // No tree yet means a full build of both branches; otherwise only the project branch is
        // refreshed.
        if (soilCB.tree == null) {
            soilCB.tree = new BasicTree();
            
            soilCB.tree.addNdTreeListener(this);
            
            root = new LabelNode("IFC files");
            LabelNode ifcNode = root.addChild("IFC files in this project");
            ifcNode.setExpanded(true);
            
            LabelNode statesNode = ifcNode.addChild("States");
            statesNode.setExpanded(true);
            
            File d = new File(projectDir+"ifc");
            // A missing project ifc directory leaves the States node empty.
            if (!d.exists()) {
            } else {
                String[] statesList = d.list();
                for (int i=0; i<statesList.length; i++) {
                    LabelNode state2Node = statesNode.addChild(statesList[i]);
                    // Expanding the matching state and county, and selecting the matching file,
                    // opens the tree at the current soil.
                    if (statesList[i].equals(currentStates)) state2Node.setExpanded(true);
                    
                    String[] cList = new File(projectDir+"ifc/"+statesList[i]).list();
                    
                    for (int j=0; j<cList.length; j++) {
                        LabelNode cNode = state2Node.addChild(cList[j]);
                        if (cList[j].equals(currentCounty)) cNode.setExpanded(true);
                        
                        String[] sList = new File(projectDir+"ifc/"+statesList[i]+"/"+cList[j]).list(new SoilFileFilter());
                        int numOfSoil;
                        if (sList == null) {
                            numOfSoil = 0;
                        } else {
                            numOfSoil = sList.length;
                        }
                        
                        for (int k=0; k<numOfSoil; k++) {
                            LabelNode sNode = cNode.addChild(sList[k]);
                            if (sList[k].equals(currentSoilFile)) {
                                soilCB.tree.selectNode(sNode);
                            }
                        }
                    }
                }
            }
            
            // Map units come from db/ifc and are listed without any expansion or selection.
            LabelNode mapNode = root.addChild("Soil Map Units");
            mapNode.setExpanded(true);
            
            LabelNode mapStatesNode = mapNode.addChild("States");
            mapStatesNode.setExpanded(true);
            
            String[] mapStatesList = new File("./db/ifc").list();
            for (int i=0; i<mapStatesList.length; i++) {
                LabelNode state2Node = mapStatesNode.addChild(mapStatesList[i]);
                String[] cList = new File("./db/ifc/"+mapStatesList[i]).list();
                for (int j=0; j<cList.length; j++) {
                    LabelNode cNode = state2Node.addChild(cList[j]);
                    String[] sList = new File("./db/ifc/"+mapStatesList[i]+"/"+cList[j]).list(new SoilFileFilter());
                    int numOfSoil;
                    
                    if (sList == null) {
                        numOfSoil = 0;
                    } else {
                        numOfSoil = sList.length;
                    }
                    
                    for (int k=0; k<numOfSoil; k++) {
                        cNode.addChild(sList[k]);
                    }
                }
            }
            root.setExpanded(true);
            
            soilCB.tree.setRootNode(root);
        } else {
            try {
                if (selection!=null) {
                    StringTokenizer st = new StringTokenizer(selection,"\\");
                    st.nextToken();
                    currentStates = st.nextToken();
                    currentCounty = st.nextToken();
                    currentSoilFile = st.nextToken();
                }
            } catch (NoSuchElementException e) {
                currentStates = null;
                currentCounty = null;
                currentSoilFile = null;
            }
            
            // Finds the States node by position, relying on the first build making "IFC files in
            // this project" the root's first child and States its first child.
            root = (LabelNode)soilCB.tree.getFirstRootNode();
            LabelNode ifcNode = (LabelNode)root.firstChild();
            LabelNode statesNode = (LabelNode)ifcNode.firstChild();
            
            // Only the project branch is cleared and refilled; the map-unit branch stays as first
            // built.
            statesNode.delAllChildren();
            File d = new File(projectDir+"ifc");
            if (!d.exists()) {
            } else {
                String[] statesList = d.list();
                for (int i=0; i<statesList.length; i++) {
                    LabelNode state2Node = statesNode.addChild(statesList[i]);
                    if (statesList[i].equals(currentStates)) state2Node.setExpanded(true);
                    
                    String[] cList = new File(projectDir+"ifc/"+statesList[i]).list();
                    
                    for (int j=0; j<cList.length; j++) {
                        LabelNode cNode = state2Node.addChild(cList[j]);
                        if (cList[j].equals(currentCounty)) cNode.setExpanded(true);
                        
                        String[] sList = new File(projectDir+"ifc/"+statesList[i]+"/"+cList[j]).list(new SoilFileFilter());
                        int numOfSoil;
                        if (sList == null) {
                            numOfSoil = 0;
                        } else {
                            numOfSoil = sList.length;
                        }
                        
                        for (int k=0; k<numOfSoil; k++) {
                            LabelNode sNode = cNode.addChild(sList[k]);
                            if (sList[k].equals(currentSoilFile)) {
                                soilCB.tree.selectNode(sNode);
                            }
                        }
                    }
                }
            }
            
            soilCB.tree.bind();
        }
        // Sorting runs after either branch, so newly copied files take their sorted place.
        root.sortAllChildren();
        
        // The text "null.ifc" counts as no selection. The display name here is cut at the last
        // dot, so a.b.ifc shows as a.b, whereas a pick in onTreeEvent would show a.
        if (selection!=null && !selection.equals("null.ifc")) {
            String soilName = selection.substring(selection.lastIndexOf('\\')+1);
            soilCB.setText(soilName.substring(0,soilName.lastIndexOf('.')));
            // Stores the backslash form, so imageButton1 builds its path from it until the next
            // pick replaces it.
            currSoilPath = selection;
        } else {
            soilCB.setText("<Pick a soil file>");
        }
        Global.setDataChanged(true);
    }
    
    /**
     * The name comes without extension: the tree text is set to it, and .man is appended for
     * RunFileData.
     */
    public void setManagement(String manageFileName) {
        System.out.println("SimPanel::setManagement management=" + manageFileName);
        resetChoices(true,manageFileName);
        runFileData.setManageFile(manageFileName+".man");
    }
    
    /**
     * Only rebuilds the soil tree and its text; unlike setManagement, nothing is passed to
     * runFileData.
     */
    public void setSoil(String soilFileName) {
        System.out.println("SimPanel::setSoil soil=" + soilFileName);
        resetChoices(false,soilFileName);
    }
    
    public void update(Graphics g) {
        paint(g);
    }
    
}
