/*
 * Shows a fixed-size wait message while mail is sent, centered over its owner each time it is made
 * visible. The label uses absolute bounds, and addNotify enlarges the window by its insets once
 * and shifts the components, so the 348 by 107 content area stays clear of the border. Closing the
 * window only hides it, through the SymWindow listener.
 */
package weps;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

public  class SendingMailDialog extends Dialog {
    boolean fComponentsAdjusted = false;

  Label label1 = new Label();

  public SendingMailDialog(Frame owner) {
    super(owner);
    setLayout(null);
    setBackground(Color.lightGray);
                
    setSize(348, 107);
    setVisible(false);
    label1.setText("Please wait while this email message is being sent...");
    label1.setAlignment(java.awt.Label.CENTER);
    add(label1);
    label1.setBounds(0, 0, 348, 108);
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
  }

  public SendingMailDialog(Frame owner, boolean modal) {
    this(owner);
    setModal(modal);
  }

  public SendingMailDialog(Frame owner, String title, boolean modal) {
    this(owner, modal);
    setTitle(title);
  }

         /**
          * Hides the dialog instead of disposing it, so the same instance can be shown again.
          */
         void SendingMailDialog_WindowClosing(WindowEvent event) {
                this.setVisible(false);
         }

         public void addNotify() {
                // Record the size of the window prior to calling parents addNotify.                                    
                Dimension size = getSize();
                                   
              // The size is read before this call, since insets are only known once the peer
              // exists.
              super.addNotify();
             
              // The flag keeps repeated addNotify calls from growing the window and moving
              // components again.
              if (fComponentsAdjusted) return;
             
              // Adjust components according to the insets
                Insets insets = getInsets();
                // Example: insets of 4 left and right, 23 top and 4 bottom turn 348 by 107 into
                // 356 by 134.
                setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
                Component components[] = getComponents();
                for (int i = 0 ; i < components.length ; i++) {
                    Point point = components[i].getLocation();
                    point.translate(insets.left, insets.top);
                    components[i].setLocation(point);
                }
               fComponentsAdjusted = true;
                                             
        }


  public void setVisible(boolean b) {
      if (b) {
          // Requires a parent. Example: a parent at (100, 100) sized 800 by 600 places a 348 by
          // 107 dialog at (326, 346).
          Rectangle            parentBounds  = getParent().getBounds();
          Rectangle bounds = this.getBounds();
          setLocation(parentBounds.x + (parentBounds.width - bounds.width)/2, parentBounds.y + (parentBounds.height - bounds.height)/2);
      }
      super.setVisible(b);
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
    }
  }

  /**
   * Forwards windowClosing to the dialog only when the event comes from that dialog.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == dialog)
        dialog.SendingMailDialog_WindowClosing(event);
    } // windowClosing

    /** constructor */
    SymWindow(SendingMailDialog adaptee) {
      dialog = adaptee;
    }

    private final SendingMailDialog dialog;

  } // inner class SymWindow

}
