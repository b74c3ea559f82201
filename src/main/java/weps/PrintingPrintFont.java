/*
 * Printer item that applies a font and, if the pen is at or above the top edge, drops it one line
 * height.
 */
package weps;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

class PrintingPrintFont extends printerObject
{
    Font fnt;

    public PrintingPrintFont(Font fnt)
    {
        this.fnt = fnt;
    }

    public void draw(Graphics g, Point pos)
    {
        g.setFont(fnt);
        if (pos.y<=0)
        {
            FontMetrics fm = g.getFontMetrics(fnt);
            pos.y = fm.getHeight();
        }
    }
}
