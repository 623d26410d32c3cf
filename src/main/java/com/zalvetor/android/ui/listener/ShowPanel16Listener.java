package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Clears system flag 16. The formation on button gets offBitmap and the off button gets onBitmap.
 */
final class ShowPanel16Listener implements Lifecycle {
   final PanelHost owner;

   ShowPanel16Listener(PanelHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      GameActivity.setSystemFlag(16, false);
      this.owner.formationOnButton.setImage(this.owner.offBitmap, false);
      this.owner.formationOffButton.setImage(this.owner.onBitmap, false);
   }
}
