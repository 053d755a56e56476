package unnamed;

public final class Hero extends Sprite
{
	public int fireState;

	public Hero(int w)
	{
		frame = 0;
		fireState = -1;
		direction = 1;
		delay = 0;
		// Range is odd and grows with the gun: gun 2 gives 2*2+1 = 5.
		range = (GameConfig.getInstance().getGun() << 1) + 1;
		maxRange = range;


	}
}
