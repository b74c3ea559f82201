/*
 * A panel that paints one string at a stored position with a stored font and colour. Each setmsg
 * overload sets these values, and the caller must repaint to show them.
 */
package weps.soil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class Mypanel extends Panel {
    String msgString =" ";
    int x; int y;
    Font f;
    Color c;

    public void paint(Graphics g) {
        g.setColor(c);
        g.setFont(f);
        g.drawString(msgString, x, y);
    }

    public void setmsg() {
        msgString = "WEPS SOIL DATABASE";
        x = 40;
        y = 45;
        f = new Font("Garmond",Font.ITALIC,14);
        c = Color.red;
    }

    public void setmsg(String msgStr){
        msgString = msgStr;
        x = 40;
        y = 35;
        f = new Font("Haettenschweiler",Font.ITALIC,14);
        c = Color.red;

    }

    /**
     * Builds the text from the group whose first and fourth entries, joined by a comma, equal
     * soilId. For example, entries "A","12","M","L" give the id "A,L" and the text "SOIL NAME: A,
     * 12    MUS: M   SOIL TEXTURE: L". If no group matches, the text stays empty.
     */
    public void setmsg(Vector soilQr, String soilId) {
        x = 150; y = 35;
        f = new Font("TimesRoman",Font.ITALIC,12);
        c = Color.red;

        String soil;
        String soilno;

        msgString = "";

        int count = 0;
        int size = soilQr.size();

        // records are groups of four entries; the id is the first and fourth joined by a comma
        while (count < size) {
            // The vector's size must be a multiple of four, because a partial last group makes
            // elementAt(count+3) throw.
            String id = ((String)soilQr.elementAt(count)).concat(",").concat((String)soilQr.elementAt(count+3));
            if (id.compareTo(soilId) != 0) {
                count = count + 4;
                continue;
            }
            soil = (String)soilQr.elementAt(count);
            msgString = msgString.concat("SOIL NAME: ").concat(soil);
            count++;
            soilno = (String)soilQr.elementAt(count);
            msgString = msgString.concat(", ").concat(soilno);
            count++;

            String mus = (String)soilQr.elementAt(count);
            msgString = msgString.concat("    MUS: ").concat(mus);
            count++;

            String stxt = (String)soilQr.elementAt(count);
            msgString = msgString.concat("   SOIL TEXTURE: ").concat(stxt);
            break;
        }   		// end of while
    }
}   		// end of class Mypanel
