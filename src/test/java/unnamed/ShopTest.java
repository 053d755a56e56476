package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class ShopTest
{
	private static void buy(int item) throws Exception
	{
		while (num(hud(), "menuIndex") != item) press(DOWN);
		press(SOFT_LEFT);
	}

	@Test
	public void browseAndBuyWithCoins() throws Exception
	{
		start();
		play();
		press(SOFT_LEFT);
		assertEquals(6, num(hud(), "gameState"));
		waitUntil(() -> num(hud(), "dialogState") == 0);
		press(UP);
		assertEquals(11, num(hud(), "menuIndex"));
		assertEquals(3, num(hud(), "menuScroll"));
		press(DOWN);
		assertEquals(0, num(hud(), "menuIndex"));
		assertEquals(0, num(hud(), "menuScroll"));
		buy(3);
		assertEquals(1, num(hud(), "pendingState"));
		press(SOFT_RIGHT);
		set(hud(), "score", 400);
		press(SOFT_LEFT);
		assertEquals(3, num(hud(), "pendingState"));
		assertEquals(100, num(hud(), "score"));
		assertEquals(1, ((int[]) field(hud(), "ownedItems"))[3]);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		assertEquals(2, num(hud(), "pendingState"));
		press(SOFT_RIGHT);
		buy(11);
		assertEquals(4, num(hud(), "itemSlots"));
		assertEquals(0, num(hud(), "score"));
		assertEquals(4, config().getClass().getMethod("getSlotCount").invoke(config()));
		press(SOFT_LEFT);
		// with all six slots, the slot item shows the owned popup and costs nothing
		set(hud(), "itemSlots", 6);
		set(hud(), "score", 300);
		press(SOFT_LEFT);
		assertEquals(2, num(hud(), "pendingState"));
		assertEquals(300, num(hud(), "score"));
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		waitState(-1);
	}
}
