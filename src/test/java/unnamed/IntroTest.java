/*
 * Follows a new game from the text crawl through the level banner and the dialogue into play. It
 * reads the HUD's fields to see each stage before pressing the key that moves past it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class IntroTest
{
	@Test
	public void crawlBannerAndDialogueLeadToPlay() throws Exception
	{
		start();
		choose(0);
		waitUntil(() -> "Hud".equals(screen()));
		waitState(0);
		final int crawl = num(hud(), "textY");
		// A drop of more than 5 in textY shows the crawl is scrolling upward before it is skipped.
		waitUntil(() -> num(hud(), "textY") < crawl - 5);
		press(SOFT_RIGHT);
		assertEquals(1, num(hud(), "gameState"));
		// bannerIndex reaching 7 marks the banner's end; the dialogue then runs as gameState 8.
		waitUntil(() -> num(hud(), "bannerIndex") == 7);
		waitState(8);
		waitUntil(() -> num(hud(), "slideLeft") > 0);
		waitUntil(() -> (Boolean) field(hud(), "slideLeftDone"));
		press(SOFT_RIGHT);
		// Each right soft key advances textState by one: 2 here, then 4 after two more presses.
		assertEquals(2, num(hud(), "textState"));
		waitUntil(() -> (Boolean) field(hud(), "slideRightDone"));
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		assertEquals(4, num(hud(), "textState"));
		press(SOFT_RIGHT);
		assertTrue(num(hud(), "gameState") == -1);
	}
}
