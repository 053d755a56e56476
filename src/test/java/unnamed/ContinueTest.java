/*
 * Buys item 7 from 500 coins, sets the saved level and node by reflection, quits through the menu,
 * restarts, and checks that the menu cursor rests on entry 1 and that continuing restores level 1,
 * node 3, the coins and the item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class ContinueTest
{
	@Test
	public void afterARestartContinueResumesTheSavedLevelNodeCoinsAndItems() throws Exception
	{
		start();
		play();
		set(hud(), "coins", 500);
		press(SOFT_LEFT);
		waitUntil(() -> num(hud(), "shopState") == 0);
		while (num(hud(), "shopIndex") != 7) press(DOWN);
		press(SOFT_LEFT);
		assertEquals(3, num(hud(), "popup"));
		config().getClass().getMethod("setLevel", int.class).invoke(config(), 1);
		config().getClass().getMethod("setNode", int.class).invoke(config(), 3);
		// quit and start again
		final Object game = midlet();
		press(SOFT_LEFT);
		press(SOFT_RIGHT);
		waitState(-1);
		backToMenu();
		choose(6);
		waitUntil(() -> num(field(game, "menu"), "state") == 1);
		press(SOFT_LEFT);
		press(SOFT_RIGHT);
		waitUntil(() -> midlet() != game);
		restart();
		waitUntil(() -> "MenuScreen".equals(screen()));
		assertEquals(1, num(field(midlet(), "menu"), "cursor"));
		press(FIRE);
		waitUntil(() -> "Hud".equals(screen()));
		assertEquals(1, num(hud(), "currentLevel"));
		assertEquals(3, num(hud(), "currentNode"));
		// 500 less the item's price of 30 in GameData.shopItems.
		assertEquals(470, num(hud(), "coins"));
		assertEquals(1, ((int[]) field(hud(), "ownedItems"))[7]);
		assertEquals(10, num(hud(), "gameState"));
	}
}
