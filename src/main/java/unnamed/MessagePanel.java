package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Backgrounds, windows and panels, and a short message shown for a moment over any screen.
 */
public final class MessagePanel
{
	public static MessagePanel instance = new MessagePanel();

	private String message;
	private int messageTicks;

	/**
	 * Tiles img over the whole current clip.
	 */
	public static void tileImage(Graphics g, Image img)
	{
		int right = g.getClipX() + g.getClipWidth();
		int bottom = g.getClipY() + g.getClipHeight();
		for (int y = g.getClipY(); y < bottom; y += img.getHeight())
		{
			for (int x = g.getClipX(); x < right; x += img.getWidth())
			{
				g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Fills the screen with a border colour and a framed fill inside the margins.
	 */
	public static void drawBorder(Graphics g, int border, int borderDark, int fill, int fillDark, int marginX, int marginY)
	{
		int w = BaseScreen.screenWidth;
		int h = BaseScreen.screenHeight;
		g.setColor(border);
		g.fillRect(0, 0, w, h);
		g.setColor(fill);
		g.fillRect(marginX, marginY, w - 2 * marginX, h - 2 * marginY);
		g.setColor(borderDark);
		g.drawRect(marginX, marginY, w - 2 * marginX - 1, h - 2 * marginY - 1);
		g.setColor(fillDark);
		g.drawRect(marginX + 2, marginY + 2, w - 2 * marginX - 5, h - 2 * marginY - 5);
	}

	/**
	 * The two-choice dialog: its box centred at cx, cy, its left and right buttons centred where
	 * given.
	 */
	public static void drawDialogButtons(Graphics g, int cx, int cy, int leftX, int leftY, int rightX, int rightY)
	{
		ImageDrawer.draw(g, Resources.images[41], cx, cy, Graphics.VCENTER | Graphics.HCENTER);
		Screen.drawer.drawSprite(g, Resources.images[42], leftX, leftY, 0, 2, Graphics.VCENTER | Graphics.HCENTER);
		Screen.drawer.drawSprite(g, Resources.images[42], rightX, rightY, 1, 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * A window of rows below x, y (its top centre), with the soft key buttons under it.
	 */
	public final void drawListWindow(Graphics g, int x, int y, boolean leftButton, boolean rightButton, int rows)
	{
		int width = Resources.images[37].getWidth();
		int height = Resources.images[37].getHeight();
		for (int i = 0; i < rows; i++)
		{
			ImageDrawer.draw(g, Resources.images[37], x, y + i * height, Graphics.TOP | Graphics.HCENTER);
			ImageDrawer.drawTransformed(g, Resources.images[44], x - width / 2, y + i * height, Graphics.TOP | Graphics.LEFT, 2);
			ImageDrawer.draw(g, Resources.images[44], x + width / 2, y + i * height, Graphics.TOP | Graphics.RIGHT);
		}
		if (leftButton) Screen.drawer.drawSprite(g, Resources.images[7], x - width / 2, y + rows * height, 0, 2, Graphics.TOP | Graphics.LEFT);
		if (rightButton) Screen.drawer.drawSprite(g, Resources.images[7], x + width / 2, y + rows * height, 1, 2, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * The shop (kind 0) or equipment (kind 1) panel: a window with its title on top.
	 */
	public final void drawPanel(Graphics g, int x, int y, int rows, int kind)
	{
		drawListWindow(g, x, y, true, true, rows);
		Screen.drawer.drawSprite(g, Resources.images[39], x, y, kind, 2, Graphics.TOP | Graphics.HCENTER);
	}

	public final void showMessage(String s)
	{
		message = s;
		messageTicks = 20;
	}

	public final void render(Graphics g)
	{
		if (messageTicks > 0)
		{
			messageTicks--;
			Screen.text.drawText(g, message, BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2,
					Graphics.BASELINE | Graphics.HCENTER, GameData.textColor, GameData.textOutline);
		}
	}
}
