package weps;

// Runs the native WEPS model on its own thread
public class RunWEPS implements Runnable {
	RunProgram rp;
	
	RunWEPS (RunProgram rp) {
		this.rp = rp;
	}

	public void run() {
		// Blocks until the native model returns, while RunProgram polls its status.
		rp.runWeps();
	}
}
