/*
 * A small pop-up window that collects lines of text and draws them on white inside a double red
 * border. On each paint it sizes itself to fit the widest line and the line count, so lines added
 * with addLine show up on the next repaint.
 */
package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.util.StringTokenizer;

public class InfoWindow extends Window {
  Frame frame;
  /**
   * Holds every added line, each ending in a newline, so paint can split the buffer back into
   * lines.
   */
  StringBuffer sb = new StringBuffer();
  /**
   * Counts added lines; paint reads exactly this many tokens, so empty lines passed to addLine
   * would leave the tokenizer short.
   */
  int lineNo = 0;

  public InfoWindow(Frame frame) {
    super(frame);
    this.frame = frame;
  }

  public void addLine(String s) {
    sb.append(s);
    sb.append("\n");
    lineNo++;
  }

  public Dimension getMinimumSize() {
    return new Dimension(100, 100);
  }
  public Dimension getPreferredSize() {
    return new Dimension(100, 100);
  }

  /**
   * Measures first and then draws: width is the widest line, height is font height times line
   * count, each plus 6 pixels of margin for the border.
   */
  public void paint(Graphics g) {
    StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
    FontMetrics fm = g.getFontMetrics();
    int h = fm.getHeight() * lineNo;
    int w = 0;
    for (int i = 0; i < lineNo; i++) {
      String line =st.nextToken();
      if (w < fm.stringWidth(line)) {
        w = fm.stringWidth(line);
      }
    }

    setSize(w + 6, h + 6);
    g.setColor(Color.white);
    g.fillRect(0, 0, getSize().width - 1, getSize().height);
    g.setColor(Color.black);
    st = new StringTokenizer(sb.toString(), "\n");
    for (int i = 0; i < lineNo; i++) {
      String line = st.nextToken();
      // Baselines step by one font height, offset 2 pixels from the top edge.
      g.drawString(line, 2, fm.getHeight() * (i + 1) + 2);
    }

    g.setColor(Color.red);
    g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    g.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
  }

}
