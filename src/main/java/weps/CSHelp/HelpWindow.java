package weps.CSHelp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Overlay over the main frame showing a snapshot with a question-mark cursor; a click picks the
 * help topic under it.
 */
public class HelpWindow extends Window {

	Image img;
	boolean showCursor=true;
	public static ContextHelp ch;
    Image offImage;
    	public Image background ;
	Graphics og;
	Dimension offDimension;
	Point pos = new Point(-100,-100), oldPos = new Point(100,100);
	Frame mainFrame;
	int x,y,width,height;

	public HelpWindow(Frame f) { 

		// Initialization
		super(f);
		mainFrame=f;
		// cover the main frame exactly
		Rectangle bTmp = mainFrame.getBounds();
		// Matching the frame's bounds keeps event coordinates equal to the frame-relative ones
		// getHelpId expects.
		setBounds(bTmp.x,bTmp.y,bTmp.width,bTmp.height);
		img=Toolkit.getDefaultToolkit().getImage("images/question.gif");
		// if help is not already initiated
		if (ch == null) {
			 ch = new ContextHelp();
		}
		ch.setCurrentFrame(mainFrame);

		addMouseListener(new SymMouse(this));
		addMouseMotionListener(new SymMouseMotion(this));

	} 

	static class SymMouse extends MouseAdapter {
		private final HelpWindow helpWindow;
		SymMouse(HelpWindow helpWindow) { 
			this.helpWindow=helpWindow;
		}
		public void mousePressed(MouseEvent event) {
		
			Object object = event.getSource();
			if (object == helpWindow)
				helpWindow.HelpWindow_MousePressed(event);
		}

	}

	static class SymMouseMotion extends MouseMotionAdapter {
		private final HelpWindow helpWindow;
		SymMouseMotion(HelpWindow helpWindow) { 
			this.helpWindow=helpWindow;
		}
	
		public void mouseMoved(MouseEvent event) {
		
			Object object = event.getSource();
			if (object == helpWindow)
				helpWindow.HelpWindow_MouseMoved(event);
		}
	}

	void HelpWindow_MouseMoved(MouseEvent event) {
	
		HelpWindow_MouseMoved_Interaction1(event);
		
	}

	void HelpWindow_MouseMoved_Interaction1(MouseEvent event) {

		// The cursor image is drawn 10 px right of the pointer.
		pos= new Point(event.getX()+10,event.getY());

		// The cursor is hidden near the left and top edges.
		if (pos.x >10 && pos.y >0)
			showCursor=true;
		else
			showCursor=false;
			
		// Calculate repaint area for small part of the screen
		if (pos.x>oldPos.x) {
				x =oldPos.x;
				// The extra 16 covers the cursor image. Moving from (100,50) to (110,40) repaints
				// x=100, y=40, 26 by 26.
				width = (pos.x -oldPos.x)+16; 
		} else {
				x =pos.x;
				width = (oldPos.x -pos.x)+16; 
		}
		if (pos.y>oldPos.y) {
			 y =oldPos.y;
			 height = (pos.y -oldPos.y)+16; 
		} else {
			 y =pos.y;
			 height=(oldPos.y -pos.y)+16; 
		}
		repaint(x,y,width,height);
		oldPos=pos;
	}

	void HelpWindow_MousePressed(MouseEvent event) {
	
		HelpWindow_MousePressed_Interaction1(event);
	}

	void HelpWindow_MousePressed_Interaction1(MouseEvent event) {

		try {
		// hide the help window
		setVisible(false);
		Object helpId;

		// get the helpid and show it.
		helpId=ContextHelp.getHelpId(event.getX(),event.getY());
		// A null result goes to showHelp too, which reports the missing topic. Any other result is
		// a "$delegate" component and must implement HelpDelegator.
		if (helpId instanceof String || helpId==null)
			ch.showHelp((String)helpId);
		else {
			// Delegator should know the context.
			int componentX=((Component)helpId).getLocation().x;
			int componentY=((Component)helpId).getLocation().y;
			Component c = ((Component)helpId).getParent();
			// Is it required to consider all the way up to frame. Yes need to 
			while (c!=mainFrame) {
				componentX+=c.getLocation().x;
				componentY+=c.getLocation().y;
				c=c.getParent();
			}
			
			((HelpDelegator)helpId).helpAction(event.getX()-componentX,event.getY()-componentY);
		}
		} catch (Exception e) { }
	}

	public void initHelpWindow() {
		
		// initial clicking on help button.
		// Do all that is to be done to show it. 
		// paint the main screen

		this.toBack();
		this.setVisible(true);
		mainFrame.requestFocus();
		// delete any old one.
		background=null;
	        // With background cleared, this paint takes a fresh snapshot of the frame.
	        paint(this.getGraphics());
		this.toFront();
	
	}

	public void paint(Graphics g) { 
		// Paint and update share one double-buffered path, so the window is never cleared first.
		update(g); 
	}

	public void update(Graphics g) {

		Dimension d = getSize();
		// The offscreen buffer is rebuilt when missing or when the window size changes.
		if ((og == null) || (d.width != offDimension.width) || (d.height != offDimension.height)) {
		    offDimension = d;
		    offImage = createImage(d.width, d.height);
		    og = offImage.getGraphics();
		}

		// Read back the contents of the screen to create background image
		if (background==null) {
                        // The snapshot is taken once and reused by every update until background
                        // is reset.
                        background=createImage(d.width, d.height);
                        Graphics bGraphics = background.getGraphics();
                        mainFrame.printAll(bGraphics);
			bGraphics.dispose();
			// Paint it  first time
			mainFrame.printAll(og);
		} else {
			// paint background image
			og.drawImage(background, 0, 0, this);
		}

		// paint cursor at this point.
	 if (showCursor) og.drawImage(img,pos.x,pos.y,this);

		g.drawImage(offImage, 0, 0, this);
	}
}
