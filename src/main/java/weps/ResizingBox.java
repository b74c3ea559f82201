/*
 * A small square handle drawn at a side or corner of an ErosionObject's rectangle and turned with
 * the object, so it can be painted and hit-tested. resetBox picks an anchor point from direction
 * and centres a length-sided square on it. resetDrawShape then passes each of the four corners,
 * with the object's centre point and the angle converted to radians, through Global.rotatePoint
 * into drawShape. paint recomputes both before filling, so the handle follows the object's current
 * shape, while contains tests against the last polygon computed.
 */
package weps;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class ResizingBox
{
    public static final int length = 8;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int RIGHTDOWN = 5;
    static Color color = Color.gray;
    int direction;
    ErosionObject eo;
    int angle;
    Rectangle boxShape; // unrotated box bounds
    Polygon drawShape; // rotated box, used to draw and detect mouse click

    public ResizingBox(ErosionObject e, int t_direction, int t_angle)
    {
	eo = e;
	direction = t_direction;
	angle = t_angle;
	resetBox();
    }
    public boolean contains(int x, int y)
    {
	return drawShape.contains(x,y);
    }
    int getDirection()
    {
	return direction;
    }

    public void paint(Graphics g)
    {
	resetBox();
	g.setColor(color);
	g.fillPolygon(drawShape);
    }
    // recompute the box position from the erosion object's current shape
    void resetBox()
    {
	Rectangle r;
	int x,y;
	x = y = 0;
	r = (Rectangle)eo.getShape();
	switch(direction)
	{
	case UP:
	    x = r.x + r.width/2;
	    y = r.y;
	    break;
	case DOWN:
	    x = r.x + r.width/2;
	    y = r.y+r.height;
	    break;
	case LEFT:
	    x = r.x;
	    y = r.y + r.height/2;
	    break;
	case RIGHT:
	    x = r.x+r.width;
	    y = r.y + r.height/2;
	    break;
	case RIGHTDOWN:
	    x = r.x+r.width;
	    y = r.y + r.height;
	    break;
	}
	// With length 8, a RIGHT handle on a rectangle at (10,20) sized 100x40 anchors at (110,40), so
	// the box spans (106,36) to (114,44).
	x = x - length/2;
	y = y - length/2;
	boxShape = new Rectangle(x, y, length, length);
	resetDrawShape();
    }
    public void resetDrawShape()
    {
	Point p1;
	p1 = eo.getCenterPoint();
	drawShape = new Polygon();
	double theta = Math.PI * angle/180;
	Point p;
	p = Global.rotatePoint(boxShape.x, boxShape.y, p1, theta);
	drawShape.addPoint(p.x, p.y);
	p = Global.rotatePoint(boxShape.x, boxShape.y+boxShape.height, p1, theta);
	drawShape.addPoint(p.x, p.y);
	p = Global.rotatePoint(boxShape.x+boxShape.width, boxShape.y+boxShape.height, p1, theta);
	drawShape.addPoint(p.x, p.y);
	p = Global.rotatePoint(boxShape.x+boxShape.width, boxShape.y, p1, theta);
	drawShape.addPoint(p.x, p.y);
    }
}
