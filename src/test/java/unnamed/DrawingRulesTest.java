/*
 * Checks the text box's wrapping at width and at '*', its scrolling and its reset on new text, the
 * id-to-file stride of Resources, and Collision's overlap rule, drawing into an off-screen 240 x
 * 320 graphics.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that drawing rests on, run on the emulator's fonts and on the jar's images.
 */
public class DrawingRulesTest
{
	private static Graphics g;

	@BeforeClass
	public static void startPhone() throws Exception
	{
		Phone.start();
		g = Image.createImage(240, 320).getGraphics();
	}

	@Test
	public void textWrapsByWidthAndBreaksAtStars() throws Exception
	{
		Lists text = new Lists();
		text.load();
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String s = "一二三四五六七八九十一二三四五六七*八九十";
		int width = font.stringWidth("一二三四五");
		text.drawText(g, s, 0, 0, width, 100, 0xffffff, 0, 0, 0);
		Vector<?> lines = (Vector<?>) Phone.field(text, "lines");
		assertEquals(text.measure(0)[2], lines.size());
		assertEquals("一二三四五", lines.elementAt(0));
		assertEquals("六七", lines.elementAt(3));
		assertEquals("八九十", lines.elementAt(4));
		for (Object line : lines) assertTrue(font.stringWidth((String) line) <= width);
	}

	@Test
	public void scrollingReportsTheEndAndANewTextStartsAtItsTop() throws Exception
	{
		Lists text = new Lists();
		text.load();
		int height = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
		// Two lines show of four: scroll moves top to 1, then 2, then reports the end since 2 + 2
		// >= 4.
		text.drawText(g, "a*b*c*d", 0, 0, 100, 2 * height, 0, 0);
		assertFalse(text.scroll(0, 1));
		assertFalse(text.scroll(0, 1));
		assertTrue(text.scroll(0, 1));
		assertEquals(2, Phone.num(text, "top"));
		text.scroll(0, -1);
		text.scroll(0, -1);
		// Backward scrolling stops at top 0.
		text.scroll(0, -1);
		assertEquals(0, Phone.num(text, "top"));
		text.scroll(0, 1);
		// A different string resets top from 1 to 0.
		text.drawText(g, "e*f*g", 0, 0, 100, 2 * height, 0, 0);
		assertEquals(0, text.measure(0)[3]);
		text.drawText(g, "a", 0, 0, 100, 2 * height, 0, 0);
		// One line already fits the two-line box: 0 + 2 >= 1.
		assertTrue(text.scroll(0, 1));
	}

	@Test
	public void anIdLoadsTheFileAtTwiceItsIndexOfTheTable() throws Exception
	{
		// With stride 2, ids 0, 62 and 149 read entries 0, 124 and 298 of the table.
		Screen.drawer.load(2, Res.resourceNames);
		Resources.images = new Image[150];
		Vector<Integer> ids = new Vector<Integer>();
		ids.addElement(0);
		ids.addElement(62);
		ids.addElement(149);
		Resources.load(ids);
		String[] files = { "/0.png", "/2.png", "/99.png" };
		for (int i = 0; i < 3; i++)
		{
			Image file = Image.createImage(files[i]);
			Image loaded = Resources.images[ids.elementAt(i)];
			// Compared by size, since the two images are distinct objects.
			assertEquals(file.getWidth(), loaded.getWidth());
			assertEquals(file.getHeight(), loaded.getHeight());
		}
		Resources.unload(ids);
		assertNull(Resources.images[62]);
	}

	@Test
	public void rectanglesOverlapOnlyWhenTheyShareArea()
	{
		assertTrue(Collision.intersects(0, 0, 10, 10, 5, 5, 10, 10));
		assertTrue(Collision.intersects(0, 0, 40, 40, 10, 10, 5, 5));
		// Sharing only the edge at x 10 or y 10 is no overlap, as the comparisons are strict.
		assertFalse(Collision.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(Collision.intersects(0, 0, 10, 10, 0, 10, 10, 10));
		assertFalse(Collision.intersects(0, 0, 10, 10, 30, 30, 5, 5));
	}
}
