package unnamed;

/**
 * Level, map and unit tables. Unit kinds 1 to 8 are indexed kind - 1.
 */
public final class GameTables
{
	/**
	 * Image ids loaded for each level besides the Hud's own: the sprites of unit kinds 1 to 4.
	 */
	public static int[][] levelImageIds =
	{
	{ 53, 54, 55, 2 },
			{ 53, 54, 55, 2 },
			{ 53, 54, 55, 2 },
			{ 53, 54, 55, 2 },
			{ 53, 54, 55, 2 },
			{ 53, 54, 55, 2 } };
	/**
	 * Units per map node.
	 */
	public static int[][] unitsPerNode =
	{
	{ 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28 },
			{ 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 },
			{ 22, 23, 24, 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 },
			{ 23, 24, 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 30 },
			{ 24, 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 30, 30 },
			{ 25, 26, 27, 28, 29, 30, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 30, 30, 30 } };
	/**
	 * Node map per level: x, y, then for up, down, left and right an open flag and the target
	 * node. The 20 nodes stand on a 5 x 4 grid with every neighbour open; a closed side names the
	 * node itself.
	 */
	public static int[][][] nodeMaps = new int[6][20][10];

	static
	{
		for (int level = 0; level < 6; level++)
		{
			for (int node = 0; node < 20; node++)
			{
				int col = node % 5;
				int row = node / 5;
				int[] entry = nodeMaps[level][node];
				entry[0] = -80 + col * 40;
				entry[1] = -60 + row * 40;
				entry[2] = row > 0 ? 1 : 0;
				entry[3] = row > 0 ? node - 5 : node;
				entry[4] = row < 3 ? 1 : 0;
				entry[5] = row < 3 ? node + 5 : node;
				entry[6] = col > 0 ? 1 : 0;
				entry[7] = col > 0 ? node - 1 : node;
				entry[8] = col < 4 ? 1 : 0;
				entry[9] = col < 4 ? node + 1 : node;
			}
		}
	}

	/**
	 * The bonus object per level: bonusIcons index, x, y, then its box's x and y offsets, width
	 * and height.
	 */
	public static int[][][] bonusObjects =
	{
	{ { 0, 60, 170, -20, -20, 40, 40 } },
			{ { 1, 180, 170, -20, -20, 40, 40 } },
			{ { 0, 40, 160, -20, -20, 40, 40 } },
			{ { 1, 200, 160, -20, -20, 40, 40 } },
			{ { 0, 120, 150, -20, -20, 40, 40 } },
			{ { 1, 120, 150, -20, -20, 40, 40 } } };
	/**
	 * Rows 0 to 5: where the kind 6 projectile stands at each of its sizes, x and y from the unit.
	 * Then x, y and image id of every tile of Res.tileGroups and Res.tileGroupsAlt.
	 */
	public static int[][] offsetPairs =
	{
	{ 0, -60, -1 },
			{ -6, -54, -1 },
			{ -12, -44, -1 },
			{ -18, -30, -1 },
			{ -24, -12, -1 },
			{ -30, 10, -1 },
			{ -70, 100, 18 }, { 10, 120, 22 }, { 90, 95, 20 }, { 170, 125, 19 }, { 250, 105, 21 },
			{ -40, 270, 17 }, { 220, 270, 16 },
			{ -50, 100, 115 }, { 40, 120, 116 }, { 130, 95, 111 }, { 220, 125, 112 },
			{ -60, 275, 114 }, { 90, 275, 117 }, { 240, 275, 113 },
			{ -70, 100, 120 }, { 10, 120, 125 }, { 90, 95, 122 }, { 170, 125, 124 }, { 250, 105, 123 },
			{ -40, 270, 121 }, { 220, 270, 119 },
			{ -70, 105, 133 }, { 10, 95, 128 }, { 90, 120, 131 }, { 170, 100, 129 }, { 250, 125, 127 },
			{ -40, 270, 132 }, { 220, 270, 130 },
			{ -70, 120, 138 }, { 10, 100, 135 }, { 90, 125, 139 }, { 170, 95, 136 }, { 250, 110, 137 },
			{ -40, 270, 140 }, { 220, 270, 141 } };
	/**
	 * Where the kind 8 throw stands at each of its sizes, x and y from the unit; one of the two
	 * tables is picked per throw.
	 */
	public static int[][] throwOffsets =
	{
	{ -20, -40 }, { -30, -20 }, { -40, 0 }, { -50, 30 }, { -60, 60 } };
	public static int[][] throwOffsetsAlt =
	{
	{ 20, -40 }, { 30, -20 }, { 40, 0 }, { 50, 30 }, { 60, 60 } };
	/**
	 * Starting energy per kind.
	 */
	public static int[] startEnergy =
	{ 10, 20, 10, 10, 15, 10, 60, 80 };
	/**
	 * The y of the ground lanes.
	 */
	public static int[] laneY =
	{ 190, 205, 220, 235, 250, 265 };
	/**
	 * Behaviour of each kind: the animation ids it plays in turn once in place, mostly standing and
	 * walking, with one attack a round (kind 6 one throw, kind 8 a throw and an attack).
	 */
	public static int[][] behaviours =
	{
	{ 0, 1, 0, 0, 2, 0, 3 },
			{ 0, 1, 0, 0, 2, 0, 3 },
			{ 0, 2, 0, 0, 1, 0, 7 },
			{ 0, 1, 0, 0, 2, 0, 8 },
			{ 0, 1, 0, 0, 6, 0, 2, 0 },
			{ 2, 2, 4, 2 },
			{ 0, 1, 0, 6, 0, 2 },
			{ 0, 4, 0, 0, 3, 0 } };
	/**
	 * Coins per unit removed.
	 */
	public static int[] rewards =
	{ 5, 8, 6, 6, 10, 12, 30, 40 };
	/**
	 * Damage each kind does to the player, per hit.
	 */
	public static int[] hitDamage =
	{ 4, 4, 4, 4, 4, 8, 6, 8 };
	/**
	 * Damage per gun.
	 */
	public static int[] gunDamage =
	{ 5, 10, 20, 40 };
}
