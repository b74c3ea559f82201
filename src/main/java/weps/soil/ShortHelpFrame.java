/*
 * Keeps a tiny hidden frame that closes its brief help window when the frame loses focus.
 * setWindow must pair the two windows before focus is lost.
 */
package weps.soil;

import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Small undecorated frame whose focus loss closes the paired brief help window.
 */
public class ShortHelpFrame extends Frame {
    ShortHelpWindow shortHelpWindow;

    public ShortHelpFrame() {
        setUndecorated(true);
        setLayout(null);
        setSize(10, 10);
        setVisible(false);
        setTitle("ShortHelpFrame");

        addFocusListener(new SymFocus(this));

    }

    void ShortHelpFrame_FocusLost(FocusEvent event) {
        ShortHelpFrame_FocusLost_Interaction1(event);
    }

    /**
     * If setWindow was never called, the null pointer exception is caught, so neither the window
     * is hidden nor the frame disposed.
     */
    void ShortHelpFrame_FocusLost_Interaction1(FocusEvent event) {
        try {
            shortHelpWindow.setVisible(false);
            this.dispose();
        } catch (Exception e) {}
    }

    public void setWindow(ShortHelpWindow SHW) {
        shortHelpWindow = SHW;
    }

    static class SymFocus extends FocusAdapter {
        private final ShortHelpFrame frame;

        SymFocus(ShortHelpFrame adaptee) {
            frame = adaptee;
        }

        public void focusLost(FocusEvent event) {
            if (event.getSource() == frame) frame.ShortHelpFrame_FocusLost(event);
        }
    }

}
