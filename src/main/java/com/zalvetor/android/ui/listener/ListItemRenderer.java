/*
 * Draws one list entry from the public icon and count fields, which callers set before drawing.
 * drawFrame is empty, and label and kind are not read here.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.graphics.FontCache;

final class ListItemRenderer implements SpriteDrawer
{

	ListItemRenderer(final GiftDrawPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void drawFrame(
		DrawHelper dh, int frame, int x, int y, int alpha, float scaleX,
		float scaleY, int mirror)
	{
	}

	@Override
	public final void drawSprite(
		DrawHelper dh, int x, int y, int w, int h, int r)
	{
		if (icon != null)
		{
			dh.drawBitmapAligned(icon, x, y, r);
		}

		// The count is drawn only above 1, at x minus half w and y plus half h minus the font
		// height. With w 40, h 40, y 100 and font height 12, text lands at x-20 and 108.
		if (count > 1)
		{
			int lx = x - (w >> 1);
			float ly = ((h >> 1) - FontCache.forScreen().getHeight()) + y;

			dh.drawText(count + "", lx, ly);
		}
	}

	public String label;
	public Bitmap icon;
	public byte count;
	public short kind;

	final GiftDrawPanel owner;
}
