/*
 * Covers the owner frame with a window that shows a captured image of that frame and draws a help
 * cursor image beside the mouse pointer. Mouse motion moves the cursor and repaints only the strip
 * between its old and new positions. paint and update share one off-screen buffer and a cached
 * snapshot of the frame. A click hides the window and passes the static origin and the click point
 * to the help object's helpAction. Callers construct it, then call initHelpWindow, which clears
 * the snapshot so the next paint captures the frame again.
 */
package weps.soil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class HelpWindow extends Window {
    Image img;
    boolean showCursor = true;
    /**
     * Created on the first construction and then shared by every instance.
     */
    public static ContextHelp ch;
    /**
     * Static, so every instance reports the origin of the most recently constructed window's frame
     * when clicked.
     */
    static int originX = 0;
    static int originY = 0;
    help hh;
    Image offImage;

    public Image background;
    Graphics og;
    Dimension offDimension;
    /**
     * Starts off-screen, so nothing is drawn at a visible spot before the first mouse move.
     */
    Point pos = new Point(-100, -100);
    Point oldPos = new Point(100,100);
    Frame mainFrame;
    int x,y,width,height;


    public HelpWindow(Frame f, help h) {
        super(f);

        hh = h;
        mainFrame = f;
        Rectangle r = f.getBounds();
        // Given the frame's own position and size, so coordinates in this window match the
        // frame's.
        setBounds(r.x, r.y, r.width, r.height);
        originX = r.x; originY = r.y;
        img = Toolkit.getDefaultToolkit().getImage("images/help.gif");
        if (ch == null) ch = new ContextHelp();
        ContextHelp.setCurrentFrame(f);
        addMouseListener(new SymMouse(this));
        addMouseMotionListener(new SymMouseMotion(this));
    }

    void HelpWindow_MouseMoved(MouseEvent event) {
        HelpWindow_MouseMoved_Interaction1(event);
    }

    void HelpWindow_MouseMoved_Interaction1(MouseEvent event) {

        // The image sits 10 px right of the pointer, and showCursor is true only when the pointer
        // itself has x>0 and y>0.
        pos = new Point(event.getX() + 10, event.getY());
        //  Fix the point to glueing the image cursor to the mouse
        if (pos.x > 10 && pos.y > 0) {
            showCursor = true;
        }
        else {
            showCursor = false;
        }
        // The dirty rectangle spans both positions plus 16 px; for example, old (100,100) and new
        // (110,95) give x=100, width=26, y=95, height=21.
        if (pos.x > oldPos.x) {    //moving to right
            x = oldPos.x;
            width = (pos.x - oldPos.x) + 16;
        } else {                	// moving to left
            x = pos.x;
            width = (oldPos.x - pos.x) + 16;
        }

        if (pos.y > oldPos.y) {    // moving down
            y = oldPos.y;
            height = (pos.y - oldPos.y) + 16;
        } else {                	// moving up
            y = pos.y;
            height = (oldPos.y - pos.y) + 16;
        }

        repaint(x, y, width, height);
        oldPos = pos;
    }

    void HelpWindow_MousePressed(MouseEvent event) {
        ImageComponent_MousePressed_Interaction1(event);
    }

    void ImageComponent_MousePressed_Interaction1(MouseEvent event) {
        try {
            // The window is hidden before helpAction runs, and an exception from either step is
            // caught and dropped.
            this.setVisible(false);
            hh.helpAction(originX, originY, event.getX(), event.getY());
        } catch (Exception e) {}
    }

    static class SymMouse extends MouseAdapter {
        private final HelpWindow helpWindow;

        SymMouse(HelpWindow adaptee) {
            helpWindow = adaptee;
        }

        public void mousePressed(MouseEvent event) {
            if (event.getSource() == helpWindow) helpWindow.HelpWindow_MousePressed(event);
        }
    }

    static class SymMouseMotion extends MouseMotionAdapter {
        private final HelpWindow helpWindow;

        SymMouseMotion(HelpWindow adaptee) {
            helpWindow = adaptee;
        }

        public void mouseMoved(MouseEvent event) {
            if (event.getSource() == helpWindow) helpWindow.HelpWindow_MouseMoved(event);
        }
    }

    public void initHelpWindow() {
        this.toBack();
        setVisible(true);
        mainFrame.requestFocus();
        // Clearing the snapshot makes the paint call below capture the frame as it looks now.
        background = null;
        paint(getGraphics());
        this.toFront();
    }

    public void paint(Graphics g) {
        update(g);
    }

    public void update(Graphics g) {

        Dimension d = getSize();
        // The buffer is rebuilt on first use or after a resize; when og is null the check stops
        // before offDimension is read.
        if ((og == null) || (d.width != offDimension.width) || (d.height != offDimension.height)) {
            offDimension = d;
            offImage = createImage(d.width, d.height);
            og = offImage.getGraphics();
        }


        // During capture the frame is printed into both the snapshot and the buffer; later paints
        // copy the snapshot into the buffer instead.
        if (background == null) {
            background = createImage(d.width, d.height);
            Graphics bg = background.getGraphics();
            mainFrame.printAll(bg);
            bg.dispose();
            mainFrame.printAll(og);
        }
        else {
            og.drawImage(background, 0, 0, this);
        }

        if (showCursor) og.drawImage(img, pos.x, pos.y, this);
        g.drawImage(offImage, 0, 0, this);
    }
}
