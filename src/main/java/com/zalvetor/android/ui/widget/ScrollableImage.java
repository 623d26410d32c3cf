/*
 * Shows a bitmap either stretched to the widget bounds or, after disableFullDraw, at its natural
 * size over a filled background and panned by touchX and touchY. onDrag and setCenter move the
 * pan, keeping it inside the bounds given by pressedX and pressedY. update turns the pan into
 * imageOffsetX and imageOffsetY, which both the draw methods and the overlay renderer use, so
 * update must run between a pan change and drawing for the image to move. Touches record the
 * touched point in image coordinates in dragX and dragY for the click listener.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * Scrollable bitmap viewer with panning/drag support and blink animation.
 */
public final class ScrollableImage extends Widget {
    private boolean blinking = false;
    private int blinkOnFrames = 0;
    private int blinkPeriod = 0;
    /**
     * When true the bitmap is scaled to the bounds and ignores the pan, though the overlay
     * renderer is still shifted by the image offsets.
     */
    private boolean fullDraw = true;
    private boolean overlayEnabled = false;
    private int paintColor = 1193046;
    private OverlayRenderer overlay = null;
    private byte overlayType = 0;
    /**
     * Shift of the image from the widget origin, set by update from the pan. It is negative when a
     * smaller image is centred.
     */
    private int imageOffsetX = 0;
    private int imageOffsetY = 0;
    private int frameCounter = 0;
    /**
     * Last touch in image coordinates, written only when a click listener is set.
     */
    public float dragX = 0.0F;
    public float dragY = 0.0F;

    public ScrollableImage(Bitmap bitmap) {
        this(bitmap, 0, 0);
    }

    /**
     * Sizes the view to the bitmap.
     */
    public ScrollableImage(Bitmap bitmap, int px, int py) {
        super();
        if (bitmap == null) Util.reset();
        image = bitmap;
        setPosition(px, py);
        setSize(image.getWidth(), image.getHeight());
    }

    /**
     * Starts with no image, so the draw methods skip the bitmap until setBitmap is called.
     */
    public ScrollableImage(int w, int h) {
        super();
        setSize(w, h);
    }

    @Override
    public final void refresh() {
    }

