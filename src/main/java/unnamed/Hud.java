/*
 * Runs one level of an aiming game: units held in the units vector move through a panned scene,
 * and a unit is targeted when its box lies wholly inside the player's aiming box, Turret.hitBox.
 * Around that play loop sits a state machine in gameState (text crawl, level banner, pause menu,
 * shop, equipment screen, dialogue, result window, node map, and play at -1), with a modal popup
 * in popup layered on top. startLevel builds and loads the image id list and calls
 * resetLevel, which copies saved progress out of the GameConfig singleton and picks the opening
 * state. handleKeys reads keys and changes state, update advances animations and the combat step,
 * and paint draws the scene and the panel for the current state, stepping several slide timers
 * itself. Progress returns through GameConfig setters before BF_MIDlet.instance.loadMenu is
 * asked to start again.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

/**
 * screenWidth, screenHeight, offsetX and offsetY used without a prefix below are the BaseScreen
 * statics; every position on screen is built from them, so layout follows the display size.
 */
public final class Hud extends BaseScreen {
    /**
     * Image ids as Integer objects, built by startLevel, handed to Resources.load there and to
     * Resources.unload in release, so both calls always see the same list.
     */
    private Vector items = new Vector();
    /**
     * Image ids needed on every level; startLevel puts them first in items and appends the level's
     * own ids after them.
     */
    private int[] baseIds;
    private int phase;
    /**
     * Main state. -1 play, 0 text crawl, 1 level banner, 2 pause menu, 3 level cleared window, 4
     * window opened when health reaches zero, 5 window after the last level, 6 shop, 7 equipment
     * screen, 8 dialogue, 9 result window, 10 node map. handleKeys, update and paint each switch on
     * it.
     */
    private int gameState;
    /**
     * Selected pause menu entry, 0 to 3, wrapped by movePauseIndex; entry 3 opens popup 0 instead of
     * becoming pauseChoice.
     */
    private int pauseIndex;
    /**
     * -1 while the pause list is shown; 0 to 2 name the entry opened once the arrow animation in
     * update commits pauseIndex.
     */
    private int pauseChoice;
    /**
     * Modal popup over gameState, -1 when none. While it is 0 to 8 handleKeys only handles the
     * popup's keys, and values 0 to 4 also stop update from running the state underneath.
     */
    private int popup;
    /**
     * Equipment screen focus: 0 slot row, 1 item grid, 2 slot pop-up, 3 equip pop-up, 4 use
     * pop-up.
     */
    private int equipFocus;
    /**
     * Shop panel phase: -1 sliding in, 0 open and taking keys, 1 sliding out; paint moves it
     * between phases.
     */
    private int shopState;
    /**
     * Index into shopOffsets; counts up while the shop slides in and back down to 0 while it
     * slides out.
     */
    private int shopTimer;
    /**
     * Horizontal slide of the shop panel; paint subtracts it from the panel x, so the panel comes
     * in from the left.
     */
    private int[] shopOffsets;
    /**
     * Equipment panel phase, same meaning as shopState: -1 in, 0 open, 1 out.
     */
    private int equipState;
    private int equipTimer;
    /**
     * Same curve as shopOffsets, but paint adds it to x, so this panel comes in from the right.
     */
    private int[] equipOffsets;
    /**
     * Result window phase: -1 sliding down, 0 shown and waiting for key 32768, 1 sliding back up
     * before paint picks the next state.
     */
    private int resultState;
    private int resultTimer;
    /**
     * Vertical slide of the result window, subtracted from its top edge.
     */
    private int[] resultOffsets;
    /**
     * Node map phase: -1 map shown and taking direction keys, 0 map dropping away, 1 two tiled
     * bands closing toward the centre before play starts.
     */
    private int mapState;
    private int mapTimer;
    private int[] mapOffsets;
    /**
     * Height of each closing band in map phase 1; starts at half the screen, so together the bands
     * first cover the whole screen.
     */
    private int bandHeight;
    /**
     * Static, so the level index is shared by every Hud; resetLevel refreshes it from GameConfig.
     */
    private static int currentLevel;
    /**
     * Number of levels; the result window moves to the next level only while currentLevel is below
     * levelCount - 1.
     */
    private int levelCount;
    /**
     * Current map node, saved to GameConfig and used to index unitsPerNode,
     * nodeMaps and clearedNodes.
     */
    private int currentNode;
    /**
     * Nodes in the level, taken from the length of the level's unitsPerNode row.
     */
    private int nodeCount;
    /**
     * Coins; the shop spends them, removed units add to them, and they are saved with setCoins.
     */
    public int coins;
    /**
     * Index into bannerOffsets for the level banner slide.
     */
    private int bannerIndex;
    private int[] bannerOffsets;
    /**
     * Ticks spent holding the banner at its last offset, compared with bannerHold.
     */
    private int bannerTimer;
    private int bannerHold;
    /**
     * Height in pixels of each black letterbox bar during the dialogue, grown in update up to
     * letterboxMax.
     */
    private int letterboxHeight;
    private int letterboxMax;
    /**
     * Distance the left portrait has slid in; slideLeftDone turns true when it stops.
     */
    private int slideLeft;
    /**
     * Distance the right portrait has slid in; slideRightDone turns true when it stops.
     */
    private int slideRight;
    private boolean slideLeftDone;
    private boolean slideRightDone;
    /**
     * Dialogue step: 0 letterbox growing, 1 to 4 the line being shown, with odd lines spoken from
     * the left and even lines from the right.
     */
    private int textState;
    /**
     * Index into bobOffsets for the bobbing pause menu selection and dialog.
     */
    private int bobIndex;
    private int[] bobOffsets;
    /**
     * X offsets for the two dialog buttons of pause entry 2; handleKeys ignores that dialog's keys
     * until buttonIndex reaches the last entry.
     */
    private int[] buttonOffsets;
    private int buttonIndex;
    private int arrowIndex;
    /**
     * Spread of the four arrow images around the selected pause entry while arrowState is 0.
     */
    private int[] arrowOffsets;
    /**
     * Pause choice animation: -1 idle, 0 arrows spreading, 1 commit the choice on the next update
     * step.
     */
    private int arrowState;
    /**
     * The player object; created once in startLevel and dropped by clearUnits.
     */
    private Turret player;
    /**
     * Live units in the scene. spawnUnit keeps them ordered by getPosition with the largest
     * first; finished units are removed one per step in update.
     */
    private Vector units;
    /**
     * Scratch holder for the exchange sort in spawnUnit.
     */
    private Unit swapUnit;
    /**
     * Number of units seeded at the start of each node by resetLevel.
     */
    private int seedUnits;
    /**
     * Units spawned so far for the node, counting the seed units; ordinary refills stop when it
     * reaches the node's unitsPerNode value.
     */
    private int unitsSpawned;
    /**
     * Index in units of the unit currently inside the aiming box, -1 when none; set by update
     * and read by killAimedUnit.
     */
    private static int aimedIndex = -1;
    /**
     * Last value produced by rollDie.
     */
    private int rolledDie;
    /**
     * Type order used for drawing and, backwards, for hit checks; index 3 is the slot of the
     * level's bonus object.
     */
    private int[] typeOrder;
    /**
     * Current index into objectFrames during the bonus object's break animation.
     */
    private int objectFrame;
    private int[] objectFrames;
    /**
     * Bonus object state: -1 intact and hittable, 0 playing its break frames, 1 gone.
     */
    private int objectState;
    /**
     * -1 for ordinary spawning; 0 once the final wave on node 19 of level 4 or 5 has been added,
     * which changes refills, rollDie and the end condition.
     */
    private int finalWave;
    /**
     * Static counters shown as a percentage on the result window; checkHits adds to hitCount.
     */
    public static int shotCount;
    private static int hitCount;
    /**
     * Shown on the result window; starts at the node's unitsPerNode value and grows only for
     * removals during the final wave.
     */
    private int killCount;
    /**
     * Successful killAimedUnit calls on this node, shown on the result window.
     */
    private int shotsHit;
    /**
     * Screen.timer readings at node start and node end; their difference is treated as
     * milliseconds when the result window splits it into hours, minutes and seconds.
     */
    private long startTime;
    private long endTime;
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Set once the elapsed time has been split, so the result window computes it only on its first
     * paint.
     */
    private boolean timeCached;
    /**
     * 0 to 3, picks the ratingIcons image on the result window; ratingCached keeps it from being
     * recomputed every paint.
     */
    private int rating;
    private boolean ratingCached;
    /**
     * Selected shop item 0 to 11, wrapped by moveShopIndex.
     */
    private int shopIndex;
    /**
     * Row 0 to 3 of the selected item inside the four-row shop window, kept in range by
     * adjustShopRow.
     */
    private int shopRow;
    /**
     * Per-item state loaded from GameConfig inventory: 0 not owned, 1 owned and in the bag, 2
     * equipped.
     */
    public int[] ownedItems;
    /**
     * Usable equipment slots out of six, saved with setSlotCount; shop item 11 raises it.
     */
    public int itemSlots;
    /**
     * Scratch count of filled slots during an equip; always zero again before the handler returns.
     */
    private int ownedCount;
    /**
     * Selected usable slot, 0 to itemSlots - 1.
     */
    private int slotCursor;
    /**
     * Selected bag cell, 0 to 11, in a grid of four columns.
     */
    private int itemCursor;
    /**
     * Item index held by each of six slots, -1 for empty; loaded with getEquipped and saved with
     * setEquipped.
     */
    public int[] equipped;
    /**
     * True while the upper, first option of the matching two-option pop-up is highlighted; each is
     * reset to true when its pop-up closes.
     */
    private boolean slotToggle;
    private boolean weaponToggle;
    private boolean upgradeToggle;
    /**
     * 1 for each map node already cleared; written back with setClearedNodes and read by the map for
     * reachability and drawing.
     */
    private int[] clearedNodes;
    /**
     * Index into markerOffsets for the map marker bob.
     */
    private int markerFrame;
    private int[] markerOffsets;
    /**
     * Set by startLevel only, so resetLevel can tell a fresh start from the reload after the map
     * closes.
     */
    private boolean resetPending;
    /**
     * Result of Screen.text.measure(0); index 2 sets how far the text crawl must scroll.
     */
    private int[] textMetrics;
    /**
     * Vertical offset of the text crawl inside its clip box; decreases by one each paint.
     */
    private int textY;
    /**
     * Centre x of the background image; always screenWidth / 2 + panOffset.
     */
    private int panX;
    /**
     * Horizontal pan added to every scene position; handleKeys changes it by one pixel per step
     * while left or right is held.
     */
    public int panOffset;
    /**
     * Two-int buffer filled and returned by findNode, reused to avoid allocation.
     */
    private int[] nodePosition;

