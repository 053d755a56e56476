/*
 * Holds the static tables that the MIDlet reads at startup and that drawing code reads later. The
 * constructor copies sizes into Resources.sizes and passes resourceNames to Screen.drawer.load. It
 * also passes screenWidth, screenHeight and startStage to Platform.screen.configure, and
 * startStage overwrites Platform.screen.screenWidth unless it is -1. The icon tables hold image
 * indices; for example, Turret takes a gun icon from gunIconsby its gunIndex and a corner flash
 * icon from indicatorIcons by the 0 or 1 in its fxFrames. Most fields are public and not final, so
 * any class can change them while the game runs.
 */
package unnamed;

/**
 * Static game resource tables; every icon entry is an index into Resources.images, which has 150
 * slots.
 */
public final class Res
{
	/**
	 * Copied into Resources.sizes by the MIDlet constructor.
	 */
	public final static int sizes[] =
	{ 0, 1, 32 };

	/**
	 * Entries alternate: a PNG file name, then a numeric string, so the array has an even length
	 * and names sit at even indices. The MIDlet constructor hands the whole array to
	 * Screen.drawer.load along with the value 2.
	 */
	public final static String[] resourceNames =
	{
			"0.png",
			"250",
			"1.png",
			"147",
			"10.png",
			"390",
			"100.png",
			"580",
			"101.png",
			"266",
			"102.png",
			"1025",
			"103.png",
			"237",
			"104.png",
			"241",
			"105.png",
			"236",
			"106.png",
			"591",
			"107.png",
			"177",
			"108.png",
			"502",
			"109.png",
			"263",
			"11.png",
			"1160",
			"110.png",
			"19764",
			"111.png",
			"2589",
			"112.png",
			"343",
			"113.png",
			"1444",
			"114.png",
			"2451",
			"115.png",
			"531",
			"116.png",
			"615",
			"117.png",
			"1354",
			"118.png",
			"25276",
			"119.png",
			"1927",
			"12.png",
			"1016",
			"120.png",
			"1616",
			"121.png",
			"1627",
			"122.png",
			"513",
			"123.png",
			"1523",
			"124.png",
			"842",
			"125.png",
			"1191",
			"126.png",
			"20948",
			"127.png",
			"1244",
			"128.png",
			"1632",
			"129.png",
			"1357",
			"13.png",
			"293",
			"130.png",
			"1523",
			"131.png",
			"1934",
			"132.png",
			"1390",
			"133.png",
			"679",
			"134.png",
			"20193",
			"135.png",
			"804",
			"136.png",
			"783",
			"137.png",
			"1943",
			"138.png",
			"1077",
			"139.png",
			"1383",
			"14.png",
			"4475",
			"140.png",
			"1399",
			"141.png",
			"466",
			"142.png",
			"5340",
			"143.png",
			"5418",
			"144.png",
			"1177",
			"145.png",
			"2131",
			"146.png",
			"3493",
			"147.png",
			"184",
			"148.png",
			"181",
			"149.png",
			"269",
			"15.png",
			"28843",
			"16.png",
			"1514",
			"17.png",
			"726",
			"18.png",
			"810",
			"19.png",
			"1232",
			"2.png",
			"80",
			"20.png",
			"2345",
			"21.png",
			"2740",
			"22.png",
			"2205",
			"23.png",
			"285",
			"24.png",
			"396",
			"25.png",
			"617",
			"26.png",
			"252",
			"27.png",
			"261",
			"28.png",
			"2529",
			"29.png",
			"1358",
			"3.png",
			"520",
			"30.png",
			"1718",
			"31.png",
			"264",
			"32.png",
			"1285",
			"33.png",
			"330",
			"34.png",
			"548",
			"35.png",
			"559",
			"36.png",
			"533",
			"37.png",
			"1134",
			"38.png",
			"1109",
			"39.png",
			"3235",
			"4.png",
			"405",
			"40.png",
			"1108",
			"41.png",
			"2319",
			"42.png",
			"902",
			"43.png",
			"1956",
			"44.png",
			"152",
			"45.png",
			"905",
			"46.png",
			"555",
			"47.png",
			"673",
			"48.png",
			"1479",
			"49.png",
			"546",
			"5.png",
			"33443",
			"50.png",
			"667",
			"51.png",
			"256",
			"52.png",
			"206",
			"53.png",
			"21795",
			"54.png",
			"20930",
			"55.png",
			"29389",
			"56.png",
			"691",
			"57.png",
			"404",
			"58.png",
			"299",
			"59.png",
			"333",
			"6.png",
			"3003",
			"60.png",
			"325",
			"61.png",
			"336",
			"62.png",
			"217",
			"63.png",
			"215",
			"64.png",
			"375",
			"65.png",
			"396",
			"66.png",
			"2118",
			"67.png",
			"927",
			"68.png",
			"778",
			"69.png",
			"503",
			"7.png",
			"413",
			"70.png",
			"422",
			"71.png",
			"870",
			"72.png",
			"406",
			"73.png",
			"174",
			"74.png",
			"5126",
			"75.png",
			"1921",
			"76.png",
			"3721",
			"77.png",
			"296",
			"78.png",
			"423",
			"79.png",
			"783",
			"8.png",
			"3652",
			"80.png",
			"284",
			"81.png",
			"658",
			"82.png",
			"881",
			"83.png",
			"945",
			"84.png",
			"309",
			"85.png",
			"399",
			"86.png",
			"290",
			"87.png",
			"290",
			"88.png",
			"382",
			"89.png",
			"253",
			"9.png",
			"2833",
			"90.png",
			"337",
			"91.png",
			"361",
			"92.png",
			"327",
			"93.png",
			"330",
			"94.png",
			"886",
			"95.png",
			"336",
			"96.png",
			"725",
			"97.png",
			"361",
			"98.png",
			"434",
			"99.png",
			"438" };

