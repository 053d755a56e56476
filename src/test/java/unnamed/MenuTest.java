/*
 * Tests the main menu's cursor, help, about and sound dialog. All tests share the one emulator
 * started in the BeforeClass method, so each test must leave the menu showing for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
	@BeforeClass
	public static void startPhone() throws Exception
	{
		start();
		waitUntil(() -> "MenuScreen".equals(screen()));
	}

	private static Object menu() throws Exception
	{
		return field(midlet(), "menu");
	}

	@Test
	public void arrowsMoveOverTheItemsSkippingContinueWithoutASave() throws Exception
	{
		while (num(menu(), "cursor") != 0) press(DOWN);
		// From item 0 one DOWN lands on 2, because item 1 (continue) is skipped while there is no
		// save.
		press(DOWN);
		assertEquals(2, num(menu(), "cursor"));
		// The keypad's '8' and '2' move the cursor like DOWN and UP.
		press('8');
		assertEquals(3, num(menu(), "cursor"));
		press(UP);
		press('2');
		assertEquals(0, num(menu(), "cursor"));
		press(UP);
		// The cursor wraps: UP from 0 goes to the last item, 6, and DOWN from 6 back to 0.
		assertEquals(6, num(menu(), "cursor"));
		press(DOWN);
		assertEquals(0, num(menu(), "cursor"));
	}

	@Test
	public void helpAndAboutShowUntilTheRightSoftKey() throws Exception
	{
		// Runs for items 3 and 5 only.
		for (int item = 3; item <= 5; item += 2)
		{
			choose(item);
			final int shown = item;
			waitUntil(() -> num(menu(), "subState") == shown);
			// The left soft key must leave the shown page open; only the right one closes it,
			// setting subState back to -1.
			press(SOFT_LEFT);
			assertEquals(shown, num(menu(), "subState"));
			press(SOFT_RIGHT);
			assertEquals(-1, num(menu(), "subState"));
		}
	}

	@Test
	public void soundDialogSetsTheSoundSetting() throws Exception
	{
		choose(4);
		// Keys are sent only once slideIndex reaches 25, the value the tests wait for before
		// answering the dialog.
		waitUntil(() -> num(menu(), "slideIndex") == 25);
		press(SOFT_LEFT);
		assertTrue((Boolean) field(type("unnamed.Res"), "musicEnabled"));
		assertEquals(-1, num(menu(), "subState"));
		choose(4);
		waitUntil(() -> num(menu(), "slideIndex") == 25);
		press(SOFT_RIGHT);
		assertFalse((Boolean) field(type("unnamed.Res"), "musicEnabled"));
	}
}
