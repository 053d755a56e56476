package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws images, frames of images that hold their frames one above the other, and numbers from a
 * digit image laid out as a 5 x 2 grid of 0 to 9.
 */
public final class ImageDrawer
{
	public static void draw(Graphics g, Image img, int x, int y, int anchor)
	{
		g.drawImage(img, x, y, anchor);
	}

	/**
	 * transform is one of the Sprite.TRANS_* values of MIDP.
	 */
	public static void drawTransformed(Graphics g, Image img, int x, int y, int anchor, int transform)
	{
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	/**
	 * Takes the file table that Resources loads images from: every stride-th entry is a file name.
	 */
	public final void load(int stride, String[] names)
	{
		Resources.stride = stride;
		Resources.names = names;
	}

	public final void drawSprite(Graphics g, Image img, int x, int y, int frame, int frames, int anchor)
	{
		int height = img.getHeight() / frames;
		g.drawRegion(img, 0, frame * height, img.getWidth(), height, 0, x, y, anchor);
	}

	public final void drawNumber(Graphics g, Image digits, int value, int x, int y, int gap, int anchor)
	{
		drawPaddedNumber(g, digits, value, x, y, gap, 1, anchor);
	}

	/**
	 * Draws value with at least count digits, zeros in front, gap pixels apart; the anchor places
	 * the whole number.
	 */
	public final void drawPaddedNumber(Graphics g, Image digits, int value, int x, int y, int gap, int count, int anchor)
	{
		String text = String.valueOf(value);
		while (text.length() < count) text = "0" + text;
		int width = digits.getWidth() / 5;
		int height = digits.getHeight() / 2;
		int total = text.length() * (width + gap) - gap;
		if ((anchor & Graphics.RIGHT) != 0) x -= total;
		if ((anchor & Graphics.HCENTER) != 0) x -= total / 2;
		if ((anchor & Graphics.BOTTOM) != 0) y -= height;
		if ((anchor & Graphics.VCENTER) != 0) y -= height / 2;
		for (int i = 0; i < text.length(); i++)
		{
			int digit = text.charAt(i) - '0';
			g.drawRegion(digits, digit % 5 * width, digit / 5 * height, width, height, 0,
					x + i * (width + gap), y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
