/*
 * A map marker for a climate station: pressing the mouse on it opens a small window with its
 * latitude, longitude and elevation, and releasing the button or leaving the marker closes and
 * disposes that window.
 */
package weps;

import java.awt.Image;
import java.awt.event.MouseEvent;

public class ClimateItem extends Item {

  /**
   * Display strings shown as given; elevation is printed followed by " m".
   */
  String latStr, lonStr, elevation;

  InfoWindow wi;
  
  public ClimateItem(Image image, float longitude, float latitude, String name, String latStr, String lonStr, String elevation) {
    super(image, longitude, latitude, name);
    this.latStr = latStr;
    this.lonStr = lonStr;
    this.elevation = elevation;
  }

  public void mouseClicked(MouseEvent e) {
    super.mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    super.mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
    super.mouseExited(e);
  }

  public void mousePressed(MouseEvent e) {
    int xsum, ysum;
    
    // The casts require the marker to sit in a MapPanel inside a MapView inside a MapWindow;
    // otherwise a ClassCastException is thrown.
    MapPanel mp = (MapPanel) getParent();
    MapView mv = (MapView) mp.getParent();
    MapWindow mw = (MapWindow) mv.getParent();

    // Summing the locations of window, view, panel, marker and the click point places the info
    // window just below and right of the pointer.
    xsum = mw.getLocation().x;
    ysum = mw.getLocation().y;

    xsum += mv.getLocation().x;
    ysum += mv.getLocation().y;

    xsum += mp.getLocation().x;
    ysum += mp.getLocation().y;

    xsum += this.getLocation().x;
    ysum += this.getLocation().y;

    xsum += e.getX();
    ysum += e.getY();

    wi = new InfoWindow(mw);
    wi.setBounds(xsum+10, ysum+18, 10, 10);

    wi.addLine("Latitude:      "+latStr);
    wi.addLine("Longitude: "+lonStr);
    wi.addLine("Elevation:   "+elevation+" m");
    wi.show();
    super.mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    if (wi != null) {
      wi.hide();
      wi.dispose();
      wi = null;
    }
    super.mouseReleased(e);
  }
}
