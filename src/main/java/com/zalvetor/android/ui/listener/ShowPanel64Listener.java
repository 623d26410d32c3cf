package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets system flag 64 and lights the sound on button. HidePanel64Listener undoes both.
 */
final class ShowPanel64Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel64Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(64, true);
      this.owner.soundOnButton.setImage(this.owner.onBitmap, false);
      this.owner.soundOffButton.setImage(this.owner.offBitmap, false);
   }
}
