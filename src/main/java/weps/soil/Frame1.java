/*
 * Loads a NASIS soil file (.nas) or an initial field conditions file (.ifc), lists the NASIS
 * records in soilchoice and shows the selected one as grids in absolutely positioned panels.
 * openFile fills nasarr and sets nasptr or ifcptr. viewDatabase builds grids from nasptr, while
 * viewLayers first turns nasptr into an ifcrec with split() and keeps it in ifcptr until another
 * record is chosen or opened. Menu items, toolbar buttons and plain buttons all reach
 * actionPerformed, which dispatches on the command string; the edit commands work on _table2 and
 * pass its layer count to _table11. saveIfc needs ifcptr, printIfc needs the layer view and
 * runBatch needs nasarr, while one-pixel size changes let the resize handler lay the panels out
 * again for viewMode.
 */
package weps.soil;

import COM.neurondata.ui.controls.NdButton;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridCellSpan;
import COM.neurondata.ui.grids.NdGridCellSpanProvider;
import COM.neurondata.ui.grids.NdGridContentProvider;
import COM.neurondata.ui.grids.NdGridDimension;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import weps.Printer;

/**
 * Main soil editor window. viewMode selects the layout: 1 shows a NASIS record, 2 shows initial field
 * conditions. Each view rebuilds the grids in panel5, panel2 and panel3.
 */
public class Frame1 extends Frame implements ActionListener, ItemListener {

   /**
    * Records from the last .nas file, in the same order as the soilchoice items, so a choice index
    * selects its record directly; null after an .ifc file is opened.
    */
   nasrec [] nasarr;
   nasrec nasptr;
   /**
    * Layer form of the record shown in view 2; cleared on a new selection so viewLayers splits the
    * new nasptr instead of reusing the old result.
    */
   ifcrec ifcptr;

   FileDialog openSaveFile;
   /**
    * inputSoilName holds the full path chosen in openFile and is reused for banner text, the
    * default save name and the batch output directory.
    */
   String inputSoilName,outputSoilName,viewitem,vsoil;

// Frame = 1 NASIS, 2 IFC

   int viewMode;
   /**
    * Grids now on screen; each view replaces them, and _table2 stays null until the first view,
    * which the edit commands check.
    */
   grid11 _table11;
   grid12 _table12;
   grid2 _table2 = null;

   /**
    * Banner row whose text is changed through setmsg.
    */
   Mypanel panel1;
   /**
    * panel0 is the toolbar; panel5, panel2 and panel3 hold grids and are emptied together by
    * removeAllGrids.
    */
   Panel panel0,panel2,panel3,panel5;
   Choice soilchoice;
   Font printFont = new Font("SansSerif", Font.PLAIN, 7);

