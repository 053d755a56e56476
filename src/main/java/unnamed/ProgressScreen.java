/*
 * Shows a loading bar that creeps forward by itself while BF_MIDlet.instance.running is true and
 * fills once it turns false, then enters the screen named by the static nextScreen. update moves
 * targetWidth, and paint eases currentWidth toward it each frame. The switch waits until
 * currentWidth equals fullWidth, so the bar is always drawn full before leaving. enter zeroes both
 * widths before the base enter.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final public class ProgressScreen extends BaseScreen {

    /**
     * Measured in percent of fullWidth; the clip width in paint is derived from currentWidth.
     */
    private int targetWidth = 0;              // 目标进度
    private int currentWidth = 0;             // 当前进度
    private int fullWidth = 100;              // 满进度
    private int intervalMs = 1500;            // 刷新间隔
    private long lastStepTime;                // 上一次进度刷新时间戳
    private long nowTime;                     // 当前时间戳
    private Vector listItems = new Vector();  // 进度屏幕加载图片资源列表
    /**
     * 1 goes to the logo screen, 2 to the menu, 3 to the hud; any other value never switches.
     */
    public static int nextScreen;             // 加载完成后要切换到的界面
    private int imageIds[] = {0, 1, 32};      // 待加载的图片编号

    public ProgressScreen() {
        loadImages();
        nextScreen = 0;
    }

    // 绘制进度条
    public final void paint(Graphics g) {
        // The step shrinks as the gap closes, so currentWidth never passes targetWidth and can
        // reach exactly 100, which update compares against. Example: target 37, current 20 gives
        // 30 (gap 17), 35 (gap 7), 36, 37.
        if (currentWidth < targetWidth) {         // 如果当前进度小于目标进度, 动画更新
            if (targetWidth - currentWidth >= 10) { // 差距越小每帧增量越小
                currentWidth += 10;
            } else if (targetWidth - currentWidth >= 5) {
                currentWidth += 5;
            } else {
                currentWidth++;
            }
        }
        ImageDrawer.draw(g, Resources.images[0], screenWidth / 2, (screenHeight / 2) - 20, 10); // 背景
        ImageDrawer.drawTransformed(g, Resources.images[0], screenWidth / 2, (screenHeight / 2) - 20, 6, 2); // 镜像背景
        ImageDrawer.draw(g, Resources.images[32], (screenWidth / 2) + Resources.images[0].getWidth() - 15, ((screenHeight / 2) - 15) + (Resources.images[0].getHeight() / 2), 24);
        // The bar is an image plus its mirrored copy, so its full width is twice the image width.
        // Example: a 60-pixel image at 50 percent gives a 60-pixel clip, which shows the left
        // half.
        g.setClip((screenWidth / 2) - Resources.images[1].getWidth(), ((screenHeight / 2) - 20) - (Resources.images[1].getHeight() / 2), ((Resources.images[1].getWidth() << 1) * currentWidth) / 100, Resources.images[1].getHeight()); // 裁剪宽度按进度量
        ImageDrawer.draw(g, Resources.images[1], screenWidth / 2, (screenHeight / 2) - 20, 10); // 绘制进度条
        ImageDrawer.drawTransformed(g, Resources.images[1], screenWidth / 2, (screenHeight / 2) - 20, 6, 2); // 镜像进度条
        // The whole-screen clip is restored so that later drawing is not cut to the bar's width.
        g.setClip(0, 0, screenWidth, screenHeight); // 恢复整个屏幕
        g.setColor(0, 255, 0);
        switch (nextScreen) {
            case 1:
                break;
            case 2:
            case 3:
                Screen.text.drawText(g, "", 5, screenHeight / 2, screenWidth - 10, (screenHeight / 2) - 5, 1, 0);
                break;
        }
    }

    public final void handleKeys() {
    }

    // 进度重置
    public final void enter() {
        targetWidth = 0; // 进度条置零
        currentWidth = 0;
        super.enter();
    }

    // 每帧逻辑更新
    public final void update() {
        // Checked before targetWidth is set below, so the switch comes on a later frame, after
        // paint has filled the bar to 100.
        if (!BF_MIDlet.instance.running && currentWidth == fullWidth) { // 加载结束且进度条已满, 切换到目标界面
            switch (nextScreen) {
                case 1:
                    BF_MIDlet.instance.logoScreen.enter();
                    break;
                case 2:
                    BF_MIDlet.instance.menu.enter();
                    break;
                case 3:
                    BF_MIDlet.instance.hud.enter();
                    break;
            }
        }
        // No further random steps run once loading has ended.
        if (!BF_MIDlet.instance.running) { // 加载结束时直接填满进度
            targetWidth = fullWidth;
            return;
        }
        // Automatic growth stops above 90, so the bar waits near the end until loading finishes.
        if (targetWidth <= fullWidth - 10) { // 如果还没有接近完成
            nowTime = System.currentTimeMillis(); // 而且已经等待了目标时间间隔
            // lastStepTime starts at 0, so the first check fires at once. After that it fires at
            // most once per intervalMs.
            if (nowTime - lastStepTime >= intervalMs) { // 更新时间戳, 并且将进度随机上涨
                lastStepTime = nowTime;
                targetWidth += Screen.randomInt(2) + 9;
            }
        }
    }

    // 载入资源
    private void loadImages() {
        // The list is rebuilt only when its size differs from imageIds, so a reused list is not
        // refilled.
        if (listItems.size() != imageIds.length) { // 列表与imageIds不一致时重建
            listItems.removeAllElements(); // 移除先前缓存的图片
            for (int i = 0; i < imageIds.length; i++) {
                listItems.addElement(new Integer(imageIds[i]));
            }
        }
        Resources.load(listItems);  // 依次加载这些图片编号
    }

    public final void interrupt() {
    }
}
