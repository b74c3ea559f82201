/*
 * Pairs a focus-tracking frame with a ShortHelpWindow that is registered through setWindow.
 * Focus-loss events on the frame reach ShortHelpFrame_FocusLost_Interaction1 through SymFocus.
 */
package weps.CSHelp;

import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Tiny undecorated frame; losing focus hides the attached short help window.
 */
public class ShortHelpFrame extends Frame {
	
	ShortHelpWindow shortHelpWindow;
		
	public ShortHelpFrame() {

		// Frame Initialization
		setUndecorated(true);
		setLayout(null);
		setSize(10,10);
		setVisible(false);
		setTitle("ShortHelpFrame");
		addFocusListener(new SymFocus(this));

	}

	static class SymFocus extends FocusAdapter {
	
		private final ShortHelpFrame shortHelpFrame;

		SymFocus(ShortHelpFrame shortHelpFrame) {
			this.shortHelpFrame=shortHelpFrame;
		}
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == shortHelpFrame)
				shortHelpFrame.ShortHelpFrame_FocusLost(event);
		}
	}

	void ShortHelpFrame_FocusLost(FocusEvent event) {
	
		ShortHelpFrame_FocusLost_Interaction1(event);
	}

	/**
	 * If setWindow was never called, the null access is caught and nothing happens.
	 */
	void ShortHelpFrame_FocusLost_Interaction1(FocusEvent event) {
		
		try {
		
			shortHelpWindow.setVisible(false);
		} catch (Exception e) {}
		
	}

	public void setWindow(ShortHelpWindow sh) {

		shortHelpWindow=sh;
	}
}
