/*
 * Holds one reward item's name, count, ids and decoded bitmaps, and draws it as a sprite: the icon
 * first, then the quality frame scaled over the slot, then the count when it is above one.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.data.SpriteDrawer;

final class FamilyItem implements SpriteDrawer {
	public Bitmap icon;
	public Bitmap qualityFrame;
	public String itemName;
	public int iconId;
	public int quality;
	public int count;
	final FamilyPanel familyPanel;
	FamilyItem(FamilyPanel familyPanel){
		this.familyPanel = familyPanel;
	}

	@Override
	public final void drawFrame(DrawHelper drawHelper, int x, int y, int w, int h, float stateTime,
			float opacity, int flags) {

	}

	@Override
	public final void drawSprite(DrawHelper drawHelper, int x, int y, int w, int h, int flags) {
		if (this.icon != null) {
			drawHelper.drawBitmapAligned(this.icon, x, y, flags);
		}
		
		if (this.qualityFrame != null) {
			drawHelper.drawBitmapScaled(this.qualityFrame, x, y, w, h, flags);
		}
		if (this.count > 1){
			
			float countDrawY;
			
			// Places the count text h/2 minus one font line below y; with h 64, font height 20 and
			// y 100, the text sits at 112.
			countDrawY = (h >> 1) - FontCache.forScreen().getHeight() + y;
			
			drawHelper.drawText(this.count + "", x - (w >> 1) , countDrawY);
			
		}

	}
}
