/*
 * Background thread that, on the event thread, inserts a PromptObject at index 0 of the main frame
 * and paints it, then sleeps five seconds and removes it through invokeLater. Calling removePrompt
 * earlier interrupts the sleep and sets removed, so a prompt not yet added is never added.
 */
package weps;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;

public class ShowPrompt extends Thread {
	Frame mainFrame;
	Point position;
	String text;
	boolean promptAdded = false;
	boolean removed = false;	// set on the event thread by removePrompt: run() then adds nothing
	
	Thread runner;
	PromptObject po;
	
	public ShowPrompt (Frame mainFrame, Point position, String text) {
		this.mainFrame = mainFrame;
		this.position = position;
		this.text = text;
	}
	
	public void removePrompt () {
		if (promptAdded) {
			mainFrame.remove (0);
			promptAdded = false;
		}
		removed = true;
		interrupt();
	}
	
	public void run () {
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					if (removed) return;
					po = new PromptObject(position, text);
					mainFrame.add (po, 0);
					promptAdded = true;

					Graphics g = mainFrame.getGraphics ();
					po.paint (g);
				}
			});
			Thread.sleep(5000);
		} catch (Exception e) {}
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				removePrompt ();
			}
		});
	}
}
