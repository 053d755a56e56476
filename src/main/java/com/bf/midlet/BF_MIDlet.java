package com.bf.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Hud;
import unnamed.MenuScreen;
import unnamed.Platform;
import unnamed.ProgressScreen;
import unnamed.Res;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.SoundPlayer;
import unnamed.Strings;

/**
 * Entry point of the J2ME application; the constructor wires static platform state, then startApp
 * hands work to background runnables picked by loadingScreen.nextScreen.
 */
public class BF_MIDlet extends MIDlet
{
	// -----------------------------------------------------
	// GLOBAL STATIC
	// -----------------------------------------------------
	
	public static BF_MIDlet instance;
	
	// -----------------------------------------------------
	// STATE VARIABLES
	// -----------------------------------------------------
	public boolean running = false;
	
	/**
	 * The runnables are built once per MIDlet and given a fresh Thread on every start, so the same
	 * task object can run several times.
	 */
	private Runnable startTask = new LevelTask(this);
	public Hud hud;
	
	private Runnable menuTask = new MenuTask(this);
	public Strings logoScreen;
	
	private Runnable gameTask = new ResumeTask(this);
	public MenuScreen menu;
	
	private Runnable fontTask = new SoundTask(this);
	private boolean isStopped = false;
	private ProgressScreen loadingScreen;
	
	public boolean musicStarted = false;
	
	private static Thread requestThread;
	private static Thread exitThread;
	
	// -----------------------------------------------------
	// CONSTRUCTOR
	// -----------------------------------------------------
	public BF_MIDlet()
	{
		// A startStage of -1 leaves the screen width as it is; any other value overwrites
		// screenWidth before configure runs.
		if (Res.startStage != -1)
		{
			Platform.screen.screenWidth = Res.startStage;
		}
		
		Screen.paused = false;

		// Initiate images
		Resources.images = new Image[150];
		Resources.sizes = Res.sizes;

		// The first argument is passed on as it stands; resourceNames holds alternating file-name
		// and number entries.
		Screen.drawer.load(2,
				Res.resourceNames);
		
		SoundPlayer.instance.enabled = false;
	
		// Setup variables
		Platform.screen.configure(Res.screenWidth,
				Res.screenHeight, Res.startStage, false);	
		// begin and attach run before instance is set, so nothing they trigger may read
		// BF_MIDlet.instance yet.
		Platform.screen.begin();
		Platform.screen.attach(this);
		Platform.screen.setFrameRate(15);
		
		// instance must be set before init and before any task runs, because dispatchState and the
		// tasks reach the MIDlet only through this static.
		instance = this;
		
		init();
		
	}
	
	/**
	 * Each member is created only while null, so calling init again keeps existing objects.
	 */
	private void init() {
		if (this.loadingScreen == null) this.loadingScreen = new ProgressScreen();
		if (this.logoScreen == null) {
			this.logoScreen = new Strings();
		}
		
		if (this.menu == null) this.menu = new MenuScreen();
		
		if (this.hud == null) this.hud = new Hud();
	}
	
	/**
	 * nextScreen must be set before showLoadingScreen, because enter and the later dispatchState both
	 * read it.
	 */
	public final void loadMenu() {
		this.running = true;
		loadingScreen.nextScreen = 2;
		showLoadingScreen();
		new Thread(menuTask).start();
	}
	
	public final void loadGame() {
		this.running = true;
		loadingScreen.nextScreen = 3;
		showLoadingScreen();
		new Thread(gameTask).start();
	}
	
	
	/**
	 * Goes through the static instance rather than this, so it needs the constructor to have
	 * finished.
	 */
	private static void showLoadingScreen() {
		instance.loadingScreen.enter();
	}
	
	/**
	 * Blocks on nothing; it only asks the platform to destroy the MIDlet, and a refusal is
	 * printed, not rethrown.
	 */
	public static void quit() {
		try {
			instance.destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
		Display.getDisplay(BF_MIDlet.instance).setCurrent(null);
		notifyDestroyed();
	}
	
	@Override
	protected void pauseApp() {
		// Once set, this flag is never cleared, so a later startApp after a pause starts no new
		// tasks.
		isStopped = true;
		BF_MIDlet.instance.hud.exit();
	}
	
	@Override
	protected void startApp() {
		// Only the first startApp launches the loader threads; a resume after pauseApp does
		// nothing here.
		if (!this.isStopped){
			BF_MIDlet.instance.running = true;
			BF_MIDlet.instance.loadingScreen.nextScreen = 1;
			showLoadingScreen();
			new Thread(BF_MIDlet.instance.startTask).start();
			new Thread(BF_MIDlet.instance.fontTask).start();
		}
	}
	
	/**
	 * exitAfter is ignored; the request task is always told to quit, and ExitTask also quits about
	 * one second later, so quit can run twice.
	 */
	public final void openWebsite(boolean exitAfter) {
		requestThread = new Thread(new PlatformRequestTask(this, true));
		requestThread.start();
		exitThread = new Thread(new ExitTask(this));
		exitThread.start();		
	}
	
	/**
	 * Runs on a worker thread. Choice 1 only resets and frees the game's images, 2 loads the logo
	 * and the menu, 3 loads the game without freeing its images.
	 */
	static void dispatchState(final BF_MIDlet game) {
		
		int choice = instance.loadingScreen.nextScreen;
                     
		Screen.text.reset();
		
		// Choice 2 keeps the logo and the menu because it loads them again below.
		if (choice != 2) {
			Strings.clear();
			instance.menu.release();
		}
		
		if (choice != 3) {
			instance.hud.release();
		}
		switch (choice) {
		    case 1:
		    	break;
		    case 2:
		    	instance.logoScreen.load();
		    	instance.menu.reset();
		    	break;
		    case 3:
		    	instance.hud.startLevel();		    	
		    	break;
		}
	}
}
