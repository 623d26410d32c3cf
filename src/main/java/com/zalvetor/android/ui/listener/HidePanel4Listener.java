/*
 * On the hide callback, turns graphics flag 4 off and swaps the name-show button images: the on
 * button gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel4Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel4Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(4, false);
      this.owner.nameShowOnButton.setImage(this.owner.offBitmap, false);
      this.owner.nameShowOffButton.setImage(this.owner.onBitmap, false);
   }
}
