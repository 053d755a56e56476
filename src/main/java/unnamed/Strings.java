package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown once the first loading ends; it leads on to the menu. Holds the logo of the exit screen.
 */
public final class Strings extends BaseScreen
{
	public static Image logo;

	public final void load()
	{
		Vector ids = new Vector();
		ids.addElement(new Integer(3));
		Resources.load(ids);
		logo = Resources.images[3];
	}

	public static void clear()
	{
		logo = null;
	}

	public final void handleKeys()
	{
	}

	public final void update()
	{
		BF_MIDlet.instance.loadMenu();
	}

	public final void paint(Graphics g)
	{
		Screen.clearScreen(g);
	}

	public final void interrupt()
	{
	}
}
