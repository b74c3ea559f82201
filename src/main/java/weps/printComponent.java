package weps;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

class printComponent extends printerObject { 
	Component component;
	public printComponent(Component  c) { component=c; } 
	/**
	 * Moves the component itself to pos and paints it there; pos is not advanced.
	 */
	public void draw(Graphics g, Point pos) { 
		component.setLocation(pos.x,pos.y);
		component.paint(g);
	}
}
