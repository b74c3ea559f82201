/*
 * Draws its text with the baseline at pos, then advances pos.x by the text's width.
 */
package weps;

import java.awt.Graphics;
import java.awt.Point;

// Drawable objects on graphics
class printString extends printerObject {
	String st;
	public printString(String s) { st=s; } 
	public void draw(Graphics g, Point pos) { 
		System.out.println("printString::draw : "+st);
		g.drawString(st,pos.x,pos.y);
		pos.x += g.getFontMetrics(g.getFont()).stringWidth(st);
	}
}
