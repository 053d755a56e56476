/*
 * Opens the shop from play and tests its wrapping cursor, the popups and buying with coins. Costs
 * show in the coins: item 3 takes 300 and item 11, the slot item, takes 100 and raises the HUD's
 * and the config's slot count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class ShopTest
{
	private static void buy(int item) throws Exception
	{
		while (num(hud(), "shopIndex") != item) press(DOWN);
		press(SOFT_LEFT);
	}

	@Test
	public void browseAndBuyWithCoins() throws Exception
	{
		start();
		play();
		press(SOFT_LEFT);
		// The left soft key in play opens the shop as gameState 6.
		assertEquals(6, num(hud(), "gameState"));
		waitUntil(() -> num(hud(), "shopState") == 0);
		press(UP);
		// UP from item 0 wraps to item 11 in row 3; DOWN wraps back to item 0 in row 0.
		assertEquals(11, num(hud(), "shopIndex"));
		assertEquals(3, num(hud(), "shopRow"));
		press(DOWN);
		assertEquals(0, num(hud(), "shopIndex"));
		assertEquals(0, num(hud(), "shopRow"));
		buy(3);
		// Without enough coins the buy shows popup 1.
		assertEquals(1, num(hud(), "popup"));
		press(SOFT_RIGHT);
		set(hud(), "coins", 400);
		press(SOFT_LEFT);
		assertEquals(3, num(hud(), "popup"));
		// Coins go from 400 to 100, so item 3 costs 300; its ownedItems entry becomes 1.
		assertEquals(100, num(hud(), "coins"));
		assertEquals(1, ((int[]) field(hud(), "ownedItems"))[3]);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		// A second buy of the owned item shows popup 2.
		assertEquals(2, num(hud(), "popup"));
		press(SOFT_RIGHT);
		buy(11);
		assertEquals(4, num(hud(), "itemSlots"));
		// Coins fall from 100 to 0 as slots go from 3 to 4, and the config keeps the new count.
		assertEquals(0, num(hud(), "coins"));
		assertEquals(4, config().getClass().getMethod("getSlotCount").invoke(config()));
		press(SOFT_LEFT);
		// with all six slots, the slot item shows the owned popup and costs nothing
		set(hud(), "itemSlots", 6);
		set(hud(), "coins", 300);
		press(SOFT_LEFT);
		assertEquals(2, num(hud(), "popup"));
		assertEquals(300, num(hud(), "coins"));
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		// The right soft key closes the popup, and a second one leaves the shop for play.
		waitState(-1);
	}
}
