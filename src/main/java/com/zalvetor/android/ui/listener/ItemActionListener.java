/*
 * Runs one action button of an item popup. In onHide, if the slot still holds an item, it removes
 * the popup, clears the panel's popupPanel and hands the slot, the button's index and the full
 * option list to the team BagPanel's onMenuAction. If the item is gone, the popup stays open.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ItemActionListener implements Lifecycle {
   final InventoryPanel panel;
   private final ItemSlot item;
   private final int index;
   private final String[] options;

   ItemActionListener(InventoryPanel panel, ItemSlot item, int index, String[] options) {
      this.panel = panel;
      this.item = item;
      this.index = index;
      this.options = options;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      if (this.item.item != null) {
         ControlManager.getSharedInstance().removeControl(this.panel.popupPanel);
         this.panel.popupPanel = null;
         UiManager.getInstance().team.onMenuAction(this.item, this.index, this.options);
      }
   }
}
