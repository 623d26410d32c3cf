/*
 * Builds the auto-hang panel and keeps the static auto-hang flags that it shares with its click
 * listeners. show() builds the widget tree once and gives each button or checkbox a listener that
 * holds this panel as its owner. Later calls only re-register the same root container with
 * ControlManager. removePanel(0) unregisters the root and clears the built flag, so the next
 * show() rebuilds everything from the current static flags and VIP level. cancelAutoHang() resets
 * the flags from outside and relabels the toggle button of the panel that UiManager keeps as
 * petShop. setAnchor stores the role's position when auto-hang starts, and isAnchor compares a
 * position against it.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TitleFrame;
import com.zalvetor.android.ui.widget.ToggleWidget;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.util.Timer;
import java.util.TimerTask;

public final class AutoHangPanel {
    /**
     * Read by show() to label the toggle button. AutoHangToggleListener flips it and mirrors it
     * into the role's autoFighting, and cancelAutoHang clears both.
     */
    public static boolean autoHangActive = false;   // 自动挂机状态
    /**
     * Written by AutoHangRepairListener and cleared by cancelAutoHang. show() seeds the repair
     * checkbox from it.
     */
    public static boolean autoRepairEnabled = false; // 自动修理装备（需 VIP2）
    /**
     * Starts at 600 and is set to 0 by cancelAutoHang.
     */
    public static int hangDuration = 600;
    /**
     * Shown in tipLabel wrapped in a colour mark.
     */
    private static String potionHintText = "挂机时血量降低，会自动帮您使用快捷栏中的补血药品。请随时关注快捷栏中药品的数量。";

    /**
     * Holds the role's position as recorded by AutoHangToggleListener when auto-hang starts;
     * isAnchor tests against it.
     */
    public int anchorX;    // 锚点X
    public int anchorY;    // 锚点Y

    /**
     * True once show() has created the widget tree. removePanel(0) clears it, so the next show()
     * builds a new tree instead of reusing the old one.
     */
    private boolean built = false;

    /**
     * Null until the first show(). getToggleButton and getPotionButton check whether it is
     * registered with ControlManager to decide if the panel is open.
     */
    public Container rootPanel = null;
    private TitleFrame headWidget = null;
    private Bitmap autoHangIcon = null;
    private ScrollableImage potionButton = null;
    private FramePanel mainBox = null;
    private FramePanel midBox = null;
    private FramePanel bottomBox = null;
    private Bitmap spareIcon = null;
    private Bitmap backIcon = null;
    private TextArea descriptionLabel = null;
    private TextArea bloodPoolValueLabel = null;
    private TextArea bloodPoolTitleLabel = null;
    /**
     * Public so cancelAutoHang can relabel it through UiManager's petShop. AutoHangToggleListener
     * relabels it through its owner.
     */
    public ButtonWidget toggleButton = null;
    private ButtonWidget buyLifeButton = null;
    private Bitmap buttonImage = null;
    private Bitmap buttonImageHover = null;
    private TextArea hintLabel = null;
    private TextArea tipLabel = null;

    private String descriptionText = "自动攻击周围的怪物，自动使用恢复品，自动修理装备。";
    private String bloodPoolTitleText = "挂机血池";
    private String bloodPoolValueText = "0/2000";
    private long hangDurationMillis = 5400000L;
    private Timer hangTimer = null;
    private TimerTask hangTask = null;

    // 选项
    ToggleWidget repairCheckbox = null;
    private TextArea repairLabel = null;
    /**
     * Package-private so AutoHangSmeltListener can read its checked state, as repairCheckbox is
     * read by AutoHangRepairListener.
     */
    ToggleWidget smeltCheckbox = null;
    private TextArea smeltLabel = null;

    // ui2 Lifecycle 监听
    private Lifecycle potionListener = new AutoHangStopListener(this);
    /**
     * The listeners are created once per panel and kept across rebuilds, so each new widget made
     * in show() gets the same listener instance.
     */
    private Lifecycle toggleListener = new AutoHangToggleListener(this);
    private Lifecycle repairListener = new AutoHangRepairListener(this);
    private Lifecycle smeltListener = new AutoHangSmeltListener(this);
    private Lifecycle buyLifeListener = new AutoHangBuyLifeListener(this);

    // 二级面板
    private Container sharedPanel = null;
    private TitleFrame heavenPanelLayout = null;
    private FramePanel heavenList = null;
    private ScrollableImage heavenScroll = null;
    private TextArea heavenSlotLabel = null;
    private TextArea heavenSlotButton = null;
    private TextArea heavenSlotLabel2 = null;
    private TextArea heavenSlotLabel3 = null;
    private ButtonWidget heavenSelectedIndex = null;
    /**
     * Its handler calls removePanel(1) on UiManager's petShop.
     */
    private Lifecycle heavenSelectListener = new AutoHangPotionListener(this);
    private Lifecycle heavenDevourListener = new AutoHangUnopenedListener(this);

    // 取消自动挂机
    public static void cancelAutoHang() {
        // Does nothing unless auto-hang is on, so the cancel message appears at most once for each
        // run.
        if (autoHangActive) {
            autoHangActive = false;
            GameActivity.getInstance().stage.autoFighting = false;
            autoRepairEnabled = false;
            hangDuration = 0;
            // The panel may never have been built, so the panel and its button are both
            // null-checked before the button is relabeled.
            if (UiManager.getInstance().petShop != null && UiManager.getInstance().petShop.toggleButton != null) {
                UiManager.getInstance().petShop.toggleButton.setText2("开始挂机");
            }
            // The cancel message is suppressed while the role has castingPending set.
            if (!GameActivity.getInstance().stage.castingPending) {
                GameActivity.getInstance().handleMessage(1, "自动挂机被取消！");
            }
        }
    }

    /**
     * Must run before the first show(), which hands these bitmaps to the header, the back button
     * and the toggle button. If it has not run, those widgets receive null.
     */
    public final void loadImages() {
        backIcon = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        buttonImage = UiManager.loadImage("/img/newui/anniu_5.gnp");
        buttonImageHover = UiManager.loadImage("/img/newui/anniu_5ax.gnp");
        autoHangIcon = UiManager.loadImage("/img/newui/zidongguaji_1.gnp");
    }

    /**
     * Type 0 closes the main panel and clears built, so the next show() rebuilds it. Type 1
     * targets sharedPanel. Any other value does nothing.
     */
    public final void removePanel(byte type) {
        if (type == 0) {
            built = false;
            ControlManager.getSharedInstance().removeControl(rootPanel);
        } else if (type == 1) {
            ControlManager.getSharedInstance().removeControl(sharedPanel);
        }
    }

    // 设置锚点位置
    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    /**
     * Builds on the first call and on the first call after removePanel(0). Each widget is placed
     * with attachTo relative to an earlier widget, so reordering the construction changes the
     * layout chain.
     */
    public final void show() {
        if (!built) {
            // 主容器
            rootPanel = new Container((byte)1);
            // Touches outside the panel must not close it. Closing goes through the back button,
            // whose listener calls removePanel(0).
            rootPanel.setHideOnOutsideTouch(false);

            headWidget = new TitleFrame((String)"", (Container)rootPanel);
            headWidget.setImage(autoHangIcon, false);

            // Shows backIcon. Its listener, AutoHangStopListener, closes the panel through
            // removePanel(0).
            potionButton = new ScrollableImage(backIcon);
            potionButton.setPadding(30, 30);
            potionButton.setClickListener(potionListener);
            potionButton.attachTo(headWidget, 10, 10);

            // 主面板
            mainBox = new FramePanel(340, 380);
            // In mode 2 the fixed pixel size is replaced by fractions of the screen. For example,
            // on a 1280x720 screen the box becomes 1280*34/80=544 wide and 720*38/48=570 high.
            if (GameActivity.modeByte == 2) {
                mainBox.setSize(GameActivity.screenWidth * 34 / 80, GameActivity.screenHeight * 38 / 48);
            }
            // Kept hidden, but midBox and descriptionLabel are still attached to it.
            mainBox.setVisible(false);
            mainBox.attachTo(headWidget, 20, 20, 10, 40);

            // 中间面板
            midBox = new FramePanel(350, 240);
            if (GameActivity.modeByte == 2) {
                // On 1280x720 this is 1280*35/80=560 by 720*20/48+40=340.
                midBox.setSize(GameActivity.screenWidth * 35 / 80, GameActivity.screenHeight * 20 / 48 + 40);
            }
            midBox.setUseFillColor(true);
            if (GameActivity.modeByte == 2) {
                midBox.attachTo(mainBox, 20, 20, 10, 0);
            } else {
                midBox.attachTo(mainBox, 20, 20, 0, 0);
            }

            // 底部面板
            bottomBox = new FramePanel(350, 120);
            if (GameActivity.modeByte == 2) {
                // On 1280x720 this is 560 by 720*16/48-40=200. The +40 here and the -40 above keep
                // the middle and bottom heights summing to 36/48 of the screen, which is 540.
                bottomBox.setSize(GameActivity.screenWidth * 35 / 80, GameActivity.screenHeight * 16 / 48 - 40);
            }
            bottomBox.setUseFillColor(true);
            if (GameActivity.modeByte == 2) {
                bottomBox.attachTo(midBox, 20, 36, 0, 0);
            } else {
                bottomBox.attachTo(midBox, 20, 36, 0, 10);
            }

            // 说明文本
            if (GameActivity.modeByte == 2) {
                // On 1280x720 this is 560-50=510 wide and 720*6/48=90 high.
                descriptionLabel = new TextArea(descriptionText, GameActivity.screenWidth * 35 / 80 - 50, GameActivity.screenHeight * 6 / 48);
            } else {
                descriptionLabel = new TextArea(descriptionText, 300, 60);
            }
            descriptionLabel.attachTo(mainBox, 20, 20, 20, 20);

            // 开始/停止按钮
            String toggleText = autoHangActive ? "停止挂机" : "开始挂机";
            toggleButton = new ButtonWidget(toggleText, buttonImage);
            toggleButton.setPressedImage(buttonImageHover);
            toggleButton.setClickListener(toggleListener);
            toggleButton.attachTo(descriptionLabel, 17, 33, 0, 5);

            // 自动修理选项
            repairLabel = new TextArea("自动修装备（需VIP2）");
            repairLabel.attachTo(toggleButton, 17, 33, 0, 20);
            repairCheckbox = new ToggleWidget();
            repairCheckbox.setClickListener(repairListener);
            repairCheckbox.attachTo(repairLabel, 10, 6, 0, 0);
            repairCheckbox.setChecked(autoRepairEnabled);

            // Below VIP 2 the checkbox is locked, unchecked and given a grey label. The static
            // autoRepairEnabled flag itself is left as it was.
            if (GameActivity.getInstance().stage.vipLevel < 2) {
                repairCheckbox.setTouchable(false);
                repairCheckbox.setChecked(false);
                repairLabel.setText("<mark c=818080>自动修装备（需VIP2）</mark>");
            } else {
                repairCheckbox.setTouchable(true);
            }

            // 自动熔解白色蓝色装备（需 VIP3）
            smeltLabel = new TextArea("自动熔解白色蓝色装备（需VIP3）");
            smeltLabel.attachTo(repairLabel, 20, 36, 0, 20);
            smeltCheckbox = new ToggleWidget();
            smeltCheckbox.setClickListener(smeltListener);
            smeltCheckbox.attachTo(smeltLabel, 10, 6, 0, 0);
            // Starts from GameActivity.flagC, which AutoHangSmeltListener writes back on each click.
            // Below VIP 3 it is forced off and locked, as with repair.
            smeltCheckbox.setChecked(GameActivity.flagC);

            if (GameActivity.getInstance().stage.vipLevel < 3) {
                smeltCheckbox.setTouchable(false);
                smeltCheckbox.setChecked(false);
                smeltLabel.setText("<mark c=818080>自动熔解白色蓝色装备（需VIP3）</mark>");
            } else {
                smeltCheckbox.setTouchable(true);
            }

            // 下方血池信息
            bloodPoolTitleLabel = new TextArea(bloodPoolTitleText, 300);
            bloodPoolTitleLabel.setVisible(false);
            bloodPoolTitleLabel.setTouchable(false);
            bloodPoolTitleLabel.attachTo(bottomBox, 20, 20, 20, 10);

            bloodPoolValueLabel = new TextArea("0/2000", 300);
            bloodPoolValueLabel.setVisible(false);
            bloodPoolValueLabel.setTouchable(false);
            bloodPoolValueLabel.attachTo(bloodPoolTitleLabel, 20, 36, 0, 0);

            buyLifeButton = new ButtonWidget("购买生命", buttonImage);
            buyLifeButton.setVisible(false);
            buyLifeButton.setTouchable(false);
            buyLifeButton.setPressedImage(buttonImageHover);
            buyLifeButton.setClickListener(buyLifeListener);
            buyLifeButton.attachTo(bloodPoolValueLabel, 36, 36, 90, 50);

            hintLabel = new TextArea("挂机中被怪攻击，优先扣除血池中的生命值。", 300);
            hintLabel.setVisible(false);
            hintLabel.setTouchable(false);
            hintLabel.attachTo(buyLifeButton, 20, 36, -90, 10);

            // 提示文本
            if (GameActivity.modeByte == 2) {
                // Uses the same mode-2 width as descriptionLabel, for example 510 on a 1280-wide
                // screen.
                tipLabel = new TextArea("<mark c=FFBB11>" + potionHintText + "</mark>", GameActivity.screenWidth * 35 / 80 - 50);
            } else {
                tipLabel = new TextArea("<mark c=FFBB11>" + potionHintText + "</mark>", 300);
            }
            tipLabel.attachTo(bottomBox, 3, 3, 0, 0);

            // 将所有控件添加到根容器
            rootPanel.addChild(mainBox);
            rootPanel.addChild(midBox);
            rootPanel.addChild(bottomBox);
            rootPanel.addChild(headWidget);
            rootPanel.addChild(potionButton);
            rootPanel.addChild(descriptionLabel);
            rootPanel.addChild(bloodPoolTitleLabel);
            rootPanel.addChild(bloodPoolValueLabel);
            rootPanel.addChild(buyLifeButton);
            rootPanel.addChild(hintLabel);
            rootPanel.addChild(toggleButton);
            rootPanel.addChild(repairCheckbox);
            rootPanel.addChild(repairLabel);
            rootPanel.addChild(smeltCheckbox);
            rootPanel.addChild(smeltLabel);
            rootPanel.addChild(tipLabel);

            ControlManager.getSharedInstance().addControl(rootPanel);
            built = true;
        } else if (rootPanel != null) {
            ControlManager.getSharedInstance().addControl(rootPanel);
        }
    }

    // 检查锚点是否匹配
    public final boolean isAnchor(int x, int y) {
        // Both coordinates must match exactly; a move of one unit on either axis gives false.
        return x == anchorX && y == anchorY;
    }

    public final ButtonWidget getToggleButton() {
        // Returns null whenever the root is not registered, meaning it was never shown or has been
        // removed, so callers must null-check. The field itself stays set after removal.
        return !ControlManager.getSharedInstance().containsControl(rootPanel) ? null : toggleButton;
    }

    public final ScrollableImage getPotionButton() {
        return !ControlManager.getSharedInstance().containsControl(rootPanel) ? null : potionButton;
    }
}
