/*
 * Connects on-screen components to help topic IDs and shows topics with JavaHelp. setHelp
 * registers a frame, component and ID at the same index in three parallel static vectors, and
 * removeHelp deletes that index from all three so they stay aligned. setCurrentFrame records which
 * frame is active and where its origin is. getHelpId then hit-tests a point against the showing
 * components registered to that frame. showHelp displays a topic through the static HelpBroker,
 * which is only set by constructing a ContextHelp.
 */
package weps.soil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import symantec.itools.net.RelativeURL;

public class ContextHelp  {

    static Vector frames= new Vector();
    static Vector components= new Vector();
    static Vector helpIds= new Vector();
    static int originX= 0, originY= 0;
    static Frame currentFrame;
    String helpSetName= "weps";
    String helpSetURL= "help/weps.hs"; 
    public static HelpSet hs= null;
    public static HelpBroker hb;
        
	/**
	 * The HelpSet is loaded once and shared, but each construction creates a new broker and
	 * replaces the static hb.
	 */
	public ContextHelp()
	{
		if (hs == null)
			createHelpSet();
	
		hb = hs.createHelpBroker();
	}
		
	/**
	 * Any exception is only printed and leaves hs null, so a later construction tries the load
	 * again.
	 */
	private void createHelpSet()
	{
		ClassLoader cl = this.getClass().getClassLoader();
		URL hsURL = null;
		
		try
		{
			if (hsURL == null)
				hsURL= RelativeURL.getURL(helpSetURL);
			hs = new HelpSet(cl, hsURL);
		}
		catch (Exception ee)
		{
			System.out.println("Trouble in createHelpSet;");
		}
	}
    
    /**
     * Coordinates are relative to the current frame's origin. With the frame at (100,50) and a
     * component on screen at (130,90) sized 40x20, a point hits when 30<x<70 and 40<y<60, edges
     * excluded. The first match in registration order wins. The ID "$delegate" returns the
     * component itself instead of a string, and null means nothing was hit.
     */
    public static Object getHelpId(int eventX, int eventY)  {
        for (int i= 0; i < components.size(); i++)  {
            // Only components registered under the current frame and showing are tested.
            if(frames.elementAt(i) == currentFrame &&
               ((Component) components.elementAt(i)).isShowing()) {
                Component c= (Component) components.elementAt(i);
                Point location= c.getLocationOnScreen();
                Dimension size= c.getSize();
                if ((eventX > location.x - originX) && 
                    (eventY > location.y - originY) && 
                    (eventX < location.x + size.width - originX) && 
                    (eventY < location.y + size.height - originY))  {
                    String helpId = (String) helpIds.elementAt(i);
                    if(helpId.equals("$delegate"))
                        return c;
                    else  
                        return helpId;                    
                }            
            }  
        }        
        return null;
    }
    
    public static void removeHelp(Component component)  {
    	for (int i= 0; i < components.size(); i++)  {
              // Only the first matching entry is removed.
              if (components.elementAt(i).equals(component))  {
                 frames.removeElementAt(i);              
                 components.removeElementAt(i);
                 helpIds.removeElementAt(i);
                 break;
              }
        }          
    }
  
    
    public static void setCurrentFrame(Frame frame)  {
        currentFrame= frame;
        Rectangle bounds= currentFrame.getBounds();
        originX= bounds.x;
        originY= bounds.y;    
    }

    public static void setHelp(Frame frame, Component component, String id_help)  {
    	// A component that is already registered keeps its first frame and ID. A later call cannot
    	// change them.
    	if (components.contains(component))  //its help has been set already
    		return;
        frames.addElement(frame);
        components.addElement(component);
        helpIds.addElement(id_help);    
    }
    
    public static void showHelp(String id_topic)  {
    	//id_topic= null means no help topic was found
        if (id_topic == null)  {
            HelpAttentionDialog hDialog= new HelpAttentionDialog(currentFrame, 
		   "WEPS Help", "The topic does not exist. Send message to support@helpdesk.example for more help.", null);
            hDialog.setVisible(true);
            return; 
        } 
        // A non-null ID relies on hb, which a ContextHelp constructor must already have created.
        hb.setCurrentID(id_topic);
        hb.setDisplayed(true);   
    }
}
