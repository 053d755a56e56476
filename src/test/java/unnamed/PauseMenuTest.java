/*
 * Goes through each pause menu entry in turn: resume, help, sound and back to the menu. Back to
 * the menu asks first; cancelling leaves the game paused, and confirming shows the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class PauseMenuTest
{
	/**
	 * Moves down until the wanted entry is highlighted, then selects it; this assumes DOWN
	 * eventually reaches every entry.
	 */
	private static void pick(int entry) throws Exception
	{
		while (num(hud(), "pauseIndex") != entry) press(DOWN);
		press(FIRE);
	}

	@Test
	public void resumeHelpSoundAndBackToTheMenuAfterAConfirmation() throws Exception
	{
		start();
		play();
		press(SOFT_RIGHT);
		assertEquals(2, num(hud(), "gameState"));
		pick(0);
		waitState(-1);
		// Reopens the pause menu after resuming.
		press(SOFT_RIGHT);
		pick(1);
		// Entry 1 shows help with pauseChoice 1; the right soft key clears it to -1.
		waitUntil(() -> num(hud(), "pauseChoice") == 1);
		press(SOFT_RIGHT);
		assertEquals(-1, num(hud(), "pauseChoice"));
		pick(2);
		waitUntil(() -> num(hud(), "buttonIndex") == 25);
		press(SOFT_LEFT);
		assertTrue((Boolean) field(type("unnamed.Res"), "musicEnabled"));
		pick(3);
		waitUntil(() -> num(hud(), "popup") == 0);
		press(SOFT_RIGHT);
		assertEquals(-1, num(hud(), "popup"));
		assertEquals(2, num(hud(), "gameState"));
		// pauseIndex is still 3, so FIRE asks the same question again, and this time the left soft
		// key confirms.
		press(FIRE);
		waitUntil(() -> num(hud(), "popup") == 0);
		press(SOFT_LEFT);
		waitUntil(() -> "MenuScreen".equals(screen()));
	}
}
