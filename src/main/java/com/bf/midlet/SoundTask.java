package com.bf.midlet;

import unnamed.Screen;

/**
 * Loads Screen.text on its own thread, running next to LevelTask at startup.
 */
final class SoundTask implements Runnable {

	SoundTask(final BF_MIDlet midlet) {
	}
	public final void run() {
		Screen.text.load();
	}

}
