package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Animation player of the player's gun (kind 0) and of the units (kinds 1 to 8). A kind's image
 * holds one row of frames per animation.
 */
public class Sprite
{
	public static final int FIRED = 0;

	/**
	 * Image id, frame width and frame height per kind.
	 */
	private static final int[][] sheets =
	{
	{ 101, 60, 50 },
			{ 53, 40, 80 },
			{ 54, 40, 80 },
			{ 55, 40, 80 },
			{ 2, 40, 80 },
			{ 40, 40, 80 },
			{ 51, 40, 80 },
			{ 52, 80, 50 },
			{ 75, 80, 50 } };
	/**
	 * Frame count of each animation per kind. The gun fires with animations 0, 2, 4 and 6 and
	 * rests with 1, 3, 5 and 7. Units stand with 0, walk left with 1 and right with 2, attack with
	 * 3 (kinds 3 and 4 also 7 and 8, kinds 5 and 7 with 6) and die with 7 (kind 2: 15, kinds 3 and
	 * 4: 9, kind 8: 6); kind 2 turns with 7.
	 */
	private static final int[][] frames =
	{
	{ 4, 2, 4, 2, 4, 2, 4, 2 },
			{ 6, 4, 4, 1, 5, 5, 5, 7 },
			{ 6, 4, 4, 1, 5, 5, 5, 10, 6, 4, 4, 1, 5, 5, 5, 7 },
			{ 6, 4, 4, 1, 5, 5, 5, 1, 1, 7 },
			{ 6, 4, 4, 1, 5, 5, 5, 1, 1, 7 },
			{ 6, 4, 4, 5, 5, 5, 2, 7 },
			{ 2, 2, 4, 4, 3, 3 },
			{ 6, 4, 4, 5, 5, 5, 2, 7 },
			{ 6, 2, 2, 2, 3, 5, 7 } };
	/**
	 * Steps a frame lasts per kind for a delay of 1: the gun's frames one step, the units' three.
	 */
	private static final int[] pace =
	{ 1, 3, 3, 3, 3, 3, 3, 3, 3 };

	public int x;
	public int y;
	public boolean visible;
	/**
	 * Current animation, its frame index, whether a new frame started on the last paint and
	 * whether the animation wrapped to frame 0 then.
	 */
	public int anim;
	public int frameIndex;
	public boolean newFrame;
	public boolean wrapped;
	private int ticks;

	public int frame, direction, delay, range, maxRange, id, kind, speed, health, posX, posY, baseX, baseY;

	public Sprite()
	{
	}

	public Sprite(int kind)
	{
		this.kind = kind;
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Starts animation anim at its frame 0, each frame lasting delay times the kind's pace in
	 * steps, unless it is already playing.
	 */
	public final void play(int anim, int delay)
	{
		if (anim != this.anim)
		{
			this.anim = anim;
			frameIndex = 0;
			ticks = 0;
		}
		this.delay = delay;
	}

	/**
	 * Draws the current frame, anchored at the feet, units shifted by the scene's pan, then
	 * advances one step.
	 */
	public final void paint(Graphics g)
	{
		if (frameIndex >= frames[kind][anim]) frameIndex = 0;
		if (visible)
		{
			int drawX = x;
			int drawY = y;
			if (kind != 0)
			{
				drawX += BF_MIDlet.instance.hud.panOffset;
				drawY += BaseScreen.offsetY;
			}
			g.drawRegion(Resources.images[sheets[kind][0]], frameIndex * sheets[kind][1], anim * sheets[kind][2],
					sheets[kind][1], sheets[kind][2], 0, drawX, drawY, Graphics.BOTTOM | Graphics.HCENTER);
		}
		newFrame = false;
		wrapped = false;
		if (++ticks >= delay * pace[kind])
		{
			ticks = 0;
			frameIndex++;
			newFrame = true;
			if (frameIndex >= frames[kind][anim])
			{
				frameIndex = 0;
				wrapped = true;
			}
		}
	}
}
