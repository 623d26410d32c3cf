/*
 * Wraps an optional Item at a cell within a bag type and passes drawing and event calls through to
 * that item. An empty slot draws nothing and answers true to both onEvent and isDone.
 */
package com.zalvetor.android.data;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

public final class ItemSlot implements SpriteDrawer, ActorListener {
	public boolean selected;
	public int cellIndex;
    public int bagType;
    public Item item;

    public ItemSlot() {}

    public ItemSlot(final byte b, final int cellIndex) {
        this.cellIndex = cellIndex;
        // The byte widens to int, so negative types stay negative.
        this.bagType = b;
    }

    /**
     * Only b and cellIndex are stored, and the third byte is not kept.
     */
    public ItemSlot(final byte b, final int cellIndex, final byte b2) {
        this.item = null;
        this.bagType = b;
        this.cellIndex = cellIndex;
    }

    /**
     * Deep-copies the item through Item.copy, but selected is not carried over, so the copy starts
     * unselected.
     */
    public final ItemSlot copy() {
    	final ItemSlot tem = new ItemSlot();
    	tem.bagType = this.bagType;
    	tem.cellIndex = this.cellIndex;
    	if (this.item != null) {
    		tem.item = this.item.copy();
    	}
    	else {
    		tem.item = null;
    	}
    	return tem;
    }

    @Override
    public final void drawFrame(final DrawHelper canvas, final int n, final int n2, final int n3, final int n4, final float n5, final float n6, final int n7) {
        if (this.item != null) {
            this.item.drawFrame(canvas, n, n2, n3, n4, n5, n6, n7);
        }
    }

    @Override
    public final void drawSprite(final DrawHelper canvas, final int n, final int n2, final int n3, final int n4, final int n5) {
        if (this.item != null) {
            this.item.drawSprite(canvas, n, n2, n3, n4, n5);
        }
        // The stack count is drawn only for stacks above one. x is n minus half of n3, and y is n2
        // plus half of n4 minus the font height. For example, n=100 and n3=40 give x=80.
        if (this.item != null && this.item.stackCount > 1) {
            canvas.drawText("" + this.item.stackCount, n - (n3 >> 1), (float) ((n4 >> 1) - FontCache.forScreen().getHeight() + n2));
        }
    }

    @Override
    public final boolean onEvent(final PlayerRole playerRole) {
        return this.item == null || this.item.onEvent(playerRole);
    }

    @Override
    public final boolean isDone() {
        return this.item == null || this.item.isDone();
    }
}
