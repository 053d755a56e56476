package unnamed;

/**
 * Polling worker: play only sets a request flag, and run picks it up within about 50 ms.
 */
public final class AudioThread implements Runnable{

	private boolean running    = false;
	private volatile boolean requested  = false;
	private int soundId;
	private AudioPlayer player;
	private int volume = 0;
	
	public AudioThread(){
		player = new AudioPlayer();
		running = true;
	}

	public synchronized final void stop(){	
		this.requested = false;
		player.stopAll();
	}
	
	public synchronized final void play(int id,int volume){
		// The arguments are ignored; this always requests sound 0 at volume 100.
		this.volume = 100;
		this.soundId = 0;
		requested = true;
	}
	
	public final void run(){
		while (this.running) {
			long start = System.currentTimeMillis();			
			if (this.requested) {
				// The request is cleared before its one attempt, even if playback fails, so that
				// a request made during the attempt is kept for the next pass.
				requested = false;
				try {
					player.playSound(this.soundId,this.volume);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			long duration = System.currentTimeMillis() - start;
			try {
				// Sleeps the rest of a 50 ms period; a pass that ran longer than 50 ms moves on
				// without sleeping.
				if (duration < 50) {
					Thread.sleep(50 - duration);
				}
			} catch (InterruptedException e) {
				
			}
		}
	}
	
	public final int getState(){
		return AudioPlayer.getPlayerState( soundId );
	}
}