   //Construct the frame
   public Frame1(String fileName) {

     inputSoilName = fileName;
     viewMode = 1;
     outputSoilName = fileName;
     setResizable(true);
     // With a null layout nothing moves on its own: every panel is placed by setBounds here and
     // again in Frame1_ComponentResized.
     setLayout(null);

     setSize(getInsets().left + getInsets().right + 650, getInsets().top + getInsets().bottom + 530);
     panel0 = new Panel();
     panel0.setLayout(new FlowLayout(FlowLayout.LEFT));
     // Panels stack downward: toolbar from 0 to 30, banner from 30 to 93, panel5 from 93, panel2
     // from 95 and panel3 from 200, all 650 wide.
     panel0.setBounds(getInsets().left, getInsets().top, 650, 30);
     panel0.setBackground(Color.white.brighter().darker());

     // The last argument becomes the button's action command, which actionPerformed matches in its
     // NdButton branch.
     addToolBarButton(panel0, "images/open.gif", "Open");
     addToolBarButton(panel0, "images/save.gif", "saveAs");
     addToolBarButton(panel0, "images/cut.gif", "Cut");
     addToolBarButton(panel0, "images/copy.gif", "Copy");
     addToolBarButton(panel0, "images/paste.gif", "Paste");
     addToolBarButton(panel0, "images/print.gif", "Print");
     addToolBarButton(panel0, "images/help.gif", "Help");
     soilchoice = new Choice();
     soilchoice.addItemListener(this);
     soilchoice.setSize(25,200);
     // Placeholder item only; openFile removes every item before adding the records.
     soilchoice.add("choose soil name          ");
     panel0.add(soilchoice);
     panel0.repaint();
     add(panel0);

     panel1 = new Mypanel();
     panel1.setLayout(null);
     panel1.setBounds(getInsets().left,getInsets().top+30,650,63);
     panel1.repaint();
     add(panel1);

     // Two pixels high while NASIS data is shown, since grid11 then sits in panel2; the layer view
     // gives panel5 a height of 80 to hold grid11.
     panel5 = new Panel();
     panel5.setLayout(new BorderLayout());
     panel5.setBounds(getInsets().left,getInsets().top+93,650,2);
     panel5.repaint();
     add(panel5);

     panel2 = new Panel();
     panel2.setLayout(new BorderLayout());
     panel2.setBounds(getInsets().left,getInsets().top+95,650,110);
     panel2.setForeground(Color.cyan);
     add(panel2);

     panel3 = new Panel();
     panel3.setLayout(new BorderLayout());
     panel3.setBounds(getInsets().left,getInsets().top+200,650,250);
     add(panel3);

     setTitle("WEPS SOIL");

//Menu objects.

     MenuBar menuBar = new MenuBar();
     Menu menuFile = new Menu("File");

     // Second argument is the label and third the command; the MenuItem branch of actionPerformed
     // compares commands with equals, and both Save and SaveAs call saveIfc.
     addMenuItem(menuFile, "Open", "Open");
     addMenuItem(menuFile, "Save", "Save");
     addMenuItem(menuFile, "saveAs", "SaveAs");
     addMenuItem(menuFile, "Print", "Print");
     addMenuItem(menuFile, "Batch", "Batch");
     menuFile.addSeparator();
     addMenuItem(menuFile, "Exit", "Exit");

     menuBar.add(menuFile);

     // Edit commands act on the current row of grid2 and do nothing before a record is shown.
     Menu menuEdit = new Menu("Edit");
     addMenuItem(menuEdit, "Cut Layer", "Cut");
     addMenuItem(menuEdit, "Copy Layer", "Copy");
     addMenuItem(menuEdit, "Paste Layer", "Paste");
     addMenuItem(menuEdit, "Insert New Layer", "Insert");

     menuBar.add(menuEdit);

     Menu menuView = new Menu("View");

     addMenuItem(menuView, "NASIS Soil Database", "viewDatabase");
     addMenuItem(menuView, "Initial Field Conditions", "viewLayers");
     menuBar.add(menuView);

     Menu menuHelp = new Menu("Help");
      addMenuItem(menuHelp, "Weps.Soil 1.0 Readme first","Help");

     menuBar.add(menuHelp);
     setMenuBar(menuBar);

     // Both adapters pass an event on only when its source is this frame.
     addWindowListener(new SymWindow(this));
     addComponentListener(new SymComponent(this));
     panel1.setmsg();
     panel1.repaint();
   }

   private void addMenuItem(Menu menu, String text, String action) {

      MenuItem m = new MenuItem(text);
          m.setActionCommand(action);
      m.addActionListener(this);
      menu.add(m);
   }
   
   /**
    * The size is read before the peer exists. Once super.addNotify has made the insets real, the
    * frame grows by them so the content area keeps that size, and every child moves right and down
    * by the left and top insets.
    */
   public void addNotify() {
      Dimension d = getSize();
      super.addNotify();
      setSize(getInsets().left + getInsets().right + d.width, 
                  getInsets().top + getInsets().bottom + d.height);
      Component components[] = getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
   }

   /**
    * Widths follow the frame, heights depend on viewMode, and panel3 takes what is left. In view 1
    * a frame 530 high gives panel3 530 - 230 = 300; in view 2, with grid11 in panel5 and grid12 in
    * panel2, panel3 gets 530 - 340 = 190.
    */
   void Frame1_ComponentResized(ComponentEvent evt) {

      Dimension size = getSize();

      if (viewMode == 1) {

         panel0.setBounds(getInsets().left,getInsets().top,size.width,30);
         panel1.setBounds(getInsets().left,getInsets().top+30,size.width,63);
         panel5.setBounds(getInsets().left,getInsets().top+93,size.width,2);
         panel2.setBounds(getInsets().left,getInsets().top+95,size.width,90);
         panel3.setBounds(getInsets().left,getInsets().top+180,size.width,size.height-230);
      }

      if (viewMode == 2) {

         panel0.setBounds(getInsets().left,getInsets().top,size.width,30);
         panel1.setBounds(getInsets().left,getInsets().top+30,size.width,65);
         panel5.setBounds(getInsets().left,getInsets().top+95,size.width,80);
         panel2.setBounds(getInsets().left,getInsets().top+175,size.width,120);
         panel3.setBounds(getInsets().left,getInsets().top+300,size.width,size.height-340);
      }
      pack();
      validate();
      panel1.repaint();
      panel5.repaint();
      panel2.repaint();
      panel3.repaint();
   }


