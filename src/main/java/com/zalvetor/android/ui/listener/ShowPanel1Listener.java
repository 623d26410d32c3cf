package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets system flag 1 and gives the world-channel on button onBitmap. HidePanel1Listener undoes
 * both.
 */
final class ShowPanel1Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel1Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(1, true);
      this.owner.worldChannelOnButton.setImage(this.owner.onBitmap, false);
      this.owner.worldChannelOffButton.setImage(this.owner.offBitmap, false);
   }
}
