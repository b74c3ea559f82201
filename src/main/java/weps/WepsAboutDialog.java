/*
 * Shows an about box: an absolutely positioned dialog with a heading, a logo loaded from a
 * relative image path, a release label and an OK button. The release text is set each time the
 * dialog is shown. Both the OK button and closing the window only hide it, so one instance can be
 * shown again.
 */
package weps;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;

import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

public class WepsAboutDialog extends Dialog
{
   Label label1 = new Label();
   Button okButton = new Button();
   ImageViewer imageViewer1 = new ImageViewer();
   Label label2 = new Label();

   public WepsAboutDialog(Frame parent, String title, boolean modal) {
      this(parent, modal);
      setTitle(title);
   }

   public WepsAboutDialog(Frame parent, boolean modal) {
      super(parent, modal);

      // A null layout lets the setBounds calls below place each component at fixed pixel
      // positions.
      setLayout(null);
      setBackground(Color.lightGray);
      setSize(398,235);
      setVisible(false);
      label1.setText("Wind Erosion Prediction System");
      label1.setAlignment(Label.CENTER);
      add(label1);
      label1.setForeground(new Color(-16744320));
      label1.setFont(new Font("Dialog", Font.ITALIC, 18));
      label1.setBounds(45,19,309,26);
      okButton.setLabel("OK");
      add(okButton);
      okButton.setBounds(166,196,66,27);
      
     // A malformed URL or a vetoed change is ignored, so the viewer is left without an image and
     // the rest of the dialog still builds.
     try
     {
      imageViewer1.setImageURL(RelativeURL.getURL("images/weru.gif"));
     }catch(MalformedURLException e){
     }catch(PropertyVetoException e){
     }

      add(imageViewer1);
      imageViewer1.setBounds(37,93,324,82);

      // label2 gets no text here; show() fills it with the release string each time.
      label2.setAlignment(Label.CENTER);
      add(label2);

      label2.setForeground(new Color(-16744320));
      label2.setFont(new Font("Dialog", Font.ITALIC, 14));
      label2.setBounds(115,49,200,26);

      // The three-argument constructor calls setTitle after this constructor returns, so a title
      // passed there replaces this default.
      setTitle("About");
   }

   public boolean handleEvent(Event event) {
      if (event.id == Event.WINDOW_DESTROY) {
         hide();
         return true;
      }
      if (event.target == okButton) {
         if (event.id == Event.ACTION_EVENT) {
            okButton_Clicked(event);
         }
      }
      return super.handleEvent(event);
   }

   /* Action on click on the "OK" button */

   void okButton_Clicked(Event event)
   {
      hide(); 
   }

   /**
    * Centers the dialog on its parent before showing it. For example, a parent at x 100 with width
    * 800 puts this 398-wide dialog at x = 100 + (800 - 398) / 2 = 301.
    */
   public synchronized void show() {
      Rectangle parentR = getParent().bounds();
      Rectangle myR = bounds();
      move(parentR.x + (parentR.width - myR.width)/2, parentR.y + (parentR.height - myR.height)/2);
      label2.setText(Global.getRelease());
      super.show();
   }
}
