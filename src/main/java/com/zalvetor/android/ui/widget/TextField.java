/*
 * Shows text in a filled, outlined box and hands editing over to the activity's shared input view.
 * A touch claims a random token and stores it in ControlManager.lastTimestamp, so only the field
 * whose token matches owns the shared input; onMotion also fills and shows the input view. On each
 * update, while the token still matches, the field takes any pending text from ConfigInitializer,
 * applies it by replacing or appending, and then releases ownership. The displayed text lives in a
 * TextArea that update re-attaches inside the box.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.engine.input.ConfigInitializer;
import com.zalvetor.android.engine.input.BottomBar;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;

import java.util.Random;

/**
 * Text input field backed by the activity's shared input view.
 */
public final class TextField extends Widget {
    /**
     * Zero when the field holds no input session, and a random long while it does.
     */
    private long touchToken = 0L;
    /**
     * Draws the text. setText keeps it in step with the text field.
     */
    private TextArea textBox = null;
    /**
     * When set, input text is added to the current text instead of replacing it, and the input
     * view starts empty.
     */
    private boolean appendMode = false;
    private boolean passwordMode = false;
    private FontCache font = FontCache.forScreen();
    private String maskedText = null;

    @Override
    public final void refresh() {
    }

    @Override
    public final void draw(DrawHelper g) {
        // The clip extends one pixel past each side, around the outline that is stroked on the
        // bounds.
        g.setClip((float) (x - 1), (float) (y - 1), (float) (width + 2), (float) (height + 2));
        g.setColor(-16777216);
        g.fillRect(x, y, width, height);
        g.setColor(-1315957);
        g.strokeRect(x, y, width, height);
        if (passwordMode) {
            g.drawOutlinedTextAligned(font, maskedText, -15792639, -1, x + 5, y, 20);
        } else {
            textBox.draw(g);
        }
        drawFocusRing(g);
    }

    @Override
    public final void drawExtra(DrawHelper g, int extraX, int extraY, int extraW, int extraH, int scrollX, int scrollY) {
        drawClipped(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        g.setColor(-16777216);
        // Here the box is drawn one pixel smaller in width and height, shifted by the parent
        // offset minus the scroll.
        g.fillRect(x + extraX - scrollX, (y + extraY) - scrollY, width - 1, height - 1);
        g.setColor(-1315957);
        g.strokeRect(x + extraX - scrollX, (y + extraY) - scrollY, width - 1, height - 1);
        if (passwordMode) {
            g.drawOutlinedTextAligned(font, maskedText, -15792639, -1, x + extraX - scrollX + 5, (y + extraY) - scrollY, 20);
        } else {
            textBox.drawExtra(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        }
        drawFocus(g, extraX, extraY, scrollX, scrollY);
    }

    @Override
    public final boolean onTouch(float tx, float ty) {
        boolean consumed = true;
        if (contains(tx, ty)) {
            ConfigInitializer.active = true;
            touchToken = new Random().nextLong();
            ControlManager.getSharedInstance().lastTimestamp = touchToken;
            ConfigInitializer.getInstance().textValue = textBox.getText();
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    public final void update() {
        if (textBox != null) {
            // Re-attached on each update so the text box follows the field if the field moves.
            textBox.attachTo(this, 6, 6, 5, 0);
        }
        // take over text delivered for this field's own input session
        if (ControlManager.getSharedInstance().lastTimestamp == touchToken) {
            if (ConfigInitializer.getInstance().pendingText != null) {
                if (appendMode) {
                    setText(text + ConfigInitializer.getInstance().pendingText);
                } else {
                    setText(ConfigInitializer.getInstance().pendingText);
                }
                // Pending text is taken only once: it is cleared, the token is zeroed and
                // lastTimestamp is set to -1, so no later update applies it again.
                ConfigInitializer.getInstance().pendingText = null;
                touchToken = 0L;
                if (clickListener != null) clickListener.onHide();
                ControlManager.getSharedInstance().lastTimestamp = -1L;
            }
        }
    }

    @Override
    public final boolean onMotion(MotionEvent evt, PointF p) {
        boolean consumed;
        if (contains(p.x, p.y)) {
            ConfigInitializer.active = true;
            touchToken = new Random().nextLong();
            ControlManager.getSharedInstance().lastTimestamp = touchToken;
            if (appendMode) {
                GameActivity.getInstance().getInputField().setText("");
            } else {
                GameActivity.getInstance().getInputField().setText(text);
            }
            GameActivity.getInstance().getInputField().setVisibility(View.VISIBLE);
            GameActivity.getInstance().getInputField().onTouchEvent(evt);
            consumed = true;
        } else {
            // Visibility is read before refreshInput runs. A touch outside while this field's input
            // is shown claims a new token and hides both the input view and the soft keyboard.
            int visibility = GameActivity.getInstance().getInputField().getVisibility();
            if (visibility == View.VISIBLE && ControlManager.getSharedInstance().lastTimestamp == touchToken) {
                GameActivity.getInstance().refreshInput();
                touchToken = new Random().nextLong();
                ControlManager.getSharedInstance().lastTimestamp = touchToken;
                Util.reset();
                BottomBar field = GameActivity.getInstance().getInputField();
                GameActivity.getInstance().refreshInput();
                field.setVisibility(View.INVISIBLE);
                InputMethodManager imm = (InputMethodManager) GameActivity.getInstance().getActivity().getSystemService("input_method");
                if (imm.isActive()) {
                    imm.toggleSoftInput(1, 2);
                }
            }
            consumed = false;
        }
        return consumed;
    }

    /**
     * Updates both the widget text and the TextArea.
     */
    public final void setText(String txt) {
        text = txt;
        if (text != null && passwordMode) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText = maskedText + "*";
            }
        }
        textBox.setText(txt);
    }

    public final String getText2() {
        return text;
    }

    public final void enableAppend() {
        appendMode = true;
    }

    /**
     * Removes one character, or a whole trailing tagged span. For "ab<c>x</c>", cutting at "</"
     * leaves "ab<c>x", and cutting at the last "<" leaves "ab". If no "</" is present, substring
     * throws and the catch removes only the last character, so "a>" becomes "a". Null or empty
     * text is left alone.
     */
    public final void deleteLast() {
        if (text == null || text.equals("")) return;
        try {
            // a trailing markup tag is removed as a whole
            if (text.substring(text.length() - 1).equals(">")) {
                String cut = text.substring(0, text.lastIndexOf("</"));
                setText(cut.substring(0, cut.lastIndexOf("<")));
            } else {
                setText(text.substring(0, text.length() - 1));
            }
        } catch (Exception e) {
            setText(text.substring(0, text.length() - 1));
        }
    }

    /**
     * Starts with empty text. The TextArea is 10 pixels narrower than the field and is first
     * attached inside it on update.
     */
    public TextField(int w, int h, Container parent) {
        super();
        setPosition(0, 0);
        setSize(w, h);
        setParent(parent);
        text = "";
        textBox = new TextArea("", w - 10, h, (byte) 0);
    }
}
