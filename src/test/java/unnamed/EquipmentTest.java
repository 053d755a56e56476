/*
 * Gives the player items 1, 2, 7 and 8 at half health, opens the equipment screen with key 0,
 * equips the two guns, is refused item 8 with all slots full, uses the medical kit, and checks the
 * refusals and the shift when a slot is emptied.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class EquipmentTest
{
	private static int[] owned() throws Exception
	{
		return (int[]) field(hud(), "ownedItems");
	}

	private static int[] slots() throws Exception
	{
		return (int[]) field(hud(), "equipped");
	}

	/**
	 * Checks which popup is open, then closes it with the right soft key.
	 */
	private static void popup(int expected) throws Exception
	{
		assertEquals(expected, num(hud(), "popup"));
		press(SOFT_RIGHT);
	}

	@Test
	public void equipUnequipAndUseTheMedicalKit() throws Exception
	{
		start();
		play();
		owned()[1] = 1;
		owned()[2] = 1;
		owned()[7] = 1;
		owned()[8] = 1;
		set(field(hud(), "player"), "healthPct", 50);
		press('0');
		assertEquals(7, num(hud(), "gameState"));
		waitUntil(() -> num(hud(), "equipState") == 0);
		press(DOWN);
		for (int item = 1; item <= 2; item++)
		{
			press(RIGHT);
			press(SOFT_LEFT);
			assertEquals(3, num(hud(), "equipFocus"));
			press(SOFT_LEFT);
		}
		// An equipped item reads 2 in ownedItems, and its id fills the slot.
		assertEquals(2, owned()[1]);
		assertEquals(2, owned()[2]);
		assertEquals(1, slots()[1]);
		assertEquals(2, slots()[2]);
		// all three slots filled
		press(DOWN);
		press(RIGHT);
		press(RIGHT);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		popup(5);
		assertEquals(1, owned()[8]);
		press(SOFT_RIGHT);
		press(LEFT);
		press(SOFT_LEFT);
		assertEquals(4, num(hud(), "equipFocus"));
		press(SOFT_LEFT);
		// The kit restores 10 of the 50, giving 60, and is used up.
		assertEquals(60, num(field(hud(), "player"), "healthPct"));
		assertEquals(0, owned()[7]);
		// back up to the slots: slot 0 and the gun in hand stay
		press(UP);
		press(UP);
		assertEquals(0, num(hud(), "equipFocus"));
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		popup(4);
		press(SOFT_RIGHT);
		set(type("unnamed.Turret"), "gunIndex", 1);
		press(RIGHT);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		// Gun 1 in hand refuses unequipping its slot with popup 7, as slot 0 did with popup 4.
		popup(7);
		press(SOFT_RIGHT);
		set(type("unnamed.Turret"), "gunIndex", 0);
		press(SOFT_LEFT);
		press(SOFT_LEFT);
		assertEquals(1, owned()[1]);
		assertEquals(2, slots()[1]);
		// Emptying slot 1 moves gun 2 up into it and leaves slot 2 at -1.
		assertEquals(-1, slots()[2]);
		press(SOFT_RIGHT);
		waitState(-1);
		assertEquals(0, ((int[]) field(type("unnamed.Turret"), "unlockedGuns"))[1]);
		assertEquals(1, ((int[]) field(type("unnamed.Turret"), "unlockedGuns"))[2]);
	}
}
