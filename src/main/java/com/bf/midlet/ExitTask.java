/*
 * Waits about one second on its own thread, then ends the MIDlet through BF_MIDlet.quit.
 */
package com.bf.midlet;

final class ExitTask implements Runnable {

	ExitTask(BF_MIDlet midlet) {
	}

	public final void run() {
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		BF_MIDlet.quit();
	}

}
