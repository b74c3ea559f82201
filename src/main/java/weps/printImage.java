package weps;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;

class printImage extends printerObject {  
	Image img; 
	Dimension size;
	Frame f;
	public printImage(Image i,Dimension d,Frame f1) {
		img =i; size=d;f=f1;
	}
	/**
	 * Waits until the scaled image has loaded, or failed to, draws it, then advances by the
	 * requested width.
	 */
	public void draw(Graphics g, Point pos) { 
		System.out.println("printImage::draw:"+img);
		MediaTracker tracker = new MediaTracker(f);
		tracker.addImage(img, 0, size.width, size.height);
		try { tracker.waitForID(0); } catch (InterruptedException e) {}
		g.drawImage(img,pos.x,pos.y,size.width,size.height,f);
		pos.x += size.width;
	}
}
