/*
 * On the hide callback, turns system flag 32 off and swaps the music button images: the on button
 * gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel32Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel32Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(32, false);
      this.owner.musicOnButton.setImage(this.owner.offBitmap, false);
      this.owner.musicOffButton.setImage(this.owner.onBitmap, false);
   }
}
