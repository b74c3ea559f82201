/*
 * Draws a month ruler for a timeline and shifts the timeline's operation icons when the origin
 * moves. Each month takes pixelsPerMonth pixels starting from startMonth, with quarter ticks and a
 * taller line at each month end. Releasing the mouse clears the timeline panel's selection, and a
 * popup trigger opens an Insert/Delete menu.
 */
package weps.manage;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class TimeLineContainer extends Panel implements MouseListener,ActionListener {
	TimeLinePanel timelinePanel;
	private int pixelsPerMonth;
	private int startMonth;
	private int origin;
	private PopupMenu popmenu;

	public TimeLineContainer(TimeLinePanel timelinePanel,int pixelsPerMonth,int startMonth) {
		this.timelinePanel = timelinePanel;
		this.pixelsPerMonth = pixelsPerMonth;
		this.startMonth = startMonth;
		this.setBackground(Color.cyan);
		origin = 0;
		this.addMouseListener(this);
		this.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		this.setSize(0,0);
		popmenu = new PopupMenu("Actions");
		MenuItem menuItem = new MenuItem("Insert");
		menuItem.addActionListener(this);
		popmenu.add(menuItem);
		MenuItem menuItem2 = new MenuItem("Delete");
		menuItem2.addActionListener(this);
		popmenu.add(menuItem2);
		add(popmenu);
	}
	public void actionPerformed(ActionEvent e) {
		// Only the command is printed; neither branch acts on it.
		System.out.println("command = " + e.getActionCommand());
		if(e.getActionCommand().equals("Insert")) {
		}
		else if(e.getActionCommand().equals("Delete")) {
		}
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
		timelinePanel.removeAllSelectedOp();
	}
	public void paint(Graphics g) {
		int currentMonth = startMonth;
		// Integer division: at 40 pixels per month the ticks fall at 10, 20 and 30 and the month
		// line at 40.
		int shortExtent = pixelsPerMonth/4;
		for(int i=0; i<this.getSize().width; i+=pixelsPerMonth) {
			g.setColor(Color.yellow);
			// Even months get a yellow band, so the months alternate in shading.
			if(currentMonth%2==0)
				g.fillRect(i,0,pixelsPerMonth,24);

			g.setColor(Color.black);
			g.drawLine(i+shortExtent,0,i+shortExtent,8);
			g.drawLine(i+shortExtent*2,0,i+shortExtent*2,8);
			g.drawLine(i+shortExtent*3,0,i+shortExtent*3,8);
			currentMonth ++;
			if(currentMonth==13){
				currentMonth = 1;
				g.drawLine(i+shortExtent*4,0,i+shortExtent*4,24);  //long year line
			}
			else
				g.drawLine(i+shortExtent*4,0,i+shortExtent*4,16); // long month line
		}
		// The superclass paint runs after the ruler so that child components are drawn on top of
		// it.
		super.paint(g);
	}
	public void processMouseEvent(MouseEvent e) {
		// The trigger is checked here, before the listeners are dispatched, so the menu opens on
		// the platform's popup gesture.
		if (e.isPopupTrigger())
			popmenu.show(e.getComponent(), e.getX(), e.getY());
		super.processMouseEvent(e);
	}
	public void resetScale(int pixelsPerMonth,int startMonth) {
		// Only the fields change; the new scale shows on the next repaint.
		this.pixelsPerMonth = pixelsPerMonth;
		this.startMonth = startMonth;
	}
	public void resetOrigin(int offset) {
		origin = offset;
		Vector ops = timelinePanel.getOpIconList();
		for(int i=0; i<ops.size(); i++) {
			Component oi = (OpIcon)ops.elementAt(i);
			// Each icon moves by the offset from where it is now, so repeated calls add up; an
			// element that is not an OpIcon throws ClassCastException.
			oi.setLocation(oi.getLocation().x+origin,oi.getLocation().y);
		}
	}
}
