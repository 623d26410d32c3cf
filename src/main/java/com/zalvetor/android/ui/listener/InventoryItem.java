/*
 * Holds one item read from a DataInputStream and draws it as a sprite. The icon is centred in the
 * cell and, for stacks above one, the count is drawn in the lower-left. readFrom fills the key,
 * icon id, bitmap and count, so it must run before drawing shows anything.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;

import com.zalvetor.android.data.IconManager;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;
import com.zalvetor.android.sdk.Util;

import java.io.DataInputStream;
import java.io.IOException;

final class InventoryItem implements SpriteDrawer {
	public Bitmap icon; // 物品的图像
	public String key; // 物品的键
	public short iconId; // 图标id
	public byte count; // 物品数量

	@Override
	public final void drawFrame(DrawHelper surface, int x, int y, int width, int height, float alpha, float scale, int zOrder) {
	}

	@Override
	public final void drawSprite(DrawHelper surface, int centerX, int centerY, int viewWidth, int viewHeight, int zOrder) {
		if (icon != null)
			surface.drawBitmapAligned(icon, centerX, centerY, zOrder);
		if (count > 1) {
			// Places the text one font height above the cell's bottom edge; for example viewHeight
			// 40, font height 12 and centerY 100 give 108.
			float writingY = (viewHeight >> 1) - FontCache.forScreen().getHeight() + centerY;
			surface.drawText("" + count, centerX - (viewWidth >> 1) + 2.0F, writingY);
		}
	}

	public final void readFrom(DataInputStream stream) throws IOException {
		// The field order is UTF key, short icon id, byte count, and it must match the stream's
		// layout.
		key = stream.readUTF();
		String keyLog = "item key" + key;
		Util.reset();
		iconId = stream.readShort();
		String iconLog = "item 图标id" + iconId;
		Util.reset();
		icon = IconManager.getInstance().getBigIcon(iconId);
		count = stream.readByte();
		String countLog = "item 数量" + count;
		Util.reset();
	}
}
