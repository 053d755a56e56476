/*
 * Checks aiming, firing and killing in play. Holding an arrow moves the aim faster the longer it
 * is held and pans the scene. The magazine and gun choice live in static fields of Turret. The
 * last test keeps an aim box on a unit until that unit is killed and scored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class PlayTest
{
	@Test
	public void aimMovesFasterWhileHeldAndPansTheScene() throws Exception
	{
		start();
		play();
		Object player = field(hud(), "player");
		int x = num(player, "posX");
		hold(RIGHT, 8);
		// Eight held steps must move the aim more than 20 pixels, and aiming right shifts
		// panOffset below 0.
		assertTrue(num(player, "posX") > x + 20);
		assertTrue(num(hud(), "panOffset") < 0);
		int y = num(player, "posY");
		// The keypad's '2' moves the aim up, lowering posY.
		hold('2', 4);
		assertTrue(num(player, "posY") < y);
	}

	@Test
	public void fireEmptiesTheMagazineWhichRefillsAndThreeSwitchesGun() throws Exception
	{
		start();
		play();
		// ammo is the live static array, so the lambdas below see the game's changes and the test
		// can write into it.
		final int[] ammo = (int[]) field(type("unnamed.Turret"), "ammo");
		assertEquals(12, ammo[0]);
		press(FIRE);
		waitUntil(() -> ammo[0] == 11);
		// With one round left, a shot from the keypad's '5' empties the magazine, which then
		// refills to 12.
		ammo[0] = 1;
		press('5');
		waitUntil(() -> ammo[0] == 0);
		waitUntil(() -> ammo[0] == 12);
		// With only the pistol unlocked, '3' keeps gun 0. After unlockedGuns[2] is set to 1, '3'
		// selects gun 2.
		press('3');
		assertEquals(0, num(type("unnamed.Turret"), "gunIndex"));
		((int[]) field(type("unnamed.Turret"), "unlockedGuns"))[2] = 1;
		press('3');
		assertEquals(2, num(type("unnamed.Turret"), "gunIndex"));
	}

	@Test
	public void aUnitInsideTheAimBoxIsKilledByTheNextShot() throws Exception
	{
		start();
		play();
		Object player = field(hud(), "player");
		Vector<?> units = (Vector<?>) field(hud(), "units");
		final Object unit = units.elementAt(units.size() - 1);
		int score = num(hud(), "coins");
		// Waits for mode -1 before aiming at the unit.
		waitUntil(() -> num(unit, "mode") == -1);
		repeatUntil(() -> num(unit, "state") == 1, () -> {
			// Box rows are picked by unit type minus one; the aim is set 10 pixels inside the
			// box's top-left corner.
			int[] box = ((int[][]) field(unit, "hitBoxes"))[num(unit, "type") - 1];
			set(player, "posX", box[0] + 10);
			set(player, "posY", box[1] + 10);
			Thread.sleep(150);
			// FIRE is pressed only while fastMode is set; otherwise the step just keeps the aim
			// there and waits 150 ms.
			if ((Boolean) field(type("unnamed.Turret"), "fastMode")) press(FIRE);
		});
		waitUntil(() -> !units.contains(unit));
		// The kill removes the unit from the HUD's Vector and adds coins.
		assertTrue(num(hud(), "coins") > score);
	}
}
