/*
 * Click listener for a tab's arrange button. It sets that button's press duration to 30 and sends
 * an arrange request carrying the tab's bag type from InventoryPanel.tabTypes: 0 for the bag, 2
 * for the warehouse.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class TabClickListener implements Lifecycle {
   final InventoryPanel panel;
   private final int index;

   TabClickListener(InventoryPanel panel, int index) {
      this.panel = panel;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.panel.tabButtons[this.index].setPressDuration(30L);
      Util.reset();
      GameActivity.getInstance().getKeyState().sendArrange(InventoryPanel.tabTypes[this.index]);
   }
}
