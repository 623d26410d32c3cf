/*
 * Click listener for the inventory window's close button. onHide closes the whole InventoryPanel,
 * and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PanelCloseListener implements Lifecycle {
   final InventoryPanel panel;

   PanelCloseListener(InventoryPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.panel.closePanel();
   }
}
