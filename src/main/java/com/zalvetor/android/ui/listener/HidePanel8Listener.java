/*
 * On the hide callback, turns graphics flag 8 off and swaps the effect-show button images: the on
 * button gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel8Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel8Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(8, false);
      this.owner.effectShowOnButton.setImage(this.owner.offBitmap, false);
      this.owner.effectShowOffButton.setImage(this.owner.onBitmap, false);
   }
}
