/*
 * A map marker for a wind station that, while the mouse is pressed on it, shows a small window
 * listing the station's coordinates, elevation, date range and three coded details. Releasing the
 * mouse or leaving the marker hides and disposes of that window.
 */
package weps;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class WindItem extends Item
{
  String latStr;
  String lonStr;
  String dateFrom;
  String dateTo;
  String elevation;
  String other;
  InfoWindow wi;

  public WindItem(Image  b, float longitude, float latitude,String l, String la, String lo, String df, String dt, String e, String o)
  {
    super(b,longitude,latitude,l);
    latStr = la;
    lonStr = lo;
    dateFrom = df;
    dateTo = dt;
    elevation = e;
    other = o;
  }
  public void mouseClicked(MouseEvent e)
  {
    super.mouseClicked(e);
  }
  public void mouseEntered(MouseEvent e)
  {
    super.mouseEntered(e);
  }
  public void mouseExited(MouseEvent e)
  {
    // Clearing wi lets a later release or exit see that no window is open.
    if (wi != null){
      wi.hide();
      wi.dispose();
      wi = null;
    }
    super.mouseExited(e);
  }
  public void mousePressed(MouseEvent e)
  {
    // The marker must sit in a MapPanel inside a MapView inside a MapWindow, or these casts throw.
    MapPanel p = (MapPanel)getParent();
    MapView mv = (MapView)p.getParent();
    MapWindow f = (MapWindow)mv.getParent() ;
    // Adds the frame's, view's, panel's and marker's offsets to the event point, giving the press
    // position in the frame's parent coordinates (the screen for a top-level frame). The window
    // opens 10 pixels to the right of that point and 18 pixels below it.
    int x1 = f.getLocation().x + mv.getLocation().x+ p.getLocation().x + getLocation().x + e.getX();
    int y1 = f.getLocation().y + mv.getLocation().y+ p.getLocation().y + getLocation().y + e.getY();

    wi = new InfoWindow(f);
    wi.setBounds(x1+10, y1+18,10,10);  //set desired location
    wi.addLine("Latitude:     "+latStr);
    wi.addLine("Longitude: "+lonStr);
    wi.addLine("Elevation:   "+elevation+" m");
    wi.addLine("Start Date: "+dateFrom);
    wi.addLine("End Date:  "+dateTo);

	//observations/day
	char ch = other.charAt(0);
	// other must hold at least three characters, or charAt throws: the first gives observations
	// per day, the second where the instrument stands, and the third the agency.
	String v = null;
	switch(ch){
	  case 'A':
		v = "24";
		break;
	  case 'B':
		v = "19-23";
		break;
	  case 'C':
		v = "12-18";
		break;
	  case 'D':
		v = "5-11";
		break;
	  case 'E':
		v = "4";
		break;
	  case 'F':
		v = "Ls. than 3";
		break;
	  case 'G':
		v = "Gt. than 24";
		break;
	  case 'U':
		v = "Unknown";
		break;
	}
	wi.addLine("Obs/day:    " +v );
	ch = other.charAt(1);
	switch(ch){
	  case 'B':
		v = "Beacon tower";
		break;
	  case 'E':
		v = "Estimated Wind";
		break;
	  case 'G':
		v = "Ground mast";
		break;
	  case 'O':
		v = "Other";
		break;
	  case 'R':
		v = "Roof-top";
		break;
	  case 'U':
		v = "Unknown";
		break;
	}
	wi.addLine("Location:   " + v);
	ch = other.charAt(2);
	switch(ch){
	  case 'A':
		v = "Air Force";
		break;
	  case 'D':
		v = "USDA";
		break;
	  case 'E':
		v = "Experiment Sta.";
		break;
	  case 'F':
		v = "FAA";
		break;
	  case 'N':
		v = "Navy";
		break;
	  case 'O':
		v = "Other";
		break;
	  case 'U':
		v = "Unknown";
		break;
	  case 'W':
		v = "Weather Serv.";
		break;
	}
	wi.addLine("Agency:      " + v);
        wi.show();
        super.mousePressed(e);
  }
  public void mouseReleased(MouseEvent e)
  {
    if (wi != null){
      wi.hide();
      wi.dispose();
      wi = null;
    }
    super.mouseReleased(e);
  }
}
