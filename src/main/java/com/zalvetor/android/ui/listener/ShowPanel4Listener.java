package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets graphics flag 4 and lights the name-show on button. HidePanel4Listener undoes both.
 */
final class ShowPanel4Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel4Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(4, true);
      this.owner.nameShowOnButton.setImage(this.owner.onBitmap, false);
      this.owner.nameShowOffButton.setImage(this.owner.offBitmap, false);
   }
}
