package weps.treecombo;

import COM.neurondata.ui.util.NdNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;

import symantec.itools.awt.ImageButton;
import symantec.itools.net.RelativeURL;

/**
 * The TComboBox class makes up the combo box, with the lower and upper edit area, the
 * drop down botton and the tree for the values. the main propertys are the
 * textField and the Tree objects.
 */
public class TComboBox extends Panel{
  Frame fr;
  public TextField textField;
  ImageButton dButton=new ImageButton();
  Panel comboboxpanel;
  public BasicTree tree;
  Window dropDownWindow;
  ComboListener cbl;
  static final byte bt[]={0x1f}; // unc code for unit separator
  String currentFullPath=null;
  /**
   * define an empty TComboBox.
   *
   */
  public TComboBox(){
    super();
    GUI();
  }
  /**
   * define a combobox and the text line already set.
   *
   * @param	defaultString the start value already in the combo box.
   */
  public TComboBox(String defaultString){
    this();
    textField.setText(defaultString);
  }
  /**
   * Add all the componets for the view.
   *
   */
  void GUI(){
    setLayout(new BorderLayout());
    comboboxpanel=new Panel(null);
    // Read-only, so its text changes only through setText or the constructor.
    comboboxpanel.add(textField=new TextField());
    textField.setEditable(false);
    comboboxpanel.add(dButton);
    try{
      dButton.setImageURL(RelativeURL.getURL("images/downarrow.gif"));
    }catch(MalformedURLException e){}catch(PropertyVetoException e){}
    add("Center",comboboxpanel);
    addCBListeners();
  }
  /**
   * addCBListeners : add the internal event listeners.
   */
  void addCBListeners(){
    cbl=new ComboListener(this);
    dButton.addActionListener(cbl);
    dButton.addFocusListener(cbl);
    textField.addFocusListener(cbl);
  }
  /**
   * drop down the tree from the edit box with the current value selected.
   *
   */
  void dropDownTheTree(){
    // The popup always has this fixed height; only its width follows the field and button.
    int winHeight=250;
    if(fr==null)
      fr=getFrame(this);
    int height=Toolkit.getDefaultToolkit().getScreenSize().height;
    Dimension dimensions=textField.getSize();
    Point location=textField.getLocationOnScreen();
    Dimension buttonDimensions=dButton.getSize();
    int x,y,width;
    x=location.x;
    y=location.y;
    width=dimensions.width+buttonDimensions.width;
    // The popup starts just below the text field and spans the field plus the button.
    y=y+dimensions.height;
    dropDownWindow=new Window(fr);
    ScrollPane sp=new ScrollPane();
    dropDownWindow.add(sp);
    sp.add(tree);
    // setBounds after pack replaces the packed size with the fixed width and height.
    dropDownWindow.pack();
    // not enough room below the field: open above it
    if((y+winHeight)>height)
        y=y-(winHeight+dimensions.height);
    // E.g. screen height 768, field top at 700 with height 20: 720+250 > 768, so y becomes 720-270
    // = 450 and the popup ends at the field's top edge.
    dropDownWindow.setBounds(x,y,width,winHeight);
    dropDownWindow.setVisible(true);
    // The listener is attached only while the popup is open; killWindow detaches it, so the tree
    // losing focus closes the popup.
    tree.addFocusListener(cbl);
    tree.requestFocus();
    // With no selection the first root is selected; otherwise the selection stays and its parent
    // is opened, so the chosen node shows. A selected root stays as it is.
    LabelNode selectedNode = (LabelNode)tree.getSelectedNode();
    if (selectedNode == null){
      tree.selectNode(tree.getFirstRootNode());
    }
    else {
      Object parentNode = selectedNode.parent();
      if (parentNode != null) {
        tree.setNodeExpanded((NdNode)parentNode, true);
      }
    }
  }
  /**
   * Frame getFrame(Component comp).
   *
   * @param	comp The component that the frame should be got from.
   * @return	The frame of the given component.
   */
  static Frame getFrame(Component comp){
    // Walks up the parent chain and returns null when no Frame encloses comp.
    if(comp instanceof Frame)
      return(Frame)comp;
    do
      if((comp=comp.getParent())==null)
        return null;
      while(! (comp instanceof Frame));
    return(Frame)comp;
  }
  /**
   * public String getFullPath():
   *     Returns the full path of the selected node as a String,
   *     with "/" as the delimiter.
   *
   * @return	Full path plus node name converted to a String.
   */
  public String getFullPath() {
    // Null when nothing is selected in the tree.
    LabelNode sel = (LabelNode)tree.getSelectedNode();
    if(sel==null) return null;
    else return sel.getFullPath();    
  }
  /**
   * public String getText():
   *     Returns the text displayed in the text field.
   *
   * @return	The value displayed in the text line.
   */
  public String getText() {
    return(textField.getText());
  }
	/**
   * public void killWindow():
   *     Internal method to remove the drop down window.
   *
   */
  public void killWindow() {
    // Has no effect when no popup is open, so the focus loss and the action event can both call
    // it.
    if (dropDownWindow != null){
      dropDownWindow.setVisible(false);
      tree.removeFocusListener(cbl);
      dropDownWindow.dispose();
      dropDownWindow=null;
    }
  }
  /**
   * public void requestFocus():
   *     Gives the focus to the text field.
   */
  public void requestFocus() {
  textField.requestFocus();
  }
  /**
   * public void setBounds(int x,int y,int width,int height):
   *     Set the bounds of the TComboBox.
   *
   * @param	x The starting x position of the component.
   * @param	y The starting y position of the component.
   * @param	width The width of the component.
   * @param	height The height of the component.
   */
  public void setBounds(int x,int y,int width,int height){
    super.setBounds(x,y,width,height);
    // The button takes a fixed 20 pixels at the right and the field the rest, e.g. width 150 gives
    // a 130-pixel field.
    textField.setBounds(0,0,width-20,height);
    dButton.setBounds(width-20,0,20,height);
    validate();
  }
  /**
   * public void setText(String s) :
   * 			method to set the text line with the passed in String.
   * @param	s The text for the text field.
   */
  public void setText(String s) {
    textField.setText(s);
  }
}
