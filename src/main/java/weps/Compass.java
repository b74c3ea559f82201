/*
 * Draws a round dial whose needle points at an angle in degrees, positive to the right of north,
 * and lets the user steer it with the mouse. A press toggles tracking; while tracking, each mouse
 * move sets the direction from the pointer's angle around the center, clamped to Minimum..Maximum.
 * Each setDirection repaints and passes the angle to the enclosing DrawPanel, so the component
 * must sit in a DrawCanvas inside a DrawPanel.
 */
package weps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Compass extends Component implements MouseListener, MouseMotionListener {
        public static final int Maximum = 45;
        public static final int Minimum = -45;

        boolean enabled = false;

        int direction = 0;

        int diameter = 100;

        Color fgColor = Color.white;

        /**
         * Recomputed on every paint from direction, so values set elsewhere are overwritten.
         */
        private int topX;              // Tip of the compass needle
        private int topY;              // Tip of the compass needle

  public Compass(int direction) {
    addMouseListener(this);
    addMouseMotionListener(this);
    topX    = diameter/2;
    topY    = diameter/6;

    this.direction = direction;
    this.setSize(0, 0);
  }

  public int getDiameter() {
    return diameter;
  }

  public int getDirection() {
    return direction;
  }

  public Dimension getMinimumSize() {
    return new Dimension(diameter, diameter);
  }

  public Dimension getPreferredSize() {
    return new Dimension(diameter, diameter);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
    int x = e.getX(), y = e.getY();
    double rr = 0.0D;
    int rri;
    if (enabled) {
      if (x <= diameter/2) {
        // Left half: the angle is measured from straight up, and a point below the center gets PI
        // added so it falls in the lower half.
        rr = Math.atan((double)(diameter/2-x)/(double)(diameter/2-y));
        if ((rr < 0) || ((rr == 0) && (y > (diameter/2)))) rr = rr + Math.PI;
        }
      else
        rr = Math.atan((double)(diameter/2-y)/(double)(  x-diameter/2))-Math.PI/2.0D;

      // Example: a pointer straight right of center gives -PI/2, so rri is 90 and is clamped to
      // 45; a pointer up and to the left at 45 degrees gives -45.
      rri = -(int) (180.0D * rr/Math.PI); // rri is in [-180,+180] degrees

      if (rri > Compass.Maximum)  rri = Compass.Maximum;
      else
      if (rri < Compass.Minimum)  rri = Compass.Minimum;

      setDirection(rri);
    }
  }

  public void mousePressed(MouseEvent e) {
    if (enabled)
      enabled = false;
    else
      enabled = true;
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void paint(Graphics g) {
    // Needle length; with diameter 100 this is 300 / 7 = 42 in integer math.
    int compRadius = diameter * 3/7;

    double theta = -Math.PI * (double) direction/180; // Convert to radians

    g.setColor(Color.cyan);
    // The cyan wedge from 45 to 135 degrees marks the reachable range of plus or minus 45 degrees
    // around north.
    g.fillArc(3, 3, diameter-6, diameter-6, 45, 90);
    g.setColor(fgColor);
    g.drawOval(0, 0, diameter-1, diameter-1);
    g.drawOval(1, 1, diameter-3, diameter-3);

    g.setColor(Color.black);
    // Draw North vertical line
    g.drawLine(diameter/ 2, diameter/2, diameter/2, 0);

    // With theta equal to minus direction, a positive direction moves the tip right of the north
    // line.
    topX = (int) (diameter/2 - Math.sin(theta) * compRadius);
    topY = (int) (diameter/2 - Math.cos(theta) * compRadius);
    g.drawLine(diameter/2, diameter/2, topX, topY);
    g.setColor(Color.red);
    g.fillOval(topX-2, topY-2, 4, 4);
  }

  public void setDiameter(int diameter) {
    this.diameter = diameter;
    this.repaint();
  }

  public void setDirection(int direction) {
    this.direction = direction;
    this.repaint();
    DrawPanel drawPanel = (DrawPanel) ((DrawCanvas) this.getParent()).getParent();
    drawPanel.setOrientation(this.direction);
  }

  public void setEnabled(boolean flag) {
    enabled = flag;
  }

  public void update(Graphics g) {
    paint(g);
  }
}
