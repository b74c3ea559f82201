/*
 * Small progress window for a model run, holding a status label, a progress bar and an animated
 * image. The running program sets the bar's maximum with setTotalCommands, reports steps with
 * setStatus and ends with stop, which halts the animation and disposes the frame; getResult tells
 * it whether to open the output.
 */
package weps;

import javax.swing.JProgressBar;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RunWindow extends Frame implements Runnable {
	public static final int OK = 1;		// return value, successfully run
	public static final int FAIL = 0;	// WEPS program is failed to run
	
	// Variables declaration
	Label statusLabel = new Label();
	JProgressBar jProgressBar1 = new JProgressBar ();
	RunProgram rp;
	RunImage runImage;
	int result = OK;
	/**
	 * Stays -1 until setTotalCommands is called; while it is -1, setStatus only logs and leaves
	 * the label and bar untouched.
	 */
	int totalCommands = -1;
	Thread runner;

	public RunWindow() {
		//{{INIT_CONTROLS
		setLayout(null);
		setSize(300,177);
		setVisible(false);
		this.add(statusLabel);
		statusLabel.setBounds(50,116,200,22);
		this.add(jProgressBar1);
		jProgressBar1.setBackground(new java.awt.Color(204,204,204));
		jProgressBar1.setForeground(new java.awt.Color(153,153,204));
		jProgressBar1.setFont(new Font("Dialog", Font.PLAIN, 12));
		jProgressBar1.setBounds(50,141,200,22);
		setTitle("Running WEPS 1.0 Model");
		//}}

		runImage = new RunImage();
		runImage.setLayout (null);
		runImage.reshape(insets().left+100, insets().top+10,100,96);
		this.add (runImage);

		//{{REGISTER_LISTENERS
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		//}}
	}

	// This adapter is used to implement the 
	// window closing event.
	static class SymWindow extends WindowAdapter {
		private final RunWindow	adaptee;
		
		SymWindow(RunWindow adaptee) {
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent event) {
			if (event.getSource() == adaptee) {
				adaptee.Frame1_WindowClosing(event);
			}
		}
	}
	void Frame1_WindowClosing(WindowEvent event) {
		this.setVisible(false);
	}

	/**
	 * Guards addNotify so the insets shift is applied once, even if the peer is created again.
	 */
	boolean fComponentsAdjusted = false;
	public void addNotify() {

		// Record the size of the window prior to calling parents addNotify.
		java.awt.Dimension d = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
			return;
			
		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width,insets().top + insets().bottom+ d.height);
		// Children were placed relative to the client area, so each is moved right and down by the
		// left and top insets.
		java.awt.Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			java.awt.Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;

	}
	
	/**
	 * Stops the program thread only while it is alive, then closes this window either way.
	 */
	public void forceStop() {
		if (rp.isAlive()) {
			rp.stop();
		}
		stop();
	}

	public int getResult() {
		return result;
	}
	
	public void run() {
		runImage.running = true;
		runImage.start();
	}
	
	public void setResult (int result) {
		this.result = result;
	}
	
	public void setRunProgram (RunProgram rp) {
		this.rp = rp;
	}
	
	// Update status as program runs.
	public void setStatus (String status, int totalDone) {
		System.out.println ("status = " + totalDone);
		// Updates before the total is known are dropped, since the bar has no maximum yet.
		if (totalCommands != -1) {
			statusLabel.setText (status);
			jProgressBar1.setValue (totalDone);
			validate ();
		}
	}

	public void setTotalCommands (int totalCommands) {
		this.totalCommands = totalCommands;
		jProgressBar1.setMaximum (totalCommands);
	}

	// Show windows at certain position
  	public void setVisible(boolean flag)  {
    		if(flag)
      			setLocation(50,50);
   
    		super.setVisible(flag);
  	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			// run only starts the image animation and returns, so this thread ends at once.
			runner.setPriority(Thread.NORM_PRIORITY + 2);
			runner.start();
		}
	}

	public void stop() {
		System.out.println("RunWindow: stop is called");
		runImage.stop();
		// Hides and then releases the frame's native resources; RunProgram makes this same call
		// when the model finishes.
		this.hide();
		this.dispose();
	}

	public void waitProcess (Process p) {
		try {
			p.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
