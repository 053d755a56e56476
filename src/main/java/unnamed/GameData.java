package unnamed;

/**
 * Texts and colours of the screens.
 */
public final class GameData
{
	/**
	 * Name, description and price of each shop item: 0 to 3 the guns, 4 to 6 ammunition for guns
	 * 1 to 3, 7 a medical kit, 8 faster reloading, 9 more damage, 10 armour, 11 one more slot.
	 */
	public static String[][] shopItems =
	{
	{ "手枪", "初始武器,弹夹12发", "0" },
			{ "冲锋枪", "弹夹24发,伤害较高", "100" },
			{ "霰弹枪", "弹夹8发,伤害很高", "200" },
			{ "火箭筒", "弹夹3发,伤害极高", "300" },
			{ "冲锋枪弹药", "装备后冲锋枪可以装弹", "50" },
			{ "霰弹枪弹药", "装备后霰弹枪可以装弹", "80" },
			{ "火箭弹", "装备后火箭筒可以装弹", "120" },
			{ "医疗包", "使用后恢复10点生命", "30" },
			{ "快速装弹", "装备后装弹速度加倍", "150" },
			{ "穿甲弹", "装备后伤害加倍", "200" },
			{ "防弹衣", "装备后受到的伤害减半", "150" },
			{ "装备栏", "增加一个装备栏", "100" } };
	/**
	 * Lines of each level's dialogue: the text and the index of its speaker's portrait.
	 */
	public static String[][][] dialogues =
	{
	{ { "士兵,敌人已经占领了城区,守住这条街道!", "0" }, { "明白,长官!我会守住阵地.", "1" },
			{ "弹药不够时可以去商店补给.", "0" }, { "收到!", "1" } },
			{ { "敌人正在向港口集结.", "0" }, { "我这就赶过去.", "1" } },
			{ { "工厂里藏着敌人的军火库.", "0" }, { "交给我吧!", "1" } },
			{ { "敌人的援军从山谷过来了.", "0" }, { "一个也别想通过.", "1" } },
			{ { "小心,敌人出动了直升机!", "0" }, { "我会把它打下来.", "1" } },
			{ { "这是最后一战,抓住敌人的将领!", "0" }, { "保证完成任务!", "1" } } };
	public static String[] levelTitles =
	{ "城区巷战", "港口突袭", "工厂攻坚", "山谷阻击", "空中威胁", "最终决战" };
	public static String[] slotOptions =
	{ "卸下", "取消" };
	public static String[] equipOptions =
	{ "装备", "取消" };
	public static String[] useOptions =
	{ "使用", "取消" };
	public static String[] okExitLabels =
	{ "确定", "退出" };

	public static int colorAccent = 0x336699;
	public static int colorGreen = 0x003300;
	public static int colorGray = 0x404040;
	public static int colorDarkGray = 0x202020;
	public static int colorLightGray = 0xe0e0e0;
	public static int colorMidGray = 0x505050;
	public static int colorHighlightAlt = 0xffcc00;
	public static int colorShadow = 0x000000;
	public static int colorYellow = 0xffff00;
	public static int colorRed = 0xff0000;
	public static int panelBorder = 0x663300;
	public static int panelBorderDark = 0x331900;
	public static int panelFill = 0x404040;
	public static int panelFillDark = 0x202020;
	public static int textColor = 0xffffff;
	public static int textOutline = 0x000000;
	public static int selectedColor = 0xffcc00;
	public static int selectedOutline = 0x660000;
}
