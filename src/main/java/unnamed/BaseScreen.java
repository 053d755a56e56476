package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that Platform.screen drives: each step it calls handleKeys to read keys, update for one
 * logic step, then paint.
 */
public abstract class BaseScreen
{
	/**
	 * Size of the canvas; the 240 x 320 design area sits centred on it, offsetX and offsetY in.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int offsetX;
	public static int offsetY;

	/**
	 * Makes this the screen that Platform.screen drives, with no key carried over.
	 */
	public void enter()
	{
		Platform.screen.current = this;
		KeyInput.instance.clear();
	}

	/**
	 * Called when the canvas is hidden.
	 */
	public void exit()
	{
		KeyInput.instance.clear();
	}

	public abstract void handleKeys();

	public abstract void update();

	public abstract void paint(Graphics g);

	public abstract void interrupt();
}
