/*
 * A legend of colour swatches and titles whose reported height grows with each added row. Paint
 * draws the rows into an offscreen image, lays the bevelled Rect child over the full size, paints
 * the children into the same image and copies it to the screen.
 */
package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Vector;

import symantec.itools.awt.shape.Rect;

public class LegendPanel extends Panel {
  Vector color;
  Vector title;
  Image offscreen;

  Rect rect1;


  public LegendPanel() {
    color = new Vector();
    title = new Vector();
    rect1 = new Rect();
    setLayout(null);
    setBackground(Color.white);
    setSize(150, 40);
    try {
      rect1.setBevelStyle(0);
    } catch (java.beans.PropertyVetoException e) {}
    add(rect1);
    rect1.setBackground(java.awt.Color.darkGray);
    rect1.setForeground(java.awt.Color.blue);
    rect1.setBounds(0, 0, 150, 40);
  }

  public void addItem(Color c, String s) {
    color.addElement(c);
    title.addElement(s);
  }

  /**
   * Height is 16 pixels per row plus 2 pixels of margin, so three rows give 150 by 50; the width
   * stays 150.
   */
  public Dimension getSize() {
    return new Dimension(150, title.size() * 16 + 2);
  }

  public void paint(Graphics g) {
    // The buffer is made again when rows added since the last paint changed the height.
    if (offscreen == null || offscreen.getHeight(null) != getSize().height) {
      offscreen = createImage(getSize().width, getSize().height);
    }
    Graphics goff = offscreen.getGraphics();
    goff.setColor(Color.lightGray);
    goff.fillRect(0, 0, getSize().width, getSize().height);

    // Rows start 2 pixels in and are 16 pixels apart, which matches the height that getSize
    // reports.
    int x = 2, y = 2;
    for (int i = 0; i < color.size(); i ++) {
      goff.setColor((Color)color.elementAt(i));
      goff.fillRect(x, y, 20, 14);
      goff.setColor(Color.black);
      goff.setFont(new Font("Courier", Font.PLAIN, 14));
      goff.drawString((String)title.elementAt(i), x + 24 , y + 12);

      y += 16;
    }

    // The Rect is stretched to the current height each time so it matches the grown panel, then
    // drawn into the buffer by super.paint after the rows.
    rect1.setBounds(0, 0, getSize().width, getSize().height);
    super.paint(goff);
    g.drawImage(offscreen, 0, 0, this);
    goff.dispose();
  }

  public void update(Graphics g) {
    paint(g);
  }
}