   void Frame1_WindowClosing(WindowEvent evt) {
      // hide takes the window off screen and dispose frees its resources; no exit call is made.
      hide(); 
      dispose(); 
   }

   /**
    * Commands are dispatched by source type: menu items first, then toolbar NdButtons, then plain
    * AWT Buttons with the commands viewDatabase, viewLayers, addLayer and delLayer.
    */
   public void actionPerformed(ActionEvent event) {

      System.out.println("actionPerformed: "+event.paramString()+" "+event.getSource().toString()+" ");
      Object source = event.getSource();

      if (source instanceof MenuItem) {
            String menu = event.getActionCommand();
            if (menu.equals("Open")) openFile();
            if (menu.equals("Exit")) progExit();
            if (menu.equals("Print")) printIfc();
            if (menu.equals("Batch")) runBatch();
            if (menu.equals("SaveAs")) saveIfc();
            if (menu.equals("Save")) saveIfc();
            if (menu.equals("Cut")) editCut();
            if (menu.equals("Copy")) editCopy();
            if (menu.equals("Paste")) editPaste();
            if (menu.equals("Insert")) editInsert();
            if (menu.equals("viewDatabase")) viewDatabase();
            if (menu.equals("Help")) displayHelp();
            if (menu.equals("viewLayers")) viewLayers();
      }
      else if (source instanceof NdButton) {
         System.out.println("actionPerformed NdButton: ");
         if (event.getActionCommand() == "Open") openFile();
         if (event.getActionCommand() == "saveAs") saveIfc();
         if (event.getActionCommand() == "Cut") editCut();
         if (event.getActionCommand() == "Copy") editCopy();
         if (event.getActionCommand() == "Paste") editPaste();
         if (event.getActionCommand() == "Print") printIfc();
         // The toolbar help button starts the brief help: a click on a grid's column head shows
         // its entry from soilhelpname.txt.
         if (event.getActionCommand() == "Help") {
            help h = new help();
            // The help object gets references to the grids as they are now; grids built by a later
            // view are not seen by it.
            h._table11 = _table11; h._table12 = _table12; h._table2 = _table2;
            new HelpWindow(this, h).initHelpWindow();
         }

      }
      else if (source instanceof Button) {
            if (event.getActionCommand() == "viewDatabase") viewDatabase();
            if (event.getActionCommand() == "viewLayers") viewLayers();
            if (event.getActionCommand() == "addLayer") editInsert();
            if (event.getActionCommand() == "delLayer") editCut();
      }

      // The grid panels are repainted after every action, whatever its source or command.
      panel5.repaint();
      panel2.repaint();
      panel3.repaint();
   }

   private void addToolBarButton( Panel toolBar, String iconFile, String toolTip ) {
      NdButton b1 = null;
      // The icon path is relative and is resolved against the working directory.
      Image image = Toolkit.getDefaultToolkit().getImage(iconFile);
      b1 = new NdButton(image);
      b1.setActionCommand(toolTip);
      b1.addActionListener(this);
      b1.setSize(25,25);
      toolBar.add(b1);
   }

