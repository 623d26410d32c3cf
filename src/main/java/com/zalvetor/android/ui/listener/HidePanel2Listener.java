/*
 * On the hide callback, turns graphics flag 2 off and swaps the friend-show button images: the on
 * button gets offBitmap and the off button gets onBitmap; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class HidePanel2Listener implements Lifecycle {
   final PanelHost owner;

   HidePanel2Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(2, false);
      this.owner.friendShowOnButton.setImage(this.owner.offBitmap, false);
      this.owner.friendShowOffButton.setImage(this.owner.onBitmap, false);
   }
}
