/*
 * Asks the platform to open a fixed web address and prints the stack trace if no handler is found;
 * quits the MIDlet afterwards when exitAfter is set.
 */
package com.bf.midlet;

import javax.microedition.io.ConnectionNotFoundException;

final class PlatformRequestTask implements Runnable {

	private final boolean exitAfter;

	PlatformRequestTask(final BF_MIDlet midlet, boolean exitAfter) {
		this.exitAfter = exitAfter;
	}
	
	public final void run() {
		
		try {
			BF_MIDlet.instance.platformRequest("http://portal.example/go/jpgd");
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
		
		if (exitAfter) BF_MIDlet.quit();		
	}
	

}
