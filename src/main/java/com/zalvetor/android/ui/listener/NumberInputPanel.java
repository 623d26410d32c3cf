/*
 * Holds the state of a number entry panel: the text field, the number it shows (1 by default), and
 * listeners for the close, confirm, parse, decrease and increase controls. Those listeners read
 * and write inputField and number directly on this instance, so the field text and the stored
 * number change together. loadImages fills the bitmap fields and takes big icon 69 from
 * IconManager. hide clears the shown flag and removes the panel layer from the shared
 * ControlManager. isDigits is the shared check for typed text.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.FramePanel;
import com.zalvetor.android.ui.widget.ScrollableImage;
import com.zalvetor.android.ui.widget.TextArea;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui.widget.TitleFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberInputPanel {
    private boolean shown = false;//标示面板是否已显现
    // --------------------------------------------

    /**
     * 面板层
     */
    private Container listener = null;
    private TitleFrame inputPanel = null;
    private FramePanel keyboard = null;
    // --------------------------------------------
    private Bitmap panelBitmap = null;
    private ScrollableImage scrollImage = null;
    /**
     * 返回按钮图标
     */
    private Bitmap backButtonBitmap = null;
    /**
     * Seven slots. The seven mode bytes below hold the values 0 through 6.
     */
    private TextArea[] textAreas = new TextArea[7];
    private byte modeZero = 0;
    private byte modeOne = 1;
    private byte modeTwo = 2;
    private byte modeThree = 3;
    private byte modeFour = 4;
    private byte modeFive = 5;
    private byte modeSix = 6;

    private ScrollableImage keypadPanel = null;

    private ScrollableImage displayPanel = null;
    private Bitmap arrowBitmap2 = null;
    private Bitmap arrowBitmap1 = null;

    /**
     * 数字输入框
     */
    TextField inputField = null;

    /**
     * 按钮
     */
    private ButtonWidget okButton = null;
    private Bitmap okBitmap = null;
    private Bitmap okPressedBitmap = null;

    /**
     * 输入框当前显示的数字
     */
    int number = 1;

    private ScrollableImage cancelPanel = null;

    /**
     * 图标
     */
    private Bitmap iconBitmap = null;

    /**
     * The listeners are created during field initialisation, so they exist as soon as the panel
     * object does, each bound to this instance.
     */
    private Lifecycle closeListener = new CloseListener(this);
    private Lifecycle confirmListener = new ConfirmListener(this);
    private Lifecycle parseListener = new ParseInputListener(this);
    private Lifecycle decrementListener = new DecrementListener(this);
    private Lifecycle incrementListener = new IncrementListener(this);

    /**
     * The pattern "[0-9]*" also matches the empty string, so an empty field returns true. Callers
     * that parse must check the length as well, as ParseInputListener does. On a mismatch, a
     * "please enter a number" notice is shown before false is returned, so each call can have a
     * visible side effect.
     */
    public static boolean isDigits(String text) {
        // 判断是否是数字格式
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(text);
        String str = "aaaaaaaaaaaa" + m.matches();
        Util.reset();
        if (!m.matches()) {
            GameActivity.getInstance().showDelayed("请输入数字", 0);
        }
        return m.matches();
    }

    /**
     * Every bitmap field starts as null, so this method must run before any of them is used.
     */
    public final void loadImages() {
        backButtonBitmap = UiManager.loadImage("/img/newui/fanhuianniu_1.gnp");
        arrowBitmap2 = UiManager.loadImage("/img/newui/haoyoufyan_2.gnp");
        arrowBitmap1 = UiManager.loadImage("/img/newui/haoyoufyan_1.gnp");
        okBitmap = UiManager.loadImage("/img/newui/anniu_2.gnp");
        okPressedBitmap = UiManager.loadImage("/img/newui/anniu_2ax.gnp");
        IconManager imgmgr = IconManager.getInstance();
        iconBitmap = imgmgr.getBigIcon(69);
    }

    /**
     * Only the layer held in listener is removed. The loaded bitmaps stay referenced, so a later
     * show does not need to reload them.
     */
    public final void hide() {
        shown = false;
        ControlManager.getSharedInstance().removeControl(listener);
    }
}
