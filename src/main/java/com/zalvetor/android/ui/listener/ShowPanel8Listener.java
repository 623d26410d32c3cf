package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets graphics flag 8 and lights the effect-show on button. HidePanel8Listener undoes both.
 */
final class ShowPanel8Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel8Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(8, true);
      this.owner.effectShowOnButton.setImage(this.owner.onBitmap, false);
      this.owner.effectShowOffButton.setImage(this.owner.offBitmap, false);
   }
}
