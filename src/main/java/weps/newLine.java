package weps;

import java.awt.Graphics;
import java.awt.Point;

class newLine extends printerObject{
/**
 * Moves the print point to the left margin of the next line.
 */
public void draw (Graphics gg, Point p){
  p.x = 0;
  int h = gg.getFontMetrics(gg.getFont()).getHeight();
//advance by the font height, at least 12
  if (h <= 12)
   p.y = p.y +12;
  else p.y += h;
}
}
