/*
 * Models a wind barrier as a strip of pixels laid against one side of a rectangular limitation
 * object, drawn rotated about the canvas center by the barrier's angle. The chosen side is held in
 * position and recorded in the static positionOccupied bit set, which every barrier shares and
 * which afterDrawPattern, adjustLocation and beforeRemove update. Width is stored as pixels times
 * the shared currScale. Most setters end in resetParameters, which passes the barrier and its
 * width, by index, to the parameter panel. setLimitation must run before any method that reads the
 * limitation's shape.
 */
package weps;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class  WindBarrier extends ErosionObject{
 
  /**
   * The side constants also serve as bit numbers in positionOccupied: TOP tests mask 2, BOTTOM 4,
   * LEFT 8 and RIGHT 16.
   */
  public static final int TOP = 1;
  public static final int BOTTOM = 2;
  public static final int LEFT = 3;
  public static final int RIGHT = 4;

  String barrierType;
  int rows;
  float height;
  float porosity;
  float width;
  int  index;  //store the order of a wind barrier in aridObject bar array
  /**
   * A single scale shared by every barrier; pixels = width / currScale, and resetScale changes it
   * for all barriers at once.
   */
  static float currScale = 0.25F;
//each bit of positionOccupied represents a position is occupied or not
//bit = 1: occupied, bit = 0: free
  static int positionOccupied = 0;

//represents where the barrier should be relatively located compared with line
  int position = -1;

  /**
   * Held in degrees and converted to radians wherever points are rotated about the canvas center.
   */
  private int angle = 0;
  Polygon drawShape;
  ErosionObject limitation;
  private  float slope, intercept;
  
public WindBarrier(int i, int m){
  index = i;
  setMode(m);
  WepsLt wepsFrame = Global.getMainFrame();
  wepsFrame.scaleTF.setText(Global.formatValue(Global.unitConvert(0, wepsFrame.measurement, (new Float(currScale)).toString(), "m", wepsFrame.label4.getText()),2));
  // At the default scale of 0.25 this gives a width of 5, which getShape turns back into 20
  // pixels.
  width = currScale * 20f;  //default width of 20 pixels at the current scale
  barrierType = "";
}
/**
 * Moves the barrier to whichever side of the limitation (x, y) lies beyond, testing the rotated
 * right, left, top and bottom edges in that order. If the chosen side's bit is already set, or the
 * point lies inside all four edges, it returns and nothing changes. Otherwise it frees the old
 * side's bit, claims the new one, and rebuilds the panel values and the outline.
 */
void adjustLocation(int x, int y){
  int newX = 0;
  int newY = 0;
  int length;
  length = (int)(width/currScale);//pixels

  Rectangle line = (Rectangle)limitation.getShape();
  Point centerPt = ((DrawCanvas)getParent()).getCenterPoint();
  Point tempPt0, tempPt1;
  double radian = Math.PI*angle/180;

  tempPt0 = Global.rotatePoint(line.x + line.width, line.y, centerPt, radian);
  tempPt1 = Global.rotatePoint(line.x + line.width, line.y + line.height, centerPt, radian);
  // With yOfX false the edge is expressed as x = slope * y + intercept, so comparing x against it
  // separates left from right even when the edge is upright.
  getAB(tempPt0.x, tempPt0.y, tempPt1.x, tempPt1.y, false);
  if (slope * y + intercept < x){    //the (x,y) is at the right of the rotated line
    if ((positionOccupied & 16) != 0) return;
    newX = line.x + line.width;
    newY = line.y;
    int tmp = position;
    position = RIGHT;
    positionOccupied &= ~(1<<tmp);
    positionOccupied |= 1<<position;
  }else{
    tempPt0 = Global.rotatePoint(line.x, line.y, centerPt, radian);
    tempPt1 = Global.rotatePoint(line.x, line.y + line.height, centerPt, radian);
    getAB(tempPt0.x, tempPt0.y, tempPt1.x, tempPt1.y, false);
    if (slope * y + intercept > x){  //the (x,y) is at the left of the line
      if ((positionOccupied & 8) != 0) return;
      newX = line.x - length;
      newY = line.y;
      int tmp = position;
      position = LEFT;
      positionOccupied &= ~(1<<tmp);
      positionOccupied |= 1<<position;
    }else{
      tempPt0 = Global.rotatePoint(line.x, line.y, centerPt, radian);
      tempPt1 = Global.rotatePoint(line.x + line.width, line.y, centerPt, radian);
      getAB(tempPt0.x, tempPt0.y, tempPt1.x, tempPt1.y, true);

      if (slope * x + intercept > y){  //(x,y) is above the line
        if ((positionOccupied & 2) != 0) return;
        newX = line.x; 
        newY = line.y - length;
        int tmp = position;
        position = TOP;
        positionOccupied &= ~(1<<tmp);
        positionOccupied |= 1<<position;
      }else{
        tempPt0 = Global.rotatePoint(line.x, line.y + line.height, centerPt, radian);
        tempPt1 = Global.rotatePoint(line.x + line.width, line.y + line.height, centerPt, radian);
        getAB(tempPt0.x, tempPt0.y, tempPt1.x, tempPt1.y, true);
        if (slope * x + intercept < y){ //the (x,y) is under the line
          if ((positionOccupied & 4) != 0) return;
          newX = line.x; 
          newY = line.y + line.height;
          int tmp = position;
          position = BOTTOM;
          positionOccupied &= ~(1<<tmp);
          positionOccupied |= 1<<position;	
        }else{
          return;
        }
      }
    }
  }

  // The origin is the strip's unrotated top-left corner; for LEFT and TOP it lies one strip length
  // before the limitation.
  setOrigin(new Point(newX, newY));
  resetParameters();
  resetDrawShape();
}

/**
 * set new width according to the current position and the position of mouse
 */
public void adjustSize(int direction, int x, int y){
  // The mouse point is rotated back by the angle so distances are measured on the unrotated
  // layout. Its distance from the canvas center is then reduced by half the limitation's size on
  // that axis. For example, center y 200, limitation height 40 and an unrotated mouse y of 250
  // give w = 250 - 200 - 20 = 30 pixels, a width of 7.5 at scale 0.25. Any result below 1 becomes
  // 1, and an unknown direction leaves w at 0.
  Point centerPt = ((DrawCanvas)getParent()).getCenterPoint();
  Point pt;
  int w = 0;
  double radian = Math.PI*angle/180;
  Rectangle line = (Rectangle)limitation.getShape();

  switch(direction){
    case BOTTOM:
      pt = Global.rotatePoint(x, y, centerPt, -radian);
      w = pt.y - centerPt.y - line.height/2;
      //set w to avoid it too small; losing adjusting mouse pop up if size smaller than 2pt

      w = w>1?w:1;
      break;
    case TOP:
      pt = Global.rotatePoint(x, y, centerPt, -radian);
      w = centerPt.y - pt.y - line.height/2;
      w = w>1?w:1;
      break;
    case RIGHT:  //right
      pt = Global.rotatePoint(x, y, centerPt, -radian);
      w = pt.x - centerPt.x - line.width/2;
      w = w>1?w:1;
      break;
    case LEFT:
      pt = Global.rotatePoint(x, y, centerPt, -radian);
      w = centerPt.x - pt.x - line.width/2;
      w = w>1?w:1;
      break;
  }
// need to rescale the barrier width when scale factor is changed
  width = w * currScale;
  resetParameters();
}
void afterDrawPattern(){  //mark the current position as occupied
  positionOccupied |= 1<<position;
}
/**
 * Frees this barrier's side bit and removes its entry, by index, from the canvas's barrier store,
 * so the side can be taken again.
 */
public void beforeRemove(){
  positionOccupied &= ~(1<<position);
  ((DrawCanvas)getParent()).ari.removeBar(index);
}
boolean contain(int x, int y){
  return drawShape.contains(x,y);
}
/**
 * Fits the straight line through two points. For example, yOfX true with (0, 0) and (10, 5) gives
 * slope 0.5 and intercept 0.
 */
private void getAB(int pt1x, int pt1y, int pt2x,int pt2y, boolean yOfX){
  if (yOfX){
    slope = (pt1y - pt2y)/(float)(pt1x - pt2x);
    intercept = (pt1x * pt2y - pt2x * pt1y)/(float)(pt1x - pt2x);
  }else{
    slope = (pt1x - pt2x)/(float)(pt1y - pt2y);
    intercept = (pt1y * pt2x - pt2y * pt1x)/(float)(pt1y - pt2y);
  }
}
public Point getCenterPoint(){
  return ((DrawCanvas)getParent()).getCenterPoint(); 
}
public Polygon getDrawShape(){
  return drawShape;
}
int getIndex(){
  return index;
}
Object getLimitation(){
  return limitation;
}
public float getScale(){
  return currScale;
}
/**
 * Builds the unrotated strip beside the limitation: it matches the limitation's size along that
 * side and is width / currScale pixels deep. For example, a limitation at (100, 100, 60, 40) with
 * width 5 at scale 0.25 gives TOP the rectangle (100, 80, 60, 20). Position -1 returns null.
 */
Object getShape(){
  Rectangle r = null;
  Rectangle line = (Rectangle)limitation.getShape();//line is before rotate
  int length = (int)(width/currScale);
  switch(position){
    case TOP:    //top position
      r = new Rectangle(line.x, line.y - length, line.width, length);
      break;
    case BOTTOM:   //bottom position
      r = new Rectangle(line.x, line.y + line.height, line.width, length);
      break;
    case LEFT:   //left position
      r = new Rectangle(line.x - length, line.y, length, line.height);
      break;
    case RIGHT:    //right position
      r = new Rectangle(line.x + line.width, line.y, length, line.height);
      break;
  }
  return r;
}
/**
 * Adds one resizing handle for the current side, taking the angle from the canvas; nothing is
 * added while no side is set.
 */
void initResizing(Vector v){
  DrawCanvas dc = (DrawCanvas)getParent();
  switch(position){
    case TOP:
      v.addElement(new ResizingBox(this, TOP, dc.getAngle()));
      break;      
    case BOTTOM:
      v.addElement(new ResizingBox(this, BOTTOM, dc.getAngle()));
      break;    
    case LEFT:
      v.addElement(new ResizingBox(this,LEFT, dc.getAngle()));
      break;      
    case RIGHT:
      v.addElement(new ResizingBox(this,RIGHT, dc.getAngle()));
      break;    
  }
}
boolean leftClicked(MouseEvent me){
  return true;
}
public void paint(Graphics g){
  Rectangle rect;
  DrawCanvas dc = (DrawCanvas)getParent();

  if (position == -1) return; //no position is determined
  g.setColor(Color.green);
  resetDrawShape(); //draw the poly shape
  g.fillPolygon(drawShape);

  if (isSelected()){
    g.setColor(Color.white);
    g.drawPolygon(drawShape);
    rect = (Rectangle)getShape();
    Point tempPt0;
    Point centerPt = dc.getCenterPoint();

      // Draws two more outlines, each one pixel further inside than the last, to thicken the
      // selection border. drawShape is reused for them and rebuilt afterwards, so contain still
      // tests the full strip.
      for (int j=1; j<3; j++){
        rect = new Rectangle(rect.x + 1, rect.y +1, rect.width -2, rect.height -2);
        drawShape = new Polygon();
        double radian = Math.PI*angle/180;
        tempPt0 = Global.rotatePoint(rect.x, rect.y, centerPt, radian);
        drawShape.addPoint(tempPt0.x, tempPt0.y);

        tempPt0 = Global.rotatePoint(rect.x, rect.y + rect.height, centerPt, radian);
        drawShape.addPoint(tempPt0.x, tempPt0.y);

        tempPt0 = Global.rotatePoint(rect.x + rect.width, rect.y + rect.height, centerPt, radian);
        drawShape.addPoint(tempPt0.x, tempPt0.y);

        tempPt0 = Global.rotatePoint(rect.x + rect.width, rect.y, centerPt, radian);
        drawShape.addPoint(tempPt0.x, tempPt0.y);

        g.drawPolygon(drawShape);
      }
      resetDrawShape(); //draw the poly shape
  }
}
/**
 * Rotates the four corners of getShape about the canvas center into drawShape, which paint fills
 * and contain hit-tests. It needs a side to be set, because getShape returns null without one.
 */
void resetDrawShape(){
  Rectangle rect;
  Point tempPt0;
  Point centerPt = ((DrawCanvas)getParent()).getCenterPoint();
  rect = (Rectangle)getShape();
  drawShape = new Polygon();
  double radian = Math.PI*angle/180;
  tempPt0 = Global.rotatePoint(rect.x, rect.y, centerPt, radian);
  drawShape.addPoint(tempPt0.x, tempPt0.y);
  tempPt0 = Global.rotatePoint(rect.x, rect.y + rect.height, centerPt, radian);
  drawShape.addPoint(tempPt0.x, tempPt0.y);
  tempPt0 = Global.rotatePoint(rect.x + rect.width, rect.y + rect.height, centerPt, radian);
  drawShape.addPoint(tempPt0.x, tempPt0.y);
  tempPt0 = Global.rotatePoint(rect.x + rect.width, rect.y, centerPt, radian);
  drawShape.addPoint(tempPt0.x, tempPt0.y);
}
public void resetParameters(){
  DrawCanvas dc = (DrawCanvas)getParent();
  Parameters pl = ((DrawPanel)dc.getParent()).parameterPanel;
  Rectangle rect = (Rectangle) getShape();
  pl.setWB(this);
  if (position == TOP || position == BOTTOM){
    pl.ari.setBarWidth(index, (new Float(width)).toString());
  }else{
    pl.ari.setBarWidth(index, (new Float(width)).toString());
  }
}
/**
 * Also rewrites the run file's scales text: everything up to and including the first space is
 * kept, and the rest becomes Global.formatValue(scale, 2). If there is no space, indexOf gives -1
 * and the whole text is replaced by the scale.
 */
public void resetScale(float scale){//set scale
  currScale = scale;
  WepsLt mainFrame = Global.getMainFrame();
  String old = mainFrame.runFileData.getScales();
  old = old.substring(0,old.indexOf(' ')+1) + Global.formatValue(scale,2);
  mainFrame.runFileData.setScales(old);
}
boolean rightClicked(MouseEvent me){
  return true;
}
public void setHeight(float h){
  height = h;
  resetParameters();
}
void setIndex(int i){
  index = i;
}
/**
 * When a rectangle r is given, the side comes from comparing r's origin with the limitation's: a
 * smaller x gives LEFT, otherwise a smaller y gives BOTTOM, otherwise a larger x gives RIGHT, and
 * otherwise TOP. positionOccupied is not changed here.
 */
void setLimitation(ErosionObject obj, Rectangle r){
  this.limitation = obj;
  if (r != null){
    Rectangle rObj = (Rectangle)obj.getShape();
    if (r.x < rObj.x){
      position = LEFT;
    }else if (r.y < rObj.y){
      position = BOTTOM;
    }else if (r.x > rObj.x){
      position = RIGHT;
    }else {
      position = TOP;
    }
  }else{    //take the first free position
    // If TOP, BOTTOM and LEFT are all taken, RIGHT is chosen without checking its bit.
    if ((positionOccupied & 2) == 0) position = TOP;   //top position free
    else if ((positionOccupied & 4)==0) position = BOTTOM;
    else if ((positionOccupied & 8)==0) position = LEFT;
    else position = RIGHT;
  }
}
public void setOrientation(int a){
  angle = a;
  resetDrawShape();   
}
public void setParameters(String bt, float h, int r, float p, float w){
  barrierType = bt;
  height = h;
  rows = r;
  porosity = p;
  width = w;
  resetParameters();
}
public void setPorosity(float p){
  porosity = p;
  resetParameters();
}
/**
 * The data-changed flag is saved before and restored after resetParameters, so any change it marks
 * during the panel refresh is undone and selecting alone does not count as an edit.
 */
void setSelected(boolean s){
  selected = s;
  boolean tmp = Global.isDataChanged();
  resetParameters();
  Global.setDataChanged(tmp);
  ((DrawPanel)((DrawCanvas)getParent()).getParent()).parameterPanel.panel1.setVisible(true);
}
public void setWidth(float w){
  width = w;
  resetDrawShape();
  resetParameters();
}
}
