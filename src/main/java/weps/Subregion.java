/*
 * Models a rotatable rectangular region on a DrawCanvas. The unrotated Rectangle shape holds
 * position and pixel size, angle holds degrees, and drawShape is derived from both as the four
 * corners rotated about the shape's center. Pixel sizes and the real lengths xLength and yLength
 * are kept in step through currScale, with length equal to pixels times scale. setShape is the
 * common path after any change: it rebuilds drawShape and pushes the shape and lengths to the
 * parent DrawPanel's parameter panel. Resizing needs initResizing to run first, because adjustSize
 * measures drags from the anchor points it stores.
 */
package weps;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class Subregion extends ErosionObject {
	int angle = 0;
	/**
	 * xLength and yLength are real lengths and currScale is length per pixel, so a 150 pixel width
	 * at scale 10 gives an xLength of 1500.
	 */
	float xLength, yLength, currScale;
	DrawCanvas drawCanvas;
	Rectangle shape;
	Polygon drawShape;
	
	//Points used to adjust size
	private Point initLeft, initTop, oldOrigin;

	public Subregion(DrawCanvas drawCanvas, int type, Object limitation, 
			float currScale, float xLength, float yLength) 
	{
		this.drawCanvas = drawCanvas;
		this.currScale = currScale;
		if(limitation == null) {
			setShape(new Rectangle(120, 120, 150, 150));
			drawShape = new Polygon();
			drawShape.addPoint(120, 120);
			drawShape.addPoint(120, 270);
			drawShape.addPoint(270, 270);
			drawShape.addPoint(270, 120);
			
			this.xLength = 1500;
			this.yLength = 1500;
		}
		else {
			Rectangle rect = (Rectangle) limitation;
			// Copies the limiting rectangle so later edits to shape leave the caller's rectangle
			// untouched.
			setShape(new Rectangle(rect.x, rect.y, rect.width, rect.height));
			
			this.xLength = xLength;
			this.yLength = yLength;
		}
		setOrigin(new Point(120, 120));
		
		setMode(type);
		// setShape above already pushed parameters while xLength and yLength could still be zero,
		// so this call sends the final lengths.
		resetParameters();
	}

	void adjustLocation(int i, int j) {
		setOrigin(new Point(i, j));
		
		// Moves the rectangle in place; setShape then rebuilds the rotated polygon and refreshes
		// the panel.
		shape.x = i;
		shape.y = j;
		setShape(shape);
	}

	public void adjustSize(int handleType, int mx, int my) {
		double width; //total width
	
		switch(handleType) {
		case ResizingBox.DOWN: //top handle control the Y direction
			// The distance from the mouse to the fixed top anchor becomes the new height; being a
			// square root, it is never negative.
			width = Math.sqrt((double)(mx-initTop.x)*(mx-initTop.x)+(my-initTop.y)*(my-initTop.y));
			int px;
			int py = shape.height;
			double h1, h2;
			double radian = angle*Math.PI/180;
			Point rotatedTop, rotatedOrigin;
			Point centerPoint = getCenterPoint();
	
			// h1 is half the growth in height, so the center moves by h1 along the rotated up
			// direction. At angle 0, with old height 150, center (195,195) and a distance of 170,
			// h1 is 10 and rotatedTop is (195,185).
			h1 = (width-py)/2;
			rotatedTop = new Point((int)(centerPoint.x + h1*Math.sin(radian)),
					(int)(centerPoint.y - h1*Math.cos(radian)));
			// Passes the old rotated top-left corner to Global.rotatePoint about the shifted
			// center with the negated angle, which gives the new unrotated origin.
			rotatedOrigin = Global.rotatePoint(
					oldOrigin.x, oldOrigin.y, rotatedTop, -radian);
			shape.x = rotatedOrigin.x;
			shape.y = rotatedOrigin.y;
			
			//if the drag is out of bounds, then shape height set to 0
			if(angle < 90 && mx < initTop.x && my < initTop.y) {
				// Collapses the height instead of growing it, since the distance alone cannot tell
				// a drag past the anchor from a drag away from it.
				shape.height = 0;
			}
			else {
				shape.height = (int)width;
			}
			yLength = shape.height*currScale;
			// The left anchor depends on the height, so it is refreshed; initTop and oldOrigin
			// stay fixed for the rest of the drag.
			initLeft = Global.rotatePoint(
					shape.x, shape.y+shape.height/2, getCenterPoint(), radian);
			break;	
		case ResizingBox.RIGHT: //left handle controls the X direction
			width = Math.sqrt((double)(mx-initLeft.x)*(mx-initLeft.x)+(my-initLeft.y)*(my-initLeft.y));
			px = shape.width;
			radian = angle*Math.PI/180;
			centerPoint = getCenterPoint();
	
			// Follows the same scheme as the top handle, but along the rotated right direction
			// (cos, -sin), using the distance to the left anchor as the new width.
			h2 = (width-px)/2;
			rotatedTop = new Point((int)(centerPoint.x + h2*Math.cos(radian)),
					(int)(centerPoint.y - h2*Math.sin(radian)));
			rotatedOrigin = Global.rotatePoint(
					oldOrigin.x, oldOrigin.y, rotatedTop, -radian);
			shape.x = rotatedOrigin.x;
			shape.y = rotatedOrigin.y;
			
			// Mirrors the height case: a drag to the left of and below the left anchor collapses
			// the width to 0.
			if(angle < 90 && mx < initLeft.x && my > initLeft.y) {
				shape.width = 0;
			}
			else {
				shape.width = (int)width;
			}
			xLength = shape.width*currScale;
			// Refreshes the top anchor because it sits at the middle of the width that just
			// changed.
			initTop = Global.rotatePoint(
					shape.x+shape.width/2, shape.y, getCenterPoint(), radian);
			break;
		}
		// Any other handle type leaves shape unchanged but still refreshes the polygon and the
		// panel.
		setShape(shape);
		resetParameters();
	}

	void afterDrawPattern() {
	}

	public void beforeRemove() {
		// Reports a zero-size shape with zero lengths to the parameter panel when the region is
		// removed.
		shape.width = 0;
		shape.height = 0;
		Parameters p = ((DrawPanel)drawCanvas.getParent()).parameterPanel;
		p.setSubregion(shape, 0, 0, 0);
	}

	boolean contain(int i, int j) {
		// Hit-tests against the rotated polygon, not the unrotated rectangle.
		return drawShape.contains(i, j);
	}
	
	public Point getCenterPoint() {
		return new Point(shape.x+shape.width/2, shape.y+shape.height/2);
	}

	public Polygon getDrawShape() {
		return drawShape;
	}

	Object getLimitation() {
		return null;
	}

	public float getScale() {
		return currScale;
	}

	Object getShape() {
		return shape;
	}

	/**
	 * Must run before adjustSize; until then the three anchors are null and adjustSize would throw
	 * NullPointerException.
	 */
	void initResizing(Vector vector) {
		vector.addElement(new ResizingBox(this, ResizingBox.RIGHT, angle));
		vector.addElement(new ResizingBox(this, ResizingBox.DOWN, angle));

		double radian = angle*Math.PI/180;
		initLeft = Global.rotatePoint(
				shape.x, shape.y+shape.height/2, getCenterPoint(), radian);
		initTop = Global.rotatePoint(
				shape.x+shape.width/2, shape.y, getCenterPoint(), radian);
		oldOrigin = Global.rotatePoint(
				shape.x, shape.y, getCenterPoint(), radian);
	}

	boolean leftClicked(MouseEvent mouseevent) {
		return true;
	}

	public void paint(Graphics g) {
		/*Paint subregion inside*/
		g.setColor(new Color(128, 64, 64));
		g.fillPolygon(drawShape);
		if(isSelected()) {
			//select border of subregion
			g.setColor(Color.white);
			g.drawPolygon(drawShape);
			//Save shape
			Rectangle tmpShape = shape;
			// Each pass shrinks the rectangle by one pixel per side and redraws it, giving a
			// three-pixel white border inside the edge. shape is assigned directly, so the panel
			// is not updated.
			for(int i=1; i<3; i++) {
				//make shape a bit smaller
				shape = new Rectangle((shape.x+1), (shape.y+1),
						(shape.width-2), (shape.height-2));
				//Re-draw smaller
				resetDrawShape();
				g.drawPolygon(drawShape);
			}
			// Restores the real shape and polygon so the shrunken copies do not persist.
			shape = tmpShape;
			resetDrawShape();
		}

		
		//Paint Coordinate Axise
		g.setColor(Color.red);
		Point coorOrigin, xPoint1, xPoint2, xPoint3,
			   yPoint1, yPoint2, yPoint3;
		int x1 = 40;
		double radian = angle*Math.PI/180;		// transform to radian
		Point centerPoint = getCenterPoint();
		// The axes start at the rotated bottom-left corner.
		coorOrigin = Global.rotatePoint(shape.x, shape.y+
				shape.height, centerPoint, radian);

		// The X axis is 40 pixels longer than the larger side: a 150 by 100 shape gives an x1 of
		// 190.
		if(shape.width > shape.height)
			x1 += shape.width;
		else
			x1 += shape.height;
		xPoint1 = Global.rotatePoint(shape.x+x1, shape.y+
				shape.height, centerPoint, radian);
		// Arrowhead points lie 10 pixels back from the tip and 5 to either side, rotated with the
		// shape.
		xPoint2 = Global.rotatePoint(shape.x+x1-10, shape.y+
				shape.height-5, centerPoint, radian);
		xPoint3 = Global.rotatePoint(shape.x+x1-10, shape.y+
				shape.height+5, centerPoint, radian);
		//Draw axise of X
		g.drawLine(coorOrigin.x, coorOrigin.y,
				xPoint1.x, xPoint1.y);
		//Draw Arrow of axise X
		g.drawLine(xPoint1.x, xPoint1.y,
				xPoint2.x, xPoint2.y);
		g.drawLine(xPoint1.x, xPoint1.y,
				xPoint3.x, xPoint3.y);
		g.drawString("X", xPoint1.x+10, xPoint1.y);

		// The Y axis runs from the bottom-left corner to 40 pixels above the top edge, with its
		// arrowhead 10 pixels below the tip.
		yPoint1 = Global.rotatePoint(shape.x, shape.y-40, centerPoint, radian);
		yPoint2 = Global.rotatePoint(shape.x-5, shape.y-30, centerPoint, radian);
		yPoint3 = Global.rotatePoint(shape.x+5, shape.y-30, centerPoint, radian);
		g.drawLine(coorOrigin.x, coorOrigin.y, 
				yPoint1.x, yPoint1.y);
		g.drawLine(yPoint1.x, yPoint1.y, 
				yPoint2.x, yPoint2.y);
		g.drawLine(yPoint1.x, yPoint1.y,
				yPoint3.x, yPoint3.y);
		g.drawString("Y", yPoint1.x, yPoint1.y-10);
	}
	
	/**
	 * Reset drawShape polygon by the angle
	 */
	public void resetDrawShape() {
		Point p1, p2, p3, p4;
		Point centerPoint = getCenterPoint();
		drawShape = new Polygon();
		double radian = angle*Math.PI/180;

		// Corners are added top-left, bottom-left, bottom-right, top-right, all rotated about the
		// current center, so this must be rerun after any change to shape or angle.
		p1 = Global.rotatePoint(shape.x, shape.y,
				centerPoint, radian);
		drawShape.addPoint(p1.x, p1.y);
	
		p2 = Global.rotatePoint(shape.x, shape.y+shape.height,
				centerPoint, radian);
		drawShape.addPoint(p2.x, p2.y);

		p3 = Global.rotatePoint(shape.x+shape.width, 
				shape.y+shape.height, centerPoint, radian);
		drawShape.addPoint(p3.x, p3.y);

		p4 = Global.rotatePoint(shape.x+shape.width, 
				shape.y, centerPoint, radian);
		drawShape.addPoint(p4.x, p4.y);
	}

	public void resetParameters() {
		// Assumes the canvas parent is a DrawPanel; otherwise the cast throws ClassCastException.
		Parameters p = ((DrawPanel)drawCanvas.getParent()).parameterPanel;
		p.setSubregion(shape, xLength, yLength,  -46);
	}
	
	public void resetScale(float newScale) {
		// Calculate new width and height with new scale
		shape.width = (int)(xLength/newScale);
		shape.height = (int)(yLength/newScale);
		currScale = newScale;
		//Change shape by using new scale
		setOrigin(new Point(shape.x, shape.y));
		setShape(shape);
		//Reset parameter values
		resetParameters();
		//Re-draw with a new scale
		repaint();
		//update scales in the run file data
		WepsLt mainFrame = Global.getMainFrame();
		String scales = mainFrame.runFileData.getScales();
		String str = "";
		// Replaces the first space-separated token of the scales string with the new scale and
		// keeps the rest. With no space, indexOf gives -1 and the whole old string is kept after
		// the new value.
		scales = scales.substring(scales.indexOf(' ')+1);
		str += Global.formatValue(newScale, 2)+" "+scales;
		mainFrame.runFileData.setScales(str);
	}

	boolean rightClicked(MouseEvent mouseevent) {
		return true;
	}

	public void setHeight(float heightParam) {
		yLength = heightParam;
		// Pixel height is the real length divided by the scale, truncated.
		shape.height = (int)(heightParam/currScale);
		setShape(shape);
	}

	public void setOrientation(int orientationParam) {
		angle = orientationParam;
		// Only rebuilds the polygon; the parameter panel is not refreshed here.
		resetDrawShape();
	}

	void setSelected(boolean flag) {
		// Hides panel1 whether the region is being selected or deselected.
		selected = flag;
		((DrawPanel)drawCanvas.getParent())
			.parameterPanel.panel1.setVisible(false);
	}

	void setShape(Rectangle rectangle) {
		shape = rectangle;
		resetParameters();
		// The panel update runs even for null, but the polygon is only rebuilt for a non-null
		// rectangle.
		if(rectangle != null) {
			resetDrawShape();
		}
	}

	public void setWidth(float f) {
		xLength = f;
		shape.width = (int)(f/currScale);
		setShape(shape);
	}
}
