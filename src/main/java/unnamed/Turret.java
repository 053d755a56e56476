/*
 * Drives the player's turret. update runs one queued action per call: a move with per-direction
 * acceleration, a shot, or a gun switch. tick advances the firing animation and the body's frame
 * loop. render draws the body, the top bar, the corner flashes and the reload meter, then
 * refreshes the static hitBox. Ammo, unlocked guns and the current gun are static and are loaded
 * from GameConfig by reset, so every instance and the Hud share them. A shot spans two calls:
 * update marks it, and tick spends the ammo and asks the Hud to check hits.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

public final class Turret
{
	/**
	 * Queued input: -1 means none; 0 to 3 move up, down, left and right; 4 fires; 5 switches gun.
	 * update clears it to -1 after one use.
	 */
	public int action;
	private int posX;
	private int posY;
	private int animTick;
	/**
	 * Holds each of six body frames for three ticks. The first twelve entries (frames 0 to 3) form
	 * the normal loop, and the last six (frames 4 and 5) form the fast loop.
	 */
	private int[] frames;
	public int fxState;
	public int fxIndex;
	/**
	 * Runs of four 0s and four 1s; each value picks an entry of Res.indicatorIcons while the flash
	 * plays.
	 */
	private int[] fxFrames;
	private Hero sprite;
	
	/**
	 * Percentage of the health bar drawn: at 50, only the left half of image 67 passes the clip.
	 */
	public int healthPct;
	
	private int reloadIndex;
	/**
	 * 33 steps falling from 10 to 0, three each; step/10 is the share of the gun icon width the
	 * reload meter covers.
	 */
	private int[] reloadSteps;
	
	/**
	 * tick reads this flag; setFastMode only moves animTick and leaves the flag alone.
	 */
	public static boolean fastMode = false;
	public static int gunIndex;
	public static int[] unlockedGuns;
	/**
	 * Magazine size per gun (12, 24, 8, 3); shown after the slash and restored when a reload
	 * finishes.
	 */
	private static int[] maxAmmo =
	{ 6 * 2, 8 * 3, 8, 3 };
	public static int[] ammo;
	
	
	/**
	 * x, y, width and height of the body as last rendered; height is one sixth of image 24 and y
	 * starts one twelfth of it above posY.
	 */
	public static int[] hitBox = new int[4];

	
	/**
	 * Speed per direction, indexed by action 0 to 3. Each call that moves adds 1 to it, up to
	 * maxSpeed.
	 */
	private int[] speeds;
	private int maxSpeed;
	
	/**
	 * When false, all four speeds drop back to 1 after every update, so each move is 1 pixel; when
	 * true, repeated moves go 1, 2, 3 … up to 20 pixels.
	 */
	public boolean keepSpeeds;

	public Turret()
	{
		speeds = new int[4];
		maxSpeed = 20;
		keepSpeeds = false;	
		
		reloadSteps = new int[]{10,10,10,9,9,9,8,8,8,7,7,7,6,6,6,5,5,5,4,4,4,3,3,3,2,2,2,1,1,1,0,0,0};
		
		frames = new int[]
		{
		0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5
		};

		fxFrames = new int[]
		{
		 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1
		};
	
		sprite = new Hero(0);
		sprite.visible = true;

		// reset positions the sprite, so it must run after the sprite exists.
		reset();
	}

	public final void reset()
	{
		// On a 240x320 screen with zero offsets, the sprite goes to (190, 305) and the body to
		// (120, 230).
		sprite.setPosition(BaseScreen.screenWidth
						- BaseScreen.offsetX - 50,
				BaseScreen.screenHeight - BaseScreen.offsetY - 15);
		action = -1;
		animTick = 0;
		posX = BaseScreen.screenWidth / 2;
		posY = BaseScreen.screenHeight / 2 + 70;
		ammo = GameConfig.getInstance().getAmmoCounts();
		
		reloadIndex = 0;
		
		unlockedGuns = GameConfig.getInstance().getUnlockedGuns();
		gunIndex = GameConfig.getInstance().getGun();
		
		fxState = -1;
		fxIndex = 0;
		
		healthPct = 100;
		
		resetSpeeds();
	}
	
	private void resetSpeeds() {
		for (int i = 0; i < 4; i++) {
			speeds[i] = 1;
		}		
	}
	
	public final void update()
	{
		switch (action)
		{
			case 0 :

				// Keeps half the hitBox height plus 40 pixels between the body and the top edge
				// inside the offsets.
				if (posY > BaseScreen.offsetY + Resources.images[24].getHeight() / 12 + 40)
				{
					posY -= speeds[0];
					
					if (speeds[0] < maxSpeed) {
						speeds[0]++;
					}	
					
					// The sprite rises 4 pixels per move only while it sits below 20 pixels above
					// the screen bottom.
					if (sprite.y > BaseScreen.screenHeight - 20) {
						sprite.y -= 4;
					}
				}
				break;

			case 1 :
				if (posY < BaseScreen.screenHeight - BaseScreen.offsetY
						- Resources.images[24].getHeight() / 12 - 40)
				{
					posY += speeds[1];
					
					if (speeds[1] < maxSpeed) {
						speeds[1]++;
					}	
					
					if (sprite.y < BaseScreen.screenHeight - BaseScreen.offsetY + 10) {
						sprite.y += 4;
					}
				}
				break;

			case 2 :
				// Half the image width keeps the whole body inside the left offset.
				if (posX > BaseScreen.offsetX + Resources.images[24].getWidth() / 2)
				{
					posX -= speeds[2];
					sprite.x -= speeds[2];
					if (speeds[2] < maxSpeed) {
						speeds[2]++;
					}			
				}
				break;

			case 3 :
				if (posX < BaseScreen.screenWidth - BaseScreen.offsetX
						- Resources.images[24].getWidth() / 2)
				{
					posX += speeds[3];
					sprite.x += speeds[3];
											

					if (speeds[3] < maxSpeed) {
						speeds[3]++;
					}	
				}
				break;
			case 4 :
				
				// Fires only if no shot is in progress and the current gun has ammo; ammo is spent
				// later in tick, not here.
				if (sprite.fireState != sprite.FIRED
						&& ammo[gunIndex] > 0)
				{	
					Hud.shotCount++;
					sprite.fireState = sprite.FIRED;
				}
				
				break;
			case 5:				
				
				// The new gun is saved at once so later GameConfig reads, such as tick's, use it.
				switchGun();
				GameConfig.getInstance().setGun(gunIndex);				
				break;
		}

		// Clearing the action makes each input act once, however many frames pass before the next.
		action = -1;
		if (!keepSpeeds) resetSpeeds();
	}
	
	/**
	 * Moves on to the next gun with a nonzero unlockedGuns entry. If no entry is nonzero this loop
	 * never ends.
	 */
	private void switchGun() {
		do
		{
			// Example: gunIndex 1 with unlockedGuns {1,1,0,1}: index 2 is 0, so the index steps to
			// 2; index 3 is nonzero, so it steps to 3 and range becomes 7.
			if (unlockedGuns[(gunIndex + 1) % 4] != 0)
			{	
				nextGunIndex();				
				Screen.log("curGun=" + gunIndex);		
				// Same odd range formula as the Hero constructor, so idle animations stay
				// odd-numbered.
				sprite.range = (gunIndex << 1) + 1;
				sprite.maxRange = sprite.range;
				break;
			}
			else
			{
				nextGunIndex();				
			}				
		}
		while (true);
	}



	
	/**
	 * Cycles through 0, 1, 2, 3 and wraps from 3 back to 0.
	 */
	private static void nextGunIndex() {
		if (gunIndex < 3)
		{
			gunIndex++;
		}
		else
		{
			gunIndex = 0;
		}		
	}


	public final void tick()
	{	
		switch(sprite.fireState) {
		// Passes twice the saved gun to play, an even number, while the idle branch passes the odd
		// range.
		case 0:	
				sprite.play(GameConfig.getInstance()
						.getGun() << 1, 1);
				
				//Number of bullets in the magazine decrease 
				// when a shot is fired
				if (sprite.frameIndex == 1	&& sprite.newFrame)
				{					
					// Hits are checked once per shot, on the first tick of frame 1; ammo never
					// drops below 0.
					BF_MIDlet.instance.hud.checkHits();
					if (ammo[gunIndex] > 0) ammo[gunIndex]--;
				}
				
				// Reaching frame 3 ends the shot, so update can accept the next fire action.
				if (sprite.frameIndex == 3) sprite.fireState = -1;
				break;					
		default:	
					sprite.play(sprite.range, 1);
					break;
		}
		
		if (!fastMode)
		{

			// Normal loop: animTick 0 to 11 shows frames 0 to 3, then wraps to 0.
			if (animTick < 11)
			{
				animTick++;
			}
			else
			{
				animTick = 0;
			}
		}
		else
		{
			// loop over the last six frames
			if (animTick < frames.length - 1)
			{
				animTick++;
			}
			else
			{
				// Wraps to index 12, so the fast loop shows frames 4, 4, 4, 5, 5, 5.
				animTick = frames.length - 6;
			}
		}
	}

	/**
	 * Jumps animTick to the start of the chosen loop, index 12 for fast and 0 for normal, so tick
	 * continues inside that loop.
	 */
	public final void setFastMode(boolean mode)
	{
		if (mode)
		{
			animTick = frames.length - 6;
		}
		else
		{
			animTick = 0;
		}
	}

	public final void render(Graphics g)
	{
		Screen.drawer.drawSprite(g, Resources.images[24],
				posX, posY, frames[animTick], 6, 3);

		sprite.paint(g);

		// Show top bar panel
		int x = BaseScreen.offsetX + 39;
		// Both the coin count and the health bar are placed relative to this point inside the top
		// bar panel.
		int y = BaseScreen.offsetY + 29;
		
		
		ImageDrawer.draw(g, Resources.images[66],  
				BaseScreen.offsetX, 
				BaseScreen.offsetY, 
				Graphics.TOP | Graphics.LEFT);
		Screen.drawer.drawNumber(g, Resources.images[72],
				BF_MIDlet.instance.hud.coins, x + 35, y - 3, 0, Graphics.BOTTOM | Graphics.LEFT);

		// Example: a bar 80 pixels wide at 75 percent shows 60 pixels; the full clip is restored
		// right after.
		g.setClip(x, y, Resources.images[67].getWidth() * healthPct  / 100, Resources.images[67].getHeight());
		ImageDrawer.draw(g, Resources.images[67], x, y,
				Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

		// reload
		
		Screen.text.drawText(g, "" + ammo[gunIndex] + "/" + maxAmmo[gunIndex],
				BaseScreen.screenWidth - BaseScreen.offsetX, BaseScreen.offsetY,
				Graphics.TOP | Graphics.RIGHT, GameData.colorYellow, GameData.colorRed);
				
		ImageDrawer.drawTransformed(g, Resources.images[Res.gunIcons[gunIndex]],
				BaseScreen.screenWidth - BaseScreen.offsetX,
				BaseScreen.offsetY + Screen.text.measureHeight(g)/2 + 5,
				Graphics.TOP|Graphics.RIGHT, 2);
		
		// Each render advances the flash one step and draws its icon in all four corners, each
		// mirrored to suit its corner. After the last of 16 steps, the flash goes back to -1 and
		// that render draws nothing.
		switch (fxState)
		{
			case 0 :
				if (fxIndex < fxFrames.length - 1)
				{
					fxIndex++;
				}
				else
				{
					fxState = -1;
					fxIndex = 0;
					break;
				}

				ImageDrawer.draw(g,
						Resources.images[Res.indicatorIcons[fxFrames[fxIndex]]],
						BaseScreen.offsetX,
						BaseScreen.offsetY,
						Graphics.TOP | Graphics.LEFT);
				ImageDrawer.drawTransformed(g,
						Resources.images[Res.indicatorIcons[fxFrames[fxIndex]]],
						BaseScreen.screenWidth - BaseScreen.offsetX,
						BaseScreen.offsetY,
						Graphics.TOP | Graphics.RIGHT, 2);
				ImageDrawer.drawTransformed(g,
						Resources.images[Res.indicatorIcons[fxFrames[fxIndex]]],
						BaseScreen.offsetX,
						BaseScreen.screenHeight - BaseScreen.offsetY,
						Graphics.BOTTOM | Graphics.LEFT, 1);
				ImageDrawer.drawTransformed(g,
						Resources.images[Res.indicatorIcons[fxFrames[fxIndex]]],
						BaseScreen.screenWidth - BaseScreen.offsetX,
						BaseScreen.screenHeight - BaseScreen.offsetY,
						Graphics.BOTTOM | Graphics.RIGHT, 3);

				break;
		}
		
		//Render reload or pickup power
		if (gunIndex == 0) {
			renderReload(g);
		}
		else {
			if (gunIndex != 0 && BF_MIDlet.instance.hud.ownedItems[gunIndex + 3 ] == 2) {
				renderReload(g);
			}
		}	
		
		//Bounds of the current frame
		hitBox[0] = posX - Resources.images[24].getWidth()/2;
		hitBox[1] = posY - Resources.images[24].getHeight()/12;
		hitBox[2] = Resources.images[24].getWidth();
		hitBox[3] = Resources.images[24].getHeight()/6;
	}
	
	/**
	 * Runs only when the magazine is empty; the meter's left edge moves in as reloadSteps falls
	 * toward 0.
	 */
	private void renderReload(Graphics g) {
		if (ammo[gunIndex] <= 0) {				
			
			// reload milestones	
			g.setClip( BaseScreen.screenWidth - BaseScreen.offsetX - Resources.images[Res.gunIcons[gunIndex]].getWidth() * reloadSteps[reloadIndex] / 10,
			BaseScreen.offsetY + Screen.text.measureHeight(g)/2  + 5,
			Resources.images[Res.gunIcons[gunIndex]].getWidth(),  
			Resources.images[Res.gunIcons[gunIndex]].getHeight() );
				
			// Image 9 is tiled only within the meter's clip; the full screen clip is restored
			// right after.
			MessagePanel.tileImage(g, Resources.images[9] );
			g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);	
			
			// Step size is (ownedItems[8] + 2) / 2: 1 for item state 0, 2 for item state 2. The bound
			// shrinks by the same step so reloadIndex stays inside reloadSteps.
			if (reloadIndex < reloadSteps.length - 1 * ((BF_MIDlet.instance.hud.ownedItems[8] + 2)/2))
				reloadIndex += (BF_MIDlet.instance.hud.ownedItems[8] + 2)/2;					
			else {
				
				// With step 1, indices 0 to 32 take 33 renders before a refill; with step 2,
				// indices 0, 2, … 32 take 17.
				reloadIndex = 0;
			
				if (gunIndex == 0) {										
					ammo[gunIndex] = maxAmmo[0];	
				}
				else {				
					// A finished reload of a special gun refills it, saves ammo, clears the pickup
					// and removes the first equipped slot that holds it.
					if (BF_MIDlet.instance.hud.ownedItems[gunIndex + 3] == 2) {					
						ammo[gunIndex] = maxAmmo[gunIndex];  
						GameConfig.getInstance().setAmmoCounts(ammo);
						//Modify the pickup
						BF_MIDlet.instance.hud.ownedItems[gunIndex + 3] = 0;
						
						for(int i=0; i<BF_MIDlet.instance.hud.itemSlots;i++)
		        		{
		        			int slotType = BF_MIDlet.instance.hud.equipped[i];
		    				if(slotType == gunIndex + 3)
		        			{
		        				BF_MIDlet.instance.hud.removeSlot(i);break;
		        			}
		        		}														
					}	
					else {
						ammo[gunIndex] = 0; 
					}
				}
			}			
		}			
	}
}
