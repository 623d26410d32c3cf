/*
 * Draws a title banner over a parent widget: a top strip image across the parent's width, an
 * optional bottom strip at the parent's bottom edge, and a title that is an image when one is set
 * or otherwise outlined text. Position and size are fixed from the parent in the constructor,
 * while the bottom strip reads the parent's position on every draw, so it follows the parent if it
 * moves.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.ui2.ControlManager;

public final class TitleFrame extends Widget {
    private Widget parent;
    private Bitmap topImage, bottomImage; // 标题框上，下图片

    private int textStyle;
    private FontCache paint;

    public boolean showBottom;

    public TitleFrame(String text2, Widget parent) {
        this.topImage = null;
        this.bottomImage = null;
        this.textStyle = -1;
        this.paint = FontCache.forScreen();
        this.showBottom = true;
        this.parent = parent;
        setText2(text2);
        this.topImage = ControlManager.getSharedInstance().loadImage("biaotikuang_shang");
        this.bottomImage = ControlManager.getSharedInstance().loadImage("biaotikuang_xia");
        
        // The frame extends 8 px past each side of the parent and sits half the top image's height
        // above the parent's top. E.g. a parent at x 100 and width 200 with a 40 px top image
        // gives x 92, width 216 and y parent.y - 20.
        setSize(parent.width + 16, this.bottomImage.getHeight());
        setPosition(parent.x - 8, parent.y - (this.topImage.getHeight() / 2));
    }

    public final void draw(DrawHelper dh) {
        int x = this.x;
        int y = this.y;
        int w = this.width, h = this.height;

        dh.setClip((float) (x - 5), (float) y, (float) (this.width + 10), (float) this.topImage.getHeight());
        dh.drawBitmapScaled(this.topImage, x - 5, y, w+10, this.topImage.getHeight(), 0);

        if (this.showBottom) {
            // The bottom strip is centred vertically on the parent's bottom edge and drawn 10 px
            // wider on each side than the frame.
            dh.setClip((float) (x - 10), (float) ((this.parent.getY() + this.parent.getHeight()) - (this.bottomImage.getHeight() / 2)), (float) (this.width + 20), (float) this.bottomImage.getHeight());
            dh.drawBitmapScaled(this.bottomImage, x - 10, (this.parent.getY() + this.parent.getHeight()) - (this.bottomImage.getHeight() / 2), w+20, this.bottomImage.getHeight(), 0);
        }

        dh.setClip((float) x, (float) y, (float) (this.width + 10), (float) this.topImage.getHeight());
        if (this.image != null) {
            // Image title: its centre point is 20 px plus half the image width in from the left
            // edge, and 10 px below the frame's vertical middle.
            dh.drawBitmapAligned(this.image, x + 20 + (this.image.getWidth() >> 1), y+10 + (h >> 1), 3);
            return;
        }
        // Without an image, null text draws as an empty string. The x passed is 20 px plus half
        // the text width from the left edge, e.g. 150 for x 100 and text width 60.
        String text = this.text == null ? "" : this.text;
        int textWidth = (int) this.paint.measureText(text);
        dh.drawOutlinedText(this.paint, text, -15792639, this.textStyle, (textWidth >> 1) + 20 + x, 10.0f + (((float) y) + ((((float) h) - this.paint.getLineHeight()) / 2.0f)), 17);
    }

    public final void update() {
    }

    /**
     * Never handles a touch.
     */
    public final boolean onTouch(float px, float py) {
        return false;
    }
}
