/*
 * Plays sounds through the MIDP media API from static tables indexed by sound id, which here hold
 * one looping MIDI file. playSound clamps and stores the volume, creates the player on first use
 * through loadSound, then rewinds and starts it; stopAll releases every created player, so the
 * next playSound loads it again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer {

	/**
	 * The four arrays are parallel and static, so every AudioPlayer instance shares the same
	 * players; a sound id must be below soundFiles.length.
	 */
	private static String soundFiles[];
	private static Player players[];
	private static int[] volumes;
	private static int[] loopCounts;
	
	static {
		AudioPlayer.soundFiles = new String[] {
			"bg.mid"
		};
		AudioPlayer.players = new Player[ AudioPlayer.soundFiles.length ];
		AudioPlayer.volumes = new int[]{100};
		// A loop count of -1 makes the player repeat until it is stopped.
		AudioPlayer.loopCounts = new int[] { -1 };
	}
	//////////////////////////////////////////////////////////////////////////
	private synchronized final InputStream openSoundStream(final int soundId){
		String url = "/sound/" + soundFiles[soundId];
		return Thread.currentThread().getClass().getResourceAsStream(url);
	}
	//////////////////////////////////////////////////////////////////////////
	private synchronized final void loadSound(final int soundId) {
		Screen.log("AudioPlay.java createSound()");
		String mimetype = "audio/midi";
		switch (soundId) {
		case 0:
			mimetype = "audio/midi";
			break;
		}
		try {
			InputStream is = this.openSoundStream(soundId);
			if (is != null) {
				players[soundId] = Manager.createPlayer(is, mimetype);
				players[soundId].realize();
				players[soundId].prefetch();
				players[soundId].setLoopCount(loopCounts[soundId]);
				VolumeControl volume;
				// The stored volume is applied only here, when the player is created; later
				// playSound calls update volumes but not an already loaded player.
				if ((volume = (VolumeControl) ((Controllable) players[soundId])
						.getControl("VolumeControl")) != null) {
					volume.setLevel(volumes[soundId]);
					// If the stream is missing or creation fails, players[soundId] stays null and
					// playSound will throw a NullPointerException on it.
					return;
				}
			} else {
				Screen.log("AudioPlay.java createSound() [ Error ] : music " + soundId + " is NULL");
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (MediaException me) {
			me.printStackTrace();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	private synchronized final void releasePlayers() {
		try {
			// A MediaException from one player ends the loop, leaving later players as they were.
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].stop();
					players[i].deallocate();
					players[i] = null;
				}
			}
		} catch (MediaException me) {
			me.printStackTrace();
		}finally{
			System.gc();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	public final synchronized void stopAll() {
		this.releasePlayers();
	}
	//////////////////////////////////////////////////////////////////////////
	public final synchronized void playSound(final int soundId, int volume) {
		Screen.log("AudioPlay.java playSound(" + soundId + "," + volume + ")");
		
		// A volume of zero or less returns without playing; anything above 100, the top of the
		// volume range, is cut to 100.
		if( volume <= 0 ) return;
		if( volume >= 100 ) volume = 100;
		volumes[ soundId ] = volume;
		
		try {
			if( players[soundId] == null )  this.loadSound(soundId);
			// Rewinding first makes a repeated request restart the sound from its beginning.
			players[soundId].setMediaTime(0L);
			players[soundId].start();
		} catch (MediaException me) {
			Screen.log("AudioPlay.java playSound() [ Error ] : " + me.getMessage());
		}
	}
	
	public static int getPlayerState( int index ){
		// Gives -1 when the player was never loaded or was released, otherwise the Player state
		// constant.
		if( players[index] != null ){
			return players[index].getState();
		}else{
			return -1;
		}
	}
	
}
