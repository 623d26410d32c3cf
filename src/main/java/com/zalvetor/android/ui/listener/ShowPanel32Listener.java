package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets system flag 32 and lights the music on button. HidePanel32Listener undoes both.
 */
final class ShowPanel32Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel32Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(32, true);
      this.owner.musicOnButton.setImage(this.owner.onBitmap, false);
      this.owner.musicOffButton.setImage(this.owner.offBitmap, false);
   }
}
