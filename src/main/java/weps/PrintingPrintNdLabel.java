/*
 * Printer item holding a copy of a grid label, either its image or its text and alignment, plus a
 * target position and size. Its draw method outlines the cell in light gray, then writes each text
 * line or draws the image fitted into the cell. Afterwards it advances the caller's pen x.
 */
package weps;

import COM.neurondata.ui.controls.NdLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.StringTokenizer;

class PrintingPrintNdLabel extends printerObject
{
    NdLabel aLabel;
    Point posXY;
    /**
     * Cell size used when none is given; the three-argument constructor keeps it when d is null.
     */
    Dimension dimXY = new Dimension(60, 14);

    public PrintingPrintNdLabel(NdLabel a)
    {
        if(a.getImage()!=null)
        {
            aLabel = new NdLabel();
            aLabel.setImage(a.getImage());
        }
        else
	    {
            aLabel=new NdLabel(a.getText());
            aLabel.setAlignment(a.getAlignment());
        }
    }

    public PrintingPrintNdLabel(NdLabel a, Point p, Dimension d)
    {
        this(a);
        posXY = p;
        if (d!=null) dimXY=d;
    }

    public void draw(Graphics g, Point pos)
    {
        int topH=0;
        // An item built without a position draws nothing.
        if (posXY==null)
            return;
        Point xy = posXY;
        if(dimXY.width == 0 || dimXY.height ==0) return;
        g.setColor(Color.lightGray);
	    g.drawRect(posXY.x,posXY.y,dimXY.width,dimXY.height);
        g.setColor(Color.black);

        if(aLabel.getText()!=null)
	    {
            String text = (aLabel.getText());
            StringTokenizer st = new StringTokenizer(text,"\n");
            topH = xy.y;
            while(st.hasMoreTokens())
	        {
                String s = st.nextToken();
                s=s.trim();
                int xPos = xy.x+2;
                // alignment 2 centers the line in the cell
                if (aLabel.getAlignment()==2)
	            {
                    xPos = xy.x+(dimXY.width-g.getFontMetrics(g.getFont()).stringWidth(s))/2;
		        }
	            // Each line's baseline moves one font height lower, so the first line sits one
	            // line below the cell top.
	            topH+=g.getFontMetrics().getHeight();
                g.drawString(s,xPos,topH);
	        }
	        // The pen advance is measured on the full label text rather than line by line.
	        int len = g.getFontMetrics(g.getFont()).stringWidth(aLabel.getText());
            pos.x +=len;
	    }
        else
	    if(aLabel.getImage()!=null)
	    {
            int width=dimXY.width, height=dimXY.height;
            height = height-4;
            // The image is drawn as a square whose side is the height minus 4, centered across the
            // cell and 2 below its top; e.g. a 60 by 14 cell gives a 10 by 10 image at x + 25.
            int x= xy.x+(width-height)/2, y= xy.y+2;
            // Waits until the image has loaded at that size, or failed to, then draws it once.
            MediaTracker tracker = new MediaTracker(aLabel);
            tracker.addImage(aLabel.getImage(), 0, height, height);
            try { tracker.waitForID(0); } catch (InterruptedException e) {}
            g.drawImage((aLabel.getImage()),x,y,height,height,null);
            // Images advance the pen by a fixed 30.
            pos.x +=30;
	    }
        else
            System.out.println("draw image error");
    }
}
