package weps;

import java.io.File;

/**
 * Polls the native model's progress every half second on its own thread, while the model itself
 * runs on a separate RunWEPS thread.
 */
public class RunProgram implements Runnable {
	// Variables declaration 
	String [] commands;
	String [] commandPrompt;	// message displayed at Run Window
	RunWindow rw;
	Thread runner;
	Process p;		// not use for now

	static {
		// The native methods below can only be called after this library has loaded.
		System.load(new File("bin/libRunWeps.so").getAbsolutePath());
	}
	
	public RunProgram (RunWindow rw, String[]commands, String[] commandPrompt) {
		this.rw = rw;
		this.commands = commands;
		this.commandPrompt = commandPrompt;
	}

	// Native methods
	public native void cancelRun();
	public native int getStatus();
	public native int getTotalYears();
	public native void runWeps();
	
	/**
	 * Call start() first: runner stays null until then.
	 */
	public boolean isAlive() {
		return runner.isAlive();
	}

	public void run() {
		RunWEPS rWEPS = new RunWEPS(this); 
 		Thread model = new Thread(rWEPS);
 		model.start();

		int totalYears = -1;
		try {
			int times = 0;
			while (true) {
				Thread.sleep(500);
				// A model that has returned is done, whether or not it reported 9999.
				int status = model.isAlive() ? getStatus() : 9999;
				
				// -1 means the total is not known yet, so the progress maximum is set once, on the
				// first positive status.
				if (totalYears == -1 && status > 0) {
					totalYears = getTotalYears();
					System.out.println("RunProgram::run: getTotalYears: " + totalYears);
					rw.setTotalCommands(totalYears);
				}

				// A status of zero or below is ignored and polling continues.
				if (status > 0) {
					// 9999 is handled as completion. Any other positive status indexes
					// commandPrompt, so it must stay below commandPrompt.length.
					if (status == 9999) {
						System.out.println("status="+status + ",totalYears=" + totalYears);
						rw.setStatus("Done", commands.length);
						System.out.println("RunProgram: Done");
						rw.stop();
						
						if (rw.getResult() == RunWindow.OK) {
							// check if output.tmp file is too small, then it could not be processed.
							File f = new File(Global.getCurrentDir()+Global.getCurrentProject()+"/output.tmp");
							// A missing output file, or one of 437 bytes or less, opens the bug
							// dialog instead of the output window.
							if (!f.exists() || f.length() <= 437) {
								ReportBugDialog bugDialog = new ReportBugDialog(Global.getMainFrame(),true,true);
								bugDialog.setVisible(true);
								return;
							}
							OutputFrame outputFrame = new OutputFrame (null);
							outputFrame.setViewInput (true);

							// Send in the configured tab names
							outputFrame.setTabs(Global.configDialog.getOutputTabs());

							RunFileData runFileData = Global.getMainFrame().runFileData;
							outputFrame.output.setAngle (new Integer (runFileData.getRegionAngle ()));
							outputFrame.setMeasurement (Global.configDialog.measurement == 1);
							outputFrame.output.readOutputFile();

							// Pass the hidden groups from the configuration
							outputFrame.setConfigData(Global.configDialog.getHideGroups());

							// Make outputFrame title. Manage file name and end date should be included
							// to a title. 
							RunFileData rfd = Global.getMainFrame().runFileData;
							String mngFile = rfd.getManageFile();
							// Base name of the manage file, e.g. "/p/field.man" gives "field". It
							// throws if there is no '.' after the last '/'.
							String fileName = mngFile.substring(mngFile.lastIndexOf('/')+1, mngFile.lastIndexOf('.'));
							String endDate = rfd.getEndDate();
							// Keeps the text after the last space, including that space. It throws
							// when endDate has no space.
							String year = endDate.substring(endDate.lastIndexOf(' '));
							outputFrame.output.setTitle(0, " | |" + fileName + " "+year+" Year Simulation");
							
							outputFrame.show();
						}
						return;
					}
					else
						rw.setStatus(commandPrompt[status], status);
				}
				
			}
		} catch (InterruptedException e) {
			// stop() cut the sleep short: polling ends.
		} catch (Exception e) {
			// Any exception ends polling, including one from the title parsing above.
			e.printStackTrace();
		}
	}
	
	public void start (){
		// Only one polling thread is ever created per instance.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * The native run is cancelled before the polling thread is stopped.
	 */
	public void stop() {
		if (runner != null) {
			cancelRun();
			runner.interrupt();
			if (p != null) {
				System.out.println("Kill process :"+p);
				p.destroy();
				try {
					System.out.println("RunProgram::stop: exitValue: " + p.exitValue());
				} catch (IllegalThreadStateException e) {
					System.out.println("process terminating failed");
				}
			}
		}
	}
}
