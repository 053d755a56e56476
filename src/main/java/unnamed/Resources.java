package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The image cache. Image id i is the jar file "/" + names[i * stride], from the file table that
 * ImageDrawer.load hands over.
 */
public final class Resources
{
	public static Image[] images;
	public static int[] sizes;
	static String[] names;
	static int stride;

	/**
	 * Loads every id of the list that is not loaded yet.
	 */
	public static void load(Vector ids)
	{
		for (int i = 0; i < ids.size(); i++)
		{
			int id = ((Integer) ids.elementAt(i)).intValue();
			if (images[id] == null)
			{
				try {
					images[id] = Image.createImage("/" + names[id * stride]);
				} catch (IOException e) {
					Screen.log("Resources.load " + id + " : " + e.getMessage());
				}
			}
		}
	}

	public static void unload(Vector ids)
	{
		for (int i = 0; i < ids.size(); i++)
		{
			images[((Integer) ids.elementAt(i)).intValue()] = null;
		}
	}
}
