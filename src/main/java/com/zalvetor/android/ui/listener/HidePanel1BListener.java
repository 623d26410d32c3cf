/*
 * On the hide callback, turns graphics flag 1 off and swaps the enemy-show button images: the on
 * button gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel1BListener implements Lifecycle {
   final PanelHost owner;

   HidePanel1BListener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(1, false);
      this.owner.enemyShowOnButton.setImage(this.owner.offBitmap, false);
      this.owner.enemyShowOffButton.setImage(this.owner.onBitmap, false);
   }
}
