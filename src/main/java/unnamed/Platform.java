/*
 * Runs the game on a full-screen canvas whose begin starts a loop thread; each step, once a screen
 * is current, it advances KeyInput, lets the screen handle keys and update, then paints and waits
 * for that paint. Key events map to KeyInput bits through keyBits. configure sets the shared
 * canvas size and centring offsets.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen game canvas. Its loop thread steps the current screen at the frame rate and
 * hands it the keys.
 */
public final class Platform extends Canvas implements Runnable
{
	public static Platform screen = new Platform();

	public int screenWidth;
	BaseScreen current;
	/**
	 * 1000 / 15 is 66 ms per step; setFrameRate replaces it, and a rate of 0 throws
	 * ArithmeticException.
	 */
	private int frameTime = 1000 / 15;

	private Platform()
	{
		setFullScreenMode(true);
	}

	/**
	 * Centres a width x height design area on the canvas.
	 */
	public final void configure(int width, int height, int stage, boolean flag)
	{
		BaseScreen.screenWidth = getWidth();
		BaseScreen.screenHeight = getHeight();
		// Negative when the canvas is smaller: a 176-wide canvas with width 240 gives -32.
		BaseScreen.offsetX = (getWidth() - width) / 2;
		BaseScreen.offsetY = (getHeight() - height) / 2;
		Screen.setSize(getWidth(), getHeight());
	}

	public final void begin()
	{
		new Thread(this).start();
	}

	public final void attach(MIDlet midlet)
	{
		Display.getDisplay(midlet).setCurrent(this);
	}

	public final void setFrameRate(int rate)
	{
		frameTime = 1000 / rate;
	}

	public final void run()
	{
		while (true)
		{
			long start = System.currentTimeMillis();
			Screen.timer = start;
			if (current != null)
			{
				KeyInput.instance.step();
				current.handleKeys();
				current.update();
				repaint();
				// Blocks until paint has run, so the next update never overlaps this step's
				// drawing.
				serviceRepaints();
			}
			long duration = System.currentTimeMillis() - start;
			try {
				// A step that overruns frameTime starts the next at once.
				if (duration < frameTime) {
					Thread.sleep(frameTime - duration);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected final void paint(Graphics g)
	{
		if (current != null) current.paint(g);
	}

	protected final void hideNotify()
	{
		if (current != null) current.exit();
	}

	protected final void keyPressed(int keyCode)
	{
		KeyInput.instance.keyPressed(keyBits(keyCode));
	}

	protected final void keyReleased(int keyCode)
	{
		KeyInput.instance.keyReleased(keyBits(keyCode));
	}

	private int keyBits(int keyCode)
	{
		// Digit keys take bits 0 to 9, KEY_NUM3 giving 1 << 3.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) return 1 << (keyCode - KEY_NUM0);
		switch (keyCode)
		{
			// Mapped to the left and right soft key bits.
			case -6 :
				return 1 << 15;
			case -7 :
				return 1 << 16;
			case KEY_STAR :
				return 1 << 17;
			case KEY_POUND :
				return 1 << 18;
		}
		switch (getGameAction(keyCode))
		{
			case UP :
				return 1 << 10;
			case DOWN :
				return 1 << 11;
			case LEFT :
				return 1 << 12;
			case RIGHT :
				return 1 << 13;
			case FIRE :
				return 1 << 14;
		}
		// 0 changes no key state.
		return 0;
	}
}
