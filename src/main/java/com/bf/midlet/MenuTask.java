package com.bf.midlet;

/**
 * Worker for nextScreen 2, started by loadMenu; clears running when finished.
 */
final class MenuTask implements Runnable {

	private BF_MIDlet midlet;

	MenuTask(final BF_MIDlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		BF_MIDlet.dispatchState(this.midlet);
		this.midlet.running = false;
	}	
}
