/*
 * Tests units in play. Standing idle for 450 steps, the player is hurt but not killed. A shot
 * below a head takes exactly 5 energy. Aiming with keys alone clears the first node with the
 * pistol. Breaking the bonus object hurts every unit except type 6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class UnitsTest
{
	@Test
	public void standingIdleTheUnitsAttackButTheHealthLastsFourHundredFiftySteps() throws Exception
	{
		start();
		play();
		// After 450 steps play (-1) is still running and health lies strictly between 0 and 100.
		steps(midlet(), 450);
		assertEquals(-1, num(hud(), "gameState"));
		int health = num(field(hud(), "player"), "healthPct");
		assertTrue(health > 0 && health < 100);
	}

	@Test
	public void aShotOnTheBodyBelowTheHeadTakesThePistolsDamage() throws Exception
	{
		start();
		play();
		final Object player = field(hud(), "player");
		final Object unit = ((Vector<?>) field(hud(), "units")).elementAt(0);
		final int energy = num(unit, "energy");
		repeatUntil(() -> num(unit, "energy") != energy, () -> {
			// The aim goes 20 pixels right and 35 down from the attack box's corner, below the
			// head.
			int[] box = ((int[][]) field(unit, "attackBoxes"))[num(unit, "type") - 1];
			set(player, "posX", box[0] + 20);
			set(player, "posY", box[1] + 35);
			press(FIRE);
		});
		// The shot takes 5 energy and leaves the unit in state 0, so it is hit but not killed.
		assertEquals(energy - 5, num(unit, "energy"));
		assertEquals(0, num(unit, "state"));
	}

	/**
	 * Aims as a player does, holding an arrow key for as many steps as the distance needs (the aim
	 * speeds up by a pixel each step it is held), at the nearest head of kinds 1 to 4 or body of
	 * kind 5, and fires once the aim is on it.
	 */
	private static void aimAndFire(Object player, Vector<?> units) throws Exception
	{
		int dx = 0, dy = 0, best = Integer.MAX_VALUE, aimX = num(player, "posX"), aimY = num(player, "posY");
		for (Object unit : units.toArray())
		{
			int type = num(unit, "type");
			// Skips kinds above 5 and units whose state is above 0.
			if (type > 5 || num(unit, "state") > 0) continue;
			int[] box = ((int[][]) field(unit, type < 5 ? "hitBoxes" : "attackBoxes"))[type - 1];
			// x and y run from the aim to the box's centre; for example a box at 100 with width 30
			// and the aim at 90 gives x = 25.
			int x = box[0] + box[2] / 2 - aimX, y = box[1] + box[3] / 2 - aimY;
			// Skips boxes whose left edge is off the 240-pixel screen and any not nearer, by x
			// plus y distance, than the best so far.
			if (box[0] < 0 || box[0] > 240 || Math.abs(x) + Math.abs(y) >= best) continue;
			dx = x;
			dy = y;
			best = Math.abs(x) + Math.abs(y);
		}
		// With no target, it waits one game step and the caller tries again.
		if (best == Integer.MAX_VALUE) steps(midlet(), 1);
		else if (Math.abs(dx) <= 6 && Math.abs(dy) <= 6 || (Boolean) field(type("unnamed.Turret"), "fastMode")) press(FIRE);
		else
		{
			int distance = Math.max(Math.abs(dx), Math.abs(dy));
			// Moves along the larger axis only; the other axis is handled on later calls.
			int key = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
			// Holding k steps moves 1+2+...+k = k(k+1)/2 pixels, so k is the largest with k(k+1)/2
			// ≤ distance. For distance 10, sqrt(81) = 9 gives k = 4, exactly 10 pixels. For 5, k =
			// 2 moves 3 pixels, and the rest waits for the next call.
			hold(key, Math.max(1, (int) ((Math.sqrt(8 * distance + 1) - 1) / 2)));
		}
	}

	@Test
	public void aimingAndFiringWithTheKeysKillsTheUnitsAndClearsTheFirstNodeWithThePistol() throws Exception
	{
		start();
		play();
		Object player = field(hud(), "player");
		Vector<?> units = (Vector<?>) field(hud(), "units");
		// Stops after 3000 aims or when play ends. The node must end at the result window (9) with
		// all 20 units spawned, some coins, and gun 0 still selected.
		for (int i = 0; i < 3000 && num(hud(), "gameState") == -1; i++) aimAndFire(player, units);
		assertEquals(9, num(hud(), "gameState"));
		assertEquals(20, num(hud(), "unitsSpawned"));
		assertTrue(num(hud(), "coins") > 0);
		assertEquals(0, num(type("unnamed.Turret"), "gunIndex"));
	}

	@Test
	public void breakingTheBonusObjectDamagesAllUnits() throws Exception
	{
		start();
		play();
		Vector<?> units = (Vector<?>) field(hud(), "units");
		Object player = field(hud(), "player");
		// Row [0][0] of bonusObjects gives the object's x at index 1 and its y at index 2. Its x
		// is shifted by panOffset so the aim follows the scene's pan.
		int[] bonus = ((int[][][]) field(type("unnamed.GameTables"), "bonusObjects"))[0][0];
		repeatUntil(() -> num(hud(), "objectState") != -1, () -> {
			set(player, "posX", bonus[1] + num(hud(), "panOffset"));
			set(player, "posY", bonus[2]);
			press(FIRE);
		});
		for (Object unit : units.toArray())
		{
			// Once the object breaks, every unit except type 6 has energy at or below 0.
			assertTrue(num(unit, "energy") <= 0 || num(unit, "type") == 6);
		}
		waitUntil(() -> num(hud(), "objectState") == 1);
	}
}
