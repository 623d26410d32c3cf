package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Sets graphics flag 2 and lights the friend-show on button. HidePanel2Listener undoes both.
 */
final class ShowPanel2Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel2Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setGraphicsFlag(2, true);
      this.owner.friendShowOnButton.setImage(this.owner.onBitmap, false);
      this.owner.friendShowOffButton.setImage(this.owner.offBitmap, false);
   }
}
