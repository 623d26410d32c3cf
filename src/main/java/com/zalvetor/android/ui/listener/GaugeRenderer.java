/*
 * Draws owner.bonusCount with Util.drawNumberAligned at the given position, using glyph cells
 * whose width is the number sheet's width divided by 11.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.OverlayRenderer;

final class GaugeRenderer implements OverlayRenderer {
   final GoldLotteryPanel owner;

   GaugeRenderer(final GoldLotteryPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void draw(DrawHelper g, final int x, final int y) {
      // Large values are shown in units of ten thousand
      if(this.owner.bonusCount > 9999L) {
         Util.drawNumberAligned(g, this.owner.numberSheet, x, y, this.owner.numberSheet.getWidth() / 11, this.owner.numberSheet.getHeight(), 1.0F, 1.0F, this.owner.bonusCount / 10000L, 20, false);
      } else {
         Util.drawNumberAligned(g, this.owner.numberSheet, x, y, this.owner.numberSheet.getWidth() / 11, this.owner.numberSheet.getHeight(), 1.0F, 1.0F, this.owner.bonusCount, 20, false);
      }

   }
}
