/*
 * Ends a node by force and checks what follows: the result window, the node map, the level clear,
 * the no-health restart and the final wave. Ending a node means setting the HUD's spawn counter to
 * 99 and marking every unit with state 2. Each test starts its own emulator and reaches play or
 * the map before changing fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.Test;

public class NodeEndTest
{
	/**
	 * Fires once, then lets every unit finish with no refill to come.
	 */
	private static void endNode() throws Exception
	{
		// The single shot starts play's own handling; unitsSpawned at 99 means no more units will
		// be spawned for the node.
		press(FIRE);
		set(hud(), "unitsSpawned", 99);
		// Iterates over a copy (toArray), since the game thread may change the Vector meanwhile.
		for (Object unit : ((Vector<?>) field(hud(), "units")).toArray()) set(unit, "state", 2);
		waitState(9);
		waitUntil(() -> num(hud(), "resultState") == 0);
		// The result window takes keys only once resultState is 0; the left soft key moves on from
		// it.
		press(SOFT_LEFT);
	}

	private static void continueFromTheMenu() throws Exception
	{
		waitUntil(() -> "MenuScreen".equals(screen()));
		press(FIRE);
		waitUntil(() -> "Hud".equals(screen()));
	}

	@Test
	public void resultWindowThenTheMapLeadsToAReachableNode() throws Exception
	{
		start();
		play();
		endNode();
		waitState(10);
		// State 10 is the map; the node just played, 0, is marked cleared.
		assertEquals(1, ((int[]) field(hud(), "clearedNodes"))[0]);
		press(RIGHT);
		assertEquals(1, num(hud(), "currentNode"));
		// Neither a further RIGHT nor a DOWN moves the map cursor away from node 1.
		press(RIGHT);
		press(DOWN);
		assertEquals(1, num(hud(), "currentNode"));
		press(SOFT_LEFT);
		waitState(-1);
		assertEquals(1, config().getClass().getMethod("getNode").invoke(config()));
		// Entering node 1 stores it in the config and spawns 4 units.
		assertEquals(4, ((Vector<?>) field(hud(), "units")).size());
	}

	@Test
	public void theLastNodeClearsTheLevelAndNoHealthRestartsIt() throws Exception
	{
		start();
		play();
		set(hud(), "currentNode", 19);
		endNode();
		waitState(3);
		press(SOFT_LEFT);
		continueFromTheMenu();
		assertEquals(1, num(hud(), "currentLevel"));
		assertEquals(1, num(hud(), "gameState"));
		waitState(8);
		waitUntil(() -> (Boolean) field(hud(), "slideLeftDone"));
		press(SOFT_LEFT);
		set(field(hud(), "player"), "healthPct", 0);
		waitState(4);
		press(SOFT_RIGHT);
		continueFromTheMenu();
		assertEquals(1, num(hud(), "currentLevel"));
		assertEquals(100, num(field(hud(), "player"), "healthPct"));
	}

	@Test
	public void theLastLevelEndsWithAFinalWaveAndTheFinalWindow() throws Exception
	{
		start();
		waitUntil(() -> "MenuScreen".equals(screen()));
		// Level 5 and node 19 are written to the config before continue (item 1) is chosen, so the
		// game opens on the map of the last node.
		config().getClass().getMethod("setLevel", int.class).invoke(config(), 5);
		config().getClass().getMethod("setNode", int.class).invoke(config(), 19);
		choose(1);
		waitUntil(() -> "Hud".equals(screen()));
		waitState(10);
		press(SOFT_LEFT);
		waitState(-1);
		press(FIRE);
		set(hud(), "unitsSpawned", 99);
		for (Object unit : ((Vector<?>) field(hud(), "units")).toArray()) set(unit, "state", 2);
		// With the node's units gone a final wave starts. Its first unit must be of type 8, and
		// setting its energy to 0 and its state to 1 ends the wave.
		waitUntil(() -> num(hud(), "finalWave") == 0);
		Object boss = ((Vector<?>) field(hud(), "units")).elementAt(0);
		assertEquals(8, num(boss, "type"));
		set(boss, "energy", 0);
		set(boss, "state", 1);
		waitState(9);
		waitUntil(() -> num(hud(), "resultState") == 0);
		press(SOFT_LEFT);
		// After the result window, the final window is state 5.
		waitState(5);
	}
}