   /**
    * Below the working directory, the first path segment is dropped and the .nas suffix removed.
    * For example, cd /w and file /w/data/soils/a.nas give /w/ifcdb/soils/a/, and /x/a.nas gives
    * /w/ifcdb/a/. Missing directories are created.
    */
   private String createIfcDir(String fname) {

      String cd=null,fp=null;
      File ff,wd = null;

      // Canonical paths resolve the working directory and the file, so the prefix test below
      // compares like with like even when fname is relative or holds .. segments.
      ff = new File(".");
      try {
         System.out.println("batch: cd "+ff.getCanonicalPath());
         cd = ff.getCanonicalPath();
      } catch (IOException Err) {}
      ff = new File(fname);
      try {
         System.out.println("batch: cd "+ff.getCanonicalPath());
         fp = ff.getCanonicalPath();
      } catch (IOException Err) {}

      // A file outside the working directory keeps only its name.
      fp = fp.startsWith(cd + File.separator) ? fp.substring(cd.length()) : File.separator + ff.getName();

      System.out.println("batch: cd "+fp);
      // Starting at index 2 skips the leading separator, so the first separator found ends the
      // first segment: /data/soils/a.nas becomes /soils/a.nas, while /a.nas has no such separator
      // and is kept as it is.
      for (int i = 2; i < fp.length(); i++) {

         if (fp.charAt(i) == File.separatorChar) {
            fp = fp.substring(i);
            break;
         }
      }

      if (fp.endsWith(".nas")) fp = fp.substring(0,fp.length()-4);
      // fp begins with a separator, so /soils/a with cd /w gives /w/ifcdb/soils/a.
      fp = cd + File.separatorChar + "ifcdb" + fp;
      System.out.println("batch: cd "+fp);
      (new File(fp)).mkdirs();
      // The trailing separator lets runBatch append file names directly.
      return  fp + File.separator;

   }

   /**
    * A single ContextHelp is kept in HelpWindow.ch and created on first use; the topic shown is
    * top.
    */
   private void displayHelp() {

        if (HelpWindow.ch == null) HelpWindow.ch = new ContextHelp();
        ContextHelp.showHelp("top");
    }

   private void editCopy(){

      // Copies the current row of grid2; nothing happens before the first view.
      if (_table2 == null) return;
      _table2.copyCurrentRow();
   }

   private void editCut(){

      // The count returned by grid2 reaches grid11 when a row was deleted.
      if (_table2 == null) return;
      int nl = _table2.delCurrentRow();

      // A negative count means no row was removed, so layer numbering and layout stay as they are.
      if (nl >= 0) {
         _table11.resetLayerNum(nl);
         pack();
         validate();
         repaint();
         panel2.repaint();
      }

      // Growing the frame by one pixel fires componentResized, so Frame1_ComponentResized lays the
      // panels out again for the new row count.
      Dimension size = getSize();
      setSize(size.width +1, size.height);
   }

   /**
    * Same as editPaste except that addNewRow gets 0 instead of 1; a non-negative result is the
    * count handed to grid11.
    */
   private void editInsert() {
      if (_table2 == null) return;
      int nl = _table2.addNewRow(0);

     if (nl >= 0) {
         _table11.resetLayerNum(nl);
     }

     Dimension size = getSize();
      setSize(size.width +1, size.height);
   }

   private void editPaste(){

     if (_table2 == null) return;
     int nl = _table2.addNewRow(1);

     if (nl >= 0) {
         _table11.resetLayerNum(nl);
     }

     Dimension size = getSize();
      setSize(size.width +1, size.height);
   }

   /**
    * Puts a space between each pair of adjacent bars and after a final bar, so a||b| becomes "a|
    * |b| " and ||| becomes "| | | "; an empty string comes back empty.
    */
   private String insspc(String s) {

      String rs = "";
      char c='\0',pc='\0';

      for (int i=0; i < s.length(); i++) {

         c = s.charAt(i);
         if (pc == '|' && c == '|') rs += " ";
         rs += c;
         pc = c;
      }
      if (c == '|') rs += " ";

      return rs;
   }

   public void itemStateChanged(ItemEvent evt) {

       if (evt.getSource() == soilchoice) {

          nasptr = nasarr[soilchoice.getSelectedIndex()];
          // Clearing ifcptr makes viewLayers split the newly chosen record; the current viewMode
          // decides which view is rebuilt.
          ifcptr = null;
          removeAllGrids();
          if (viewMode == 1) viewDatabase();
          else viewLayers();
         
         panel5.repaint();
         panel2.repaint();
         panel3.repaint();
       }
   }


//Shows frame.
   public static void main(String args[]) {
      (new SoilFrame("acuff.sol")).showSoil();
   }

   /**
    * Places the frame at 50, 50 before each showing.
    */
   public synchronized void show() {
      setLocation(50, 50);
      super.show();
   }

   // Signal end of application.
   private void progExit() {
     // Only this frame is disposed; System.exit is not called.
     dispose();
   }

