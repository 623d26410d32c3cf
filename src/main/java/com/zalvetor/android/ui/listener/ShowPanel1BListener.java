package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Graphics flag 1 is separate from system flag 1. This sets it and lights the enemy-show on
 * button.
 */
final class ShowPanel1BListener implements Lifecycle {
   final PanelHost owner;

   ShowPanel1BListener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(1, true);
      this.owner.enemyShowOnButton.setImage(this.owner.onBitmap, false);
      this.owner.enemyShowOffButton.setImage(this.owner.offBitmap, false);
   }
}
