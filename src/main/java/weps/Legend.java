/*
 * A panel that lists coloured swatches with titles, one row per addItem call, drawn into an
 * offscreen image and then copied to the screen. Update is overridden to paint straight away
 * without clearing first.
 */
package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.Vector;

public class Legend extends Panel {
  Vector color = new Vector();
  Vector title = new Vector();
  Image offscreen;

  public Legend() {
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    setSize(0, 0);
  }

  public void addItem(Color c, String s) {
    color.addElement(c);
    title.addElement(s);
  }

  public Dimension getPreferredSize() {
    return new Dimension(150, 319);
  }

  public void paint(Graphics g) {
    // The buffer is made once, at the size the panel has on its first paint.
    if (offscreen == null) {
      offscreen = createImage(getSize().width, getSize().height);
    }
    Graphics goff = offscreen.getGraphics();
    goff.setColor(Color.lightGray);
    goff.fillRect(0, 0, getSize().width, getSize().height);

    // Rows start 40 pixels down and sit 20 pixels apart, each a 20 by 14 swatch with its title 24
    // pixels to the right.
    int x = 10, y = 40;
    for (int i = 0; i < color.size(); i ++) {
      goff.setColor((Color)color.elementAt(i));
      goff.fillRect(x, y, 20, 14);
      goff.setColor(Color.black);
      goff.setFont(new Font("Courier", Font.PLAIN, 14));
      goff.drawString((String)title.elementAt(i), x + 24 , y + 12);

      y += 20;
    }
    goff.setColor(Color.black);
    goff.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, true);
    g.drawImage(offscreen, 0, 0, this);
    goff.dispose();
  }

  /**
   * Calling paint directly skips the default clear, and the buffer already covers the whole area.
   */
  public void update(Graphics g) {
    paint(g);
  }

}
