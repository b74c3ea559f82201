/*
 * Draws a fixed black north marker in roughly a 12x50 pixel area: an arrowhead on a short shaft,
 * an "N" below it, and a longer shaft with a crossbar under the letter.
 */
package weps;

import java.awt.Color;
import java.awt.Polygon;

public class NorthImg extends java.awt.Component 
{
	public void paint(java.awt.Graphics g)                              //draws an arrow pointing north
	{ 	
		g.setColor(Color.black);
		g.fillRect(5,5,2,12);
		Polygon p=new Polygon();
		p.addPoint(6,0);
		p.addPoint(0,15);
		p.addPoint(6,7);
		p.addPoint(12,15);
		g.fillPolygon(p);
		g.drawString("N",2,27);
		g.fillRect(5,27,2,23);
		g.fillRect(0,30,12,2);
	}
	public void update(java.awt.Graphics g)                             //paints without clearing the background first
	{
		paint(g);
	}
}
