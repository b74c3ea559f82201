/*
 * Small panel that paints a text tip at a given point. On each paint it resizes itself to the text
 * width plus 6 by 16. It draws a filled box, a raised 3D border and the text into an offscreen
 * image, then copies that image to the screen.
 */
package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;

public class PromptObject extends Panel
{

    Point position;
    String text;
    Font font;
    Image offscreen;

    public PromptObject(Point p, String s)
    {
        position = p;
        text = s;
        font = new Font("Arial", Font.PLAIN, 12);
        setLayout(null);
        FlowLayout fl = new FlowLayout(FlowLayout.CENTER,5,5);
        setLayout(fl);
        setSize(0,0);
    }

    public Dimension getPreferredSize() {
     	// Preferred size is fixed at 100 by 16; paint sets the real bounds from the text.
     	return new Dimension(100, 16);
    }

    public boolean handleEvent(Event event) {
         return super.handleEvent(event);
   }

   public void paint(Graphics g) {
            if (g == null) return;
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(text);
            setBounds(position.x, position.y, w+6, 16);
            if(offscreen == null)
            {
                // The buffer is created only once, at the size set by the first paint.
                offscreen = createImage(getSize().width, getSize().height);
            }
            Graphics buffer = offscreen.getGraphics();
            buffer.setColor(new Color(0xffffc0));
            buffer.fillRect(1,1,w+3, 13);
            buffer.setColor(Color.black);
            buffer.draw3DRect(0,0,w+5, 15, true);
            buffer.drawString(text, 3, 12);
            g.drawImage(offscreen,0, 0, this);
            buffer.dispose();
        }

        public void update( Graphics g )
        {
            // Skips the default background clear and paints straight over the area.
            paint( g );
        }
}
