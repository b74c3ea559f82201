package weps;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

class printComponent extends printerObject { 
	Component component;
	public printComponent(Component  c) { component=c; } 
	/**
	 * Paints the component at pos, leaving it where it is; pos is not advanced.
	 */
	public void draw(Graphics g, Point pos) { 
		g.translate(pos.x,pos.y);
		component.paint(g);
		g.translate(-pos.x,-pos.y);
	}
}
