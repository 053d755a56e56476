/*
 * Turns the sound on from the menu and watches the state of audio player 0. It is 400 during play
 * and -1 once the pause menu is open. After the pause menu's sound entry is switched off and play
 * resumes, it must stay at -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class MusicTest
{
	private static int music() throws Exception
	{
		// Calls the static getPlayerState through the MIDlet's class loader, since the game's
		// classes live there.
		return (Integer) type("unnamed.AudioPlayer").getMethod("getPlayerState", int.class).invoke(null, 0);
	}

	@Test
	public void withTheSoundOnPlayStartsTheMusicAndLeavingPlayStopsIt() throws Exception
	{
		start();
		choose(4);
		waitUntil(() -> num(field(midlet(), "menu"), "slideIndex") == 25);
		press(SOFT_LEFT);
		play();
		waitUntil(() -> music() == 400);
		press(SOFT_RIGHT);
		waitUntil(() -> music() == -1);
		// the pause menu's setting turns it off
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitUntil(() -> num(hud(), "buttonIndex") == 25);
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		waitState(-1);
		// Waits a second in play to show the music does not come back after resuming.
		Thread.sleep(1000);
		assertEquals(-1, music());
	}
}
