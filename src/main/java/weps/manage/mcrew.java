/*
 * Runs an AWT window for editing a crop management rotation: the constructor builds a toolbar,
 * menus, a timeline and a table, and one action listener routes every button and menu item to a
 * handler method. Rows live in a WepsManageData object shared by the timeline, the TableViewFilter
 * and the operation frame, while the TableView is rebuilt by setConfigData whenever the set of
 * visible columns changes. File commands read and write .man files through that data object, and
 * the static dataChanged flag decides when New, Open and closing ask to save first. Two tools
 * convert between the line-based .man format and an XML skeleton holding only dates, operation
 * names and crop names, looking operations and crops up in text databases under db.
 */
package weps.manage;

import COM.neurondata.ui.controls.NdTreeCombo;
import COM.neurondata.ui.grids.NdTree;

import com.ibm.xml.parser.MIME2Java;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parsers.DOMParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.util.ToolBarSpacer;
import symantec.itools.net.RelativeURL;

import weps.BarButton;
import weps.CSHelp.ContextHelp;
import weps.CSHelp.HelpAttentionDialog;
import weps.CSHelp.HelpWindow;
import weps.Global;
import weps.HelpTextSupport;
import weps.ReportBugDialog;
import weps.SaveDialog;
import weps.SimPanel;

/**
 * Listens to Global.configDialog for property changes only while shown, so the measurement unit
 * stays in step, and listens for focus on the rotation-years field so its text reaches the data
 * object when the user leaves it.
 */
