/*
 * Drives the main menu. reset loads a fixed list of image ids and places the cursor. handleKeys
 * routes input by the confirmation state first and the open sub-window second, and update advances
 * the frame counters for the bobbing cursor, the sliding buttons and the pulse burst; paint draws
 * whatever those fields select. state (0, 1 or 2 for a dialog, -1 for none) takes priority over
 * subState, which holds the chosen menu item, or -1 while the menu itself shows. Picking an item
 * only sets phase to 0: the choice takes effect once update has run the pulse to its end and
 * copied cursor into subState.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen {

    /**
     * Holds the ids as Integer objects, so the same Vector is passed to Resources.load in reset
     * and to Resources.unload in release.
     */
    private Vector items = new Vector();         // 当前菜单图片资源列表
    /**
     * reset rebuilds items only when its size differs from this array's length, so repeated resets
     * reuse the list.
     */
    private int[] imageIds = {3, 4, 5, 6, 7, 8, 9, 34, 35, 37, 41, 42, 44, 62}; // 这里罗列所有需要载入的图片编号
    private int cursor;                                     // 菜单项光标
    private int subState;                                   // 进入的子状态
    private int state;                                      // 确认对话框状态
    /**
     * 16 entries filled in the constructor; bobIndex walks them and wraps to 0 after index 15.
     */
    private int[] bobOffsets;                               // 上下浮动偏移
    private int bobIndex;                                   // 动效索引
    /**
     * 26 entries; the subState 4 dialog accepts keys only once slideIndex reaches 25, the last
     * frame, where the buttons rest at 20.
     */
    private int[] slideOffsets = {-54, -53, -52, -50, -48, -46, -42, -38, -19, -10, -2, 5, 9, 12, 15, 17, 19, 20, 21, 22, 21, 20, 19, 18, 19, 20}; // 滑入动画偏移
    private int slideIndex;                                 // 滑入偏移索引
    /**
     * paint draws the corner pieces only while pulseIndex is below 13, so the last three entries
     * are frames with the burst hidden.
     */
    private int[] pulseRadii;                               // 扩散半径
    private int pulseIndex;                                 // 脉动索引
    /**
     * -1 idle, 0 pulse running, 1 apply the selection on the next update.
     */
    private int phase;                                      // 选项确认动画阶段

    public MenuScreen() {
        // Unset slots stay 0, giving 0,0,1,1,2,2,1,1,0,0,-1,-1,-2,-2,-1,-1: each value holds for
        // two frames, and the whole cycle takes 16 frames.
        int[] bobData = new int[16];
        bobData[2] = bobData[3] = 1;
        bobData[4] = bobData[5] = 2;
        bobData[6] = bobData[7] = 1;
        bobData[10] = bobData[11] = -1;
        bobData[12] = bobData[13] = -2;
        bobData[14] = bobData[15] = -1;
        bobOffsets = bobData;
        // Unset slots 0 and 1 stay 0; the radius then grows 2,2,5,5,10,10, overshoots to 21 at
        // index 9 and settles at 20.
        int[] pulseData = new int[16];
        pulseData[2] = pulseData[3] = 2;
        pulseData[4] = pulseData[5] = 5;
        pulseData[6] = pulseData[7] = 10;
        pulseData[8] = 20;
        pulseData[9] = 21;
        pulseData[10] = 20;
        pulseData[11] = 19;
        pulseData[12] = 20;
        pulseData[13] = 20;
        pulseData[14] = 20;
        pulseData[15] = 20;
        pulseRadii = pulseData;
    }

    public final void reset() { // 重置菜单
        if (items.size() != imageIds.length) {
            items.removeAllElements(); // 移除先前缓存的资源
            for (int i = 0; i < imageIds.length; i++) {
                items.addElement(new Integer(imageIds[i])); // 加入当前菜单所需的图片编号
            }
        }
        Resources.load(items);             // 载入这些图片资源
        // moveCursor skips item 1 while the config is invalid, so the cursor must not start there
        // in that case.
        if (!GameConfig.getInstance().isValid()) { // 配置无效时光标定位到第一个菜单项
            cursor = 0;
        } else { // 否则光标定位到第二个菜单项
            cursor = 1;
        }
        // All three at -1 means the plain menu is shown, with no dialog and no selection animation
        // running.
        subState = -1; // 子窗口与动画状态全部重置
        state = -1;
        phase = -1;
        bobIndex = 0;
        pulseIndex = 0;
    }

    public final void handleKeys() { // 输入调度
        // The dialog states are checked first, so while one is open the menu and the sub-windows
        // get no input.
        switch (state) {
            // Entered when item 0 is picked with a valid config: the left soft key resets the
            // config before loading, the right one cancels.
            case 0:
                if (KeyInput.instance.isPressed(32768)) { // 左软键
                    GameConfig.getInstance().reset();
                    BF_MIDlet.instance.loadGame();
                } else if (KeyInput.instance.isPressed(65536)) { // 右软键
                    state = -1; // 取消并返回菜单界面
                }
                break;
            // Set by update when item 6 is picked; confirming moves on to state 2, which paint
            // draws as the full-screen exit page.
            case 1:
                if (KeyInput.instance.isPressed(32768)) { // 左软键
                    state = 2;
                } else if (KeyInput.instance.isPressed(65536)) { // 右软键
                    state = -1; // 取消
                }
                break;
            case 2:
                if (KeyInput.instance.isPressed(32768)) { // 左软键确定
                    BF_MIDlet.instance.openWebsite(true);
                } else if (KeyInput.instance.isPressed(65536)) { // 右软键
                    BF_MIDlet.quit(); // 直接退出
                }
                break;
            default:
                switch (subState) { // 子窗口
                    case 0:
                        // With a valid config, starting item 0 would reset it, so the state 0
                        // dialog asks first; without one the game loads at once.
                        if (GameConfig.getInstance().isValid()) {
                            subState = -1; // 配置有效时关闭子窗口并弹出确认框
                            state = 0;
                        } else {
                            BF_MIDlet.instance.loadGame();
                        }
                        break;
                    case 1:
                        BF_MIDlet.instance.loadGame();
                        break;
                    case 2:
                        // subState goes back to -1 so the menu shows again after the call returns.
                        BF_MIDlet.instance.openWebsite(true);
                        subState = -1;
                        break;
                    case 3: // 帮助对话框
                    case 5: // 关于信息对话框
                        if (KeyInput.instance.isPressed(65536)) {
                            subState = -1; // 用户按下右软键: 返回主菜单
                        } else if (KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4)) {
                            Screen.text.scroll(0, -1);
                        } else if (KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256)) {
                            Screen.text.scroll(0, 1);
                        }
                        break;
                    case 4: // 确认对话框
                        if (KeyInput.instance.isPressed(32768)) { // 如果用户按下左软键
                            // A press during the slide-in is dropped, not queued. slideIndex goes
                            // back to 0 so the slide replays the next time subState 4 opens; the
                            // left key turns music on, the right key off.
                            if (slideIndex == slideOffsets.length - 1) { // 如果动画已经到最后一帧
                                Res.musicEnabled = true;
                                subState = -1;
                                slideIndex = 0; // 并取消状态
                            }
                        } else if (KeyInput.instance.isPressed(65536) && slideIndex == slideOffsets.length - 1) {
                            Res.musicEnabled = false;
                            subState = -1;
                            slideIndex = 0;
                        }
                        break;
                    case 6: // 不响应输入
                        break;
                    default:
                        if (KeyInput.instance.isPressed(4096) || KeyInput.instance.isPressed(1024) || KeyInput.instance.isPressed(4) || KeyInput.instance.isPressed(16)) {
                            moveCursor(-1); // 这四个按键为向上导航
                        } else if (KeyInput.instance.isPressed(8192) || KeyInput.instance.isPressed(2048) || KeyInput.instance.isPressed(256) || KeyInput.instance.isPressed(64)) {
                            moveCursor(1); // 这四个按键为向下导航
                        } else if (KeyInput.instance.isPressed(16384) || KeyInput.instance.isPressed(32)) {
                            // The selection is not applied here: update plays the pulse first and
                            // then acts on cursor.
                            phase = 0; // 开始选项确认动画
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Wraps over items 0 to 6 and repeats while it lands on 1 with an invalid config. Example with
     * an invalid config: cursor 0 and dir 1 go to 1, which is skipped, giving 2; from 2 with dir
     * -1 it lands on 1 and continues to 0.
     */
    private void moveCursor(int dir) {
        do { // 循环移动光标, 配置无效时跳过第1项
            cursor += dir;
            if (cursor > 6) {
                cursor = 0;
            } else if (cursor < 0) {
                cursor = 6;
            }
        } while ((cursor == 1) && !GameConfig.getInstance().isValid());
    }

    public final void update() { // 每帧逻辑更新
        // In states 0 and 1 every counter freezes, so the menu behind the dialog stops moving.
        switch (state) {
            case 0:
                break;
            case 1:
                break;
            default:
                switch (subState) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        // The bob keeps cycling while the dialog is open, because paint uses it
                        // for the dialog's vertical position.
                        if (bobIndex < bobOffsets.length - 1) { // 浮动动效周期移动
                            bobIndex++;
                        } else {
                            bobIndex = 0;
                        }
                        // When slideIndex is already 25 the case falls through into case 5's
                        // break, so it stays on the last frame.
                        if (slideIndex < slideOffsets.length - 1) {
                            slideIndex++; // 如果还没到动画最后一帧，继续滑动
                            return;
                        }
                    case 5:
                        break;
                    case 6:
                        break;
                    default: // 选项响应动画
                        switch (phase) {
                            case 0:
                                // One radius per frame; after index 15 phase becomes 1, so the
                                // selection is applied one frame after the last radius.
                                if (pulseIndex < pulseRadii.length - 1) { // 四向散开
                                    pulseIndex++;
                                    return;
                                }
                                phase = 1;
                                return;
                            case 1:
                                // Cursor values 0 to 5 are used directly as sub-window numbers; 6
                                // opens the state 1 dialog instead.
                                subState = cursor; // 动画结束后子状态为当前选项编号
                                if (subState == 6) {
                                    subState = -1;
                                    state = 1;
                                }
                                phase = -1;
                                // Back at index 0 the radius is 0, so the corner pieces sit at the
                                // icon's centre again until the next selection.
                                pulseIndex = 0;
                                return;
                            default: // 默认为光标浮动动画
                                // Idle bob of the current item: one step per frame, wrapping after
                                // index 15.
                                if (bobIndex < bobOffsets.length - 1) {
                                    bobIndex++;
                                    return;
                                }
                                bobIndex = 0;
                                break;
                        }
                }
        }
    }

    public final void paint(Graphics g) {
        Screen.clearScreen(g);
        int cx = screenWidth / 2;
        // The item icon sits 120 pixels below the screen centre; the pulse corners and arrows are
        // placed around this point.
        int cy = screenHeight / 2 + 120; // 选项图标位置
        switch (subState) {
            case 0:
            case 1:
            case 2:
            case 6:
                break;
            case 3:
            case 4:
            case 5:
                // Help, the music dialog and about share this bordered panel; items 0, 1, 2 and 6
                // draw nothing here.
                MessagePanel.drawBorder(g, GameData.colorAccent, GameData.colorGreen, GameData.colorGray, GameData.colorDarkGray, 10, 10);
                break;
            default:
                ImageDrawer.draw(g, Resources.images[5], screenWidth / 2, screenHeight / 2, 3); // 背景
                if (pulseIndex < pulseRadii.length - 3) {
                    // The four copies move diagonally out from (cx, cy) by the current radius; the
                    // last three take a transform so each faces its corner.
                    ImageDrawer.draw(g, Resources.images[8], cx - pulseRadii[pulseIndex], cy - pulseRadii[pulseIndex], 40);
                    ImageDrawer.drawTransformed(g, Resources.images[8], cx + pulseRadii[pulseIndex], cy - pulseRadii[pulseIndex], 36, 2);
                    ImageDrawer.drawTransformed(g, Resources.images[8], cx - pulseRadii[pulseIndex], cy + pulseRadii[pulseIndex], 24, 1);
                    ImageDrawer.drawTransformed(g, Resources.images[8], cx + pulseRadii[pulseIndex], cy + pulseRadii[pulseIndex], 20, 3);
                }
                // cursor selects the frame of images[6], and bobOffsets moves it vertically.
                Screen.drawer.drawSprite(g, Resources.images[6], cx, cy + bobOffsets[bobIndex], cursor, 7, 3); // 绘制当前选项
                // Each arrow sits 5 pixels beyond half the width of images[6] on either side of
                // cx; the right one is the transformed copy.
                ImageDrawer.draw(g, Resources.images[62], cx - Resources.images[6].getWidth() / 2 - 5, cy, 10); // 左右箭头
                ImageDrawer.drawTransformed(g, Resources.images[62], cx + Resources.images[6].getWidth() / 2 + 5, cy, 6, 2);
                break;
        }
        switch (subState) {
            case 3:
                Screen.text.drawText(g, "导航键上和数字2号键为向上移动,导航键下和数字8号键为向下移动,导航键左和数字4号键为向左移动,导航键右和数字6号键为向右移动,选择键和数字5号键为开火,在装备有两把武器的时候数字3号键为换枪", 25 + offsetX, 60 + offsetY, screenWidth - 2 * (25 + offsetX), 220, GameData.colorLightGray, GameData.colorMidGray, 1, 0);
                break;
            case 5:
                Screen.text.drawText(g, "开发商:示例软件工作室*客服电话:4000000000*客服邮箱:support@studio.example**示例软件工作室为<<战场之王>>游戏的软件著作权人,在中国大陆从事本游戏的商业运营,同时负责处理本游戏运营的相关客户服务及技术支持.", 25 + offsetX, 60 + offsetY, screenWidth - 2 * (25 + offsetX), 220, GameData.colorLightGray, GameData.colorMidGray, 1, 0);
                break;
            default:
                break;
        }
        switch (subState) {
            case 3:
            case 5:
                // The title reuses the menu item sprite, with subState as the frame, so help and
                // about show the frames of items 3 and 5.
                Screen.drawer.drawSprite(g, Resources.images[6], screenWidth / 2, screenHeight / 2 - 120, subState, 7, 3); // 标题
                Screen.drawer.drawSprite(g, Resources.images[7], screenWidth - 20 - offsetX, screenHeight - 20 - offsetY, 1, 2, 40); // 右下角图标
                break;
            case 4:
                // slideOffsets moves the two buttons inward from each edge. At index 0 the left
                // one is at -54 + offsetX and the right at screenWidth + 54 - offsetX; at the last
                // frame both are 20 in from their edge.
                MessagePanel.drawDialogButtons(g, screenWidth / 2, (screenHeight / 2) - 40 + bobOffsets[bobIndex], slideOffsets[slideIndex] + offsetX, screenHeight - 20 - offsetY, screenWidth - slideOffsets[slideIndex] - offsetX, screenHeight - 20 - offsetY); // 绘制滑入对话框
                break;
            default:
                break;
        }
        int dialogX = screenWidth / 2;
        int dialogY = screenHeight / 2 - 60; // 确认对话框区域
        // Drawn last so a dialog covers the menu already painted.
        switch (state) {
            case 0:
            case 1:
                MessagePanel.instance.drawListWindow(g, dialogX, dialogY, true, true, 3); // 绘制列表窗口
                // Res.buttonIcons is indexed by state, 0 or 1, to pick the icon shown under the
                // window.
                ImageDrawer.draw(g, Resources.images[Res.buttonIcons[state]], dialogX, dialogY + 35, 17);
                return;
            case 2:
                // Clears again, wiping the menu drawn above, so the exit page shows only the logo
                // and the two soft key labels.
                Screen.clearScreen(g);
                ImageDrawer.draw(g, Strings.logo, screenWidth / 2, screenHeight / 2, 3);
                Screen.text.drawText(g, GameData.okExitLabels[0], 5, screenHeight - 5, 36, GameData.colorHighlightAlt, GameData.colorShadow);
                Screen.text.drawText(g, GameData.okExitLabels[1], screenWidth - 5, screenHeight - 5, 40, GameData.colorHighlightAlt, GameData.colorShadow);
                return;
            default:
                return;
        }
    }

    public final void interrupt() {
    }

    public final void release() {
        Resources.unload(items);
    }
}
