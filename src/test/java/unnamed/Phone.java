package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the packaged MIDlet in MicroEmulator, as a player does, and reads the game's state through
 * the MIDlet's own class loader.
 */
final class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static void start() throws Exception
	{
		Headless.main(new String[] { "--quiet", "--resizableDevice", "240", "320", System.getProperty("midlet.jar") });
		waitForMIDlet();
	}

	/**
	 * Starts the MIDlet again in the same emulator, whose record stores are kept.
	 */
	static void restart() throws Exception
	{
		java.lang.reflect.Method emulator = Common.class.getDeclaredMethod("getInstance");
		emulator.setAccessible(true);
		((Common) emulator.invoke(null)).initMIDlet(true);
		waitForMIDlet();
	}

	private static void waitForMIDlet() throws Exception
	{
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != null
				&& MIDletBridge.getCurrentMIDlet().getClass().getName().equals("com.bf.midlet.BF_MIDlet")
				&& field(type("com.bf.midlet.BF_MIDlet"), "instance") == MIDletBridge.getCurrentMIDlet());
	}

	static Object midlet()
	{
		return MIDletBridge.getCurrentMIDlet();
	}

	static Class<?> type(String name) throws Exception
	{
		return Class.forName(name, true, midlet().getClass().getClassLoader());
	}

	/**
	 * A field of an object, or a static field when target is a Class; a dotted name follows
	 * fields.
	 */
	static Object field(Object target, String name) throws Exception
	{
		for (String part : name.split("\\."))
		{
			Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
			Field f = find(c, part);
			target = f.get(target instanceof Class ? null : target);
		}
		return target;
	}

	static int num(Object target, String name) throws Exception
	{
		return ((Number) field(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) throws Exception
	{
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		find(c, name).set(target instanceof Class ? null : target, value);
	}

	private static Field find(Class<?> c, String name) throws Exception
	{
		for (; c != null; c = c.getSuperclass())
		{
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object hud() throws Exception
	{
		return field(midlet(), "hud");
	}

	static String screen() throws Exception
	{
		Object current = field(type("unnamed.Platform"), "screen.current");
		return current == null ? null : current.getClass().getSimpleName();
	}

	static Object config() throws Exception
	{
		return type("unnamed.GameConfig").getMethod("getInstance").invoke(null);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Waits for the game loop to start n more steps, or for the game to end.
	 */
	static void steps(final Object game, int n) throws Exception
	{
		final Class<?> screen = Class.forName("unnamed.Screen", true, game.getClass().getClassLoader());
		for (int i = 0; i < n; i++)
		{
			final Object start = field(screen, "timer");
			waitUntil(() -> midlet() != game || !start.equals(field(screen, "timer")));
		}
	}

	/**
	 * Presses a key, holds it for the given steps of the game, releases it and lets the game
	 * take it in; the key is released on the display it was pressed on, even when the game has
	 * quit.
	 */
	static void hold(int keyCode, int steps) throws Exception
	{
		Object game = midlet();
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		steps(game, steps);
		display.keyReleased(keyCode);
		steps(game, 2);
	}

	static void press(int keyCode) throws Exception
	{
		hold(keyCode, 2);
	}

	static void waitState(final int state) throws Exception
	{
		waitUntil(() -> num(hud(), "gameState") == state);
	}

	/**
	 * From the menu: picks menu item, waiting out the selection animation.
	 */
	static void choose(int item) throws Exception
	{
		waitUntil(() -> "MenuScreen".equals(screen()));
		while (num(field(midlet(), "menu"), "cursor") != item) press(DOWN);
		press(FIRE);
	}

	/**
	 * From the menu without a save: a new game, the text crawl and the dialogue skipped, until play.
	 */
	static void play() throws Exception
	{
		choose(0);
		waitUntil(() -> "Hud".equals(screen()));
		press(SOFT_RIGHT);
		waitState(8);
		waitUntil(() -> (Boolean) field(hud(), "slideLeftDone"));
		press(SOFT_LEFT);
		waitState(-1);
	}

	interface Step
	{
		void run() throws Exception;
	}

	/**
	 * From play: the pause menu's last entry, confirmed, back to the menu.
	 */
	static void backToMenu() throws Exception
	{
		press(SOFT_RIGHT);
		waitState(2);
		press(UP);
		press(FIRE);
		waitUntil(() -> num(hud(), "popup") == 0);
		press(SOFT_LEFT);
		waitUntil(() -> "MenuScreen".equals(screen()));
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		repeatUntil(condition, () -> Thread.sleep(20));
	}

	/**
	 * Takes the step again and again, for 30 seconds at most, until the condition holds.
	 */
	static void repeatUntil(Callable<Boolean> condition, Step step) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			step.run();
		}
	}
}
