package weps;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import symantec.itools.awt.ImageButton;

/**
 * Tool bar image button of a HelpTextSupport frame. While the mouse is over it, the frame's help
 * line shows the help text and a prompt with the short label stands at the given point of the
 * frame, counted inside its borders like the frame's own components.
 */
public class BarButton extends ImageButton {
    Frame owner;
    String label;
    String helpText;
    int promptX;
    int promptY;
    ShowPrompt prompt;

    public BarButton(Frame owner, String label, String helpText, int promptX, int promptY) {
        this.owner = owner;
        this.label = label;
        this.helpText = helpText;
        this.promptX = promptX;
        this.promptY = promptY;

        //{{REGISTER_LISTENERS
        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
        //}}
    }

    /**
     * Takes the prompt away, if one is shown.
     */
    public void removePrompt() {
        if (prompt != null) {
            prompt.removePrompt();
            prompt = null;
        }
    }

    class SymMouse extends MouseAdapter {
        public void mouseEntered(MouseEvent event) {
            BarButton_MouseEntered(event);
        }

        public void mouseExited(MouseEvent event) {
            removePrompt();
        }

        public void mousePressed(MouseEvent event) {
            removePrompt();
        }
    }

    void BarButton_MouseEntered(MouseEvent event) {
        ((HelpTextSupport)owner).setHelp(helpText);
        removePrompt();
        Insets in = owner.getInsets();
        prompt = new ShowPrompt(owner, new Point(promptX + in.left, promptY + in.top), label);
        prompt.start();
    }
}
