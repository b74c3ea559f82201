package weps;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

class printImage extends printerObject {  
	Image img; 
	Dimension size;
	Frame f;
	public printImage(Image i,Dimension d,Frame f1) {
		img =i; size=d;f=f1;
	}
	/**
	 * Repeats drawImage until it reports the scaled image complete, then advances by the requested
	 * width.
	 */
	public void draw(Graphics g, Point pos) { 
		System.out.println("printImage::draw:"+img);
		while (!g.drawImage(img,pos.x,pos.y,size.width,size.height,f)) ;
		pos.x += size.width;
	}
}
