package weps;

import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.net.RelativeURL;
import weps.CSHelp.HelpAttentionDialog;

/**
 * The modal message box of CSHelp, with its image given as a path relative to the program
 * directory, or null for none.
 */
public class AttentionDialog extends HelpAttentionDialog {

    public AttentionDialog(Frame parentFrame, String title, String message, String imagePath) {
        super(parentFrame, title, message, imageURL(imagePath));
    }

    static URL imageURL(String imagePath) {
        if (imagePath == null)
            return null;
        try {
            return RelativeURL.getURL(imagePath);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
