/*
 * Draws one cell: its bitmap and, when the attachment is a SpriteDrawer, that sprite, both centred
 * in the cell, followed by an optional overlay chosen by overlayType. draw uses the cell's own
 * position. drawExtra adds a parent offset and subtracts a scroll, which is how GridView places
 * scrolled cells. The input methods report whether a point falls on the cell and whether it may
 * start a drag, and a successful press registers the cell with ControlManager as the dragged
 * control.
 */
package com.zalvetor.android.ui.widget;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;

/**
 * Bitmap grid cell used by GridView, optionally holding an attached object.
 */
public final class ImageItem extends Widget {
    /**
     * Any object. A SpriteDrawer is drawn over the bitmap, an ItemSlot limits pressing to slots
     * that hold an item, and a null attachment makes onTouch(PointF) and onPress refuse.
     */
    public Object attachment = null;
    private Bitmap bitmap = null;
    private boolean overlayEnabled = false;
    private boolean locked = false;
    /**
     * Values 0 to 3 each pick one of four ControlManager drawings. Any other value draws no
     * overlay, even when enabled.
     */
    private byte overlayType = 0;

    public final void setOverlayType(byte type) {
        overlayType = type;
    }

    /**
     * Empty cell with no bitmap, in which only an attachment sprite or an overlay can show.
     */
    public ImageItem(int px, int py, int w, int h) {
        super();
        setPosition(px, py);
        setSize(w, h);
    }

    public ImageItem(Bitmap bm, int px, int py) {
        super();
        if (bm == null) Util.reset();
        bitmap = bm;
        setPosition(px, py);
        setSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Replaces the image but keeps the cell size, so a bitmap of a different size is still drawn
     * centred on the old bounds.
     */
    public final void setBitmap(Bitmap bm) {
        if (bm == null) Util.reset();
        bitmap = bm;
    }

    public ImageItem(Bitmap bm) {
        this(bm, 0, 0);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void draw(DrawHelper g) {
        g.setClip((float) x, (float) y, (float) width, (float) height);
        // Centre of the cell. The bitmap and the sprite are both aligned to it with the same
        // alignment flag.
        int cx = x + width / 2;
        int cy = y + height / 2;
        if (bitmap != null) {
            g.drawBitmapAligned(bitmap, cx, cy, 3);
        }
        if (attachment != null && (attachment instanceof SpriteDrawer)) {
            ((SpriteDrawer) attachment).drawSprite(g, cx, cy, width, height, 3);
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
        drawFocusRing(g);
        drawDrag(g);
    }

    @Override
    public final void drawExtra(DrawHelper g, int extraX, int extraY, int extraW, int extraH, int scrollX, int scrollY) {
        drawClipped(g, extraX, extraY, extraW, extraH, scrollX, scrollY);
        // Screen centre of the cell: its content position plus the parent offset, minus the
        // scroll, plus half its size. A cell at y 55 in a grid at y 100 that is scrolled by 20
        // gets a top edge of 135.
        int cx = x + extraX + width / 2 - scrollX;
        int cy = y + extraY + height / 2 - scrollY;
        if (bitmap != null) {
            g.drawBitmapAligned(bitmap, cx, cy, 3);
        }
        if (attachment != null && (attachment instanceof SpriteDrawer)) {
            ((SpriteDrawer) attachment).drawSprite(g, cx, cy, width, height, 3);
        }
        if (overlayEnabled) {
            if (overlayType == 0) {
                ControlManager.getSharedInstance().drawSelectCorners(g, (x + extraX) - scrollX, (y + extraY) - scrollY, width, height);
            } else if (overlayType == 1) {
                ControlManager.getSharedInstance().drawSkillArrow(g, (x + extraX) - scrollX, (y + extraY) - scrollY, width, height);
            } else if (overlayType == 2) {
                ControlManager.getSharedInstance().drawSkillCircle(g, (x + extraX) - scrollX, (y + extraY) - scrollY, width, height);
            } else if (overlayType == 3) {
                ControlManager.getSharedInstance().drawTipFrame(g, (x + extraX) - scrollX, (y + extraY) - scrollY, width, height);
            }
        }
        drawFocus(g, extraX, extraY, scrollX, scrollY);
        // The drag start receives the parent offset minus the scroll, matching the shift applied
        // to the drawing above.
        startDrag(extraX - scrollX, extraY - scrollY);
    }

    public final void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }

    public final void setLocked(boolean state) {
        locked = state;
    }

    @Override
    public final boolean onTouch(float tx, float ty) {
        boolean consumed = false;
        if (contains(tx, ty)) {
            if (clickListener != null) clickListener.onHide();
            setFocused(false);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final void update() {
    }

    @Override
    public final boolean onTouch(PointF p) {
        // Accepts only cells that hold something, so GridView cannot select an empty cell through
        // this overload.
        return contains(p.x, p.y) && attachment != null;
    }

    @Override
    public final boolean onDragEnd(PointF from, PointF to, float tx, float ty) {
        boolean consumed = false;
        if (contains(to.x, to.y)) {
            Widget dragged = ControlManager.getSharedInstance().getDraggedControl();
            if (dragListener != null && dragged != null) {
                dragListener.onControl(ControlManager.getSharedInstance().getDraggedControl());
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public final boolean onPress(PointF p) {
        // Refuses when the point is outside, the cell is empty, or the cell is locked.
        if (contains(p.x, p.y) && attachment != null && !locked) {
            // an item slot can only be picked up while it holds an item
            if (attachment instanceof ItemSlot) {
                if (((ItemSlot) attachment).item != null) {
                    ControlManager.getSharedInstance().setDraggedControl(this);
                    if (longClickListener != null) longClickListener.onToggle(true);
                    return true;
                }
                return false;
            }
            ControlManager.getSharedInstance().setDraggedControl(this);
            if (longClickListener != null) longClickListener.onToggle(true);
            return true;
        }
        return false;
    }
}
