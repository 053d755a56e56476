/*
 * Creates, on first request, one shared instance that runs two AudioThread workers on their own
 * started threads; only the music worker is handed out.
 */
package unnamed;

public final class AudioManager {
	
	private AudioThread musicWorker = null;
	private Thread musicThread = null;
	private AudioThread soundWorker = null;
	private Thread soundThread = null;
	
	private static AudioManager instance = null;

	private AudioManager(){
		musicWorker = new AudioThread();
		musicThread = new Thread( musicWorker );
		// Each worker starts running as soon as the instance is built, before getInstance returns.
		musicThread.start();
		soundWorker = new AudioThread();
		soundThread = new Thread( soundWorker );
		soundThread.start();
	}
	
	public static AudioManager getInstance(){
		if( instance == null ) instance = new AudioManager();
		return instance;
	}
	////////////////////////////////////////////////////////////
	public final AudioThread getMusicWorker(){
		return musicWorker;
	}
}