   static class SymComponent extends ComponentAdapter {
      private final Frame1 frame;
      SymComponent(Frame1 frm) {
         frame = frm;
      }
      public void componentResized(ComponentEvent event) {
         Object object = event.getSource();
         if (object == frame) frame.Frame1_ComponentResized(event);
      }
   }
   
   static class SymWindow extends WindowAdapter {
      private final Frame1 frame;
      SymWindow(Frame1 frm) {
         frame = frm;
   }
      public void windowClosing(WindowEvent event) {
         Object object = event.getSource();
         if (object == frame) frame.Frame1_WindowClosing(event);
      }
   }

   private void openFile() {

      // The filter text is set as the dialog's initial file name; a cancelled dialog returns null,
      // and the method returns before any state changes.
      openSaveFile = new FileDialog(this, "open file", FileDialog.LOAD);
      openSaveFile.setFile("*.nas;*.ifc");
      openSaveFile.show();

      inputSoilName = openSaveFile.getFile();
      if (inputSoilName == null) return;
      String pn = openSaveFile.getDirectory();
      inputSoilName = pn + inputSoilName;

      soilchoice.removeAll();
      // Only the .ifc suffix selects view 2; any other file is read as NASIS data.
      if (!inputSoilName.endsWith(".ifc")) {

         // Old grids are not removed in this branch, and adding choice items in code fires no item
         // event, so the new record appears only after a selection in soilchoice or a View
         // command.
         viewMode = 1;
         panel1.setmsg("SOIL DATABASE FOR "+inputSoilName);
         nasarr = (new nasrec()).loadNasFile(inputSoilName);
         // nasarr is read up to its first null entry; it is null when the file could not be read.
         // Each choice item reads musym|compname|comppct.
         for (int j = 0; nasarr != null && nasarr[j] != null; j++) {
            soilchoice.add(nasarr[j].musym +"|"+nasarr[j].compname+"|"+nasarr[j].comppct);
         }
         nasptr = nasarr == null ? null : nasarr[0];
         ifcptr = null;
      }
      else {
         viewMode = 2;
         panel1.setmsg("INITIAL FIELD CONDITIONS FOR "+inputSoilName);
         nasarr = null; nasptr = null;
         ifcptr = new ifcrec();
         ifcptr.readIfc(inputSoilName);
         // A file that could not be opened leaves no layers, and nothing is shown.
         if (ifcptr.lthk == null) ifcptr = null;
         else soilchoice.add("IFC file loaded");
         System.out.println("openFile: calling viewLayers");
         viewLayers();
      }

      // Shrinking by one pixel fires componentResized so the panels are laid out for the viewMode
      // just set.
      Dimension size = getSize();
      setSize(size.width, size.height -1);
      panel1.repaint();
   }

   void viewLayers() {

      System.out.println("viewLayers: nasptr "+nasptr+" ifcptr "+ifcptr);
      // Nothing is shown until a record is selected or an .ifc file is loaded; split runs once per
      // record, and its result is kept in ifcptr.
      if (nasptr == null && ifcptr == null) return;
      if (ifcptr == null) ifcptr = nasptr.split();

      Dimension size = getSize();
      setSize(size.width, size.height -1);
      panel1.setmsg("WEPS SOIL LAYERS "+inputSoilName);
      panel1.repaint();

      removeAllGrids();
      viewMode = 2;

      // This resize comes after viewMode is set to 2, so the layout that follows gives panel5 room
      // for grid11.
      setSize(size.width +1, size.height);
      removeAllGrids();
      // grid11 goes in panel5, grid12 in panel2 and the layers grid in panel3, each built on the
      // same ifcptr.
      _table11 = new grid11(ifcptr);
      _table11.bind();
      panel5.add(_table11);
      _table12 = new grid12(ifcptr);
      panel2.add(_table12);
      _table12.bind();
      _table2 = new grid2(ifcptr);
      panel3.add(_table2);
      _table2.bind();

      panel5.repaint();

      panel5.validate();
      panel2.validate();
      panel3.validate();
      panel5.repaint();

    }

   private void printIfc() {

      // Nothing to print before a record is shown as initial field conditions.
      if (viewMode != 2) return;
      // The three grids print one under another, starting at 20, each at the y the previous call
      // returned.
      Printer printer = new Printer(this);
      printer.setFont(printFont);
      int y = printGrid(printer, _table11, 20);
      y = printGrid(printer, _table12, y);
      printGrid(printer, _table2, y);
      printer.newPage();
      printer.endJob();
   }

