/*
 * A Sprite with kind 1 and health 80 whose setup places it at its base position shifted by
 * hud.offsetX and BaseScreen.offsetY.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

public final class Hero2 extends Sprite
{
	public Hero2( int id )
	{
		super();
		this.id = id;
		this.kind = 1;
		this.speed = 0;
		this.frame = 0;
		this.health = 80;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	public final void setup()
	{
		posX = baseX + BF_MIDlet.instance.hud.offsetX;
		posY = baseY + BaseScreen.offsetY;
	}	
}
