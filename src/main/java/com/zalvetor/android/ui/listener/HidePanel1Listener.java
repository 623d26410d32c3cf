/*
 * On the hide callback, turns system flag 1 off and swaps the world-channel button images: the on
 * button gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel1Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel1Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(1, false);
      this.owner.worldChannelOnButton.setImage(this.owner.offBitmap, false);
      this.owner.worldChannelOffButton.setImage(this.owner.onBitmap, false);
   }
}