   /**
    * Queues each row of a grid as a line of text, the texts of the cells it shows in order, 10
    * below the line before; a row wider than 500 goes on in the next line. Returns y of the last
    * line plus a blank line.
    */
   private int printGrid(Printer printer, NdGrid g, int y) {

      NdGridDimension d = ((NdGridContentProvider) g).getGridDimension();
      for (int r = 0; r < d.getHeaderRows() + d.getBodyRows(); r++) {
         String line = "";
         for (int c = 0; c < d.getHeaderCols() + d.getBodyCols(); c++) {
            // rt and ct are 0 inside the header rows or columns and 1 in the body, and the index
            // is taken within that region: with 2 header rows, r = 3 gives body row 1.
            int rt = r < d.getHeaderRows() ? 0 : 1, ct = c < d.getHeaderCols() ? 0 : 1;
            NdGridCellPos pos = new NdGridCellPos(rt, r - rt * d.getHeaderRows(), ct, c - ct * d.getHeaderCols());
            NdGridCellSpan span = ((NdGridCellSpanProvider) g).getCellSpan(pos);
            String text = ((NdLabel) ((NdGridContentProvider) g).getCellComponent(pos, null)).getText();
            // Cells covered by a span, and cells with no text, show nothing.
            if (text == null || span != null && (span.getInRowSpan() || span.getInColSpan())) continue;
            // Width is measured with the screen metrics of printFont; the continuation line starts
            // with four spaces.
            if (getFontMetrics(printFont).stringWidth(line + text) > 500) {
               printer.setPosition(new Point(20, y += 10));
               printer.print(line);
               line = "    ";
            }
            line += text + "  ";
         }
         printer.setPosition(new Point(20, y += 10));
         printer.print(line);
      }
      return y + 10;
   }

   private void saveIfc() {

      // Nothing to save before a record has been viewed as initial field conditions.
      if (ifcptr == null) return;
      openSaveFile = new FileDialog(this, "save as", FileDialog.SAVE);
      // The dialog starts with the full input path as its name.
      openSaveFile.setFile(inputSoilName);
      openSaveFile.show();

      outputSoilName = openSaveFile.getFile();
      if (outputSoilName == null) return;
      String pn = openSaveFile.getDirectory();

      String msg = "WEPS SOIL DATABASE RECORD--"+inputSoilName;
      panel1.setmsg(msg);
      panel1.repaint();

      outputSoilName = pn + outputSoilName;

      // Identification edits live in grid11 only.
      if (viewMode == 2) ifcptr.setIdent(_table11.getTableContent());
      ifcptr.writeIfc(outputSoilName);
   }

   private void runBatch() {

      // Batch works only on a loaded .nas file; after an .ifc file nasarr is null.
      if (nasarr == null) return;

      String dn = createIfcDir(inputSoilName);

      // Each record gets adjLayers first, and one whose adjlay is then 0 is skipped. Otherwise its
      // split form is written to a file named mus-cn-cp-text in the directory from createIfcDir,
      // with no suffix added.
      for (int j = 0; nasarr[j] != null; j++) {

         System.out.println("runBatch: "+nasarr[j].adjlay);
         nasarr[j].adjLayers();
         if (nasarr[j].adjlay != 0) {
            ifcrec n1 = nasarr[j].split();
            n1.writeIfc(dn + n1.mus + "-" + n1.cn + "-" + n1.cp + "-" + n1.text);
         }
      }
   }

   private void removeAllGrids() {

      panel5.removeAll();
      panel2.removeAll();
      panel3.removeAll();
   }

   /**
    * grid11 goes in panel2 here and panel5 is left empty; this view has no grid12.
    */
   private void viewDatabase() {

      // Needs a selected record; after an .ifc file nasptr is null and nothing changes.
      if (nasptr == null) return;
      Dimension size = getSize();
      setSize(size.width, size.height -1);
      panel1.setmsg("NASIS SOIL DATABASE FOR WEPS "+inputSoilName);
      panel1.repaint();
      removeAllGrids();

      viewMode = 1;
      _table11 = new grid11(nasptr);
      _table11.bind();
      panel2.add(_table11);

      _table2 = new grid2(nasptr);
      panel3.add(_table2);
      _table2.bind();

      panel5.validate();
      panel2.validate();
      panel3.validate();
   }

}
