/*
 * Starts the emulator once and checks that the loading screen ends on the menu with its bar's
 * currentWidth at 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
	@BeforeClass
	public static void startPhone() throws Exception
	{
		start();
	}

	@Test
	public void loadingBarLeadsToTheMenu() throws Exception
	{
		waitUntil(() -> "MenuScreen".equals(screen()));
		assertEquals(100, num(field(midlet(), "loadingScreen"), "currentWidth"));
	}
}
