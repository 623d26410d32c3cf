/*
 * Click listener for an item popup's close button. onHide removes the popup but leaves popupPanel
 * set. The next opener's containsControl check then finds it absent and simply replaces it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PopupCloseListener implements Lifecycle {
   final InventoryPanel panel;

   PopupCloseListener(InventoryPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.panel.popupPanel);
   }
}