    public Hud() {
        // Fixed ids always loaded; items.size() can equal this length only when every level table
        // appended in startLevel is empty.
        baseIds = new int[]{3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 36, 37, 38, 39,
                40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 56, 57, 58, 59, 60, 61, 63, 64, 65, 66, 67, 68, 69,
                70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 97, 98, 99, 100, 101, 106, 107, 108,
                109, 144, 145, 146, 147, 148, 149};
        // Starts 230 px left of centre, closes in, dips to -5 so the panel passes centre by 5 px,
        // then settles at 0 on the last index.
        shopOffsets = new int[]{230, 229, 227, 225, 221, 198, 192, 187, 180, 172, 160, 142, 120, 100, 75, 42, 15,
                -3, -4, -5, -4, -3, -2, -1, 0};
        equipOffsets = new int[]{230, 229, 227, 225, 221, 198, 192, 187, 180, 172, 160, 142, 120, 100, 75, 42, 15,
                -3, -4, -5, -4, -3, -2, -1, 0};
        // Starts 250 px above its resting top, overshoots by up to 4 px and ends at 0.
        resultOffsets = new int[]{250, 248, 245, 240, 236, 224, 210, 196, 172, 151, 120, 90, 65, 21, -3, -4, -3, -2, -1,
                0, 1, 2, 1, 0};
        // A 4 px lift, then an accelerating drop to 200 px below centre as the map leaves.
        mapOffsets = new int[]{-4, -3, -2, -1, 0, 2, 4, 8, 12, 17, 22, 30, 40, 53, 64, 75, 89, 106, 124, 149,
                170, 200};
        // Banner x positions; the last value, 120, is where the banner waits during the hold.
        bannerOffsets = new int[]{0, 2, 6, 10, 20, 50, 80, 120};
        // Sixteen-step loop of ±2 px, each value held for two steps.
        bobOffsets = new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0, 0, -1, -1, -2, -2, -1, -1};
        // The buttons enter from -54 and settle at 20; the repeated values near the end give a
        // small bounce.
        buttonOffsets = new int[]{-54, -53, -52, -50, -48, -46, -42, -38, -19, -10, -2, 5, 9, 12, 15, 17, 19, 20, 21,
                22, 21, 20, 19, 18, 19, 20};
        // Five steps of the arrow spread, 1 to 8 px from the selected entry.
        arrowOffsets = new int[]{1, 2, 3, 5, 8};
        units = new Vector();
        seedUnits = 4;
        // The -1 at index 3 is never compared as a type: paint and checkHits test the index itself
        // and use that slot for the bonus object from bonusObjects row 0.
        typeOrder = new int[]{6, 5, 1, -1, 2, 3, 4, 7, 8};
        // Frames 1 to 4 of the break animation, each held for three paints; frame 0 is the intact
        // object.
        objectFrames = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        // Twelve-step bob; image 108 on the map adds it while the node marker in drawMap subtracts
        // it, so they move in opposite directions.
        markerOffsets = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
        resetPending = false;
        textMetrics = new int[4];
        nodePosition = new int[2];
    }

    /**
     * Loads everything for the stored level and resets the screen. Every table lookup here indexes
     * by GameConfig.getInstance().getLevel(), so the level saved there selects which ids are
     * loaded.
     */
    public final void startLevel() {
        // The list is rebuilt whenever its length differs from baseIds.length; since level ids are
        // appended, that includes later calls, which replaces the previous level's ids with the
        // current ones.
        if (items.size() != baseIds.length) {
            items.removeAllElements();
            for (int i = 0; i < baseIds.length; i++) {
                items.addElement(new Integer(baseIds[i]));
            }
            // levelImageIds, tileGroups, tileGroupsAlt and bonusObjects are per-level rows;
            // itemIcons and gunIcons are added whole because the equipment screen draws any
            // item's icon.
            for (int i = 0; i < GameTables.levelImageIds[GameConfig.getInstance().getLevel()].length; i++) {
                items.addElement(new Integer(GameTables.levelImageIds[GameConfig.getInstance().getLevel()][i]));
            }
            for (int i = 0; i < Res.itemIcons.length; i++) {
                items.addElement(new Integer(Res.itemIcons[i]));
            }
            for (int i = 0; i < Res.gunIcons.length; i++) {
                items.addElement(new Integer(Res.gunIcons[i]));
            }
            // Adds only backgrounds[level], the background image that paint centres and handleKeys pans
            // against; when the level is not below backgrounds.length nothing is added.
            for (int i = 0; i < Res.backgrounds.length; i++) {
                if (i == GameConfig.getInstance().getLevel()) {
                    items.addElement(new Integer(Res.backgrounds[GameConfig.getInstance().getLevel()]));
                }
            }
            for (int i = 0; i < Res.tileGroups[GameConfig.getInstance().getLevel()].length; i++) {
                items.addElement(new Integer(Res.tileGroups[GameConfig.getInstance().getLevel()][i]));
            }
            for (int i = 0; i < Res.tileGroupsAlt[GameConfig.getInstance().getLevel()].length; i++) {
                items.addElement(new Integer(Res.tileGroupsAlt[GameConfig.getInstance().getLevel()][i]));
            }
            // The first column of each route row selects a bonusIcons image; paint draws
            // bonusObjects[level][0] with it as the bonus object.
            for (int i = 0; i < GameTables.bonusObjects[GameConfig.getInstance().getLevel()].length; i++) {
                items.addElement(new Integer(
                        Res.bonusIcons[GameTables.bonusObjects[GameConfig.getInstance().getLevel()][i][0]]));
            }
        }
        // Loaded before resetLevel and the first paint, which index Resources.images with these
        // ids.
        Resources.load(items);
        // With 6, levels 0 to 4 lead to the level cleared window and finishing level 5 leads to
        // gameState 5.
        levelCount = 6;
        SoundPlayer.instance.setSequence(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, 9);
        // The player survives repeated calls; clearUnits sets it to null so the next start
        // creates a fresh one.
        if (player == null) {
            player = new Turret();
        }
        gameState = 0;
        // Marks a fresh start so that resuming at a non-zero node opens the node map; resetLevel
        // clears the flag again.
        resetPending = true;
        resetLevel();
    }

    /**
     * Copies saved progress into the fields and rewinds every counter and animation for the
     * current node. It appends the seed units without clearing units; the map close in paint
     * calls it only once units is empty, and the restart paths in handleKeys empty units through
     * clearUnits first.
     */
    private void resetLevel() {
        currentLevel = GameConfig.getInstance().getLevel();
        currentNode = GameConfig.getInstance().getNode();
        // Number of nodes in the level; the result window treats currentNode >= nodeCount - 1 as
        // the last node.
        nodeCount = GameTables.unitsPerNode[currentLevel].length;
        coins = GameConfig.getInstance().getCoins();
        Screen.log(new StringBuffer("layerc=").append(currentLevel).toString());
        Screen.log(new StringBuffer("layersc=").append(currentNode).toString());
        Screen.log(new StringBuffer("layerso=").append(nodeCount).toString());
        // Visited flags per node; the map reads them for reachability, and the result window sets
        // the finished node and saves them.
        clearedNodes = GameConfig.getInstance().getClearedNodes();
        unitsSpawned = 0;
        rolledDie = 0;
        // Seeds seedUnits units built from 4, 3, 2 and 1, and counts each in unitsSpawned so
        // later refills stop at the node's unitsPerNode value.
        for (int i = 0; i < seedUnits; i++) {
            units.addElement(new Unit(4 - i));
            unitsSpawned++;
        }
        // Ordinary spawning until a final wave is added on node 19 of level 4 or 5.
        finalWave = -1;
        bobIndex = 0;
        arrowIndex = 0;
        arrowState = -1;
        phase = 0;
        pauseIndex = 0;
        pauseChoice = -1;
        // Opening state: the first node of level 0 starts with the text crawl (0); node 0 of any
        // other level starts with the banner (1), which then leads to the dialogue; a non-zero
        // node on a fresh start opens the node map (10); a non-zero node reached by the map close
        // goes straight to play (-1).
        if (currentLevel == 0 && currentNode == 0) {
            gameState = 0;
        } else if (currentNode == 0) {
            gameState = 1;
        } else if (resetPending) {
            gameState = 10;
        } else {
            gameState = -1;
        }
        // Cleared here so the reload from the map close takes the play branch above.
        resetPending = false;
        popup = -1;
        bannerIndex = 0;
        bannerTimer = 0;
        // Banner hold of 20 update steps after its slide.
        bannerHold = 20;
        textState = 0;
        letterboxHeight = 0;
        // Bars grow by 4 and stop once at least 30, so they end at 32.
        letterboxMax = 30;
        slideLeft = 0;
        slideRight = 0;
        slideLeftDone = false;
        slideRightDone = false;
        // Both statics restart per node; the result window divides hitCount by shotCount.
        shotCount = 0;
        hitCount = 0;
        // Shown on the result window as the node's interval count until final wave removals add to
        // it.
        killCount = GameTables.unitsPerNode[currentLevel][currentNode];
        shotsHit = 0;
        // Start of the timed play; endTime is stamped when the node ends.
        startTime = Screen.timer;
        endTime = 0L;
        hours = 0;
        minutes = 0;
        seconds = 0;
        timeCached = false;
        rating = 0;
        ratingCached = false;
        panOffset = 0;
        // Background centred until the player pans.
        panX = BaseScreen.screenWidth / 2;
        shopIndex = 0;
        shopRow = 0;
        // Bag contents and usable slot count come from GameConfig.
        ownedItems = GameConfig.getInstance().getInventory();
        itemSlots = GameConfig.getInstance().getSlotCount();
        ownedCount = 0;
        slotCursor = 0;
        itemCursor = 0;
        equipFocus = 0;
        // Slot contents come from GameConfig equipped, item index per slot or -1.
        equipped = GameConfig.getInstance().getEquipped();
        // Each two-option pop-up starts with its first option highlighted.
        slotToggle = true;
        weaponToggle = true;
        upgradeToggle = true;
        // Bonus object starts intact and hittable.
        objectState = -1;
        objectFrame = 0;
        // -1 here means each panel will slide in from the start of its offset table when its state
        // is entered.
        shopState = -1;
        equipState = -1;
        shopTimer = 0;
        equipTimer = 0;
        resultState = -1;
        resultTimer = 0;
        mapState = -1;
        mapTimer = 0;
        // Half the screen per band, so the closing bands start by covering everything.
        bandHeight = BaseScreen.screenHeight / 2;
        // The crawl starts 130 px below the top of its clip box and scrolls up from there.
        textY = 130;
    }

    /**
     * Handles keys for one step. An open popup takes all input first; only when popup is -1
     * does gameState choose the handler. Most branches act on the first matching key and return,
     * so the order of the tests sets key priority.
     */
    public final void handleKeys() {
        // Lets nested cases leave the whole handler with break inputSwitch.
        inputSwitch:
        switch (popup) {
            // Popup 0, opened by the fourth pause entry: key 32768 drops the player and units,
            // saves Turret.ammo and asks BF_MIDlet.instance to start again; key 65536 closes the
            // popup.
            case 0:
                if (KeyInput.instance.isPressed(32768)) {
                    clearUnits();
                    GameConfig.getInstance().setAmmoCounts(Turret.ammo);
                    BF_MIDlet.instance.loadMenu();
                    return;
                }
                if (KeyInput.instance.isPressed(65536)) {
                    popup = -1;
                    return;
                }
                break;
            // Message popups 1, 2 and 4 to 7 close only on key 65536; key 32768 is consumed so it
            // never reaches the state underneath. drawOverlay draws their button at the bottom
            // right.
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                if (KeyInput.instance.isPressed(32768)) {
                    return;
                }
                if (KeyInput.instance.isPressed(65536)) {
                    popup = -1;
                    return;
                }
                break;
            // Popup 3, opened after a purchase, is the reverse: 32768 closes it and 65536 is
            // consumed; drawOverlay puts its button at the bottom left.
            case 3:
                if (KeyInput.instance.isPressed(32768)) {
                    popup = -1;
                    return;
                }
                if (KeyInput.instance.isPressed(65536)) {
                    return;
                }
                break;
            // Value 8 ignores every key.
            case 8:
                return;
            default:
                switch (gameState) {
                    // Key 65536 skips the crawl to the banner; otherwise paint scrolls the crawl
                    // and switches when it ends.
                    case 0:
                        if (KeyInput.instance.isPressed(65536)) {
                            gameState = 1;
                            return;
                        }
                        break;
                    // Both keys are consumed and nothing changes; update ends the banner by time.
                    case 1:
                        if (KeyInput.instance.isPressed(32768)) {
                            return;
                        }
                        if (KeyInput.instance.isPressed(65536)) {
                            return;
                        }
                        break;
                    // Pause menu. pauseChoice -1 is the list; 0 to 2 are entries opened after the
                    // arrow animation in update.
                    case 2:
                        switch (pauseChoice) {
                            // Entry 0 resumes play on the next call, without waiting for a key.
                            case 0:
                                pauseChoice = -1;
                                gameState = -1;
                                return;
                            // Entry 1 shows scrollable help text: up keys scroll back, down keys
                            // forward, 65536 returns to the list.
                            case 1:
                                if (KeyInput.instance.isPressed(65536)) {
                                    pauseChoice = -1;
                                    return;
                                }
                                if (KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4)) {
                                    Screen.text.scroll(0, -1);
                                    return;
                                }
                                if (KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256)) {
                                    Screen.text.scroll(0, 1);
                                    return;
                                }
                                break;
                            // Entry 2 is a two-button setting stored in Res.musicEnabled, which update
                            // copies into midlet.musicStarted to start or stop the music. Keys count only
                            // once the buttons have finished sliding in, and buttonIndex is rewound
                            // so the slide replays next time.
                            case 2:
                                if (KeyInput.instance.isPressed(32768)) {
                                    if (buttonIndex == buttonOffsets.length - 1) {
                                        pauseChoice = -1;
                                        Res.musicEnabled = true;
                                        buttonIndex = 0;
                                    }
                                    return;
                                }
                                if (KeyInput.instance.isPressed(65536)) {
                                    if (buttonIndex == buttonOffsets.length - 1) {
                                        pauseChoice = -1;
                                        Res.musicEnabled = false;
                                        buttonIndex = 0;
                                    }
                                    return;
                                }
                                break;
                            case 3:
                                return;
                            // The list: up and down step the selection with wraparound, a fire key
                            // starts the arrow animation that update turns into the choice, and
                            // 65536 resumes play.
                            default:
                                if (KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4)) {
                                    movePauseIndex(-1);
                                    return;
                                }
                                if (KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256)) {
                                    movePauseIndex(1);
                                    return;
                                }
                                if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)
                                        || KeyInput.instance.isPressed(32768)) {
                                    arrowState = 0;
                                    return;
                                }
                                if (KeyInput.instance.isPressed(65536)) {
                                    pauseChoice = -1;
                                    gameState = -1;
                                    return;
                                }
                                break;
                        }
                        break;
                    // Level cleared window: stores the next level with node 0, keeps ammo, clears
                    // every visited flag and restarts, so the next level starts with an empty map.
                    case 3:
                        if (KeyInput.instance.isPressed(32768)) {
                            GameConfig.getInstance().setLevel(currentLevel + 1);
                            GameConfig.getInstance().setNode(0);
                            GameConfig.getInstance().setAmmoCounts(Turret.ammo);
                            for (int i = 0; i < clearedNodes.length; i++) {
                                clearedNodes[i] = 0;
                            }
                            GameConfig.getInstance().setClearedNodes(clearedNodes);
                            clearUnits();
                            BF_MIDlet.instance.loadMenu();
                            return;
                        }
                        break;
                    // Windows 4 and 5: 65536 drops the player and units and restarts at the level
                    // and node already saved.
                    case 4:
                    case 5:
                        if (KeyInput.instance.isPressed(65536)) {
                            clearUnits();
                            BF_MIDlet.instance.loadMenu();
                            GameConfig.getInstance().setAmmoCounts(Turret.ammo);
                            return;
                        }
                        break;
                    // Shop. Phases -1 and 1 are the panel sliding in and out, stepped by paint;
                    // keys work only in phase 0.
                    case 6:
                        switch (shopState) {
                            case 0:
                                // Down and up move the selection and its row in the visible window
                                // together, so the list scrolls only when the selection would
                                // leave the four rows.
                                if (KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256)) {
                                    moveShopIndex(1);
                                    adjustShopRow(1);
                                    return;
                                }
                                if (KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4)) {
                                    moveShopIndex(-1);
                                    adjustShopRow(-1);
                                    return;
                                }
                                // Starts the slide-out; paint returns to play when it finishes.
                                if (KeyInput.instance.isPressed(65536)) {
                                    shopState = 1;
                                    return;
                                }
                                if (KeyInput.instance.isPressed(32768)) {
                                    // buy the selected shop item
                                    if (ownedItems[shopIndex] != 0) {
                                        popup = 2;
                                        return;
                                    }
                                    // The price in column 2 is parsed on each press. Item 0 skips
                                    // this check. Example: coins 50 and price 120 for item 3 →
                                    // popup 1 and nothing else changes.
                                    if (Integer.parseInt(GameData.shopItems[shopIndex][2]) > coins && shopIndex != 0) {
                                        popup = 1;
                                        return;
                                    }
                                    // Example: coins 500, price 200 → coins 300, saved below with
                                    // setCoins.
                                    coins -= Integer.parseInt(GameData.shopItems[shopIndex][2]);
                                    // Item 11 buys an equipment slot rather than an object: each
                                    // purchase adds one slot, and once six slots exist it is
                                    // marked owned, its price is given back and popup 2 is shown.
                                    if (shopIndex == 11) {
                                        if (itemSlots >= 6) {
                                            coins += Integer.parseInt(GameData.shopItems[shopIndex][2]);
                                            ownedItems[shopIndex] = 1;
                                            GameConfig.getInstance().setSlotCount(itemSlots);
                                            GameConfig.getInstance().setInventory(ownedItems);
                                            popup = 2;
                                            return;
                                        }
                                        itemSlots++;
                                        GameConfig.getInstance().setSlotCount(itemSlots);
                                    } else {
                                        ownedItems[shopIndex] = 1;
                                    }
                                    GameConfig.getInstance().setCoins(coins);
                                    GameConfig.getInstance().setInventory(ownedItems);
                                    popup = 3;
                                    return;
                                }
                                break inputSwitch;
                            // Keys are ignored while the panel slides out.
                            case 1:
                                return;
                            default:
                                return;
                        }
                    // Equipment screen. As in the shop, only phase 0 accepts keys and paint runs
                    // the slides.
                    case 7:
                        switch (equipState) {
                            case 0:
                                // Key 65536 from the slot row or grid saves inventory and slots,
                                // then rebuilds Turret.unlockedGuns for items 0 to 3: 1 exactly when
                                // the item is equipped (state 2). The saved array goes to
                                // setUnlockedGuns before the slide-out starts.
                                switch (equipFocus) {
                                    case 0:
                                    case 1:
                                        if (KeyInput.instance.isPressed(65536)) {
                                            GameConfig.getInstance().setInventory(ownedItems);
                                            GameConfig.getInstance().setEquipped(equipped);
                                            for (int i = 0; i < 4; i++) {
                                                if (ownedItems[i] == 2) {
                                                    Turret.unlockedGuns[i] = 1;
                                                } else {
                                                    Turret.unlockedGuns[i] = 0;
                                                }
                                            }
                                            GameConfig.getInstance().setUnlockedGuns(Turret.unlockedGuns);
                                            equipState = 1;
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                switch (equipFocus) {
                                    case 0:
                                        // Left and right move only across usable slots, wrapping
                                        // at itemSlots.
                                        if (KeyInput.instance.isPressed(16) || KeyInput.instance.isPressed(4096)) {
                                            moveSlot(-1);
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(64) || KeyInput.instance.isPressed(8192)) {
                                            moveSlot(1);
                                            return;
                                        }
                                        // Down enters the grid at cell 0.
                                        if (KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256)) {
                                            equipFocus = 1;
                                            itemCursor = 0;
                                            return;
                                        }
                                        // The slot pop-up opens only on a filled slot.
                                        if (KeyInput.instance.isPressed(32768)) {
                                            if (equipped[slotCursor] != -1) {
                                                equipFocus = 2;
                                            }
                                            return;
                                        }
                                        break;
                                    case 1:
                                        // Only bag items (state 1) open a pop-up: item 7 gets the
                                        // use pop-up and every other item the equip pop-up;
                                        // equipped or missing items do nothing.
                                        if (KeyInput.instance.isPressed(32768)) {
                                            if (ownedItems[itemCursor] == 1) {
                                                if (itemCursor == 7) {
                                                    equipFocus = 4;
                                                    return;
                                                }
                                                equipFocus = 3;
                                            }
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(16) || KeyInput.instance.isPressed(4096)) {
                                            moveItem(-1);
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(64) || KeyInput.instance.isPressed(8192)) {
                                            moveItem(1);
                                            return;
                                        }
                                        // Up from the top row (cells 0 to 3) returns to the slot
                                        // row at slot 0; from lower rows it moves one row up, four
                                        // cells back.
                                        if (KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(1024)) {
                                            if (itemCursor <= 3) {
                                                equipFocus = 0;
                                                slotCursor = 0;
                                                return;
                                            }
                                            moveItem(-4);
                                            return;
                                        }
                                        // Down moves four cells forward only from the first two
                                        // rows (cells below 8), so the cursor stays inside the
                                        // twelve cells.
                                        if (KeyInput.instance.isPressed(256) || KeyInput.instance.isPressed(2048)) {
                                            if (itemCursor < 8) {
                                                moveItem(4);
                                            }
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4)) {
                                            return;
                                        }
                                        break;
                                    case 2:
                                        // Any direction key flips between the two options.
                                        if (KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(256)
                                                || KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(2048)) {
                                            slotToggle = !slotToggle;
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)
                                                || KeyInput.instance.isPressed(32768)) {
                                            // First option empties the slot: slot 0 cannot be
                                            // emptied (popup 4), nor can the slot holding
                                            // Turret.gunIndex (popup 7); otherwise the item goes
                                            // back to the bag.
                                            if (slotToggle) {
                                                if (slotCursor == 0) {
                                                    popup = 4;
                                                    return;
                                                }
                                                if (equipped[slotCursor] == Turret.gunIndex) {
                                                    popup = 7;
                                                    return;
                                                }
                                                ownedItems[equipped[slotCursor]] = 1;
                                                equipped[slotCursor] = -1;
                                            }
                                            // Closing by either option compacts the first gap so
                                            // filled slots stay packed from slot 0. Example:
                                            // itemSlots 3 and {2, -1, 5} → removeSlot(1) → {2, 5,
                                            // -1}.
                                            slotToggle = true;
                                            equipFocus = 0;
                                            for (int i = 0; i < itemSlots; i++) {
                                                if (equipped[i] == -1) {
                                                    removeSlot(i);
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                        // Key 65536 closes the pop-up and compacts the same way.
                                        if (KeyInput.instance.isPressed(65536)) {
                                            slotToggle = true;
                                            equipFocus = 0;
                                            for (int i = 0; i < itemSlots; i++) {
                                                if (equipped[i] == -1) {
                                                    removeSlot(i);
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                        break;
                                    case 3:
                                        if (KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(256)
                                                || KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(2048)) {
                                            weaponToggle = !weaponToggle;
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)
                                                || KeyInput.instance.isPressed(32768)) {
                                            // Equip counts filled slots among all six: six gives
                                            // popup 6, as many as itemSlots gives popup 5.
                                            // Otherwise the item becomes state 2 and goes into the
                                            // first empty usable slot. Example: itemSlots 4 with
                                            // three filled → it lands in the fourth slot.
                                            if (weaponToggle) {
                                                for (int i = 0; i < 6; i++) {
                                                    if (equipped[i] != -1) {
                                                        ownedCount++;
                                                    }
                                                }
                                                boolean full;
                                                if (ownedCount == 6) {
                                                    popup = 6;
                                                    full = true;
                                                } else if (ownedCount == itemSlots) {
                                                    popup = 5;
                                                    full = true;
                                                } else {
                                                    full = false;
                                                }
                                                if (full) {
                                                    ownedCount = 0;
                                                    return;
                                                }
                                                ownedCount = 0;
                                                ownedItems[itemCursor] = 2;
                                                for (int i = 0; i < itemSlots; i++) {
                                                    if (equipped[i] == -1) {
                                                        equipped[i] = itemCursor;
                                                        break;
                                                    }
                                                }
                                            }
                                            weaponToggle = true;
                                            equipFocus = 1;
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(65536)) {
                                            weaponToggle = true;
                                            equipFocus = 1;
                                            return;
                                        }
                                        break;
                                    case 4:
                                        if (KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(256)
                                                || KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(2048)) {
                                            upgradeToggle = !upgradeToggle;
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)
                                                || KeyInput.instance.isPressed(32768)) {
                                            // Use restores 10 health, capped at 100, and consumes
                                            // the item. Example: 95 → 105 → 100.
                                            if (upgradeToggle) {
                                                player.healthPct += 10;
                                                if (player.healthPct > 100) {
                                                    player.healthPct = 100;
                                                }
                                                ownedItems[itemCursor] = 0;
                                            }
                                            upgradeToggle = true;
                                            equipFocus = 1;
                                            return;
                                        }
                                        if (KeyInput.instance.isPressed(65536)) {
                                            upgradeToggle = true;
                                            equipFocus = 1;
                                            return;
                                        }
                                        break;
                                    default:
                                        return;
                                }
                                break inputSwitch;
                            case 1:
                                return;
                            default:
                                return;
                        }
                    // Dialogue. While the letterbox grows (textState 0) key 262144 is consumed and
                    // every other key leaves the handler.
                    case 8:
                        switch (textState) {
                            case 0:
                                if (KeyInput.instance.isPressed(262144)) {
                                    return;
                                }
                                break inputSwitch;
                            case 1:
                                if (!slideLeftDone) {
                                    return;
                                }
                            case 2:
                                if (textState == 2 && !slideRightDone) {
                                    return;
                                }
                                break;
                            case 3:
                            case 4:
                                break;
                            default:
                                return;
                        }
                        // 32768 skips the rest of the dialogue and starts play.
                        if (KeyInput.instance.isPressed(32768)) {
                            gameState = -1;
                            return;
                        }
                        // 65536 pages the text: when Screen.text.scroll reports true, the next
                        // line is shown, or play starts if this was the last line. Example: three
                        // lines and textState 3 → play.
                        if (KeyInput.instance.isPressed(65536)) {
                            if (GameData.dialogues[currentLevel].length == textState) {
                                if (Screen.text.scroll(0, 1)) {
                                    gameState = -1;
                                    return;
                                }
                            } else if (Screen.text.scroll(0, 1)) {
                                textState++;
                            }
                            return;
                        }
                        break;
                    case 9:
                        // Only once the window has settled (resultState 0): saves coins and ammo
                        // and starts the slide-out, after which paint picks the next state.
                        if (resultState == 0 && KeyInput.instance.isPressed(32768)) {
                            GameConfig.getInstance().setCoins(coins);
                            GameConfig.getInstance().setAmmoCounts(Turret.ammo);
                            resultState = 1;
                            return;
                        }
                        break;
                    case 10:
                        // Input only while the map is shown.
                        if (mapState == -1) {
                            // map navigation: direction from the pressed key
                            int direction = -1;
                            if (KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(1024)) {
                                direction = 0;
                            }
                            if (direction == -1 && (KeyInput.instance.isPressed(256) || KeyInput.instance.isPressed(2048))) {
                                direction = 1;
                            }
                            if (direction == -1 && (KeyInput.instance.isPressed(16) || KeyInput.instance.isPressed(4096))) {
                                direction = 2;
                            }
                            if (direction == -1 && (KeyInput.instance.isPressed(64) || KeyInput.instance.isPressed(8192))) {
                                direction = 3;
                            }
                            // Each nodeMaps[level][node] row holds the node's map x and y
                            // at 0 and 1, then a pair per direction: an edge flag (1 open) at 2,
                            // 4, 6, 8 and the target node at 3, 5, 7, 9. A move needs the current
                            // node or the target visited and the edge open. Example: node 4
                            // unvisited, direction 1 with row[4] = 1, row[5] = 7 and clearedNodes[7] =
                            // 1 → currentNode becomes 7.
                            boolean reachable = clearedNodes[currentNode] == 1;
                            if (!reachable) {
                                switch (direction) {
                                    case 0:
                                        reachable = clearedNodes[GameTables.nodeMaps[currentLevel][currentNode][3]] == 1;
                                        break;
                                    case 1:
                                        reachable = clearedNodes[GameTables.nodeMaps[currentLevel][currentNode][5]] == 1;
                                        break;
                                    case 2:
                                        reachable = clearedNodes[GameTables.nodeMaps[currentLevel][currentNode][7]] == 1;
                                        break;
                                    case 3:
                                        reachable = clearedNodes[GameTables.nodeMaps[currentLevel][currentNode][9]] == 1;
                                        break;
                                    default:
                                        reachable = false;
                                        break;
                                }
                            }
                            boolean canMove;
                            if (!reachable) {
                                canMove = false;
                            } else {
                                switch (direction) {
                                    case 0:
                                        canMove = GameTables.nodeMaps[currentLevel][currentNode][2] == 1;
                                        break;
                                    case 1:
                                        canMove = GameTables.nodeMaps[currentLevel][currentNode][4] == 1;
                                        break;
                                    case 2:
                                        canMove = GameTables.nodeMaps[currentLevel][currentNode][6] == 1;
                                        break;
                                    case 3:
                                        canMove = GameTables.nodeMaps[currentLevel][currentNode][8] == 1;
                                        break;
                                    default:
                                        canMove = false;
                                        break;
                                }
                            }
                            if (canMove) {
                                switch (direction) {
                                    case 0:
                                        currentNode = GameTables.nodeMaps[currentLevel][currentNode][3];
                                        break;
                                    case 1:
                                        currentNode = GameTables.nodeMaps[currentLevel][currentNode][5];
                                        break;
                                    case 2:
                                        currentNode = GameTables.nodeMaps[currentLevel][currentNode][7];
                                        break;
                                    case 3:
                                        currentNode = GameTables.nodeMaps[currentLevel][currentNode][9];
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // 32768 saves the chosen node and starts the map exit; when it
                            // finishes, paint reloads the node state.
                            if (KeyInput.instance.isPressed(32768)) {
                                GameConfig.getInstance().setNode(currentNode);
                                mapState = 0;
                                return;
                            }
                        }
                        break;
                    default:
                        // Play. The player updates first, then keepSpeeds is cleared so it stays
                        // true only when a movement key is held on this step.
                        player.update();
                        player.keepSpeeds = false;
                        // 65536 opens the pause menu, 32768 the shop, key 1 the equipment screen.
                        if (KeyInput.instance.isPressed(65536)) {
                            gameState = 2;
                            return;
                        }
                        if (KeyInput.instance.isPressed(32768)) {
                            gameState = 6;
                            return;
                        }
                        if (KeyInput.instance.isPressed(1)) {
                            gameState = 7;
                            return;
                        }
                        // A fresh fire press sets action 4 and logs a message to MessagePanel when
                        // the current gun has no ammo; holding fire keeps action 4 without the
                        // message.
                        if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)) {
                            player.action = 4;
                            if (Turret.ammo[Turret.gunIndex] <= 0) {
                                MessagePanel.instance.showMessage("\u5b50\u5f39\u88c5\u5907\u4e2d");
                            }
                            return;
                        }
                        if (KeyInput.instance.isHeld(16384) || KeyInput.instance.isHeld(32)) {
                            player.action = 4;
                            return;
                        }
                        if (KeyInput.instance.isPressed(8)) {
                            player.action = 5;
                            return;
                        }
                        // Held direction keys set actions 0 to 3 and keep the player's speeds.
                        if (KeyInput.instance.isHeld(1024) || KeyInput.instance.isHeld(4)) {
                            player.keepSpeeds = true;
                            player.action = 0;
                            return;
                        }
                        if (KeyInput.instance.isHeld(2048) || KeyInput.instance.isHeld(256)) {
                            player.keepSpeeds = true;
                            player.action = 1;
                            return;
                        }
                        // Left also pans the scene right by a pixel while panX is below half the
                        // background width. Example: screen 240, background 400 → panX rises from
                        // 120 to 200, so panOffset tops out at 80.
                        if (KeyInput.instance.isHeld(4096) || KeyInput.instance.isHeld(16)) {
                            if (panX < Resources.images[Res.backgrounds[currentLevel]].getWidth() / 2) {
                                panOffset++;
                                panX = BaseScreen.screenWidth / 2 + panOffset;
                            }
                            player.keepSpeeds = true;
                            player.action = 2;
                            return;
                        }
                        // Right pans the other way while panX is above screenWidth minus half the
                        // background width; with the same numbers panX stops at 40 and panOffset
                        // at -80.
                        if (KeyInput.instance.isHeld(8192) || KeyInput.instance.isHeld(64)) {
                            if (panX > BaseScreen.screenWidth - Resources.images[Res.backgrounds[currentLevel]].getWidth() / 2) {
                                panOffset--;
                                panX = BaseScreen.screenWidth / 2 + panOffset;
                            }
                            player.keepSpeeds = true;
                            player.action = 3;
                            return;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Wraps the pause selection through 0 to 3. Example: 3 + 1 → 0, 0 - 1 → 3.
     */
    private void movePauseIndex(int i) {
        pauseIndex += i;
        if (pauseIndex > 3) {
            pauseIndex = 0;
            return;
        }
        if (pauseIndex < 0) {
            pauseIndex = 3;
        }
    }

    /**
     * Wraps the shop selection through items 0 to 11.
     */
    private void moveShopIndex(int i) {
        shopIndex += i;
        if (shopIndex < 0) {
            shopIndex = 11;
            return;
        }
        if (shopIndex > 11) {
            shopIndex = 0;
        }
    }

    /**
     * Keeps shopRow between 0 and 3. At item 0 it is forced to 0 and at item 11 to 3, so
     * wrapping from 11 to 0 jumps the window to the top and from 0 to 11 to the bottom.
     */
    private void adjustShopRow(int i) {
        shopRow += i;
        if (shopRow < 0) {
            shopRow = 0;
        }
        if (shopRow > 3) {
            shopRow = 3;
        }
        if (shopIndex == 0) {
            shopRow = 0;
        }
        if (shopIndex == 11) {
            shopRow = 3;
        }
    }

    /**
     * Wraps slotCursor through usable slots 0 to itemSlots - 1.
     */
    private void moveSlot(int i) {
        slotCursor += i;
        if (slotCursor > itemSlots - 1) {
            slotCursor = 0;
            return;
        }
        if (slotCursor < 0) {
            slotCursor = itemSlots - 1;
        }
    }

    /**
     * Wraps itemCursor over the twelve cells; callers block the ±4 moves at the edges, so only ±1
     * moves wrap.
     */
    private void moveItem(int i) {
        itemCursor += i;
        if (itemCursor > 11) {
            itemCursor = 0;
            return;
        }
        if (itemCursor < 0) {
            itemCursor = 11;
        }
    }

    /**
     * Closes the gap at slot i: every later usable slot shifts one left and the last usable slot
     * becomes -1. Example: itemSlots 4, {1, 3, -1, 6}, i = 2 → {1, 3, 6, -1}.
     */
    public final void removeSlot(int i) {
        for (int i2 = 0; i2 < itemSlots; i2++) {
            if (i2 >= i) {
                if (i2 < itemSlots - 1) {
                    equipped[i2] = equipped[i2 + 1];
                } else {
                    equipped[i2] = -1;
                }
            }
        }
    }

    /**
     * Advances the screen one step: keeps the music in step with the setting, then runs the
     * animation or combat logic for gameState.
     */
    public final void update() {
        BF_MIDlet midlet = BF_MIDlet.instance;
        // Music plays only during play. midlet.musicStarted follows Res.musicEnabled, starting or
        // stopping the music worker when it changes, and a worker reporting PREFETCHED is
        // started again; any other state stops the music.
        if (gameState == -1) {
            if (midlet.musicStarted != Res.musicEnabled) {
                midlet.musicStarted = Res.musicEnabled;
                if (midlet.musicStarted) {
                    AudioManager.getInstance().getMusicWorker().play(0, 100);
                } else {
                    AudioManager.getInstance().getMusicWorker().stop();
                }
            }
            if (midlet.musicStarted && AudioManager.getInstance().getMusicWorker().getState() == Player.PREFETCHED) {
                AudioManager.getInstance().getMusicWorker().play(0, 100);
            }
        } else if (midlet.musicStarted) {
            midlet.musicStarted = false;
            AudioManager.getInstance().getMusicWorker().stop();
        }

        // Popups 0 to 4 freeze everything below; 5 to 7 fall through to the state switch.
        switch (popup) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            default:
                switch (gameState) {
                    case 0:
                        return;
                    // Banner: steps to the last offset, holds for bannerHold steps, then opens the
                    // dialogue on node 0 or starts play. With eight offsets and bannerHold 20 that
                    // is 7 slide steps, 20 hold steps and one switch step.
                    case 1:
                        if (bannerIndex < bannerOffsets.length - 1) {
                            bannerIndex++;
                            return;
                        }
                        if (bannerIndex == bannerOffsets.length - 1) {
                            if (bannerTimer < bannerHold) {
                                bannerTimer++;
                                return;
                            }
                            bannerIndex = 0;
                            bannerTimer = 0;
                            if (currentNode == 0) {
                                gameState = 8;
                                return;
                            }
                            gameState = -1;
                        }
                        return;
                    case 2:
                        switch (pauseChoice) {
                            case 0:
                                return;
                            case 1:
                                return;
                            // Setting dialog: the buttons slide in once and stop, while the bob
                            // keeps looping.
                            case 2:
                                if (buttonIndex < buttonOffsets.length - 1) {
                                    buttonIndex++;
                                }
                                if (bobIndex < bobOffsets.length - 1) {
                                    bobIndex++;
                                    return;
                                }
                                bobIndex = 0;
                                return;
                            case 3:
                                return;
                            // List: the bob loops. With arrowState 0 the arrows spread over four
                            // steps, then arrowState 1 commits on the next step: entry 3 opens
                            // popup 0 and leaves the list active, the others become pauseChoice.
                            default:
                                if (bobIndex < bobOffsets.length - 1) {
                                    bobIndex++;
                                } else {
                                    bobIndex = 0;
                                }
                                switch (arrowState) {
                                    case 0:
                                        if (arrowIndex < arrowOffsets.length - 1) {
                                            arrowIndex++;
                                            return;
                                        }
                                        arrowState = 1;
                                        return;
                                    case 1:
                                        if (pauseIndex == 3) {
                                            pauseChoice = -1;
                                            popup = 0;
                                        } else {
                                            pauseChoice = pauseIndex;
                                        }
                                        arrowIndex = 0;
                                        arrowState = -1;
                                        return;
                                    default:
                                        return;
                                }
                        }
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        return;
                    // Dialogue intro: the letterbox grows, then the speaker's portrait slides in 6
                    // px per step until it is 12 px short of its width. Example: width 60 → it
                    // stops at 48. The portrait comes from the second column of the dialogue line,
                    // parsed as an int.
                    case 8:
                        switch (textState) {
                            case 0:
                                if (letterboxHeight < letterboxMax) {
                                    letterboxHeight += 4;
                                    return;
                                }
                                textState = 1;
                                return;
                            case 1:
                                if (slideLeft < Resources.images[Res.portraitIcons[Integer.parseInt(
                                        GameData.dialogues[currentLevel][textState - 1][1])]].getWidth() - 12) {
                                    slideLeft += 6;
                                    return;
                                }
                                slideLeftDone = true;
                                return;
                            case 2:
                                if (slideRight < Resources.images[Res.portraitIcons[Integer.parseInt(
                                        GameData.dialogues[currentLevel][textState - 1][1])]].getWidth() - 12) {
                                    slideRight += 6;
                                    return;
                                }
                                slideRightDone = true;
                                return;
                            default:
                                return;
                        }
                    case 9:
                        return;
                    // Map marker bob loops.
                    case 10:
                        if (markerFrame < markerOffsets.length - 1) {
                            markerFrame++;
                            return;
                        }
                        markerFrame = 0;
                        return;
                    // Play step: tick the player, let units in an attacking pose hurt it, remove
                    // at most one finished unit and refill, decide whether the node is over, then
                    // find the target under the aiming box.
                    default:
                        player.tick();
                        for (int i = 0; i < units.size(); i++) {
                            Unit unit = (Unit) units.elementAt(i);
                            if (unit != null) {
                                // A unit hurts the player on every step its sprite shows one of
                                // its type's attack animation ids while grounded and active, so a
                                // long animation can hit on several steps. Types 6 and 8 also hit
                                // through phase 1, which is moved to 3 so that path hits
                                // once.
                                switch (unit.getType()) {
                                    case 1:
                                        if (unit.sprite.anim == 3 && unit.sprite.newFrame && unit.sprite.visible) {
                                            applyHit(i);
                                        }
                                        break;
                                    case 2:
                                        if ((unit.sprite.anim == 3 || unit.sprite.anim == 11)
                                                && unit.sprite.newFrame && unit.sprite.visible) {
                                            applyHit(i);
                                        }
                                        break;
                                    case 3:
                                    case 4:
                                        if ((unit.sprite.anim == 3 || unit.sprite.anim == 7 || unit.sprite.anim == 8)
                                                && unit.sprite.newFrame && unit.sprite.visible) {
                                            applyHit(i);
                                        }
                                        break;
                                    case 5:
                                    case 7:
                                        if (unit.sprite.anim == 6 && unit.sprite.newFrame && unit.sprite.visible) {
                                            applyHit(i);
                                        }
                                        break;
                                    case 6:
                                        if (unit.phase == 1) {
                                            unit.phase = 3;
                                            applyHit(i);
                                        }
                                        break;
                                    case 8:
                                        if (unit.sprite.anim == 3 && unit.sprite.newFrame && unit.sprite.visible) {
                                            applyHit(i);
                                            break;
                                        }
                                        if (unit.phase == 1) {
                                            unit.phase = 3;
                                            applyHit(i);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Health at zero or below opens window 4; the rest of this step still
                        // runs.
                        if (player.healthPct <= 0) {
                            gameState = 4;
                        }
                        // Removes the first unit with status 2 and stops, so at most one leaves
                        // per step; units before it get unit.update. Its type's rewards entry
                        // is added to coins. Ordinary refills continue until the node's
                        // unitsPerNode value is reached. Example: value 22 and four seed units →
                        // 18 refills, 22 units in all.
                        int index = 0;
                        while (index < units.size()) {
                            Unit unit = (Unit) units.elementAt(index);
                            if (unit.state != 2) {
                                unit.update(unit.getType());
                                index++;
                                continue;
                            }
                            coins += GameTables.rewards[unit.getType() - 1];
                            units.removeElementAt(index);
                            // During the final wave each removal counts into killCount and is
                            // replaced unless it was at index 0.
                            if (finalWave == 0) {
                                killCount++;
                                if (index != 0) {
                                    spawnUnit();
                                }
                            } else if (unitsSpawned < GameTables.unitsPerNode[currentLevel][currentNode]) {
                                spawnUnit();
                                unitsSpawned++;
                            }
                            break;
                        }
                        // Reads as: not (level 4 or 5 and node 19). On those other nodes an empty
                        // vector ends the node: the result window opens and endTime is stamped.
                        if (currentLevel != 4 && currentLevel != 5 || currentNode != 19) {
                            boolean anyLeft = false;
                            for (int i = 0; i < units.size(); i++) {
                                if (units.elementAt(i) != null) {
                                    anyLeft = true;
                                    break;
                                }
                            }
                            if (!anyLeft) {
                                gameState = 9;
                                endTime = Screen.timer;
                            }
                        } else {
                            // Node 19 of levels 4 and 5: once the ordinary units are gone, five
                            // units are added, built from currentLevel + 3 and then from 4 down to
                            // 1, and finalWave becomes 0. From then on the node ends when the unit
                            // at index 0 reaches status 2, even if others remain.
                            switch (finalWave) {
                                case 0:
                                    if (((Unit) units.elementAt(0)).state == 2) {
                                        gameState = 9;
                                        endTime = Screen.timer;
                                    }
                                    break;
                                default:
                                    boolean anyLeft = false;
                                    for (int i = 0; i < units.size(); i++) {
                                        if (units.elementAt(i) != null) {
                                            anyLeft = true;
                                            break;
                                        }
                                    }
                                    if (!anyLeft) {
                                        // final wave of the last stage
                                        for (int i = 0; i < 5; i++) {
                                            if (i > 0) {
                                                units.addElement(new Unit(5 - i));
                                            } else {
                                                units.addElement(new Unit(currentLevel + 3));
                                            }
                                        }
                                        finalWave = 0;
                                    }
                                    break;
                            }
                        }
                        // Aim check: the first unit of types 1 to 4 whose status is neither 1 nor
                        // 2 and whose box lies wholly inside Turret.hitBox becomes aimedIndex.
                        boolean targetInSight = false;
                        search:
                        for (int i = 0; i < units.size(); i++) {
                            Unit unit = (Unit) units.elementAt(i);
                            if (unit.state != 1 && unit.state != 2) {
                                int type = unit.getType();
                                switch (type) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4: {
                                        // Boxes are x, y, width, height; unit.hitBoxes has one row
                                        // per type, picked by type - 1.
                                        int boxX = Turret.hitBox[0];
                                        int boxY = Turret.hitBox[1];
                                        int boxWidth = Turret.hitBox[2];
                                        int boxHeight = Turret.hitBox[3];
                                        int unitX = unit.hitBoxes[type - 1][0];
                                        int unitY = unit.hitBoxes[type - 1][1];
                                        int unitWidth = unit.hitBoxes[type - 1][2];
                                        int unitHeight = unit.hitBoxes[type - 1][3];
                                        // unit box lies fully inside the crosshair box
                                        if (unitY >= boxY && unitY + unitHeight <= boxY + boxHeight && unitX >= boxX
                                                && unitX + unitWidth <= boxX + boxWidth) {
                                            // Example: aim box (100, 80, 40, 40), unit box (110,
                                            // 90, 10, 20): 110 >= 100, 120 <= 140, 90 >= 80, 110
                                            // <= 120, so this unit is targeted.
                                            aimedIndex = i;
                                            targetInSight = true;
                                            break search;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        if (!targetInSight) {
                            aimedIndex = -1;
                        }
                        // Fast mode follows whether anything is targeted; the static
                        // Turret.fastMode copy means setFastMode runs only when that changes.
                        if (targetInSight) {
                            if (!Turret.fastMode) {
                                player.setFastMode(true);
                                Turret.fastMode = true;
                            }
                            return;
                        }
                        if (Turret.fastMode) {
                            player.setFastMode(false);
                            Turret.fastMode = false;
                        }
                        return;
                }
        }
    }

    /**
     * Resolves one shot, walking typeOrder backwards so types 8, 7, 4, 3, 2 are tried first, then
     * the bonus object, then types 1, 5, 6. The first unit whose isHit reports a hit is counted in
     * hitCount and ends the call. The bonus object counts only while intact: its box is
     * bonusObjects[level][0] columns 1 + 3 and 2 + 4 for x and y, plus pan and screen offsets, with
     * size from columns 5 and 6.
     */
    public final void checkHits() {
        for (int i = typeOrder.length - 1; i >= 0; i--) {
            if (i != 3) {
                for (int i2 = 0; i2 < units.size(); i2++) {
                    if (((Unit) units.elementAt(i2)).getType() == typeOrder[i]
                            && ((Unit) units.elementAt(i2)).isHit(typeOrder[i])) {
                        hitCount++;
                        return;
                    }
                }
            } else if (Collision.intersects(Turret.hitBox[0], Turret.hitBox[1], Turret.hitBox[2], Turret.hitBox[3],
                    GameTables.bonusObjects[currentLevel][0][1] + panOffset + GameTables.bonusObjects[currentLevel][0][3]
                            + BaseScreen.offsetX,
                    GameTables.bonusObjects[currentLevel][0][2] + GameTables.bonusObjects[currentLevel][0][4]
                            + BaseScreen.offsetY,
                    GameTables.bonusObjects[currentLevel][0][5], GameTables.bonusObjects[currentLevel][0][6])
                    && objectState == -1) {
                // Breaking the bonus object damages every unit on screen, 20 for types 1 to 5 and
                // 10 for types 7 and 8, leaves type 6 untouched, and starts its break animation;
                // unlike a unit hit, the walk then goes on to types 1, 5 and 6.
                for (int i2 = 0; i2 < units.size(); i2++) {
                    Unit unit = (Unit) units.elementAt(i2);
                    int type = unit.getType();
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            unit.energy -= 20;
                            unit.onDamaged(type);
                            objectState = 0;
                            break;
                        case 7:
                        case 8:
                            unit.energy -= 10;
                            unit.onDamaged(type);
                            objectState = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Damage is the attacking type's hitDamage entry divided by a factor from item 10's state: (0
     * + 2) / 2 = 1 when not owned, (1 + 2) / 2 = 1 when only in the bag, (2 + 2) / 2 = 2 when
     * equipped. Example: entry 10 with item 10 equipped → 5. The hit effect restarts even when
     * health is already zero.
     */
    private void applyHit(int i) {
        if (player.healthPct > 0) {
            player.healthPct -= GameTables.hitDamage[((Unit) units.elementAt(i)).getType() - 1]
                    / ((ownedItems[10] + 2) / 2);
        }
        player.fxIndex = 0;
        player.fxState = 0;
    }

    /**
     * Adds a unit built from a rolled value, then reorders the whole vector by getPosition,
     * largest first, with a pairwise exchange; paint walks each type from the end, so units with
     * smaller positions are drawn first.
     */
    private void spawnUnit() {
        units.addElement(new Unit(rollDie()));
        // keep the units sorted by depth
        for (int i = 0; i < units.size() - 1; i++) {
            for (int i2 = i + 1; i2 < units.size(); i2++) {
                if (((Unit) units.elementAt(i)).getPosition() < ((Unit) units.elementAt(i2)).getPosition()) {
                    swapUnit = (Unit) units.elementAt(i);
                    units.setElementAt(units.elementAt(i2), i);
                    units.setElementAt(swapUnit, i2);
                }
            }
        }
    }

    /**
     * Rolls 1 to 6 until it differs from getType of three fixed units: indexes 0, 1, 2 normally,
     * or 1, 2, 3 during the final wave, where 6 is also refused. Those indexes must exist.
     * Example: types 1, 2, 3 at indexes 0 to 2 → result 4, 5 or 6.
     */
    private int rollDie() {
        if (finalWave == 0) {
            do {
                rolledDie = Screen.randomInt(6) + 1;
            } while (rolledDie == 6 || rolledDie == ((Unit) units.elementAt(3)).getType()
                    || rolledDie == ((Unit) units.elementAt(1)).getType()
                    || rolledDie == ((Unit) units.elementAt(2)).getType());
        } else {
            do {
                rolledDie = Screen.randomInt(6) + 1;
            } while (rolledDie == ((Unit) units.elementAt(0)).getType()
                    || rolledDie == ((Unit) units.elementAt(1)).getType()
                    || rolledDie == ((Unit) units.elementAt(2)).getType());
        }
        return rolledDie;
    }

    /**
     * If aimedIndex names a unit that is not type 6, marks it state 1 with energy 0 (which also
     * takes it out of the next aim check), counts shotsHit and returns true; with aimedIndex -1 or a
     * type 6 target it returns false and changes nothing.
     */
    public final boolean killAimedUnit() {
        for (int i = 0; i < units.size(); i++) {
            if (aimedIndex == i && ((Unit) units.elementAt(i)).getType() != 6) {
                Unit unit = (Unit) units.elementAt(i);
                unit.state = 1;
                unit.energy = 0;
                shotsHit++;
                return true;
            }
        }
        return false;
    }

    /**
     * Draws in layers: background, back tiles, units and bonus object, front tiles, player, three
     * bottom images, the panel for gameState, then drawOverlay and MessagePanel on top. The bonus
     * break, panel slides, text crawl, summary slide and map exit advance here, so their speed
     * follows the paint rate.
     */
    public final void paint(Graphics g) {
        Screen.clearScreen(g);
        // Background centred and shifted by panOffset, the same centre the pan limits in handleKeys
        // are measured from.
        ImageDrawer.draw(g, Resources.images[Res.backgrounds[currentLevel]], screenWidth / 2 + panOffset,
                screenHeight / 2, 3);
        // Back tiles are placed by findNode using their image id, then shifted by pan and screen
        // offsets.
        for (int i = 0; i < Res.tileGroups[currentLevel].length; i++) {
            findNode(Res.tileGroups[currentLevel][i]);
            ImageDrawer.draw(g, Resources.images[Res.tileGroups[currentLevel][i]],
                    nodePosition[0] + panOffset + offsetX, nodePosition[1] + offsetY, 20);
        }
        // The bonus break animation steps once per paint and ends in objectState 1.
        switch (objectState) {
            case 0:
                if (objectFrame < objectFrames.length - 1) {
                    objectFrame++;
                    break;
                }
                objectState = 1;
                break;
            default:
                break;
        }
        // Units are drawn type by type in typeOrder, each type from the end of the vector forward;
        // slot 3 draws the bonus object with frame 0 while intact, objectFrames during the break, and
        // nothing once gone.
        for (int i = 0; i < typeOrder.length; i++) {
            if (i != 3) {
                for (int i2 = units.size() - 1; i2 >= 0; i2--) {
                    if (((Unit) units.elementAt(i2)).getType() == typeOrder[i]) {
                        ((Unit) units.elementAt(i2)).draw(g, ((Unit) units.elementAt(i2)).getType());
                    }
                }
            } else {
                switch (objectState) {
                    case 0:
                        Screen.drawer.drawSprite(g,
                                Resources.images[Res.bonusIcons[GameTables.bonusObjects[currentLevel][0][0]]],
                                GameTables.bonusObjects[currentLevel][0][1] + panOffset + offsetX,
                                GameTables.bonusObjects[currentLevel][0][2] + offsetY, objectFrames[objectFrame], 5, 3);
                        break;
                    case 1:
                        break;
                    default:
                        Screen.drawer.drawSprite(g,
                                Resources.images[Res.bonusIcons[GameTables.bonusObjects[currentLevel][0][0]]],
                                GameTables.bonusObjects[currentLevel][0][1] + panOffset + offsetX,
                                GameTables.bonusObjects[currentLevel][0][2] + offsetY, 0, 5, 3);
                        break;
                }
            }
        }
        for (int i = 0; i < Res.tileGroupsAlt[currentLevel].length; i++) {
            findNode(Res.tileGroupsAlt[currentLevel][i]);
            ImageDrawer.draw(g, Resources.images[Res.tileGroupsAlt[currentLevel][i]],
                    nodePosition[0] + panOffset + offsetX, nodePosition[1] + offsetY, 20);
        }
        // The player appears only in plain play with no popup.
        if (gameState == -1 && popup == -1) {
            player.render(g);
        }
        ImageDrawer.draw(g, Resources.images[26], offsetX + 2, screenHeight - offsetY - 2, 36);
        ImageDrawer.draw(g, Resources.images[27], screenWidth - offsetX - 2, screenHeight - offsetY - 2, 40);
        ImageDrawer.draw(g, Resources.images[57], screenWidth / 2, screenHeight - offsetY - 2, 33);

        int panelX = screenWidth / 2;
        int panelY = 15 + offsetY;
        // States 0 to 5 and 9 tint the scene with a tiled image. The shop and equipment panels
        // slide here: -1 counts the timer up to the last offset then opens, 1 counts it back to 0
        // then returns to play.
        switch (gameState) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                MessagePanel.tileImage(g, Resources.images[9]);
                break;
            case 6:
                switch (shopState) {
                    case 0:
                        break;
                    case 1:
                        if (shopTimer > 0) {
                            shopTimer--;
                            break;
                        }
                        shopTimer = 0;
                        gameState = -1;
                        shopState = -1;
                        break;
                    default:
                        if (shopTimer < shopOffsets.length - 1) {
                            shopTimer++;
                            break;
                        }
                        shopState = 0;
                        break;
                }
                // Example: timer 0 → panel 230 px left of centre; last index → centred.
                MessagePanel.instance.drawPanel(g, panelX - shopOffsets[shopTimer], panelY, 9, 0);
                break;
            case 7:
                switch (equipState) {
                    case 0:
                        break;
                    case 1:
                        if (equipTimer > 0) {
                            equipTimer--;
                            break;
                        }
                        equipTimer = 0;
                        equipState = -1;
                        gameState = -1;
                        break;
                    default:
                        if (equipTimer < equipOffsets.length - 1) {
                            equipTimer++;
                            break;
                        }
                        equipState = 0;
                        break;
                }
                MessagePanel.instance.drawPanel(g, panelX + equipOffsets[equipTimer], panelY, 9, 1);
                break;
            default:
                break;
        }

        // Second pass draws the contents for gameState over the tint or panel.
        switch (gameState) {
            // Text crawl: clears the scene, clips a box 145 px high and draws the story one pixel
            // higher each paint.
            case 0: {
                int textX = 40 + offsetX;
                int textTop = screenHeight / 2 - 20;
                Screen.clearScreen(g);
                ImageDrawer.draw(g, Resources.images[14], screenWidth / 2, screenHeight / 2 - 40, 33);
                g.setClip(textX, textTop, screenWidth - textX * 2, 145);
                Screen.text.drawText(g,
                        "\u5b87\u5b99\u53862048\u5e7410\u67083\u65e5,\u5730\u70b9\u662f\u5728\u653f\u5c40\u52a8\u8361\u7684\u5317\u7ea6\u5408\u4f17\u56fd\u5965\u5e03\u7684\u9996\u90fd:\u9a6c\u5c14\u65af\u5766.\u7531\u8054\u5408\u56fd120\u540d\u7279\u79cd\u7cbe\u82f1\u7ec4\u6210\u7684\u7279\u522b\u884c\u52a8\u5c0f\u7ec4\u53d7\u547d\u6df1\u5165\u9a6c\u5c14\u65af\u5766\u5b8c\u6210\u53cc\u91cd\u4f7f\u547d:\u4e3a\u5f53\u5730\u7fa4\u4f17\u63d0\u4f9b\u4eba\u9053\u4e3b\u4e49\u63f4\u52a9,\u540c\u65f6\u6349\u62ff\u5965\u5e03\u519b\u4e8b\u653f\u5e9c\u7684\u4e24\u540d\u9ad8\u7ea7\u5c06\u9886.",
                        textX, textTop + textY, screenWidth - textX * 2, 145, GameData.textColor,
                        GameData.textOutline, 0, 0);
                textMetrics = Screen.text.measure(0);
                // Stops once textY is no longer above minus textMetrics[2] times the font height.
                // Example: 10 and 12 → the limit is -120, reached from 130 after 250 paints, then
                // the banner starts.
                if (textY > -textMetrics[2] * Screen.text.measureHeight(g)) {
                    textY--;
                } else {
                    gameState = 1;
                    textY = 0;
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                ImageDrawer.draw(g, Resources.images[31], screenWidth - 5 - offsetX, screenHeight - 5 - offsetY, 40);
                break;
            }
            // Banner image and level counter slide in from the left by bannerOffsets while the
            // title slides in from the right by the same amount.
            case 1: {
                int bannerY = screenHeight / 2 - 20;
                ImageDrawer.draw(g, Resources.images[10], bannerOffsets[bannerIndex] + offsetX, bannerY, 3);
                Screen.drawer.drawSprite(g, Resources.images[11], bannerOffsets[bannerIndex] + offsetX,
                        bannerY, currentLevel, 6, 3);
                g.setColor(255, 255, 255);
                g.fillRect(bannerOffsets[bannerIndex] + offsetX << 1, bannerY, 50, 2);
                Screen.text.drawText(g, GameData.levelTitles[currentLevel],
                        screenWidth - bannerOffsets[bannerIndex] - offsetX,
                        bannerY + Resources.images[10].getHeight() / 2 + 10, 17, GameData.textColor,
                        GameData.textOutline);
                g.setColor(255, 255, 255);
                g.fillRect(screenWidth - (bannerOffsets[bannerIndex] + offsetX << 1) - 50,
                        bannerY + Resources.images[10].getHeight() / 2 + 10, 50, 2);
                break;
            }
            case 2: {
                switch (pauseChoice) {
                    case 1:
                    case 2:
                        MessagePanel.drawBorder(g, GameData.panelBorder, GameData.panelBorderDark, GameData.panelFill,
                                GameData.panelFillDark, 10, 10);
                        break;
                    default:
                        break;
                }
                switch (pauseChoice) {
                    case 0:
                    case 3:
                        break;
                    case 1:
                        Screen.drawer.drawSprite(g, Resources.images[12], screenWidth / 2,
                                screenHeight / 2 - 120, 1, 4, 3);
                        Screen.drawer.drawSprite(g, Resources.images[7], screenWidth - 20 - offsetX,
                                screenHeight - 20 - offsetY, 1, 2, 40);
                        Screen.text.drawText(g,
                                "\u5bfc\u822a\u952e\u4e0a\u548c\u6570\u5b572\u53f7\u952e\u4e3a\u5411\u4e0a\u79fb\u52a8,\u5bfc\u822a\u952e\u4e0b\u548c\u6570\u5b578\u53f7\u952e\u4e3a\u5411\u4e0b\u79fb\u52a8,\u5bfc\u822a\u952e\u5de6\u548c\u6570\u5b574\u53f7\u952e\u4e3a\u5411\u5de6\u79fb\u52a8,\u5bfc\u822a\u952e\u53f3\u548c\u6570\u5b576\u53f7\u952e\u4e3a\u5411\u53f3\u79fb\u52a8,\u9009\u62e9\u952e\u548c\u6570\u5b575\u53f7\u952e\u4e3a\u5f00\u706b,\u5728\u88c5\u5907\u6709\u4e24\u628a\u6b66\u5668\u7684\u65f6\u5019\u6570\u5b573\u53f7\u952e\u4e3a\u6362\u67aa",
                                25 + offsetX, 60 + offsetY, screenWidth - 2 * (25 + offsetX), 220, GameData.textColor,
                                GameData.textOutline, 1, 0);
                        break;
                    case 2:
                        MessagePanel.drawDialogButtons(g, screenWidth / 2, screenHeight / 2 - 40 + bobOffsets[bobIndex],
                                buttonOffsets[buttonIndex] + offsetX, screenHeight - 20 - offsetY,
                                screenWidth - buttonOffsets[buttonIndex] - offsetX, screenHeight - 20 - offsetY);
                        break;
                    // Pause list: six background rows in a clip, four entries 35 px apart with the
                    // selected one bobbing, and four arrow images pushed outward by arrowOffsets
                    // around the selection.
                    default: {
                        int menuX = screenWidth / 2;
                        int menuY = (screenHeight - Resources.images[12].getHeight()) / 2 - 10;
                        int width = Resources.images[43].getWidth();
                        int height = Resources.images[37].getHeight();
                        ImageDrawer.draw(g, Resources.images[43], menuX, menuY - 20, 33);
                        ImageDrawer.draw(g, Resources.images[50], menuX, menuY - 30, 33);
                        g.setClip(menuX - width / 2, menuY - 20, width, height * 6);
                        for (int i = 0; i < 6; i++) {
                            ImageDrawer.draw(g, Resources.images[37], menuX, menuY - 20 + i * height, 17);
                            ImageDrawer.drawTransformed(g, Resources.images[44], menuX - width / 2 + 2,
                                    menuY - 20 + i * height, 17, 2);
                            ImageDrawer.draw(g, Resources.images[44], menuX + width / 2 - 2, menuY - 20 + i * height, 17);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        ImageDrawer.drawTransformed(g, Resources.images[43], menuX, menuY - 20 + height * 6, 17, 3);
                        Screen.drawer.drawSprite(g, Resources.images[7], menuX - 25, menuY - 15 + height * 6, 0,
                                2, 24);
                        Screen.drawer.drawSprite(g, Resources.images[7], menuX + 25, menuY - 15 + height * 6, 1,
                                2, 20);
                        for (int i = 0; i < 4; i++) {
                            if (i == pauseIndex) {
                                Screen.drawer.drawSprite(g, Resources.images[12], menuX + bobOffsets[bobIndex],
                                        menuY + i * 35, i, 4, 3);
                            } else {
                                Screen.drawer.drawSprite(g, Resources.images[12], menuX, menuY + i * 35, i, 4,
                                        3);
                            }
                        }
                        ImageDrawer.draw(g, Resources.images[8], menuX + arrowOffsets[arrowIndex],
                                menuY + pauseIndex * 35, 40);
                        ImageDrawer.drawTransformed(g, Resources.images[8], menuX - arrowOffsets[arrowIndex],
                                menuY + pauseIndex * 35, 36, 2);
                        ImageDrawer.drawTransformed(g, Resources.images[8], menuX + arrowOffsets[arrowIndex],
                                menuY + pauseIndex * 35, 24, 1);
                        ImageDrawer.drawTransformed(g, Resources.images[8], menuX - arrowOffsets[arrowIndex],
                                menuY + pauseIndex * 35, 20, 3);
                        break;
                    }
                }
                break;
            }
            // Level cleared window with its message image below the title.
            case 3: {
                int windowX = screenWidth / 2;
                int windowY = screenHeight / 2 - 60 - offsetY;
                MessagePanel.instance.drawListWindow(g, windowX, windowY, true, false, 3);
                ImageDrawer.draw(g, Resources.images[56], windowX, windowY + 35, 17);
                break;
            }
            case 4:
            // Windows 4 and 5 pick images 47 and 48 by gameState.
            case 5: {
                int windowX = screenWidth / 2;
                int windowY = screenHeight / 2 - 60 - offsetY;
                MessagePanel.instance.drawListWindow(g, windowX, windowY, false, true, 3);
                ImageDrawer.draw(g, Resources.images[47 + gameState - 4], windowX, windowY + 35, 17);
                break;
            }
            case 6:
                // Shop contents are drawn only while open; during slides only the panel moves.
                switch (shopState) {
                    case 0: {
                        int listX = 23 + offsetX;
                        int rowHeight = Resources.images[36].getHeight() + 5;
                        ImageDrawer.draw(g, Resources.images[77], screenWidth / 2, 40 + offsetY, 10);
                        Screen.drawer.drawNumber(g, Resources.images[78], coins, screenWidth / 2 + 2,
                                40 + offsetY, 0, 6);
                        ImageDrawer.drawTransformed(g, Resources.images[23],
                                23 + (Resources.images[36].getWidth() << 1) + 10 + offsetX, 61 + offsetY, 20, 3);
                        ImageDrawer.draw(g, Resources.images[23], 23 + (Resources.images[36].getWidth() << 1) + 10 + offsetX,
                                57 + offsetY + Resources.images[23].getHeight(), 20);
                        ImageDrawer.draw(g, Resources.images[25], 23 + (Resources.images[36].getWidth() << 1) + 12 + offsetX,
                                65 + shopIndex * 12 + offsetY, 20);
                        for (int i = 0; i < 4; i++) {
                            ImageDrawer.draw(g, Resources.images[36], listX, 65 + offsetY + i * rowHeight, 20);
                            ImageDrawer.drawTransformed(g, Resources.images[36],
                                    23 + Resources.images[36].getWidth() + offsetX, 65 + offsetY + i * rowHeight, 20, 2);
                        }
                        ImageDrawer.draw(g, Resources.images[79], listX, 65 + offsetY + 4 * rowHeight + 15, 20);
                        ImageDrawer.drawTransformed(g, Resources.images[79], 23 + Resources.images[79].getWidth() + offsetX,
                                65 + offsetY + 4 * rowHeight + 15, 20, 2);
                        // The clip shows four rows; items outside it are drawn but cut off.
                        g.setClip(listX, 65 + offsetY - 2, Resources.images[36].getWidth() << 1, 4 * rowHeight);
                        for (int i = 0; i < GameData.shopItems.length; i++) {
                            // Item i lands at row i - shopIndex + shopRow, so the selection
                            // sits at row shopRow. Example: shopIndex 5, shopRow 3 → items 2
                            // to 5 are visible.
                            int rowY = 65 + offsetY + (i - shopIndex + shopRow) * rowHeight
                                    + Resources.images[36].getHeight() / 2;
                            if (i == shopIndex) {
                                Screen.text.drawText(g, GameData.shopItems[i][0], 26 + offsetX,
                                        rowY - Screen.text.measureHeight(g) / 2, 20, GameData.selectedColor,
                                        GameData.selectedOutline);
                                Screen.text.drawText(g, GameData.shopItems[i][2],
                                        listX + (Resources.images[36].getWidth() << 1) - 3,
                                        rowY - Screen.text.measureHeight(g) / 2, 24, GameData.selectedColor,
                                        GameData.selectedOutline);
                                ImageDrawer.draw(g, Resources.images[147], listX, rowY, 6);
                                ImageDrawer.drawTransformed(g, Resources.images[147],
                                        listX - 2 + Resources.images[147].getWidth(), rowY, 6, 2);
                            } else {
                                Screen.text.drawText(g, GameData.shopItems[i][0], listX + 3,
                                        rowY - Screen.text.measureHeight(g) / 2, 20, GameData.textColor,
                                        GameData.textOutline);
                                Screen.text.drawText(g, GameData.shopItems[i][2],
                                        listX + (Resources.images[36].getWidth() << 1) - 3,
                                        rowY - Screen.text.measureHeight(g) / 2, 24, GameData.textColor,
                                        GameData.textOutline);
                            }
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                        // Column 1 of the selected item is drawn under the list; columns 0 and 2
                        // fill each row's left and right.
                        Screen.text.drawText(g, GameData.shopItems[shopIndex][1],
                                listX + Resources.images[79].getWidth(),
                                65 + offsetY + 4 * rowHeight + 15 + Resources.images[79].getHeight() / 2
                                        - Screen.text.measureHeight(g) / 2,
                                17, GameData.textColor, GameData.textOutline);
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 7:
                switch (equipState) {
                    // Six slot frames across the top; image 84 covers slots at or beyond
                    // itemSlots, and each filled slot shows its item's itemIcons image.
                    case 0: {
                        int width = Resources.images[80].getWidth();
                        int height = Resources.images[80].getHeight();
                        ImageDrawer.draw(g, Resources.images[28], 30 + offsetX, screenHeight / 2, 3);
                        int slotX = screenWidth / 2 - 80;
                        int slotY = screenHeight / 2 - 80;
                        for (int i = 0; i < 6; i++) {
                            ImageDrawer.draw(g, Resources.images[80], slotX + i * (width + 5), slotY, 3);
                            if (itemSlots - 1 < i) {
                                ImageDrawer.draw(g, Resources.images[84], slotX + i * (width + 5), slotY, 3);
                            }
                            if (equipped[i] != -1) {
                                ImageDrawer.draw(g, Resources.images[Res.itemIcons[equipped[i]]],
                                        slotX + i * (width + 5), slotY, 3);
                            }
                        }
                        // The four corner images frame the selected slot only while the slot row
                        // has focus.
                        if (equipFocus == 0) {
                            ImageDrawer.draw(g, Resources.images[85], slotX + slotCursor * (width + 5), slotY, 40);
                            ImageDrawer.drawTransformed(g, Resources.images[85], slotX + slotCursor * (width + 5), slotY,
                                    36, 2);
                            ImageDrawer.drawTransformed(g, Resources.images[85], slotX + slotCursor * (width + 5), slotY,
                                    20, 3);
                            ImageDrawer.drawTransformed(g, Resources.images[85], slotX + slotCursor * (width + 5), slotY,
                                    24, 1);
                        }
                        // Slot pop-up: two 26 px boxes above and below the slot, the upper for the
                        // first option, highlighted by slotToggle.
                        if (equipFocus == 2) {
                            g.setColor(255, 0, 0);
                            g.drawRect(slotX - 13 + slotCursor * (width + 5), slotY - 26, 26, 26);
                            g.drawRect(slotX - 13 + slotCursor * (width + 5), slotY, 26, 26);
                            if (slotToggle) {
                                Screen.text.drawText(g, GameData.slotOptions[0], slotX + slotCursor * (width + 5),
                                        slotY - 13 - Screen.text.measureHeight(g) / 2, 17,
                                        GameData.selectedColor, GameData.selectedOutline);
                                Screen.text.drawText(g, GameData.slotOptions[1], slotX + slotCursor * (width + 5),
                                        slotY + 13 - Screen.text.measureHeight(g) / 2, 17, GameData.textColor,
                                        GameData.textOutline);
                            } else {
                                Screen.text.drawText(g, GameData.slotOptions[0], slotX + slotCursor * (width + 5),
                                        slotY - 13 - Screen.text.measureHeight(g) / 2, 17, GameData.textColor,
                                        GameData.textOutline);
                                Screen.text.drawText(g, GameData.slotOptions[1], slotX + slotCursor * (width + 5),
                                        slotY + 13 - Screen.text.measureHeight(g) / 2, 17,
                                        GameData.selectedColor, GameData.selectedOutline);
                            }
                        }
                        int listX = screenWidth / 2 + 10;
                        int listY = screenHeight / 2;
                        ImageDrawer.draw(g, Resources.images[13], listX, listY, 40);
                        ImageDrawer.drawTransformed(g, Resources.images[13], listX, listY, 36, 2);
                        ImageDrawer.drawTransformed(g, Resources.images[13], listX, listY, 20, 3);
                        ImageDrawer.drawTransformed(g, Resources.images[13], listX, listY, 24, 1);
                        // Bag grid of 3 rows by 4: item i sits at column i % 4 and row i / 4 and
                        // is drawn only in state 1. Example: item 6 → column 2, row 1. Cell 11
                        // never shows an icon.
                        for (int row = 0; row < 3; row++) {
                            for (int col = 0; col < 4; col++) {
                                ImageDrawer.draw(g, Resources.images[80], listX - 50 + col * (width + 7),
                                        slotY + 47 + row * (height + 7), 3);
                            }
                        }
                        for (int i = 0; i < 11; i++) {
                            if (ownedItems[i] == 1) {
                                ImageDrawer.draw(g, Resources.images[Res.itemIcons[i]], listX - 50 + i % 4 * (width + 7),
                                        slotY + 47 + i / 4 * (height + 7), 3);
                            }
                        }
                        int cursorX = listX - 50 + itemCursor % 4 * (width + 7);
                        int cursorY = slotY + 47 + itemCursor / 4 * (height + 7);
                        if (equipFocus == 1) {
                            ImageDrawer.draw(g, Resources.images[85], cursorX, cursorY, 40);
                            ImageDrawer.drawTransformed(g, Resources.images[85], cursorX, cursorY, 36, 2);
                            ImageDrawer.drawTransformed(g, Resources.images[85], cursorX, cursorY, 20, 3);
                            ImageDrawer.drawTransformed(g, Resources.images[85], cursorX, cursorY, 24, 1);
                        }
                        // Equip and use pop-ups draw the same two boxes around the grid cursor,
                        // highlighted by their own toggles.
                        if (equipFocus == 3 || equipFocus == 4) {
                            g.setColor(255, 0, 0);
                            g.drawRect(cursorX - 13, cursorY - 26, 26, 26);
                            g.drawRect(cursorX - 13, cursorY, 26, 26);
                            if (equipFocus == 3) {
                                if (weaponToggle) {
                                    Screen.text.drawText(g, GameData.equipOptions[0], cursorX,
                                            cursorY - 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.selectedColor, GameData.selectedOutline);
                                    Screen.text.drawText(g, GameData.equipOptions[1], cursorX,
                                            cursorY + 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.textColor, GameData.textOutline);
                                } else {
                                    Screen.text.drawText(g, GameData.equipOptions[0], cursorX,
                                            cursorY - 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.textColor, GameData.textOutline);
                                    Screen.text.drawText(g, GameData.equipOptions[1], cursorX,
                                            cursorY + 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.selectedColor, GameData.selectedOutline);
                                }
                            }
                            if (equipFocus == 4) {
                                if (upgradeToggle) {
                                    Screen.text.drawText(g, GameData.useOptions[0], cursorX,
                                            cursorY - 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.selectedColor, GameData.selectedOutline);
                                    Screen.text.drawText(g, GameData.useOptions[1], cursorX,
                                            cursorY + 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.textColor, GameData.textOutline);
                                } else {
                                    Screen.text.drawText(g, GameData.useOptions[0], cursorX,
                                            cursorY - 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.textColor, GameData.textOutline);
                                    Screen.text.drawText(g, GameData.useOptions[1], cursorX,
                                            cursorY + 13 - Screen.text.measureHeight(g) / 2, 17,
                                            GameData.selectedColor, GameData.selectedOutline);
                                }
                            }
                        }
                        ImageDrawer.draw(g, Resources.images[79], listX - 10, listY + 5 + Resources.images[13].getHeight(),
                                24);
                        ImageDrawer.drawTransformed(g, Resources.images[79], listX - 10,
                                listY + 5 + Resources.images[13].getHeight(), 20, 2);
                        // The caption shows the selected slot's item in the slot row and slot
                        // pop-up, or the selected bag item in the grid and item pop-ups.
                        if (equipFocus != 1 && equipFocus != 3 && equipFocus != 4) {
                            if (equipped[slotCursor] != -1) {
                                Screen.text.drawText(g, GameData.shopItems[equipped[slotCursor]][0], listX - 10,
                                        listY + 5 + Resources.images[13].getHeight()
                                                + (Resources.images[79].getHeight()
                                                - Screen.text.measureHeight(g)) / 2,
                                        17, GameData.textColor, GameData.textOutline);
                            }
                        } else if (ownedItems[itemCursor] == 1) {
                            Screen.text.drawText(g, GameData.shopItems[itemCursor][0], listX - 10,
                                    listY + 5 + Resources.images[13].getHeight()
                                            + (Resources.images[79].getHeight() - Screen.text.measureHeight(g)) / 2,
                                    17, GameData.textColor, GameData.textOutline);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 8:
                switch (textState) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        int bubbleX = screenWidth / 2;
                        int bubbleY = screenHeight - 40 - offsetY;
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, letterboxHeight);
                        g.fillRect(0, screenHeight - letterboxHeight, screenWidth, letterboxHeight);
                        if (textState != 0) {
                            for (int i = 0; i < GameData.dialogues[currentLevel].length; i++) {
                                switch (textState) {
                                    case 2:
                                    case 4:
                                        ImageDrawer.drawTransformed(g, Resources.images[Res.portraitIcons[Integer
                                                .parseInt(GameData.dialogues[currentLevel][textState - 2][1])]],
                                                slideLeft + offsetX, screenHeight + 15 - offsetY, 40, 2);
                                        break;
                                    case 3:
                                        ImageDrawer.draw(g, Resources.images[Res.portraitIcons[Integer
                                                .parseInt(GameData.dialogues[currentLevel][textState - 2][1])]],
                                                screenWidth - slideRight - offsetX, screenHeight + 15 - offsetY, 36);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        MessagePanel.tileImage(g, Resources.images[9]);
                        if (textState != 0) {
                            for (int i = 0; i < GameData.dialogues[currentLevel].length; i++) {
                                switch (textState) {
                                    case 1:
                                    case 3:
                                        ImageDrawer.drawTransformed(g, Resources.images[Res.portraitIcons[Integer
                                                .parseInt(GameData.dialogues[currentLevel][textState - 1][1])]],
                                                slideLeft + offsetX, screenHeight + 15 - offsetY, 40, 2);
                                        break;
                                    case 2:
                                    case 4:
                                        ImageDrawer.draw(g, Resources.images[Res.portraitIcons[Integer
                                                .parseInt(GameData.dialogues[currentLevel][textState - 1][1])]],
                                                screenWidth - slideRight - offsetX, screenHeight + 15 - offsetY, 36);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The text bubble appears once the first portrait has arrived and
                            // stays for every later line.
                            if (slideLeftDone) {
                                ImageDrawer.draw(g, Resources.images[31], 5 + offsetX, screenHeight - 3 - offsetY, 36);
                                ImageDrawer.draw(g, Resources.images[149], screenWidth - 5 - offsetX,
                                        screenHeight - 3 - offsetY, 40);
                                ImageDrawer.draw(g, Resources.images[73], bubbleX, bubbleY, 40);
                                ImageDrawer.drawTransformed(g, Resources.images[73], bubbleX, bubbleY - 1, 24, 1);
                                ImageDrawer.drawTransformed(g, Resources.images[73], bubbleX, bubbleY, 36, 2);
                                ImageDrawer.drawTransformed(g, Resources.images[73], bubbleX, bubbleY - 1, 20, 3);
                                Screen.text.drawText(g, GameData.dialogues[currentLevel][textState - 1][0],
                                        bubbleX - Resources.images[73].getWidth() + 5,
                                        bubbleY - Resources.images[73].getHeight() + 5,
                                        (Resources.images[73].getWidth() << 1) - 10,
                                        (Resources.images[73].getHeight() << 1) - 6, GameData.textColor,
                                        GameData.textOutline, 5, 0);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            // Result window: -1 slides it down, 0 holds, 1 slides it back up and then routes: on
            // the last node to window 3, or window 5 on the last level; otherwise the node is
            // marked visited, saved, and the map opens.
            case 9: {
                int centerX = screenWidth / 2;
                int top = screenHeight / 2 - 60;
                switch (resultState) {
                    case 0:
                        break;
                    case 1:
                        if (resultTimer > 0) {
                            resultTimer--;
                            break;
                        }
                        resultTimer = 0;
                        resultState = -1;
                        // Example: nodeCount 20 → node 19 is the last node.
                        if (currentNode >= nodeCount - 1) {
                            if (currentLevel < levelCount - 1) {
                                gameState = 3;
                                break;
                            }
                            gameState = 5;
                            break;
                        }
                        clearedNodes[currentNode] = 1;
                        GameConfig.getInstance().setClearedNodes(clearedNodes);
                        gameState = 10;
                        break;
                    default:
                        if (resultTimer < resultOffsets.length - 1) {
                            resultTimer++;
                            break;
                        }
                        resultState = 0;
                        break;
                }
                int summaryY = top - resultOffsets[resultTimer];
                int separatorWidth = Resources.images[63].getWidth();
                int digitWidth = Resources.images[64].getWidth() / 5;
                // Elapsed time split once. Example: 3 725 000 ms → 3725 s → 1 h 2 min 5 s.
                if (!timeCached) {
                    seconds = (int) (endTime - startTime) / 1000 % 60;
                    minutes = (int) (endTime - startTime) / 1000 / 60 % 60;
                    hours = (int) (endTime - startTime) / 1000 / 60 / 60 % 60;
                    timeCached = true;
                }
                // Tier from the node's unitsPerNode value: 20 to 22 → 3, 23 to 25 → 2, 26 and 27
                // → 1, 28 to 30 → 0; other values keep the tier at its reset value 0.
                if (!ratingCached) {
                    switch (GameTables.unitsPerNode[currentLevel][currentNode]) {
                        case 20:
                        case 21:
                        case 22:
                            rating = 3;
                            break;
                        case 23:
                        case 24:
                        case 25:
                            rating = 2;
                            break;
                        case 26:
                        case 27:
                            rating = 1;
                            break;
                        case 28:
                        case 29:
                        case 30:
                            rating = 0;
                            break;
                        default:
                            break;
                    }
                    ratingCached = true;
                }
                MessagePanel.instance.drawListWindow(g, centerX, summaryY, true, false, 5);
                ImageDrawer.draw(g, Resources.images[46], centerX, summaryY, 17);
                // Four rows 18 px apart: percentage, killCount, shotsHit and the h:m:s time.
                for (int i = 0; i < 4; i++) {
                    ImageDrawer.draw(g, Resources.images[Res.resultRowIcons[i]], centerX - 5, summaryY + 40 + i * 18, 10);
                    Screen.drawer.drawSprite(g, Resources.images[63], centerX - 5, summaryY + 40 + i * 18, 0, 2,
                            6);
                }
                // Example: 15 cleared of 20 → 75.
                Screen.drawer.drawNumber(g, Resources.images[64], hitCount * 100 / shotCount, centerX + 25,
                        summaryY + 40, 1, 10);
                Screen.drawer.drawSprite(g, Resources.images[63], centerX + 25, summaryY + 40, 1, 2, 6);
                Screen.drawer.drawNumber(g, Resources.images[64], killCount, centerX + 25, summaryY + 40 + 18,
                        1, 10);
                Screen.drawer.drawNumber(g, Resources.images[64], shotsHit, centerX + 25, summaryY + 40 + 36, 1,
                        10);
                Screen.drawer.drawPaddedNumber(g, Resources.images[64], hours, centerX + 25, summaryY + 40 + 54,
                        1, 2, 10);
                Screen.drawer.drawSprite(g, Resources.images[63], centerX + 25 + separatorWidth,
                        summaryY + 40 + 54, 0, 2, 10);
                Screen.drawer.drawPaddedNumber(g, Resources.images[64], minutes,
                        centerX + 25 + separatorWidth + digitWidth, summaryY + 40 + 54, 1, 2, 10);
                Screen.drawer.drawSprite(g, Resources.images[63], centerX + 25 + separatorWidth * 2 + digitWidth,
                        summaryY + 40 + 54, 0, 2, 10);
                Screen.drawer.drawPaddedNumber(g, Resources.images[64], seconds,
                        centerX + 25 + separatorWidth * 2 + digitWidth * 2, summaryY + 40 + 54, 1, 2, 10);
                ImageDrawer.draw(g, Resources.images[65], centerX + 50, summaryY + 115, 24);
                ImageDrawer.draw(g, Resources.images[Res.ratingIcons[rating]], centerX + 55, summaryY + 105, 20);
                break;
            }
            // Map: -1 shows it with the bobbing marker; 0 lifts it 4 px then drops it away through
            // mapOffsets; 1 closes two tiled bands by 4 px per paint, then starts play.
            case 10: {
                int centerX = screenWidth / 2;
                int centerY = screenHeight / 2;
                switch (mapState) {
                    case 0:
                        drawMap(g, centerX, centerY + mapOffsets[mapTimer]);
                        if (mapTimer < mapOffsets.length - 1) {
                            mapTimer++;
                            break;
                        }
                        mapTimer = mapOffsets.length - 1;
                        mapState = 1;
                        break;
                    case 1:
                        g.setClip(0, 0, screenWidth, bandHeight);
                        MessagePanel.tileImage(g, Resources.images[9]);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        g.setClip(0, screenHeight - bandHeight, screenWidth, bandHeight);
                        MessagePanel.tileImage(g, Resources.images[9]);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        // Example: screen height 320 → bandHeight 160, and the bands finish after 40
                        // paints.
                        if (bandHeight > 4) {
                            bandHeight -= 4;
                            break;
                        }
                        bandHeight = 0;
                        gameState = -1;
                        // units is empty after a finished node, so only then are the node state
                        // and the player reset; resetPending is false here, so resetLevel keeps
                        // play for a non-zero node.
                        if (units.size() == 0) {
                            resetLevel();
                            player.reset();
                        }
                        break;
                    default:
                        drawMap(g, centerX, centerY + mapOffsets[mapTimer]);
                        ImageDrawer.draw(g, Resources.images[108], centerX, centerY - 110 + markerOffsets[markerFrame], 3);
                        ImageDrawer.draw(g, Resources.images[106], centerX, centerY + 110, 3);
                        Screen.drawer.drawSprite(g, Resources.images[33], 3 + offsetX,
                                screenHeight - 2 - offsetY, 0, 2, 36);
                        break;
                }
                break;
            }
            default:
                break;
        }
        // Popups and messages come last so they sit over every state.
        drawOverlay(g);
        MessagePanel.instance.render(g);
    }

    /**
     * Returns in nodePosition the x and y of the offsetPairs row whose third column equals the
     * image id; when no row matches, the previous contents are returned unchanged.
     */
    private int[] findNode(int i) {
        for (int i2 = 0; i2 < GameTables.offsetPairs.length; i2++) {
            if (i == GameTables.offsetPairs[i2][2]) {
                nodePosition[0] = GameTables.offsetPairs[i2][0];
                nodePosition[1] = GameTables.offsetPairs[i2][1];
                return nodePosition;
            }
        }
        return nodePosition;
    }

    /**
     * Draws the map at (x, y): each visited node of the 20, each neighbour it has an open edge to
     * (frame 1), node 0 with frame 0, node 19 with frame 2, and the marker image 107 over
     * currentNode. It reads 20 rows per level and the first 20 entries of clearedNodes.
     */
    private void drawMap(Graphics g, int x, int y) {
        MessagePanel.tileImage(g, Resources.images[9]);
        ImageDrawer.draw(g, Resources.images[74], x, y, 6);
        ImageDrawer.drawTransformed(g, Resources.images[74], x, y, 10, 2);
        for (int i = 0; i < 20; i++) {
            if (clearedNodes[i] == 1) {
                if (GameTables.nodeMaps[currentLevel][i][2] == 1) {
                    Screen.drawer.drawSprite(g, Resources.images[109],
                            x + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][3]][0],
                            y + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][3]][1],
                            1, 3, 3);
                }
                if (GameTables.nodeMaps[currentLevel][i][4] == 1) {
                    Screen.drawer.drawSprite(g, Resources.images[109],
                            x + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][5]][0],
                            y + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][5]][1],
                            1, 3, 3);
                }
                if (GameTables.nodeMaps[currentLevel][i][6] == 1) {
                    Screen.drawer.drawSprite(g, Resources.images[109],
                            x + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][7]][0],
                            y + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][7]][1],
                            1, 3, 3);
                }
                if (GameTables.nodeMaps[currentLevel][i][8] == 1) {
                    Screen.drawer.drawSprite(g, Resources.images[109],
                            x + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][9]][0],
                            y + GameTables.nodeMaps[currentLevel][GameTables.nodeMaps[currentLevel][i][9]][1],
                            1, 3, 3);
                }
                Screen.drawer.drawSprite(g, Resources.images[109],
                        x + GameTables.nodeMaps[currentLevel][i][0],
                        y + GameTables.nodeMaps[currentLevel][i][1], 1, 3, 3);
            }
        }
        Screen.drawer.drawSprite(g, Resources.images[109], x + GameTables.nodeMaps[currentLevel][0][0],
                y + GameTables.nodeMaps[currentLevel][0][1], 0, 3, 3);
        Screen.drawer.drawSprite(g, Resources.images[109], x + GameTables.nodeMaps[currentLevel][19][0],
                y + GameTables.nodeMaps[currentLevel][19][1], 2, 3, 3);
        ImageDrawer.draw(g, Resources.images[107], x + GameTables.nodeMaps[currentLevel][currentNode][0],
                y - markerOffsets[markerFrame] + GameTables.nodeMaps[currentLevel][currentNode][1], 33);
    }

    /**
     * Draws the open popup over everything. Popups 1 to 7 tint the screen and draw
     * frame image 38; the message image follows popup (81 to 83, 97, 98 and 99, 100).
     */
    private void drawOverlay(Graphics graphics) {
        switch (popup) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                MessagePanel.tileImage(graphics, Resources.images[9]);
                ImageDrawer.draw(graphics, Resources.images[38], screenWidth / 2, screenHeight / 2, 3);
                break;
            default:
                break;
        }
        switch (popup) {
            // Popup 0 uses the list window with both buttons, matching its two keys in handleKeys.
            case 0: {
                int x = screenWidth / 2;
                int y = screenHeight / 2 - 40;
                MessagePanel.instance.drawListWindow(graphics, x, y, true, true, 3);
                ImageDrawer.draw(graphics, Resources.images[49], x, y + 35, 17);
                return;
            }
            case 1:
            case 2:
                ImageDrawer.draw(graphics, Resources.images[81 + popup - 1], screenWidth / 2, screenHeight / 2, 33);
                // Button sprite frame 1 at the bottom right, matching popups that handleKeys closes
                // with 65536.
                Screen.drawer.drawSprite(graphics, Resources.images[33],
                        screenWidth / 2 + Resources.images[38].getWidth() / 2 - 5,
                        screenHeight / 2 + Resources.images[38].getHeight() / 2 - 5, 1, 2, 40);
                return;
            case 3:
                ImageDrawer.draw(graphics, Resources.images[81 + popup - 1], screenWidth / 2, screenHeight / 2, 33);
                // Frame 0 at the bottom left, matching popup 3, which handleKeys closes with 32768.
                Screen.drawer.drawSprite(graphics, Resources.images[33],
                        screenWidth / 2 - Resources.images[38].getWidth() / 2 + 5,
                        screenHeight / 2 + Resources.images[38].getHeight() / 2 - 5, 0, 2, 36);
                return;
            case 4:
                ImageDrawer.draw(graphics, Resources.images[97], screenWidth / 2, screenHeight / 2 - 5, 33);
                Screen.drawer.drawSprite(graphics, Resources.images[33],
                        screenWidth / 2 + Resources.images[38].getWidth() / 2 - 5,
                        screenHeight / 2 + Resources.images[38].getHeight() / 2 - 5, 1, 2, 40);
                return;
            case 5:
            case 6:
                ImageDrawer.draw(graphics, Resources.images[98 + popup - 5], screenWidth / 2, screenHeight / 2 - 5,
                        33);
                Screen.drawer.drawSprite(graphics, Resources.images[33],
                        screenWidth / 2 + Resources.images[38].getWidth() / 2 - 5,
                        screenHeight / 2 + Resources.images[38].getHeight() / 2 - 5, 1, 2, 40);
                return;
            case 7:
                ImageDrawer.draw(graphics, Resources.images[100], screenWidth / 2, screenHeight / 2 + 5, 33);
                Screen.drawer.drawSprite(graphics, Resources.images[33],
                        screenWidth / 2 + Resources.images[38].getWidth() / 2 - 5,
                        screenHeight / 2 + Resources.images[38].getHeight() / 2 - 5, 1, 2, 40);
                break;
            default:
                break;
        }
    }

    /**
     * Only during play: opens the pause menu and calls KeyInput.instance.clear(); any other state
     * is left alone.
     */
    public final void interrupt() {
        if (gameState == -1) {
            gameState = 2;
            KeyInput.instance.clear();
        }
    }

    /**
     * Runs BaseScreen's exit, then interrupt, so leaving during play lands on the pause menu.
     */
    public final void exit() {
        super.exit();
        interrupt();
    }

    public final void onTick2() {
        for (int i = 0; i < units.size(); i++) {
            units.elementAt(i);
        }
    }

    /**
     * Drops the player and every unit; the restart paths call it first so startLevel builds a
     * fresh Turret and resetLevel starts with an empty vector.
     */
    private void clearUnits() {
        player = null;
        units.removeAllElements();
    }

    /**
     * Frees the image ids that startLevel loaded.
     */
    public final void release() {
        Resources.unload(items);
    }
}
