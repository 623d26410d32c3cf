/*
 * On the hide callback, turns system flag 64 off and swaps the sound button images: the on button
 * gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel64Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel64Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(64, false);
      this.owner.soundOnButton.setImage(this.owner.offBitmap, false);
      this.owner.soundOffButton.setImage(this.owner.onBitmap, false);
   }
}
