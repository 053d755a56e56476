/*
 * Checks that a saved level moves the menu cursor to continue. It then checks that choosing new
 * game asks for confirmation, with the right soft key cancelling and the left one resetting the
 * save and starting level 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

public class NewGameTest
{
	@Test
	public void newGameStartsTheGameAndWithASaveAsksBeforeResettingIt() throws Exception
	{
		start();
		play();
		assertEquals(0, num(hud(), "currentLevel"));
		// a save, then back to the menu through the pause menu
		config().getClass().getMethod("setLevel", int.class).invoke(config(), 2);
		backToMenu();
		final Object menu = field(midlet(), "menu");
		waitUntil(() -> "MenuScreen".equals(screen()));
		// With a save the menu starts on item 1, so one UP reaches new game.
		assertEquals(1, num(menu, "cursor"));
		press(UP);
		press(FIRE);
		// State 0 is the confirmation prompt; the right soft key cancels it to -1 with the cursor
		// unchanged, so FIRE asks again.
		waitUntil(() -> num(menu, "state") == 0);
		press(SOFT_RIGHT);
		assertEquals(-1, num(menu, "state"));
		press(FIRE);
		waitUntil(() -> num(menu, "state") == 0);
		press(SOFT_LEFT);
		waitUntil(() -> "Hud".equals(screen()));
		// After confirming, the config's level is 0 and isValid is false, so the save is cleared.
		assertEquals(0, config().getClass().getMethod("getLevel").invoke(config()));
		assertFalse((Boolean) config().getClass().getMethod("isValid").invoke(config()));
		assertEquals(0, num(hud(), "currentLevel"));
		assertEquals(0, num(hud(), "gameState"));
	}
}
