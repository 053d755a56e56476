package unnamed;

/**
 * Key state as bits: digits 0 to 9 are bits 0 to 9, up, down, left, right and fire bits 10 to 14,
 * the left and right soft keys bits 15 and 16, star 17 and pound 18.
 */
public final class KeyInput
{
	public static KeyInput instance = new KeyInput();

	private int held;
	private int down;
	private int pressed;

	public synchronized final void keyPressed(int bits)
	{
		held |= bits;
		down |= bits;
	}

	public synchronized final void keyReleased(int bits)
	{
		held &= ~bits;
	}

	/**
	 * Starts a step: the keys that went down since the last step count as pressed during it.
	 */
	public synchronized final void step()
	{
		pressed = down;
		down = 0;
	}

	public final boolean isPressed(int mask)
	{
		return (pressed & mask) != 0;
	}

	public final boolean isHeld(int mask)
	{
		return (held & mask) != 0;
	}

	public synchronized final void clear()
	{
		held = 0;
		down = 0;
		pressed = 0;
	}
}