	/**
	 * Whether the music plays: the sound dialog of the menu and of the pause menu set it.
	 */
	public static boolean musicEnabled = false;
	/**
	 * Default screen width in pixels
	 */
	public static int screenWidth = 240;
	/**
	 * Default screen height in pixels
	 */
	public static int screenHeight = 320;
	/**
	 * Set to -1 to disable
	 */
	public static int startStage = 1;
	public static boolean flag = false;
	/**
	 * Indexed by the 0 or 1 values in Turret.fxFrames, so the corner flash alternates between
	 * these two images every four rendered frames.
	 */
	public static int indicatorIcons[] =
	{ 29, 30 };
	public static int buttonIcons[] =
	{ 34, 35 };
	/**
	 * One entry per gun, in the same order as Turret.gunIndex.
	 */
	public static int ammoIcons[] =
	{ 53, 54, 55 };
	public static int resultRowIcons[] =
	{ 58, 59, 60, 61 };
	public static int ratingIcons[] =
	{ 68, 69, 70, 71 };
	public static int coinIcons[] =
	{ 75, 76 };
	/**
	 * Eleven item images.
	 */
	public static int itemIcons[] =
	{ 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96 };
	/**
	 * Indexed by Turret.gunIndex (0 to 3), so it needs four entries. Turret draws the icon under
	 * the ammo count, and the reload meter takes its clip size from that icon's width and height.
	 */
	public static int gunIcons[] =
	{ 102, 103, 104, 105 };
	/**
	 * Six backgrounds; the sixth entry repeats the third (118).
	 */
	public static int backgrounds[] =
	{ 15, 110, 118, 126, 134, 118 };
	/**
	 * One row of image indices per background position; rows can hold different counts (five or
	 * four). The sixth row repeats the third, matching the repeated background.
	 */
	public static int[][] tileGroups =
	{
	{ 18, 22, 20, 19, 21 },
			{ 115, 116, 111, 112 },
			{ 120, 125, 122, 124, 123 },
			{ 133, 128, 131, 129, 127 },
			{ 138, 135, 139, 136, 137 },
			{ 120, 125, 122, 124, 123 } };
	/**
	 * Rows line up with tileGroups and backgrounds by position and hold two or three indices each;
	 * the sixth row again repeats the third.
	 */
	public static int[][] tileGroupsAlt =
	{
	{ 17, 16 },
			{ 114, 117, 113 },
			{ 121, 119 },
			{ 132, 130 },
			{ 140, 141 },
			{ 121, 119 } };
	/**
	 * Two bonus images.
	 */
	public static int[] bonusIcons =
	{ 142, 143 };
	/**
	 * Dialogue portraits, picked by the second column of each GameData.dialogues line.
	 */
	public static int[] portraitIcons =
	{ 45, 148 };
}
