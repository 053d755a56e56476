/*
 * Walks menu item 6 through its two-step confirmation once with each soft key and checks that
 * either key replaces the running MIDlet. Only the left key leaves the static requestThread set.
 * After the right key the MIDlet is started again, so the second round begins from a fresh menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static unnamed.Phone.*;

import org.junit.Test;

public class ExitTest
{
	@Test
	public void exitAsksTwiceThenTheRightSoftKeyQuitsAndTheLeftOpensTheLink() throws Exception
	{
		start();
		// SOFT_RIGHT is -7 and SOFT_LEFT -6, so the loop runs twice: the right soft key first,
		// then the left.
		for (int key = SOFT_RIGHT; key <= SOFT_LEFT; key++)
		{
			final Object game = midlet();
			final Object menu = field(game, "menu");
			choose(6);
			waitUntil(() -> num(menu, "state") == 1);
			press(SOFT_LEFT);
			assertEquals(2, num(menu, "state"));
			// Nothing has been answered yet, so no request thread may exist while the second
			// prompt is up.
			assertNull(field(game.getClass(), "requestThread"));
			press(key);
			waitUntil(() -> midlet() != game);
			if (key == SOFT_LEFT) assertNotNull(field(game.getClass(), "requestThread"));
			else restart();
		}
	}
}
