/*
 * Draws one big icon chosen in setup and keeps a tick counter that drops by one on every draw
 * call, which makes the icon blink as the count runs down.
 */
package com.zalvetor.android.data;

import android.graphics.Bitmap;

import com.zalvetor.android.graphics.DrawHelper;

public final class BlinkingSprite implements SpriteDrawer {
   private Bitmap bitmap;
   public int blinkCounter;
   public long id = 0L;
   public byte type = 0;

   @Override
   public final void drawFrame(DrawHelper g, int x, int y, int width, int height, float scaleX, float scaleY, int anchor) {
      // steady while more than 30 ticks remain, then on and off every 5 ticks
      boolean visible;
      if (this.blinkCounter > 30 || this.blinkCounter % 10 < 5) {
         visible = true;
      } else {
         visible = false;
      }

      // The counter still drops when nothing is drawn, so a hidden frame or a null bitmap uses up
      // a tick as well.
      if (visible && this.bitmap != null) {
         g.drawBitmapAligned(this.bitmap, x, y, anchor);
      }

      --this.blinkCounter;
   }

   @Override
   public final void drawSprite(DrawHelper g, int x, int y, int width, int height, int anchor) {
      boolean visible;
      if (this.blinkCounter > 30 || this.blinkCounter % 10 < 5) {
         visible = true;
      } else {
         visible = false;
      }

      if (visible && this.bitmap != null) {
         g.drawBitmapAligned(this.bitmap, x, y, anchor);
      }

      --this.blinkCounter;
   }

   public final void setup(byte type, long id, short iconId, int blinkTimes) {
      this.type = type;
      this.id = id;
      this.bitmap = IconManager.getInstance().getBigIcon(iconId);
      // Each blink is 10 ticks: 3 blinks give 30, which draws at 30, hides at 29 to 25 and draws
      // at 24 to 20. Below zero, Java's remainder is negative, so the icon stays drawn.
      this.blinkCounter = blinkTimes * 10;
   }
}
