package com.bf.midlet;

/**
 * Worker for nextScreen 3, started by loadGame; clears running when finished.
 */
final class ResumeTask implements Runnable {

	private BF_MIDlet midlet;

	ResumeTask(final BF_MIDlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		BF_MIDlet.dispatchState(this.midlet);
		this.midlet.running = false;
	}	
}
