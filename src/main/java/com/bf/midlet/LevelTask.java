package com.bf.midlet;

/**
 * Worker for nextScreen 1, started from startApp; clears running when the dispatch returns.
 */
final class LevelTask implements Runnable {

	private BF_MIDlet midlet;

	LevelTask(final BF_MIDlet midlet) {
		this.midlet = midlet;
	}

	public final void run() {
		BF_MIDlet.dispatchState(this.midlet);
		this.midlet.running = false;
	}	
}
