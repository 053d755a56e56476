package unnamed;

public final class SoundPlayer
{
	public static SoundPlayer instance = new SoundPlayer();

	public boolean enabled;
	private int[] sequence = new int[0];

	/**
	 * Keeps the first count sound ids in the order given.
	 */
	public final void setSequence(int[] ids, int count)
	{
		sequence = new int[count];
		System.arraycopy(ids, 0, sequence, 0, count);
	}
}
