/*
 * Draws one 20x20 operation marker on a TimeLinePanel and turns mouse gestures into selection and
 * drag requests to that panel. A plain press selects only this icon and makes it current, while a
 * Ctrl release toggles it instead. Dragging reports the horizontal offset from the press point to
 * draggingSelectedOp, and the release after a drag calls selectedOpDragged.
 */
package weps.manage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class OpIcon extends Component implements MouseListener, MouseMotionListener
{
	private TimeLinePanel		timelinePanel;

	private Image				image;
	private int					key					= -1;
	private String				date;
	private String				operation;
	boolean						selected			= false;

	/**
	 * Captured in mousePressed: originPos is the icon's x within its parent, originX the press
	 * point within the icon.
	 */
	int originPos;
	int originX;
	int dragDistance;

	/**
	 * Static, so one flag is shared by every icon; any drag sets it and a non-Ctrl release on a
	 * selected icon clears it.
	 */
	static boolean isDragging = false;

	public OpIcon(TimeLinePanel timelinePanel, Image image, String date, String operation, int key)
	{
		this.timelinePanel = timelinePanel;

		// A null image falls back to an image file loaded by path.
		if (image != null)
			this.image = image;
		else
			this.image = Toolkit.getDefaultToolkit().getImage("images/Unknow.gif");
		
		this.date = date;
		this.operation = operation;
		this.key = key;
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public String getDate()
	{
		return date;
	}

	public int getKey()
	{
		return key;
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(20, 20);
	}
	public String getOperation()
	{
		return operation;
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(20, 20);
	}
	public boolean isSelected()
	{
		return selected;
	}
	///////////////MouseInputListener//////////////
	public void mouseClicked(MouseEvent event)
	{}

	public void mouseDragged(MouseEvent event)
	{
		isDragging = true;
		if (!selected)
			setSelected(true);

		// Example: pressed at x=5 within the icon and dragged to x=17 gives a distance of 12.
		dragDistance = event.getX() - originX;

		timelinePanel.draggingSelectedOp(this, dragDistance);

		event.consume();
	}

	public void mouseEntered(MouseEvent event)
	{}

	public void mouseExited(MouseEvent event)
	{
		repaint();
		event.consume();
	}

	public void mouseMoved(MouseEvent event)
	{}

	public void mousePressed(MouseEvent event)
	{
		// The panel's date field shows this icon's date on every press, Ctrl or not.
		timelinePanel.dateTF.setText(date);

		originPos = getLocation().x;
		originX = event.getX();

		// A Ctrl press leaves selection alone and is not consumed; the toggle happens on release.
		if (event.isControlDown())
			return;

		if (!selected)
		{
			timelinePanel.removeAllSelectedOp();
			setSelected(true);
			timelinePanel.setCurrentIcon(this);
		}

		event.consume();
	}

	public void mouseReleased(MouseEvent event)
	{
		if (event.isControlDown())
		{
			// Toggling off leaves the panel's current icon as it was.
			setSelected(!selected);
			if (selected)
				timelinePanel.setCurrentIcon(this);
		}
		else if (selected)
		{
			if (isDragging)
				timelinePanel.selectedOpDragged(this);
			isDragging = false;
		}
				
		event.consume();
	}

	public void paint(Graphics graphics)
	{
		if (image == null)
			return;

		graphics.drawImage(image, 1, 1, this);

		if (selected)
		{
			graphics.setColor(Color.red);
			// The outline covers the full 20x20 bounds, while the image is drawn from (1,1).
			graphics.drawRect(0, 0, 19, 19);
		}
	}

	public void setDate(String date)
	{
		this.date = date;
	}
	public void setSelected(boolean selected)
	{
		// Returns early when unchanged, avoiding a needless repaint.
		if (this.selected == selected)
			return;

		this.selected = selected;
		repaint();
	}

	public void update(Graphics graphics)
	{
		paint(graphics);
	}
}
