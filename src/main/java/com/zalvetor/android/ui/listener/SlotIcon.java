/*
 * Holds the images for one slot icon and draws them. The base bitmap is drawn aligned at the
 * anchor point, then the overlay bitmap is drawn scaled into the given width and height, so the
 * overlay lands on top. A null bitmap is skipped. The frame callback draws nothing, and text,
 * flags, timestamp and offsets are only stored here.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.Bitmap;
import com.zalvetor.android.data.SpriteDrawer;
import com.zalvetor.android.graphics.DrawHelper;

final class SlotIcon implements SpriteDrawer {
   public Bitmap baseBitmap;
   public int flags;
   public Bitmap overlayBitmap;
   public String text;
   final RolePanel owner;
   public long timestamp = 0L;
   public int offsetX;
   public int offsetY;

   SlotIcon(RolePanel owner) {
      this.owner = owner;
   }

   @Override
   public final void drawFrame(DrawHelper helper, int x, int y, int width, int height, float scaleX, float scaleY, int anchor) {}

   @Override
   public final void drawSprite(DrawHelper helper, int x, int y, int width, int height, int anchor) {
      if(this.baseBitmap != null) {
         helper.drawBitmapAligned(this.baseBitmap, x, y, anchor);
      }

      if(this.overlayBitmap != null) {
         helper.drawBitmapScaled(this.overlayBitmap, x, y, width, height, anchor);
      }

   }
}
