/*
 * Shows a notice dialog with an information icon, an optional second image, a wrapped message and
 * an OK button that disposes it. Every constructor ends in the four-argument one, which places
 * each component at fixed coordinates; addNotify then shifts them by the window insets once,
 * guarded by fComponentsAdjusted.
 */
package weps.soil;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.dialog.ModalDialog;
import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

public class HelpAttentionDialog extends ModalDialog {
    /**
     * Set after the first inset shift so a repeated addNotify does not move the components again.
     */
    boolean fComponentsAdjusted = false;

   Button okButton = new Button();
   WrappingLabel label1 = new WrappingLabel();
   ImageViewer imageViewer1 = new ImageViewer();

   public HelpAttentionDialog(Frame frame) {
      // Defaults: title Attention, message Event, no extra image.
      this(frame,"Attention","Event",null);
   }

   /**
    * HelpAttentionDialog creation by supplying title,information and image.
    *
    * @param title - Title to show at the top of dialog
    * @param message - Message to show on the dialog
    * @param imgPath - URL of an additional image added to the dialog, or null
    */
   public HelpAttentionDialog(Frame frame, String title, String message, URL imgPath) {
      super(frame, title);
      // The optional image goes under the information icon.
      if(imgPath != null)
         add(new ImageViewer(imgPath)).setBounds(14,55,36,36);

      //{{INIT_CONTROLS
      setLayout(null);
      setBackground(Color.white);
      setForeground(Color.black);
      // Size of the content area; addNotify adds the insets to it.
      setSize(483,147);
      // Stays hidden until the caller shows it.
      setVisible(false);
      okButton.setLabel("OK");
      add(okButton);
      okButton.setBounds(216,108,50,23);
      add(label1);
      label1.setFont(new Font("SansSerif", Font.PLAIN, 12));
      label1.setBounds(57,11,413,85);
      try {
         // If the icon URL cannot be formed or the image is vetoed, the dialog shows without the
         // icon.
         imageViewer1.setImageURL(RelativeURL.getURL("images/information.gif"));
      } catch (MalformedURLException ex) {
      } catch (PropertyVetoException ex) {
      }
      add(imageViewer1);
      imageViewer1.setBounds(14,13,36,36);
      //}}

      try {
         label1.setText(message);
      } catch (Exception e) {
      }

      //{{REGISTER_LISTENERS
      SymAction lAction = new SymAction();
      okButton.addActionListener(lAction);
      //}}
   }

   public HelpAttentionDialog(Frame aFrame, String title, boolean modal) {
      // The string passed as title becomes the message; this constructor always uses Attention as
      // the dialog title.
      this(aFrame, "Attention", title, null);
   }

   public HelpAttentionDialog(Frame aFrame, boolean modal) {
      this(aFrame);
   }

   public void addNotify() {
      // The size is taken before the peer exists, then grown by the insets so the content keeps
      // 483 by 147.
      Dimension d = getSize();
      super.addNotify();
   
      if (fComponentsAdjusted)
         return;
   
      // Adjust components according to the insets
      setSize(insets().left 
         + insets().right +d.width, 
         insets().top + insets().bottom+d.height);
      Component components[] = getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(insets().left, insets().top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }

   class SymAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         // Only clicks on OK close the dialog.
         if (object == okButton) okButton_ActionPerformed(event);
      }
   }

   void okButton_ActionPerformed(ActionEvent event) {
      dispose();
   }
}
