/*
 * Advances pos.x to column tab_dist, counted in widths of "W", and never moves back. tab_width is
 * measured once and shared by all tabs.
 */
package weps;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

class printTab extends printerObject { 
       static int tab_width=0;
       Font tabFnt;
       int tab_dist;
       public printTab( Font f,int i) { tabFnt = f; tab_dist= i;} 
       public void draw(Graphics g, Point pos) {
	       if (tab_width==0)
		       tab_width = g.getFontMetrics(tabFnt).stringWidth("W");
	       if (pos.x < tab_dist * tab_width )
		     pos.x = tab_dist * tab_width;
       }
}
