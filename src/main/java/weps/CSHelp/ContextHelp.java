/*
 * Keeps a static registry of frame, component and help-id triples in three parallel vectors that
 * share one index, and maps a point in the current frame to the help id of the component under it.
 * setCurrentFrame must run before getHelpId so that the frame's screen origin is known. showHelp
 * then opens that id in one shared help broker, or shows a notice dialog for null. A "$delegate"
 * id makes getHelpId return the component itself instead of an id.
 */
package weps.CSHelp;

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

public class ContextHelp {

	static Vector frames = new Vector();
	static Vector components = new Vector();
	static Vector helpIds = new Vector();
	static int originX = 0;
	static int originY = 0;
	static Frame currentFrame;

	private String helpSetName = "weps";
	private String helpSetURL = "help/weps/weps.hs";
	private HelpSet hs;
	private static HelpBroker hb;
	public ContextHelp() {
	
		if ( hs==null) {
			createHelpSet();
			hb=hs.createHelpBroker();
		}
	}
	private void createHelpSet() {
		System.out.println("ContextHelp::createHelpSet is called");
		ClassLoader cl=this.getClass().getClassLoader();
		try {
			URL url = HelpSet.findHelpSet(cl,helpSetName);
			if (url==null)
				url = RelativeURL.getURL(helpSetURL);
			try { hs=new HelpSet(cl,url); } catch (Exception e) { e.printStackTrace(); }
			System.out.println("hs is built..........................");
		}
		catch (Exception e) {
			System.out.println("Trouble in createHelpSet;");
			e.printStackTrace();
		} 
	}

	/**
	 * x and y are relative to the current frame's top-left corner. For example, with the frame at
	 * (100,50) and a 40x20 component on screen at (150,80), it matches when 50<x<90 and 30<y<50,
	 * edges excluded. The first match in registration order wins.
	 */
	public static Object getHelpId(int x, int y) { 

		Component c;
		Point p;
		Dimension d;
		System.out.println("components.size()="+components.size());
		for (int i=0;i<components.size();i++) {
			if (frames.elementAt(i)==currentFrame) {
				c=(Component)components.elementAt(i);
				System.out.println("c="+c.getName());
				try {
				p=c.getLocationOnScreen();
				d=c.getSize();
				} catch (Exception e) { continue;}
				System.out.println(""+helpIds.elementAt(i)+":"+p+"|"+d);
				if (x> p.x-originX && y> p.y-originY && x < p.x+d.width-originX && y < p.y+d.height-originY) {
				    String aId=(String)helpIds.elementAt(i);
				    System.out.println("get aId="+aId);
				    if (aId.equals("$delegate")) { return c;}
				    else return aId;
				}
			}
		}

		return null;
       }

	public static void removeHelp(Component c) {

		for (int i=0;i<components.size();i++) {
			if ((components.elementAt(i)).equals(c)) {
				frames.removeElementAt(i);
				components.removeElementAt(i);
				helpIds.removeElementAt(i);
				break;
			}
		}
	}
	
	public static void setCurrentFrame(Frame f) { 
		currentFrame=f;
				// The origin is captured at this call, and getHelpId subtracts it from screen
				// positions.
				Rectangle bTmp = currentFrame.getBounds();
				originX = bTmp.x;
				originY = bTmp.y;
	}

	public static void setHelp(Frame f, Component c,String helpId) {
	
		// A component that is already registered is ignored, even when it comes with another
		// frame.
		if (components.contains(c)) 
			return;
		frames.addElement(f);
		components.addElement(c);
		helpIds.addElement(helpId);
	}

	public static void showHelp(String s) {

		System.out.println("ContextHelp::showHelp is called for helpId = "+ s) ;

		if (s==null) {
			HelpAttentionDialog ad = new HelpAttentionDialog(currentFrame,"WEPS Help","The topic does not exist. Send message to help@helpdesk.example for more help.",null);
			ad.setVisible(true);
			return;
		}
		System.out.println(s+"----------------------------------------------------");
		// An unknown id is printed, and the broker is still displayed.
		try { hb.setCurrentID(s); } catch (Exception e) { e.printStackTrace(); }
		hb.setDisplayed(true);
		
	}
}