public class mcrew extends Frame
    implements HelpTextSupport, PropertyChangeListener, FocusListener
{

    /**
     * Order matters here: md must exist before tvf is hooked to it, and both before setConfigData,
     * which builds the column editors on md and hooks a new TableView to tvf. The static
     * management reference is set last, so the converter dialogs only find a complete window.
     */
    public mcrew( SimPanel argSimPanel )
    {
        // Four parallel arrays, one entry per possible column; setConfigData reads index i of each
        // for character i of the configuration string, so all four must keep the same length and
        // order.
        allColumnName    = new String[] {"date",     "op_name",     "gcropname", "gtdepth", "odirect", "gtilint", "rrough", "areaflat", "areabury"};
        allColumnWidth   = new String[] {"100",      "400",         "160",       "80",      "60",      "60",      "60",    "60",       "60"};
        // The type codes are handed unchanged to the filter through setColumns.
        allColumnType    = new int[]    {101, 1, 1, 0, 0, 0, 0, 0, 0};
        allColumnEditable = new boolean[]{true,       true,          true,        true,      
                                          true,       true,          true,        true,      true};

        fComponentsAdjusted = false;
        measurement=0;
        // Marks the editor as running; Frame1_WindowClosing sets it back to 0 only when the window
        // really closes.
        Global.mcrew_Running = 1;
        simPanel = argSimPanel;
        // With no layout manager every child is placed by setBounds, and addNotify later shifts
        // all of them by the frame insets.
        setLayout(null);
        // This runs the overridden setVisible, which removes this window from
        // Global.configDialog's listeners, so Global.configDialog must already exist when an mcrew
        // is built.
        setVisible(false);
        setSize(760,600);
        setBackground(new Color(12632256));
        toolBar = new BorderPanel();
        toolBar.setLayout(null);
        // The toolbar is two pixels narrower than the frame and 28 high; mainPanel below starts at
        // y 30 to leave room for it.
        toolBar.setBounds(1,1,getSize().width-2,28);
        toolBar.setBackground(new Color(12632256));
        add(toolBar);
        // Property setters on the panel can throw; any failure is ignored and the panel keeps its
        // default padding and bevel.
        try
         {
            toolBar.setPaddingTop(0);
            toolBar.setPaddingBottom(2);
            toolBar.setPaddingLeft(2);
            toolBar.setPaddingRight(2);
            toolBar.setIPadBottom(2);
            toolBar.setIPadSides(2);
            toolBar.setBevelStyle(1);
         }
        catch(Exception e) {}
        add(toolBar);
        // Each toolbar button follows the same steps: load an image from a path relative to the
        // program, turn off the focus outline, then place it as a 22 pixel square. The x positions
        // 0, 22, 44, then 76, 98, 120, then 152, then 184 leave gaps that group file, edit, sort
        // and help buttons.
        imageButton1 = new BarButton(this,"New","Create a new rotation file", 1,22);
        try
         {
            // A bad URL or a vetoed property leaves the button without an image but still usable.
            imageButton1.setImageURL(RelativeURL.getURL("images/new.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton1.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton1.setBounds(0,0,22,22);
        toolBar.add(imageButton1);
        // Only this button carries the "top" context help key.
        ContextHelp.setHelp(this, imageButton1, "top");

        imageButton2 = new BarButton(this,"Open","Open an existing rotation file in the project", 19,22);
        try
         {
            imageButton2.setImageURL(RelativeURL.getURL("images/open.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton2.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton2.setBounds(22,0,22,22);
        toolBar.add(imageButton2);
        
        imageButton3 = new BarButton(this,"Save","Save the active rotation file", 41,22);
        try
         {
            imageButton3.setImageURL(RelativeURL.getURL("images/save.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton3.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton3.setBounds(44,0,22,22);
        toolBar.add(imageButton3);
        
        imageButton4 = new BarButton(this,"Cut","Cut the selection and store it in memory", 73,22);
        try
         {
            imageButton4.setImageURL(RelativeURL.getURL("images/cut.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton4.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton4.setBounds(76,0,22,22);
        toolBar.add(imageButton4);
        
        imageButton5 = new BarButton(this,"Copy","Copy the selection and store it in memory", 95,22);
        try
         {
            imageButton5.setImageURL(RelativeURL.getURL("images/copy.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton5.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton5.setBounds(98,0,22,22);
        toolBar.add(imageButton5);
        
        imageButton6 = new BarButton(this,"Paste","Paste the stored selection", 117,22);
        try
         {
            imageButton6.setImageURL(RelativeURL.getURL("images/paste.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton6.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton6.setBounds(120,0,22,22);
        toolBar.add(imageButton6);
        
        imageButton7 = new BarButton(this,"Sort","Sort the operations based on date", 149,22);
        try
         {
            imageButton7.setImageURL(RelativeURL.getURL("images/sort.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton7.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton7.setBounds(152,0,22,22);
        toolBar.add(imageButton7);
        
        imageButton8 = new BarButton(this,"Help","Display help for clicked on buttons, windows, and other components", 181,22);
        try
         {
            imageButton8.setImageURL(RelativeURL.getURL("images/help.gif"));
         }
        catch(MalformedURLException e) {}
        catch(PropertyVetoException e) {}
        try
         {
            imageButton8.setShowFocus(false);
         }
        catch(PropertyVetoException e) {}
        imageButton8.setBounds(184,0,22,22);
        toolBar.add(imageButton8);

        label1 = new Label("Rotation:");
        label1.setBounds(260,0,60,23);
        toolBar.add(label1);
        // Shows the base name of the rotation, not a path; "Untitled" is the marker that Save and
        // New treat as a rotation never saved.
        fileNameTF = new TextField();
        fileNameTF.setText("Untitled");
        fileNameTF.setBounds(320,0,155,23);
        fileNameTF.setEditable(false);
        toolBar.add(fileNameTF);
        
        label2 = new Label("Yrs. of Rotation:");
        label2.setBounds(481,0,100,23);
        toolBar.add(label2);
        // Holds the rotation length as free text; it is not checked here but is parsed as an
        // integer when the window closes.
        rotationYearsTF = new TextField();
        rotationYearsTF.setText("1");
        rotationYearsTF.setBounds(581,0,28,23);
        toolBar.add(rotationYearsTF);

        mainPanel = new Panel();
        mainPanel.setLayout(new BorderLayout(0,0));
        // At the starting size of 760 by 600 this panel covers 760 by 552 from y 30, leaving the
        // bottom strip for the help field.
        mainPanel.setBounds(0,30,getSize().width,getSize().height-48);
        add(mainPanel);
        setTitle("Management Crop Rotation Editor for WEPS");
        helpTF = new TextField();
        // The bottom 20 pixels show help text written by setHelp.
        helpTF.setBounds(0,getSize().height-20,getSize().width,20);
        helpTF.setEditable(false);
        add(helpTF);
        // The timeline sits above the table and reads the same WepsManageData; no field keeps it,
        // so it is reached only through mainPanel.
        TimeLinePanel tl = new TimeLinePanel();
        mainPanel.add("North", tl);
        md = new WepsManageData();
        tl.hookup(md);
        // The filter stands between md and the table: setConfigData gives it the columns and the
        // new TableView is hooked to it.
        tvf = new TableViewFilter();
        tvf.hookup(md);
        // Character i of the string switches column i on when it is '1'. Here positions 0, 1, 2
        // and 4 are set, so date, op_name, gcropname and odirect appear, in that order, as table
        // columns 0 to 3.
        setConfigData("111010000");
        // The Configuration dialog also supplies the starting folder for Open a Template; the
        // ConfigFrame is what Column Options shows.
        mcrewConfigDialog = new McrewConfigDialog(this, true);
        configFrame = new ConfigFrame(this,true);
        // Menus are added in the order File, Edit, Configure, Sort, Tools, Help.
        menuBar = new MenuBar();
        menu1 = new Menu("File");
        menuItem1 = new MenuItem("New", new MenuShortcut(KeyEvent.VK_N));
        menu1.add(menuItem1);
        menuItem2 = new MenuItem("Open", new MenuShortcut(KeyEvent.VK_O));
        menu1.add(menuItem2);
        menuItem16 = new MenuItem("Open a Template", new MenuShortcut(KeyEvent.VK_T));
        menu1.add(menuItem16);
        menuItem3 = new MenuItem("Save", new MenuShortcut(KeyEvent.VK_S));
        menu1.add(menuItem3);
        menuItem15 = new MenuItem("Save As");
        menu1.add(menuItem15);
        menuItem4 = new MenuItem("Save As Template");
        menu1.add(menuItem4);
        menu1.addSeparator();
        menuItem5 = new MenuItem("Exit");
        menu1.add(menuItem5);
        menuBar.add(menu1);

        menu2 = new Menu("Edit");
        menuItem6 = new MenuItem("Cut", new MenuShortcut(KeyEvent.VK_X));
        menu2.add(menuItem6);
        menuItem7 = new MenuItem("Copy", new MenuShortcut(KeyEvent.VK_C));
        menu2.add(menuItem7);
        menuItem8 = new MenuItem("Paste", new MenuShortcut(KeyEvent.VK_V));
        menu2.add(menuItem8);
        menuItem9 = new MenuItem("Delete", new MenuShortcut(KeyEvent.VK_D));
        menu2.add(menuItem9);
        menu2.addSeparator();
        menuItem17 = new MenuItem("Cycle Forward");
        menu2.add(menuItem17);
        menuItem18 = new MenuItem("Cycle Backward");
        menu2.add(menuItem18);
        menuBar.add(menu2);

        menu3 = new Menu("Configure");
        menuItem12 = new MenuItem("Configuration");
        menu3.add(menuItem12);
        menuItem10 = new MenuItem("Column Options");
        menu3.add(menuItem10);
        menuBar.add(menu3);

        menu4 = new Menu("Sort");
        menuItem11 = new MenuItem("Ascending");
        menu4.add(menuItem11);
        menuBar.add(menu4);

        menu6 = new Menu("Tools");
        email = new MenuItem("send email");
        menu6.add(email);
        man2skel = new MenuItem("man to skel file");
        menu6.add(man2skel);
        skel2man = new MenuItem("skel to man file");
        menu6.add(skel2man);
        menuBar.add(menu6);
        
        menu5 = new Menu("Help");
        menuItem13 = new MenuItem("Help topics...", new MenuShortcut(KeyEvent.VK_H));
        menu5.add(menuItem13);
        menu5.addSeparator();
        menuItem14 = new MenuItem("About MCREW 1.0");
        menu5.add(menuItem14);
        menuBar.add(menu5);

        setMenuBar(menuBar);

        // Resizes go to mcrew_ComponentResized and the close box to Frame1_WindowClosing, each
        // only when the event comes from this frame.
        mcrewSymComponent aSymComponent = new mcrewSymComponent(this);
        this.addComponentListener(aSymComponent);
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        // One listener serves every button and menu item and picks the handler by comparing the
        // event source with each field.
        mcrewSymAction lSymAction = new mcrewSymAction();
        imageButton1.addActionListener(lSymAction);
        imageButton2.addActionListener(lSymAction);
        imageButton3.addActionListener(lSymAction);
        imageButton4.addActionListener(lSymAction);
        imageButton5.addActionListener(lSymAction);
        imageButton6.addActionListener(lSymAction);
        imageButton7.addActionListener(lSymAction);
        imageButton8.addActionListener(lSymAction);
        menuItem1.addActionListener(lSymAction);
        menuItem2.addActionListener(lSymAction);
        menuItem3.addActionListener(lSymAction);
        menuItem4.addActionListener(lSymAction);
        man2skel.addActionListener(lSymAction);
        skel2man.addActionListener(lSymAction);
        email.addActionListener(lSymAction);
        menuItem5.addActionListener(lSymAction);
        menuItem6.addActionListener(lSymAction);
        menuItem7.addActionListener(lSymAction);
        menuItem8.addActionListener(lSymAction);
        menuItem9.addActionListener(lSymAction);
        menuItem10.addActionListener(lSymAction);
        menuItem11.addActionListener(lSymAction);
        menuItem12.addActionListener(lSymAction);
        menuItem13.addActionListener(lSymAction);
        menuItem14.addActionListener(lSymAction);
        menuItem15.addActionListener(lSymAction);
        menuItem16.addActionListener(lSymAction);
        menuItem17.addActionListener(lSymAction);
        menuItem18.addActionListener(lSymAction);
        // The frame itself is the focus listener, so focusLost pushes the years text into md.
        rotationYearsTF.addFocusListener(this);
        management = this;
    }

    /**
     * Passes the direction straight to the data object; true comes from Cycle Forward and false
     * from Cycle Backward.
     */
    private void Cycle_Action( boolean argForward )
    {
        md.cycleAction( argForward );
    }
    
    /**
     * Shared by the close box and the Exit menu item, which passes null; the event is never read.
     * The years text is parsed with new Integer, so text that is not a whole number throws
     * NumberFormatException before any prompt or close.
     */
    void Frame1_WindowClosing(WindowEvent event)
    {
        md.setRotationYear(rotationYearsTF.getText());
        Global.getMainFrame().runFileData.setRotationYears(new Integer(rotationYearsTF.getText()));
        // With unsaved edits the global changed flag is raised and the exit dialog decides; a
        // refusal returns early, leaving the window shown and mcrew_Running at 1.
        if(dataChanged)
        {
            Global.setDataChanged(true);
            MCREWExitDialog dlg = new MCREWExitDialog(this);
            dlg.setVisible(true);
            if (!dlg.exitOk) return;
        }
        // Only a named rotation that already has a .man file in the project's default folder is
        // handed to the simulation panel, so an untitled or never-saved rotation is not selected
        // there.
        File f=new File(Global.getCurrentDir()+"default/"+fileNameTF.getText()+".man");
        if(!(fileNameTF.getText().equals("Untitled") )&& f.exists())
        {
            simPanel.setManagement( fileNameTF.getText() );
        }
        setVisible(false);
        Global.mcrew_Running = 0;
    }

    // The "New" File menu item.
    private void New_Action()
    {
      // Offers to save only when there are edits; an untitled rotation goes through Save As so the
      // user can name it. The reset below runs whatever the answer or the save result.
      if(dataChanged)
      {
          SaveDialog dlg = new SaveDialog(this, "Save?", true);
          dlg.show();
          if(dlg.isYes())
          {
              if(fileNameTF.getText().equals("Untitled"))
              {
                  SaveAs_Action();
              }
              else
              {
                  Save_Action();
              }
          }
      }
      fileNameTF.setText("Untitled");
      // Clears the rows through the data object while the title becomes "Untitled".
      md.init();
    }

    private void OpenTemplate_Action()
    {
      if(dataChanged)
      {
          SaveDialog dlg = new SaveDialog(this, "Save?", true);
          dlg.show();
          if(dlg.isYes())
          {
              // Save_Action itself sends an untitled rotation to Save As.
              Save_Action();
          }
      }
      FileDialog fd = new FileDialog(this, "Open", FileDialog.LOAD);
      // Templates are browsed from the configured directory, while Open starts in the project's
      // folder.
      fd.setDirectory(mcrewConfigDialog.getDirectory());
      fd.setFile("*.man");
      fd.setVisible(true);
      if(fd.getDirectory() != null && fd.getFile() != null)
      {
          openFile(fd.getDirectory() + fd.getFile());
          // openFile clears dataChanged, and this sets it again, so the next Save writes the
          // opened file into the project's folder.
          dataChanged=true;
      }
    }

    /**
     * Starts the dialog in the project's default folder, where Save writes named rotations.
     */
    private void Open_Action()
    {
      if(dataChanged)
      {
          SaveDialog dlg = new SaveDialog(this, "Save?", true);
          dlg.show();
          if(dlg.isYes())
          {
              Save_Action();
          }
      }
      FileDialog fd = new FileDialog(this, "Open", FileDialog.LOAD);
      fd.setDirectory(Global.getCurrentDir()+"default");
      fd.setFile("*.man");
      fd.setVisible(true);
      if(fd.getDirectory() != null && fd.getFile() != null)
      {
          openFile(fd.getDirectory() + fd.getFile());
          // openFile clears the flag and this raises it again, so the opened rotation counts as
          // unsaved and closing or New will prompt.
          dataChanged=true;
      }
    }

    /**
     * The target path is the chosen directory plus the chosen name.
     */
    private void SaveAs_Action()
    {
      FileDialog fd = new FileDialog(this, "Save", FileDialog.SAVE);
      fd.setDirectory(Global.getCurrentDir()+"default");
      fd.setFile("*.man");
      fd.setVisible(true);
      if(fd.getDirectory() != null && fd.getFile() != null)
      {
          String fileName = fd.getFile();
          // A name typed without the .man ending gets it added, so "corn" is written as
          // "corn.man".
          if(!fileName.endsWith(".man"))
          {
              fileName += ".man";
          }
          String pathFile = fd.getDirectory() + fileName;
          // The shown name stops at the first dot: "corn.v2.man" becomes "corn". It is set before
          // the write, so after a failed write the title has changed while dataChanged stays set.
          fileNameTF.setText(fileName.substring(0, fileName.indexOf('.')));
          if(!md.writeFile(pathFile))
              return;
          dataChanged=false;
      }
    }

    /**
     * Returns true when nothing changed or the save went through, false when the write fails or
     * Save As is cancelled.
     */
    public boolean Save_Action()
    {
      // A named rotation is saved to the project's default folder under its shown name: "corn"
      // goes to the current directory plus "default/corn.man", whatever folder it was opened from.
      String  s = fileNameTF.getText().trim();
      if(dataChanged)
      {
          // An untitled rotation has no file name yet, so it goes through Save As, which
          // leaves dataChanged set when it is cancelled or fails.
          if(s.equals("Untitled"))
              SaveAs_Action();
          else
              if(!md.writeFile(Global.getCurrentDir()+"default/"+s+".man"))
                  return false;
      }
      // The answer comes from the shared flag after the attempt, not from the write's return
      // value.
      return !dataChanged;
    }

    /**
     * Writes the rotation as a template in a chosen folder, starting in db/man, then copies it
     * into the project's default folder and tells the simulation panel to rebuild its choices with
     * the new name selected.
     */
    private void SaveasTemplate_Action()
    {
      FileDialog fd = new FileDialog(this, "Save", FileDialog.SAVE);
      fd.setDirectory("db/man");
      fd.setFile("*.man");
      fd.show();
      if(fd.getDirectory() != null && fd.getFile() != null)
      {
          String fileName = fd.getFile();
          // Only a name with no dot at all gets .man added, so "wheat.v2" is written without a
          // .man ending.
          if(fileName.indexOf('.') == -1)
              fileName += ".man";
          // The base name ends at the last dot, unlike Save As which stops at the first:
          // "wheat.v2.man" gives "wheat.v2".
          String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
          fileNameTF.setText(baseName);
          // A failed write returns before the copy, so no partial template reaches the project
          // folder.
          if(!md.writeFile(fd.getDirectory()+fileName))
              return;
          Global.copyFile(fd.getDirectory()+fileName, Global.getCurrentDir()+ "default/"+fileName);
          simPanel.resetChoices(true,baseName);
          dataChanged=false;
      }
    }

    /**
     * Adds a crop name to the drop-down list and rebinds the tree so it shows. cropChoice and
     * cropTree exist only after setConfigData has switched on the gcropname column, and each later
     * setConfigData call replaces them with a new list.
     */
    public boolean addCropToList( String argCropName )
    {
        boolean answer = cropChoice.addCropName( argCropName );
        cropTree.bind();
        return answer;
    }
    // do this so that panels in the frame are placed within
    // the Frame correctly
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The peer is created here, and only then do the insets report the real border sizes used
        // below.
        super.addNotify();

        // The size and position fix runs once; a second addNotify after the frame's peer is
        // rebuilt would otherwise grow the frame and shift the children again.
        if (fComponentsAdjusted)
            return;

        // Adjust the fudge factor.
        setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);

        // Adjust components according to the insets
        Component components[] = getComponents();
        // Each child was placed as if the origin were the inner corner, so it moves right by the
        // left inset and down by the top inset.
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }  
    /**
     * Same as addCropToList for the operation list; opTree and operationChoice exist only once the
     * op_name column has been switched on.
     */
    public boolean addOpToList(String argOpName)
    {
        boolean answer = operationChoice.addOpName(argOpName);
        opTree.bind();
        return answer;
    }
    
    /**
     * Opens the report dialog with a fixed heading and prompt; sending is left to that dialog.
     */
    private void email_Action()
    {
        ReportBugDialog rd = new ReportBugDialog(this,true,false);
        rd.setMessage("Comments on current project","Please write your comments regarding WEPS and the current project in particular in the space provided below.  Click the OK button to send the email message to the WERU developers.");
        rd.setVisible(true);
    }

    void email_ActionPerformed(ActionEvent event)
    {
        email_Action();
    }

    /**
     * Returns the last string given to setConfigData, one character per column.
     */
    public String getConfigData(){ return configData; }

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * Passes the text unchecked; the data object gets whatever the user typed, including an empty
     * string.
     */
    public void focusLost(FocusEvent e)
    {
        md.setRotationYear(rotationYearsTF.getText());
    }

    void imageButton1_actionPerformed(ActionEvent event)
    {
        New_Action();
    }

    void imageButton2_actionPerformed(ActionEvent event)
    {
        Open_Action();
    }

    void imageButton3_actionPerformed(ActionEvent event)
    {
        Save_Action();
    }

    void imageButton4_actionPerformed(ActionEvent event)
    {
        // tv is replaced by every setConfigData call, so the instance current at click time gets
        // the command.
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Cut") );
    }

    void imageButton5_actionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Copy") );
    }

    void imageButton6_actionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Paste") );
    }

    void imageButton7_actionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Sort") );
    }

    /**
     * Opens the help window and clears the button's prompt before starting it.
     */
    void imageButton8_actionPerformed(ActionEvent event)
    {
        HelpWindow hw=new HelpWindow(this);
        imageButton8.removePrompt();
        hw.initHelpWindow();
    }

    /**
     * Converts a chosen .man file into an XML skeleton. Each line starting with 'D' opens an op
     * holding the date from that line and the operation name from the next line, and each line
     * starting with "G 03" inside it adds a veg element whose name comes from the following line.
     * The XML is printed to a chosen .skel file.
     */
    private void man2skel_Action()
    {
        Node operations;
        Node op;
        Node opName;
        Node date;
        Node veg;
        Node vegName;
        Text opNameText;
        Text vegNameText;
        Text dateText;

        // The document declares version 1.0 and ISO-8859-1, and every op is added under one
        // operations root.
        TXDocument mandoc = new TXDocument();
        mandoc.setVersion( "1.0" );
        String charsetName = "ISO-8859-1";
        mandoc.setEncoding( charsetName );
        operations = mandoc.createElement( "operations" );
        mandoc.appendChild( operations );

        String pathfile, manpathfile, cropreportpathfile;
        pathfile = "db/man/";
        FileDialog fd = new FileDialog(this, "man2skel", FileDialog.LOAD);
        fd.setDirectory(pathfile);
        fd.setFile("*.man");
        fd.setVisible(true);
        if(fd.getDirectory() != null && fd.getFile() != null)
        {
            manpathfile = fd.getDirectory() + fd.getFile();
            // The default output is the input's name up to its first dot with .skel added, so
            // "corn.man" gives db/skel/corn.skel.
            cropreportpathfile = "./db/skel/" + fd.getFile().substring(0, fd.getFile().indexOf('.')) + ".skel";
            pathfile = "db/skel/";
            File dir = new File(pathfile);
            boolean dirExists = dir.exists();
            // Creates db/skel when it is missing so the save dialog can open there; mkdir makes
            // only that last folder.
            if (!dirExists || (dirExists && !dir.isDirectory()))
                {
                    dir.mkdir();
                }

            FileDialog saveFd = new FileDialog(this,"select a destination file name", FileDialog.SAVE);
            saveFd.setDirectory(pathfile);
            saveFd.setFile(fd.getFile().substring(0, fd.getFile().indexOf('.')) + ".skel");
            saveFd.setVisible(true);
            if(saveFd.getDirectory() != null && saveFd.getFile() != null)
            {
                // A chosen name ending in .skel is cut at its first dot and given .skel again, so
                // "a.b.skel" becomes "a.skel"; any other name just gets .skel added, so "rot1"
                // becomes "rot1.skel".
                if(saveFd.getFile().endsWith(".skel"))
                    cropreportpathfile = saveFd.getDirectory() + saveFd.getFile().substring(0, saveFd.getFile().indexOf('.')) + ".skel";
                else
                    cropreportpathfile = saveFd.getDirectory() + saveFd.getFile() + ".skel";
                try
                {
                BufferedReader in = new BufferedReader(new FileReader(manpathfile));
                //Read crop  out of man file
                String temp, date1;
                temp = in.readLine();
                for(;temp != null;)
                {
                    // Lines that do not start with 'D' are skipped until the first date line.
                    // charAt(0) expects every line to hold at least one character.
                    if(temp.charAt(0) == 'D' )
                    {
                        temp = temp.substring( 2 );
                        temp = temp.trim();
                        // The date is the text after "D ", trimmed, with its last two characters
                        // dropped: "D 4/15/1 <" gives "4/15/1".
                        date1 = temp.substring(0, temp.length()-2).trim();
                        String s = in.readLine();
                        // The operation name starts at index 5 and loses its last two characters
                        // the same way: "O    harrow <" gives "harrow".
                        String s2 = s.substring( 5 );
                        s2 = s2.trim();
                        s2 = s2.substring(0, s2.length()-2).trim();
                        op = mandoc.createElement( "op" );
                        date = mandoc.createElement( "date" );
                        opName = mandoc.createElement( "name" );
                        dateText = mandoc.createTextNode( date1 );
                        opNameText = mandoc.createTextNode( s2 );
                        date.appendChild( dateText );
                        opName.appendChild( opNameText );
                        op.appendChild( date );
                        op.appendChild( opName );
                        temp = in.readLine();
                        String s3 = "G 03";
                        // Reads the op's remaining lines up to the next 'D' line or the end of
                        // input. The 'D' line that stops this loop stays in temp, so the outer
                        // loop handles it without reading again and no operation is lost.
                        for(; ;)
                        { 
                            if(temp != null)
                            {
                                if(!(temp.charAt(0) == 'D'))
                                {
                                    if(temp.startsWith( s3 ))
                                    {
                                        // The line after "G 03" holds the crop name; it is cut
                                        // like the date, from index 2 with the last two characters
                                        // dropped. Several "G 03" lines in one op give several veg
                                        // elements.
                                        temp = in.readLine();
                                        vegNameText = mandoc.createTextNode(
                                                (temp.substring( 2 )).trim().substring( 
                                                0,(temp.substring(2)).trim().length()-2 ).trim() );
                                        vegName = mandoc.createElement( "name" );
                                        veg = mandoc.createElement( "veg" );
                                        vegName.appendChild( vegNameText );
                                        veg.appendChild( vegName );
                                        op.appendChild( veg );
                                    }
                                    temp = in.readLine();
                                }
                                else
                                {
                                    break;
                                }
                            }
                            else
                            {
                                break;
                            }
                        }
                        operations.appendChild( op );
                    }
                    else
                    {
                        temp = in.readLine();
                    }
                }
            // MIME2Java turns the charset name into the Java encoding name that print needs.
            String enc = MIME2Java.convert(charsetName);
            PrintWriter out = null;
            try {
                out = new PrintWriter(new FileOutputStream(cropreportpathfile));
                mandoc.print(out,enc);
                }
            catch (java.io.IOException exc) {
                System.err.println(exc);
                String toShow12 = new String("Convertion failed");
                new HelpAttentionDialog(management,toShow12,true).show();
                return;
            }
        }
        catch (IOException e)
        {
            System.err.println("RunFileData: "+e );
        }
            String toShow12 = new String("New skeleton file is stored in DIR 'weps/db/skel/'.");
            new HelpAttentionDialog(management,toShow12,true).show();
            }
            else
            {
                // Cancelling the destination dialog ends the tool without writing.
                return;
            }
        }
        else
        {
            return;
        } 

    }
    void man2skel_ActionPerformed(ActionEvent event)
    {
        man2skel_Action();
    }
    
    /**
     * Keeps the toolbar, table area and help field matching the frame. At 760 by 600 the toolbar
     * becomes 752 by 29, the table panel 752 by 504, and the help field 758 wide at y 578;
     * validate then lays out the new sizes.
     */
    void mcrew_ComponentResized(ComponentEvent event)
    {
        toolBar.setSize(getSize().width-8,29);
        mainPanel.setSize(getSize().width-8,getSize().height-48-48);
        helpTF.setBounds(1,getSize().height-22,getSize().width-2,20);
        validate();
    }

    /**
     * Column Options shows the frame that edits the column selection.
     */
    void menuItem10_ActionPerformed(ActionEvent event)
    {
        configFrame.requestFocus();
        configFrame.setVisible(true);
    }

    /**
     * Sends the same "Sort" command as the toolbar button to the current table.
     */
    void menuItem11_ActionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Sort"));
    }

    void menuItem12_ActionPerformed(ActionEvent event)
    {
        mcrewConfigDialog.requestFocus();
        mcrewConfigDialog.setVisible(true);
    }

    /**
     * The shared ContextHelp is created on first use before the "top" topic is shown.
     */
    void menuItem13_ActionPerformed(ActionEvent event)
    {
      if(HelpWindow.ch == null)
          HelpWindow.ch = new ContextHelp();
      ContextHelp.showHelp("top");
    }

    void menuItem14_ActionPerformed(ActionEvent event)
    {
      new McrewAboutDialog(this, true).show();
    }

    void menuItem15_ActionPerformed(ActionEvent event)
    {
        SaveAs_Action();       
    }

    void menuItem16_ActionPerformed(ActionEvent event)
    {
        OpenTemplate_Action();
    }

    void menuItem17_ActionPerformed(ActionEvent event)
    {
        Cycle_Action( true );
    }

    void menuItem18_ActionPerformed(ActionEvent event)
    {
        Cycle_Action( false );
    }

    void menuItem1_ActionPerformed(ActionEvent event)
    {
        New_Action();
    }

    void menuItem2_ActionPerformed(ActionEvent event)
    {
        Open_Action();
    }

    void menuItem3_ActionPerformed(ActionEvent event)
    {
        Save_Action();
    }

    void menuItem4_ActionPerformed(ActionEvent event)
    {
        SaveasTemplate_Action();
    }

    /**
     * Exit takes the same path as the close box, including the save prompt and the rotation-years
     * parse.
     */
    void menuItem5_ActionPerformed(ActionEvent event)
    {
        Frame1_WindowClosing(null);
    }

    void menuItem6_ActionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Cut") );
    }

    void menuItem7_ActionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Copy") );
    }

    void menuItem8_ActionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Paste") );
    }

    /**
     * Delete is reached only from the menu; the toolbar has no delete button.
     */
    void menuItem9_ActionPerformed(ActionEvent event)
    {
        tv.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Delete") );
    }

    /**
     * Loads a rotation, then works out its folder and base name from the path. A path holding any
     * '/' is split at the last '/', even if it also holds backslashes: "C:\\w\\db/man/corn.man"
     * gives folder "C:\\w\\db/man/" and name "corn". The path must have a dot after its last
     * separator, or the substring calls throw.
     */
    public void openFile(String filePath)
    {
        md.readFile(filePath);
        String manName=null;
        
        if(filePath.indexOf('/') != -1)
        {
            currentDir = filePath.substring(0, filePath.lastIndexOf('/') + 1);
            manName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.') );
        }
        else if(filePath.indexOf('\\') != -1)
        {
            currentDir = filePath.substring(0, filePath.lastIndexOf('\\') + 1);
            manName = filePath.substring(filePath.lastIndexOf('\\') + 1, filePath.lastIndexOf('.') );
        }
        else
        {
            // A bare file name is taken as relative to the working folder.
            currentDir = "./";
            manName = filePath.substring(0, filePath.lastIndexOf('.'));
        }
        // A name starting with '<' is shown as "Untitled", and later saves go under
        // the project's folder.
        if(manName.charAt(0) == '<')
        {
             currentDir = Global.getCurrentDir()+"default/";
             manName = "Untitled";
        }
        fileNameTF.setText(manName);
        // A freshly read rotation starts unchanged; Open and Open a Template raise the flag again
        // right after.
        dataChanged=false;
    }

    public void paint( Graphics g )
    {
        super.paint( g );
    }


    /**
     * Only the "measurement" property is handled, and the new unit is read from
     * Global.configDialog rather than from the event. ParamInputPanel.currentUnit is static, so
     * every parameter panel sees the change.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String name=evt.getPropertyName();
        if(name.equals("measurement") )
        {
            measurement=Global.configDialog.getMeasurement();
            ParamInputPanel.currentUnit = measurement;
            System.out.println("mcrew::propertyChange ParamInputPanel.currentUnit: " + ParamInputPanel.currentUnit );
        }
    }
    
    /**
     * Builds the table columns from the configuration string and rebuilds the table. The loop runs
     * over the string's length, so a string longer than the nine-entry arrays throws
     * ArrayIndexOutOfBoundsException; any character other than '1' leaves its column out.
     */
    public void setConfigData(String cfg)
    {
        configData=cfg;
        Vector columns=new Vector();
        Vector columnWidths=new Vector();
        Vector columnTypes=new Vector();
        Vector columnEditable=new Vector();
        Hashtable dropdowns=new Hashtable();
        Hashtable dialogs=new Hashtable();
        // j counts only the columns switched on and gives each its position in the new table.
        int j=0;
        for(int i=0;i<configData.length();i++)
        {
            if(configData.charAt(i) == '1')
            {
                columns.addElement(allColumnName[i]);
                columnWidths.addElement(new Integer(allColumnWidth[i]));
                columnTypes.addElement(new Integer(allColumnType[i]));
                columnEditable.addElement(new Boolean(allColumnEditable[i]));
                if(allColumnName[i].equals("op_name"))
                {
                    if(opFrame != null)
                    {
                        // Each call makes a new operation frame, so the old one is disposed first.
                        opFrame.dispose();
                        opFrame = null;
                    }
                    opFrame = new OpJFrame( this, md );
                    // Dialogs and drop-downs are keyed by the column's place among the
                    // selected columns.
                    dialogs.put( new Integer(j), opFrame );
                    NdTreeCombo treeCombo = new NdTreeCombo();
                    opTree = treeCombo.getDropDownTree();
                    operationChoice = null;
                    // The operation list is read again from db/manoper.db on every call, so
                    // addOpToList entries made before it are dropped.
                    operationChoice = new OperationChoice("db/manoper.db");
                    opTree.setTreeContentProvider(operationChoice);
                    treeCombo.setDropDownTree( opTree );
                    treeCombo.setMaxDropDownComponentSize( new Dimension( 200, 200 ) );
                    dropdowns.put( new Integer(j), treeCombo );
                    // The operation frame hears property changes from the shared data object.
                    md.addPropertyChangeListener(opFrame);
                }
                if(allColumnName[i].equals("gcropname"))
                {
                    // The crop column gets a crop dialog and a crop drop-down, both keyed by the
                    // same position j.
                    dialogs.put(new Integer(j), new CropJDialog(this, md));
                    NdTreeCombo treeCombo = new NdTreeCombo();
                    cropTree = treeCombo.getDropDownTree();
                    cropChoice = null;
                    cropChoice = new CropChoice();
                    cropTree.setTreeContentProvider(cropChoice);
                    treeCombo.setDropDownTree( cropTree );
                    treeCombo.setMaxDropDownComponentSize( new Dimension( 200, 200 ) );
                    dropdowns.put(new Integer(j),treeCombo);
                }
                j++;
            }
        }

        // The vectors are parallel and in the order of the selected columns; the two tables map a
        // column position to its editor.
        tvf.setColumns(columns,columnWidths,columnTypes,columnEditable,dialogs,dropdowns);

        // The old table is taken out of the panel, the help registry and the filter's listeners
        // before its replacement is made, so only one table reacts to filter changes.
        if(tv != null)
        {
            mainPanel.remove( tv );
            ContextHelp.removeHelp(tv);
            tvf.removePropertyChangeListener(tv);
        }
        // The new table must be hooked to the filter before initTable and resetData, which build
        // the grid from the filter's columns and rows.
        tv = new TableView();
        tv.hookup( tvf );
        tv.initTable();
        tv.resetData();
        mainPanel.add(BorderLayout.CENTER, tv);
        ContextHelp.setHelp( this, tv, "$delegate");
        // Lays out the panel again so the new table fills the center.
        validate(); 
    }

    public void setCurrentDir(String s)
    {
        currentDir = s;
    }

    /**
     * Writes into the help strip at the bottom of the window.
     */
    public void setHelp( String text)
    {
        helpTF.setText( text );
    }

    /**
     * Every show moves the window to 50,50, starts listening to Global.configDialog and copies its
     * current unit into ParamInputPanel; every hide stops listening.
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
            setLocation(50, 50);
            Global.configDialog.addPropertyChangeListener(this);
            ParamInputPanel.currentUnit = Global.configDialog.getMeasurement();
        }
        else
            Global.configDialog.removePropertyChangeListener(this);
        super.setVisible(b);
    }
    
    /**
     * Converts a chosen .skel XML file into a .man file. Crop parameter labels come from
     * db/cropdb.xml, operation blocks are copied from db/manoper.db, crop values from db/crop.db,
     * and process formats from xml/process.fmt.
     */
    private void skel2man_Action()
    {
        DOMParser parser;
        parser = new DOMParser();
        String id="./db/cropdb.xml";
        try
        {
            // A parse error is only printed; getDocument is still read below.
            parser.parse(id);
        }
        catch(SAXException e)
        {
            e.printStackTrace();
        }
        catch(IOException e) { e.printStackTrace(); }
        Document doc = parser.getDocument();

        Vector v1 = new Vector();
        NodeList pfmtlist =doc.getElementsByTagName("pfmt");
        Node pfmt;
        Element pfmtElement;
        NodeList children;
        Node pname;
        // Collects the text of each pname child of each pfmt element; the loop starts at index 1,
        // so the first pfmt is not read. A label's place in v1 matches the place of its value in
        // the crop value list built later.
        for(int k=1; k<pfmtlist.getLength(); k++)
        {
            pfmt=pfmtlist.item(k);
            if(pfmt instanceof Element)
            {
                pfmtElement = (Element)pfmt;
                children = pfmtElement.getChildNodes();
                for(int i=0;i<children.getLength();i++)
                {
                    pname=children.item(i);
                    if(pname instanceof Element)
                    {
                        if(pname.getNodeName().equals("pname"))
                        {
                            v1.addElement(pname.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        }
        // Prints the label list to standard output, separated by semicolons.
        for(int k=0; k<v1.size(); k++)
        {
            System.out.print(v1.elementAt(k).toString());
            System.out.print(";");
        }
        // Collects the third field of every process format entry read below, in order, for all
        // crops of this run.
        Vector tts = new Vector();

        //skel is a particular xml file
        String skelfile;
        FileDialog fd = new FileDialog(this, "Skel to man", FileDialog.LOAD);
        fd.setDirectory("db/skel/");
        fd.setFile("*.skel");
        fd.setVisible(true);
        if(fd.getDirectory() != null && fd.getFile() != null)
        {
            skelfile = fd.getDirectory() + fd.getFile();
            String manfile;
            File dir = new File("db/man/");
            boolean dirExists = dir.exists();
            // Creates db/man when it is missing so the save dialog can open there.
            if (!dirExists || (dirExists && !dir.isDirectory()))
                {
                    dir.mkdir();
                }
            manfile="./db/man/"+fd.getFile().substring(0, fd.getFile().indexOf('.'))+".man";
            String pathfile = "db/man/";
            FileDialog saveFd = new FileDialog(this,"select a destination file name", FileDialog.SAVE);
            saveFd.setDirectory(pathfile);
            saveFd.setFile(fd.getFile().substring(0, fd.getFile().indexOf('.')) + ".man");
            saveFd.setVisible(true);
            if(saveFd.getDirectory() != null && saveFd.getFile() != null)
            {
                // Names the output like man2skel names its .skel file: a name ending in .man is
                // cut at its first dot and given .man again, and any other name gets .man added.
                if(saveFd.getFile().endsWith(".man"))
                    manfile = saveFd.getDirectory() + saveFd.getFile().substring(0, saveFd.getFile().indexOf('.')) + ".man";
                else
                    manfile = saveFd.getDirectory() + saveFd.getFile() + ".man";

                String toShow = new String("Click OK to start converting from '.skel' file to '.man' file. It may take 8 seconds or more.");
                new HelpAttentionDialog(management, toShow,true).show();

                DOMParser parser1;
                parser1 = new DOMParser();
                try
                {
                    parser1.parse(skelfile);
                }
                catch(SAXException e)
                {
                    e.printStackTrace();
                }
                catch(IOException e) { e.printStackTrace(); }
                doc = parser1.getDocument();
                NodeList nodeop =doc.getElementsByTagName("op");
                Node node;
                Node nodeElement;
                Vector opNames=new Vector();
                Vector dates=new Vector();
                Vector vegs=new Vector();
                boolean vegExist=false;
                // Each op element adds its name to opNames, the text of its veg's first child
                // element to vegs, and any other child element's text to dates. Ops without a veg
                // add "0", so vegs stays aligned with opNames by index.
                for(int k=0; k<nodeop.getLength(); k++)
                {
                    vegExist = false;
                    node=nodeop.item(k);
                    NodeList children2=((Element)node).getChildNodes();
                    for(int j=0; j<children2.getLength(); j++)
                    {
                        if(children2.item(j) instanceof Element)
                        {
                            nodeElement=(Element)children2.item(j);
                            if(nodeElement.getNodeName().equals("name"))
                            {
                                opNames.addElement(nodeElement.getFirstChild().getNodeValue());
                            }
                            else if(nodeElement.getNodeName().equals("veg"))
                            {
                                vegs.addElement(((Element)(nodeElement.getChildNodes()).item(0)).getFirstChild().getNodeValue());
                                vegExist = true;
                            }
                            else
                            {
                                dates.addElement(nodeElement.getFirstChild().getNodeValue());
                            }
                        }
                    }
                    if( !vegExist )
                        vegs.addElement("0"); //"0" means there isn't such veg
                }

                try
                {
                    PrintWriter stdout = new PrintWriter(new BufferedWriter(new FileWriter(manfile)));
                    // Every .man line written here is padded with spaces and ends in '<'.
                    stdout.write("Version: 1.10                                                          <");
                    stdout.write("\n");

                    // The START line uses the last two characters of the last op's date. A leading
                    // zero is dropped, so "4/15/02" gives "*START 2" and "4/15/12" gives "*START
                    // 12"; the two branches use different padding for one and two characters.
                    String mindate = dates.lastElement().toString().trim();
                    int tt = mindate.length();
                    mindate = mindate.substring( tt - 2 );
                    if( mindate.startsWith("0") )
                    {
                        mindate = mindate.substring( mindate.length() - 1 );
                        stdout.write("*START " + mindate + "                                                               <");
                        stdout.write("\n");
                    }
                    else
                    {
                        mindate = mindate.substring( mindate.length() - 2 );
                        stdout.write("*START " + mindate + "                                                              <");
                        stdout.write("\n");
                    }
                    String Ts1, Ts2, Ts3, Ts4, Ts5="", Ts6;
                    String tempStr, tempStr2;
                    BufferedReader infile = new BufferedReader(new FileReader("./db/manoper.db"));
                    BufferedReader infile2;
                    // The operation database is opened once; reset sends it back here for each op
                    // so every search starts at the top. BufferedReader can only reset while no
                    // more than 100000 characters have been read since the mark, or reset throws.
                    infile.mark(100000);
                    //To read from operation txt data base file
                    for(int i=0; i<opNames.size(); i++)
                    {
                        infile.reset();
                        String ss = (String)vegs.elementAt(i);
                        String ss3 = (String)opNames.elementAt(i);
                        boolean isOpExist = false;
                        while((Ts1 = infile.readLine()) != null)
                        {
                            // Lines starting with 'O' are operation headers; the name is cut like
                            // in man2skel, from index 5 with the last two characters dropped, and
                            // must equal the trimmed op name exactly.
                            if(Ts1.charAt(0) == 'O')
                            {
                                Ts2 = Ts1;
                                Ts3 = Ts1.substring( 5 );
                                Ts3 = Ts3.trim();
                                Ts3 = Ts3.substring(0, Ts3.length()-2).trim();
                                if(ss3.trim().compareTo(Ts3) == 0)
                                {
                                    isOpExist = true;
                                    // A match writes a D line with the op's date, the header line
                                    // as read, then every following line up to the next 'O'
                                    // header. The scan goes on after a match, so every header with
                                    // the same name is written.
                                    stdout.write("D " + ((String)dates.elementAt(i)).trim() + "                                                             <");
                                    stdout.write("\n");
                                    stdout.write(Ts2);
                                    stdout.write("\n");
                                    Ts4 = infile.readLine();
                                    while(Ts4 != null && !(Ts4.charAt(0) == 'O'))
                                    {
                                        stdout.write(Ts4);
                                        stdout.write("\n");

                                        // A "G 03" line under an op with a real crop starts a
                                        // search of db/crop.db, opened again for each such line,
                                        // for a line that reads "C " followed by exactly the crop
                                        // name.
                                        if( Ts4.startsWith("G 03") && ss.compareTo("0") != 0 )
                                        { //start to deal with crop parameters
                                            infile2 = new BufferedReader(new FileReader("./db/crop.db"));
                                            Ts5 = infile2.readLine();
                                            while(Ts5 != null)
                                            {
                                                if( !Ts5.startsWith("C ") )
                                                {
                                                    Ts5 = infile2.readLine();
                                                    continue;
                                                }
                                                Ts5=Ts5.substring( 2 );
                                                if(ss.compareTo(Ts5) != 0)
                                                {
                                                    Ts5 = infile2.readLine();
                                                    continue;
                                                }
                                                else
                                                {
                                                    break;
                                                }
                                            }

                                            if(Ts5 != null)
                                            {
                                                int totalVal = 0;
                                                // The crop name is padded to 69 characters and ends
                                                // in '<', so with the "+ " prefix the line is 72
                                                // characters long.
                                                while( ss.length() < 69 )
                                                    ss = ss + " ";
                                                ss=ss+"<";
                                                stdout.write("+ " + ss);
                                                stdout.write("\n");

                                                // Operation lines up to the next one starting with
                                                // 'P' are read but not written; only that 'P' line
                                                // is copied.
                                                Ts6 = infile.readLine();
                                                while( ! Ts6.startsWith("P") )
                                                {
                                                    Ts6 = infile.readLine();
                                                }
                                                stdout.write(Ts6);
                                                stdout.write("\n");
                                                String cropParams = "";
                                                Vector vec = new Vector();

                                                // Crop values are every line after the matching "C "
                                                // line up to the next line starting with 'C' or the
                                                // end of the file. They are joined with spaces and
                                                // split into vec, whose positions match v1.
                                                tempStr2 = infile2.readLine();
                                                while(tempStr2 != null && tempStr2.charAt(0) != 'C')
                                                {
                                                    cropParams = cropParams + tempStr2.trim() + " ";
                                                    tempStr2 = infile2.readLine();
                                                }
                                                StringTokenizer stToken0 = new StringTokenizer(cropParams, " ");
                                                while(stToken0.hasMoreTokens())
                                                {
                                                    vec.addElement(stToken0.nextToken());
                                                    totalVal++;
                                                }

                                                String firstParam;
                                                String secondParam;
                                                String tempStr4 = null;
                                                // The next operation line is split on spaces; its
                                                // first token is skipped and the next two become the
                                                // first two output values.
                                                tempStr = infile.readLine();
                                                StringTokenizer st1 = new StringTokenizer(tempStr, " ");
                                                st1.nextToken();
                                                firstParam = st1.nextToken().trim();
                                                secondParam = st1.nextToken().trim();

                                                BufferedReader fmtData = null;
                                                // Only a "P 51" line reads its format, the first
                                                // line in xml/process.fmt starting with "51".
                                                if( Ts6.startsWith("P 51") )
                                                { //To read from process param fmt txt file when needed
                                                    fmtData = new BufferedReader(new FileReader("./xml/process.fmt"));
                                                    tempStr4 = fmtData.readLine();
                                                    while( ! tempStr4.startsWith("51") )
                                                    {
                                                        tempStr4 = fmtData.readLine();
                                                    }
                                                }
                                                // The format line is split on '~', the first piece
                                                // dropped, and each later piece becomes one output
                                                // line. Inside a piece, '|' separates entries and
                                                // the third ';' field of each is a label. The
                                                // position counter tim runs across the whole line,
                                                // so only its first two entries take firstParam and
                                                // secondParam. For "51~a;b;x|a;b;y~a;b;z" the lines
                                                // are the two params, then the crop value whose
                                                // label in v1 is "z".
                                                StringTokenizer stToken1 = new StringTokenizer(tempStr4, "~");
                                                int tim = 0;
                                                String tempStr5 = stToken1.nextToken();
                                                while(stToken1.hasMoreTokens())
                                                {
                                                    String tempStr6 = stToken1.nextToken();
                                                    String fmtStr = "";
                                                    StringTokenizer stToken2 = new StringTokenizer(tempStr6, "|");
                                                    while(stToken2.hasMoreTokens())
                                                    {
                                                        String tempStr7 = stToken2.nextToken();
                                                        StringTokenizer stToken3 = new StringTokenizer(tempStr7, ";");
                                                        tempStr5 = stToken3.nextToken();
                                                        tempStr5 = stToken3.nextToken();
                                                        tempStr5 = stToken3.nextToken();
                                                        tts.addElement(tempStr5);
                                                        if(tim == 0)
                                                        {
                                                            fmtStr = fmtStr + " " + firstParam;
                                                        }
                                                        else if(tim == 1)
                                                            fmtStr = fmtStr + " " + secondParam;
                                                        else
                                                        {
                                                            int tim3 = v1.indexOf(tts.elementAt(tim).toString());
                                                            fmtStr = fmtStr + " " + vec.elementAt(tim3);
                                                        }
                                                        tim++;
                                                    }
                                                    // Pads to 70 characters so that with the '+' and '<'
                                                    // the line is 72, like the crop name line.
                                                    while(fmtStr.length() < 70)
                                                    {
                                                        fmtStr = fmtStr + " ";
                                                    }
                                                    stdout.write("+" + fmtStr + "<");
                                                    stdout.write("\n");
                                                }

                                                // Seven more operation lines are read and not
                                                // written.
                                                for( int j=0; j<7; j++ )
                                                    infile.readLine();

                                            }
                                            else
                                            {
                                                // When the crop is missing the message is shown and
                                                // copying of the operation's lines goes on without
                                                // crop data.
                                                toShow = new String("Crop name '" + ss + "' cannot be found!");
                                                new HelpAttentionDialog(management, toShow,true).show();

                                            }
                                            infile2.close();
                                        }
                                        Ts4 = infile.readLine();
                                    }//while(Ts4 != null && !(Ts4.charAt(0) == 'O'))
                                }// if(ss3.trim().compareTo(Ts3) == 0)
                            }// if(Ts1.charAt(0) == 'O')
                        }// while(Ts1 != null)
                        // An operation missing from the database is reported on the console and in
                        // a dialog; the output goes on without it.
                        if(!isOpExist)
                        {
                            System.out.println(ss3 + "Some operation doesn't exist.Cannot convert this file.");
                            toShow = new String("Operation '" + opNames.elementAt(i) + "' cannot be found!");
                            new HelpAttentionDialog(management, toShow,true).show();          
                        }
                    }// for(int i=0; i<opNames.size(); i++)
                    infile.close();
                    // The END and EOF lines close the .man file; close flushes the buffered
                    // writer.
                    stdout.write("*END                                                                   <");
                    stdout.write("\n");
                    stdout.write("*EOF                                                                   <");
                    stdout.write("\n");
                    stdout.close();
                }// try
                catch (IOException e)
                {
                    // A read or write error is only logged; the stored-file notice below is still
                    // shown.
                    System.err.println("RunFileData: "+e );
                }
                toShow = new String("New man file is stored in DIR 'weps/db/man/'.");
                new HelpAttentionDialog(management, toShow,true).show();

            }//if
            else
            {
                return;
            }
        }//if
        else
        {
            return;
        }
    }
    void skel2man_ActionPerformed(ActionEvent event)
    {
        skel2man_Action();
    }

    /**
     * The last mcrew built; the converters use it as the owner of their message dialogs.
     */
    public static mcrew management; 
    String configData;
    /**
     * Static and public, so it is one flag for every instance and for any code that sets it from
     * outside; New, Open and closing read it to decide whether to prompt.
     */
    public static boolean dataChanged=false;
    /**
     * Holds the rotation rows; the timeline, filter, operation frame and crop dialog all work on
     * this one object.
     */
    WepsManageData md;
    /**
     * Replaced on every setConfigData call; the Cut, Copy, Paste, Delete and Sort commands always
     * go to the current one.
     */
    TableView tv;
    TableViewFilter tvf;
    OpJFrame opFrame;
    ConfigFrame configFrame;
    McrewConfigDialog mcrewConfigDialog;
    SimPanel simPanel;
    /**
     * The folder of the rotation last opened. openFile and setCurrentDir keep the trailing
     * separator.
     */
    String currentDir="db/man/";
    OperationChoice operationChoice;
    NdTree opTree;
    CropChoice cropChoice;
    NdTree cropTree;
    /**
     * Filled by the constructor and read only by setConfigData, position by position.
     */
    String allColumnName[];
    String allColumnWidth[];
    int allColumnType[];
    boolean allColumnEditable[];
    /**
     * Set by addNotify once the children have been shifted by the insets.
     */
    boolean fComponentsAdjusted;
    BorderPanel toolBar;
    BarButton imageButton1;
    BarButton imageButton2;
    BarButton imageButton3;
    ToolBarSpacer toolBarSpacer1;
    BarButton imageButton4;
    BarButton imageButton5;
    BarButton imageButton6;
    ToolBarSpacer toolBarSpacer2;
    BarButton imageButton7;
    ToolBarSpacer toolBarSpacer3;
    BarButton imageButton8;
    Label label1;
    TextField fileNameTF;
    ToolBarSpacer toolBarSpacer4;
    Label label2;
    TextField rotationYearsTF;
    Panel mainPanel;
    MenuBar menuBar;
    Menu menu1;
    MenuItem menuItem1;
    MenuItem menuItem2;
    MenuItem menuItem3;
    MenuItem menuItem4;
    MenuItem man2skel;
    MenuItem skel2man;
    MenuItem email;
    MenuItem menuItem5;
    Menu menu2;
    MenuItem menuItem6;
    MenuItem menuItem7;
    MenuItem menuItem8;
    MenuItem menuItem9;
    MenuItem menuItem10;
    MenuItem menuItem11;
    MenuItem menuItem12;
    MenuItem menuItem13;
    MenuItem menuItem14;
    MenuItem menuItem15;
    MenuItem menuItem16;
    MenuItem menuItem17;
    MenuItem menuItem18;
    Menu menu3;
    Menu menu4;
    Menu menu5;
    Menu menu6;
    TextField helpTF;
    /**
     * The unit last received from Global.configDialog through propertyChange.
     */
    int measurement=0;

    /**
     * Forwards the close box to Frame1_WindowClosing only for events whose source is this frame.
     */
    static class SymWindow extends WindowAdapter
    {
        SymWindow(mcrew adaptee)
        {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.Frame1_WindowClosing(event);
        }

        private final mcrew adaptee;
    }

    /**
     * An inner class, so it compares each source with the frame's current button and menu fields;
     * a source matching none of them is ignored.
     */
    class mcrewSymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == imageButton2)
                imageButton2_actionPerformed(event);
            else if (object == imageButton3)
                imageButton3_actionPerformed(event);
            else if (object == imageButton1)
                imageButton1_actionPerformed(event);
            else if (object == imageButton4)
                imageButton4_actionPerformed(event);
            else if (object == imageButton5)
                imageButton5_actionPerformed(event);
            else if (object == imageButton6)
                imageButton6_actionPerformed(event);
            else if (object == imageButton7)
                imageButton7_actionPerformed(event);
            else if (object == imageButton8)
                imageButton8_actionPerformed(event);
            else if (object == menuItem1)
                menuItem1_ActionPerformed(event);
            else if (object == menuItem2)
                menuItem2_ActionPerformed(event);
            else if (object == menuItem3)
                menuItem3_ActionPerformed(event);
            else if (object == menuItem4)
                menuItem4_ActionPerformed(event);
            else if (object == man2skel)
                man2skel_ActionPerformed(event);
            else if (object == skel2man)
                skel2man_ActionPerformed(event);
            else if (object == email)
                email_ActionPerformed(event);
            else if (object == menuItem5)
                menuItem5_ActionPerformed(event);
            else if (object == menuItem6)
                menuItem6_ActionPerformed(event);
            else if (object == menuItem7)
                menuItem7_ActionPerformed(event);
            else if (object == menuItem8)
                menuItem8_ActionPerformed(event);
            else if (object == menuItem9)
                menuItem9_ActionPerformed(event);
            else if (object == menuItem10)
                menuItem10_ActionPerformed(event);
            else if (object == menuItem11)
                menuItem11_ActionPerformed(event);
            else if (object == menuItem12)
                menuItem12_ActionPerformed(event);
            else if (object == menuItem13)
                menuItem13_ActionPerformed(event);
            else if (object == menuItem14)
                menuItem14_ActionPerformed(event);
            else if (object == menuItem15)
                menuItem15_ActionPerformed(event);
            else if (object == menuItem16)
                menuItem16_ActionPerformed(event);
            else if (object == menuItem17)
                menuItem17_ActionPerformed(event);
            else if (object == menuItem18)
                menuItem18_ActionPerformed(event);
        }
    }

    /**
     * Forwards resize events from the frame to mcrew_ComponentResized so the children follow the
     * new size.
     */
    static class mcrewSymComponent extends ComponentAdapter
    {
        mcrewSymComponent(mcrew adaptee)
        {
            this.adaptee = adaptee;
        }

        public void componentResized(ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.mcrew_ComponentResized(event);
        }

        private final mcrew adaptee;
    }

}
