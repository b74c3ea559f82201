/*
 * Shows an undecorated 400 by 300 window holding the splash image, with the release text from
 * Global overlaid in red at the right. On the first addNotify the window grows by its insets and
 * every child shifts by the top-left inset; a flag keeps later calls from repeating this. Each
 * time the window is shown it moves to screen position 50,50, and a close request hides it.
 */
package weps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;

import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

public class Splash extends Window {
    /**
     * Set after the first inset adjustment, so a repeated addNotify does not grow the window or
     * shift the children a second time.
     */
    boolean fComponentsAdjusted = false;

    ImageViewer imageViewer1 = new ImageViewer();
    Label releaseLabel = new Label();
    
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final Splash splash;
        
        SymWindow(Splash splash) {
            this.splash = splash;
        }
        
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == this.splash) {
                // Closing only hides the splash; the window is not disposed.
                splash.Frame1_WindowClosing(event);
            }
        }
    }
    
    public Splash(Frame parent) {
        super(parent);
        this.setLayout(null);
        this.setSize(400, 300);
        this.setVisible(false);
        
        try {
            imageViewer1.setImageURL(RelativeURL.getURL("images/weps1.gif"));
        } catch (java.net.MalformedURLException e) {
        } catch (java.beans.PropertyVetoException e) {
        }
        
        try {
            imageViewer1.setStyle(2);
        } catch (java.beans.PropertyVetoException e) {
        }
        
        add(imageViewer1);
        imageViewer1.setBounds(0, 0, 400, 300);
        
        releaseLabel.setAlignment(Label.RIGHT);
        add(releaseLabel);
        releaseLabel.setForeground(Color.red);
        releaseLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        // The label sits inside the 400 by 300 image area, so the release text is drawn over the
        // picture.
        releaseLabel.setBounds(170,128,180,22);
        releaseLabel.setText(Global.getRelease());

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        
    }
    
    void Frame1_WindowClosing(java.awt.event.WindowEvent event) {
        this.setVisible(false);
    }
    
    public void addNotify() {
        // The size is captured before the peer exists, so the insets are added to the designed 400
        // by 300.
        Dimension size = getSize();
        super.addNotify();
        
        if (fComponentsAdjusted) return;
        
        // Adjust components according to the insets
        this.setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            // Each child moves right by the left inset and down by the top inset, keeping its
            // position relative to the drawable area.
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    
    public void setVisible(boolean b) {
        if (b) {
            // Every show moves the window to 50,50; hiding leaves the location as it is.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }
}
