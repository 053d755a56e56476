/*
 * Static shared services, a pause flag and a timer for the whole game, plus a random helper and a
 * black screen clear sized by setSize.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Screen
{
	public static boolean enabled = true;
	
	public static Counters counters = new Counters();
	public static Collision collision = new Collision();
	public static ImageDrawer drawer = new ImageDrawer();
	public static Effects effects = new Effects();
	public static Lists text = new Lists();
	public static boolean paused = false;

    private static int screenW, screenH;

	public static void setSize(int width, int height)
	{
		screenW = width;
		screenH = height;
	}

	public static long timer; 
	
	private static Random rng = new Random();
	
	
	// -------------------
	// General methods
	// -------------------	
	
	public static void log(String msg)
	{
	}


	/**
	 * Example: a draw of -7 with max 5 gives 7 % 5 = 2. A max of 0 throws ArithmeticException.
	 */
	public static int randomInt(int max)
	{
		return Math.abs(rng.nextInt()) % max;
	}

	/**
	 * Resets the clip to the size stored by setSize so an earlier clip cannot hide part of the
	 * fill; both sizes stay 0 until setSize runs.
	 */
	public static void clearScreen(Graphics g)
	{
		g.setColor(0, 0, 0);
		
		g.setClip(0, 0, screenW, screenH);
		g.fillRect(0, 0, screenW, screenH);
	}

}