    /**
     * Keeps the current view size, so the view does not resize to the new bitmap.
     */
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap == null) Util.reset();
        image = bitmap;
    }

    @Override
    public final void draw(DrawHelper g) {
        if (!visible) return;
        drawBounds(g);
        if (image != null) {
            if (fullDraw) {
                g.drawBitmapScaled(image, x, y, width, height, 20);
            } else {
                // The background is filled first so that any area the shifted image does not cover
                // shows paintColor.
                g.setColor(paintColor);
                g.fillRect(x, y, width, height);
                g.drawBitmapAligned(image, x - imageOffsetX, y - imageOffsetY, 20);
            }
        }
        if (overlayEnabled) {
            if (overlayType == 0) {
                ControlManager.getSharedInstance().drawSelectCorners(g, x, y, width, height);
            } else if (overlayType == 1) {
                ControlManager.getSharedInstance().drawSkillArrow(g, x, y, width, height);
            } else if (overlayType == 2) {
                ControlManager.getSharedInstance().drawSkillCircle(g, x, y, width, height);
            } else if (overlayType == 3) {
                ControlManager.getSharedInstance().drawTipFrame(g, x, y, width, height);
            }
        }
        // The overlay uses the same image offset, so it moves together with the panned image.
        if (overlay != null) {
            overlay.draw(g, x - imageOffsetX, y - imageOffsetY);
        }
        drawFocusRing(g);
        drawDrag(g);
    }

    @Override
    public final void drawExtra(DrawHelper g, int extraX, int extraY, int extraW, int extraH, int scrollX, int scrollY) {
        if (!visible) return;
        drawClipped(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        if (image != null) {
            if (fullDraw) {
                g.drawBitmapScaled(image, x + extraX - scrollX, y + extraY - scrollY, width, height, 20);
            } else {
                g.setColor(paintColor);
                g.fillRect(x + extraX - scrollX, y + extraY - scrollY, width, height);
                g.drawBitmapAligned(image, x + extraX - scrollX - imageOffsetX, y + extraY - scrollY - imageOffsetY, 20);
            }
        }
        if (overlayEnabled) {
            if (overlayType == 0) {
                ControlManager.getSharedInstance().drawSelectCorners(g, x + extraX - scrollX, y + extraY - scrollY, width, height);
            } else if (overlayType == 1) {
                ControlManager.getSharedInstance().drawSkillArrow(g, x + extraX - scrollX, y + extraY - scrollY, width, height);
            } else if (overlayType == 2) {
                ControlManager.getSharedInstance().drawSkillCircle(g, x + extraX - scrollX, y + extraY - scrollY, width, height);
            } else if (overlayType == 3) {
                ControlManager.getSharedInstance().drawTipFrame(g, x + extraX - scrollX, y + extraY - scrollY, width, height);
            }
        }
        if (overlay != null) {
            overlay.draw(g, x + extraX - scrollX - imageOffsetX, y + extraY - scrollY - imageOffsetY);
        }
        drawFocus(g, extraX, extraY, scrollX, scrollY);
        // The drag start includes the image offset, matching where the panned image is drawn.
        startDrag(extraX - scrollX - imageOffsetX, extraY - scrollY - imageOffsetY);
    }

    public final void setOverlay(OverlayRenderer hp) {
        overlay = hp;
    }

    public final void disableFullDraw() {
        fullDraw = false;
    }

    /**
     * Pans so that (cx, cy), in image coordinates, sits in the middle of the view, clamped to the
     * content bounds. With width 100, cx 30 gives 30 - 50 = -20, which is clamped to 0. On an axis
     * where the view is larger than the image, the pan is reset to 0 and update then centres the
     * image instead.
     */
    public final void setCenter(float cx, float cy) {
        float newX = cx - width / 2;
        float newY = cy - height / 2;
        touchX = newX;
        touchY = newY;
        if (touchX < 0.0F) {
            touchX = 0.0F;
        } else if (touchX + width > pressedX) {
            touchX = pressedX - width;
        }
        if (touchY < 0.0F) {
            touchY = 0.0F;
        } else if (touchY + height > pressedY) {
            touchY = pressedY - height;
        }
        if (image != null) {
            if (width > image.getWidth()) {
                touchX = 0.0F;
            }
            if (height > image.getHeight()) {
                touchY = 0.0F;
            }
        }
    }

    public final void setOverlayDark() {
        // Picks overlay type 3, the tip frame. overlayEnabled still has to be set for it to show.
        overlayType = 3;
    }

    public final void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }

    @Override
    public final boolean onTouch(float tx, float ty) {
        boolean consumed = false;
        if (contains(tx, ty)) {
            if (clickListener != null) {
                dragX = tx - (x - touchX);
                dragY = ty - (y - touchY);
                clickListener.onHide();
            }
            setFocused(false);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final boolean onDrag(PointF from, PointF to, float tx, float ty) {
        if (contains(from.x, from.y)) {
            if (pressedY > height) {
                touchY = ty / (pressedY / height) + touchY;
                if (touchY < 0.0F) {
                    touchY = 0.0F;
                } else if (touchY + height > pressedY) {
                    touchY = pressedY - height;
                }
            }
            if (pressedX > width) {
                touchX = tx / (pressedX / width) + touchX;
                if (touchX < 0.0F) {
                    touchX = 0.0F;
                } else if (touchX + width > pressedX) {
                    touchX = pressedX - width;
                }
            }
        }
        return false;
    }

    @Override
    public final void update() {
        if (image != null) {
            // centre the image when it is smaller than the view
            if (width > image.getWidth()) {
                // A view 200 wide on an image 120 wide with pan 0 gives 0 - 40 = -40, so the image
                // is drawn 40 pixels in from the left edge.
                imageOffsetX = (int) (touchX - (width - image.getWidth()) / 2);
            } else {
                imageOffsetX = (int) touchX;
            }
            if (height > image.getHeight()) {
                imageOffsetY = (int) (touchY - (height - image.getHeight()) / 2);
            } else {
                imageOffsetY = (int) touchY;
            }
        }
        if (blinking) {
            if (frameCounter > blinkPeriod) frameCounter = 0;
            visible = frameCounter <= blinkOnFrames;
            frameCounter++;
        }
    }

}
