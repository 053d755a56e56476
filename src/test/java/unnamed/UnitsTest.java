package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class UnitsTest
{
	@Test
	public void fourUnitsComeInAttackAreHitDieAndAreRefilled() throws Exception
	{
		start();
		play();
		Vector<?> units = (Vector<?>) field(hud(), "shells");
		assertEquals(4, units.size());
		final Object unit = units.elementAt(0);
		final Object player = field(hud(), "player");
		final int x = num(field(unit, "sprite"), "x");
		waitUntil(() -> num(field(unit, "sprite"), "x") != x);
		waitUntil(() -> num(player, "healthPct") < 100);
		// aim at the unit's body, below its head, so that shots hurt it without killing it at once
		final int energy = num(unit, "energy");
		Step shoot = () -> {
			int[] box = ((int[][]) field(unit, "attackBoxes"))[num(unit, "level") - 1];
			set(player, "posX", box[0] + 20);
			set(player, "posY", box[1] + 35);
			press(FIRE);
		};
		repeatUntil(() -> num(unit, "state") != -1 || num(unit, "energy") != energy, shoot);
		assertTrue(num(unit, "energy") < energy);
		repeatUntil(() -> !units.contains(unit), shoot);
		assertTrue(num(hud(), "score") > 0);
		waitUntil(() -> num(hud(), "shellsInFlight") == 5);
		assertEquals(4, units.size());
	}

	@Test
	public void breakingTheBonusObjectDamagesAllUnits() throws Exception
	{
		start();
		play();
		Vector<?> units = (Vector<?>) field(hud(), "shells");
		Object player = field(hud(), "player");
		int[] bonus = ((int[][][]) field(type("unnamed.GameTables"), "routeTables"))[0][0];
		repeatUntil(() -> num(hud(), "rowState") != -1, () -> {
			set(player, "posX", bonus[1] + num(hud(), "panOffset"));
			set(player, "posY", bonus[2]);
			press(FIRE);
		});
		for (Object unit : units.toArray())
		{
			assertTrue(num(unit, "energy") <= 0 || num(unit, "level") == 6);
		}
		waitUntil(() -> num(hud(), "rowState") == 1);
	}
}
