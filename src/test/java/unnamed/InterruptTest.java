/*
 * Checks that both kinds of interruption during play open the pause menu (gameState 2). The first
 * is the emulator calling pauseApp; the second is another Displayable taking the display.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InterruptTest
{
	@Test
	public void pausingTheAppOrHidingTheCanvasDuringPlayOpensThePauseMenu() throws Exception
	{
		start();
		play();
		MIDletBridge.getMIDletAccess().pauseApp();
		assertEquals(2, num(hud(), "gameState"));
		press(SOFT_RIGHT);
		// The right soft key resumes play, so the second interruption also starts from state -1.
		waitState(-1);
		Display display = Display.getDisplay((MIDlet) midlet());
		display.setCurrent(new Form("call"));
		waitState(2);
		// Puts the game's own screen back as the current Displayable, so the display ends on the
		// game again.
		display.setCurrent((Displayable) field(type("unnamed.Platform"), "screen"));
	}
}
