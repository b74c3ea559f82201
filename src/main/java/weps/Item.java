/*
 * A map marker that draws its image and, through mouse events, makes its parent MapPanel show or
 * hide a prompt with its longitude, latitude and text. Double clicks and moves are translated into
 * parent coordinates and passed on to the panel, so the panel sees them as if the marker were not
 * there. Its parent must be a MapPanel, or the casts fail.
 */
package weps;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Item extends Component implements MouseListener, MouseMotionListener {
  Image image;
  float longitude;
  float latitude;
  String text;

  public Item(Image image, float longitude, float latitude, String text) {
    this.image = image;
    this.longitude = longitude;
    this.latitude = latitude;
    this.text = text;
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void mouseClicked(MouseEvent event) {
    if (event.getClickCount() == 2) {
      // Adding the marker's location turns a local point such as (3,4) on a marker at (100,50)
      // into (103,54) on the panel.
      Point p = getLocation();
      ((MapPanel)getParent()).mouseClicked(new MouseEvent((Component)event.getSource(), event.getID(), 0L, 0, p.x + event.getX(), p.y + event.getY(), event.getClickCount(), event.isPopupTrigger()));
    }
  }
  public void mouseDragged(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    // While dragging, the component keeps receiving events even outside its bounds, so leaving the
    // area is detected here and treated as an exit to remove the prompt.
    if (x < 0 || x > size().width || y < 0 || y > size().height) {
      mouseExited(event);
    }
  }
  public void mouseEntered(MouseEvent event) {
    ((MapPanel)getParent()).showPrompt(longitude, latitude, text);
    event.consume();
  }
  public void mouseExited(MouseEvent event) {
    ((MapPanel)getParent()).removePrompt();
    event.consume();
  }
  public void mouseMoved(MouseEvent event) {
    // The click count is set to 0 because this is a move, not a click.
    Point p = getLocation();
    ((MapPanel)getParent()).mouseMoved(new MouseEvent((Component)event.getSource(), event.getID(), 0L, 0, p.x + event.getX(), p.y + event.getY(), 0, event.isPopupTrigger()));
  }

  public void mousePressed(MouseEvent event) {
    event.consume();
  }
  public void mouseReleased(MouseEvent event) {
    event.consume();
  }

  public void paint(Graphics g) {
    g.drawImage(image, 0, 0, this);
  }
}
