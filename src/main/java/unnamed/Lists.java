package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All text: outlined labels, and a text box that wraps its text by width (anywhere, since the
 * text is Chinese; '*' breaks the line), clips it to the box and scrolls it by lines.
 */
public final class Lists
{
	private Font font = Font.getDefaultFont();
	private String text;
	private int textWidth;
	private Vector lines = new Vector();
	private int top;
	private int visible;
	/**
	 * Width, height, line count and first shown line of the last text box.
	 */
	private int[] metrics = new int[4];

	public final void load()
	{
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public final void reset()
	{
		top = 0;
	}

	public final int measureHeight(Graphics g)
	{
		return font.getHeight();
	}

	public final int[] measure(int i)
	{
		return metrics;
	}

	/**
	 * Moves the text box by dy lines; returns true, without moving, when the last line already
	 * shows and dy is forward.
	 */
	public final boolean scroll(int dx, int dy)
	{
		if (dy > 0 && top + visible >= lines.size()) return true;
		top += dy;
		if (top < 0) top = 0;
		return false;
	}

	/**
	 * Draws s with a one-pixel outline.
	 */
	public final void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outline)
	{
		g.setFont(font);
		g.setColor(outline);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Text box in the current colour, without outline.
	 */
	public final void drawText(Graphics g, String s, int x, int y, int w, int h, int gap, int start)
	{
		drawText(g, s, x, y, w, h, g.getColor(), -1, gap, start);
	}

	/**
	 * Lines are gap pixels apart; start lines are skipped before the scrolled ones; an outline of
	 * -1 draws none. A new text starts at its top.
	 */
	public final void drawText(Graphics g, String s, int x, int y, int w, int h, int color, int outline, int gap, int start)
	{
		if (!s.equals(text))
		{
			text = s;
			top = 0;
			textWidth = -1;
		}
		if (w != textWidth)
		{
			textWidth = w;
			wrap(s, w);
		}
		int lineHeight = font.getHeight() + gap;
		visible = Math.max(1, h / lineHeight);
		metrics[0] = w;
		metrics[1] = h;
		metrics[2] = lines.size();
		metrics[3] = top;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int i = start + top, row = 0; i < lines.size() && row * lineHeight < h; i++, row++)
		{
			String line = (String) lines.elementAt(i);
			if (outline == -1)
			{
				g.setFont(font);
				g.setColor(color);
				g.drawString(line, x, y + row * lineHeight, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				drawText(g, line, x, y + row * lineHeight, Graphics.TOP | Graphics.LEFT, color, outline);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	private void wrap(String s, int w)
	{
		lines.removeAllElements();
		int begin = 0;
		int width = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '*')
			{
				lines.addElement(s.substring(begin, i));
				begin = i + 1;
				width = 0;
			}
			else if (width + font.charWidth(c) > w && i > begin)
			{
				lines.addElement(s.substring(begin, i));
				begin = i;
				width = font.charWidth(c);
			}
			else
			{
				width += font.charWidth(c);
			}
		}
		lines.addElement(s.substring(begin));
	}
}
