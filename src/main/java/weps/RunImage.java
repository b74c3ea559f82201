/*
 * Shows an animated "Running..." panel, where a background thread cycles eight frames every 50 ms
 * and a gun image follows the mouse pointer. Pressing the mouse switches to a dead image, sets the
 * parent RunWindow's result to FAIL and stops the run after a one-second pause. Drawing is
 * double-buffered through an offscreen image, and the panel must sit directly inside a RunWindow.
 */
package weps;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/*
 * Animated "Running..." panel; pressing the mouse on it aborts the run.
 *
 */

public class RunImage extends Panel implements Runnable, MouseListener, 
                                               MouseMotionListener {

  /**
   * Animation frames, loaded through a MediaTracker so all eight are ready before the constructor
   * returns.
   */
  Image runImg[] = new Image [8];
  Image gun = Toolkit.getDefaultToolkit().getImage("images/shoot.gif");
  Image dead;
  Image offscreenImg;
  Graphics offscreenG;
  int gunX=-1,gunY;
  boolean isDead;
  Thread runner;
  /**
   * It is volatile so the animation thread sees stop() clearing it without locking.
   */
  volatile boolean running = true;
  int currentImg = 0;

  public RunImage() {
    
    dead = Toolkit.getDefaultToolkit().getImage("images/dead.gif");
	String filename[] = {
						  "images/an1.gif","images/an2.gif","images/an3.gif","images/an4.gif",
						  "images/an5.gif","images/an6.gif","images/an7.gif","images/an8.gif"
	                    };
	MediaTracker tracker = new MediaTracker(this);
	for (int i = 0; i < runImg.length; i++) {
	  runImg [i] = Toolkit.getDefaultToolkit().getImage(filename[i]);
	  tracker.addImage(runImg[i], i);
	}	
    addMouseListener(this);
    addMouseMotionListener(this);

  	try {
	  // Blocks until the eight frames finish loading; the gun and dead images are not tracked, and
	  // the panel, as image observer, repaints when they arrive.
	  tracker.waitForAll();
  	} catch (InterruptedException e) {
		e.printStackTrace();
	}


  }

  public void mouseClicked(MouseEvent e){}

  public void mouseDragged(MouseEvent e){}

  public void mouseEntered(MouseEvent e){}

  public void mouseExited(MouseEvent e){}

  public void mouseMoved(MouseEvent e) {
    setGun(e.getX(), e.getY());
  }

  /**
   * Paints the dead image at once rather than waiting for a repaint, then sleeps one second on the
   * calling thread so the image stays visible before forceStop ends the run. The cast throws
   * ClassCastException if the parent is not a RunWindow.
   */
  public void mousePressed(MouseEvent e) {
    isDead = true;
    paint(getGraphics());
	RunWindow runWindow = (RunWindow)getParent();
	runWindow.setResult(RunWindow.FAIL);
	try {
	  Thread.sleep(1000);
	}
	catch (InterruptedException ex) {}
	runWindow.forceStop();
  }

  public void mouseReleased(MouseEvent e){}

  public void paint(Graphics g) {
	int bwidth = size().width;
	int bheight = size().height;
    // The offscreen buffer is created once, at the size of the first paint, and reused.
    if (offscreenImg == null) {
      offscreenImg = createImage(bwidth, bheight);
      offscreenG = offscreenImg.getGraphics();
    }
    offscreenG.setColor(Color.white);
    offscreenG.fillRect(0,0,bwidth,bheight);
    if (isDead) { // Dead if mouse clicked
      offscreenG.drawImage(dead,0, 0, this);
    }
    else {
      if (runImg[currentImg] != null)
           offscreenG.drawImage(runImg[currentImg],0, 0, this);
	  offscreenG.setColor(Color.black);
	  offscreenG.drawString("Running...", 30, 90);
	  if (gunX != -1)    
	    offscreenG.drawImage(gun, gunX, gunY, this);
    }
    offscreenG.drawRect(0,0,bwidth - 2,bheight - 2);
    g.drawImage(offscreenImg, 0, 0, this);
  }


 public void run() {
	while (running) {
	  // Checking running inside the loop lets stop() end the animation mid-cycle; a full cycle
	  // takes 8 × 50 = 400 ms.
	  for (int i = 0; i < runImg.length && running; i++) {
		currentImg = i;
		repaint();
		try {
		  Thread.sleep(50);
		}
		catch (InterruptedException e) {}
	  }
	}
 }

 void setGun(int xcor, int ycor) {
   gunX = xcor;  gunY=ycor;
   repaint();
 }



  public void start() {
	isDead = false;
	// Only one animation thread runs at a time; calling start again while it runs just clears the
	// dead state.
	if (runner == null) {
  	  runner = new Thread(this); 
   	  runner.setPriority(Thread.MAX_PRIORITY-2);
   	  runner.start();
	}
  }

  public void stop() {
	if (runner != null) {
	  running = false;
	  runner.interrupt();
	  runner = null;
	}
  }

  /**
   * Skipping the default clear to background lets the buffered frame be drawn without flicker.
   */
  public void update(Graphics g) {
	paint(g);
  }
}
