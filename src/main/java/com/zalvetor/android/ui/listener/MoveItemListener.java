/*
 * Handles the popup's move button. It closes the item popup, then looks for the first empty slot
 * in the other tab. If one exists it sends a move request from the item's slot to it; otherwise it
 * shows that the other tab is full.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class MoveItemListener implements Lifecycle {
   final InventoryPanel panel;

   private final ItemSlot item;

   MoveItemListener(InventoryPanel panel, ItemSlot item) {
      this.panel = panel;
      this.item = item;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // The popup is closed before the search, so it is gone even when the move is refused.
      ControlManager.getSharedInstance().removeControl(this.panel.popupPanel);
      this.panel.popupPanel = null;
      // move to the other tab: bag items go to the warehouse and back
      int slotType = this.item.bagType == 0 ? 1 : 0;
      InventoryPanel panel = this.panel;
      ItemSlot warehouse = null;
      // A tab whose slot array is null counts as full.
      if (panel.slots[slotType] != null) {
         // The search picks the first free slot in array order. If cells 0 and 1 hold items and
         // cell 2 is empty, cell 2 is the destination.
         for (ItemSlot destSlot : panel.slots[slotType]) {
            if (destSlot.item == null) {
               warehouse = destSlot;
               break;
            }
         }
      }

      if (warehouse == null) {
         StringBuilder message = new StringBuilder();
         // The message names the tab that is full, taken from InventoryPanel.tabNames.
         message.append(InventoryPanel.tabNames[slotType]).append("已满，请清理后再进行操作");
         GameActivity.getInstance().handleMessage(1, message.toString());
      } else {
         InventoryPanel panel1 = this.panel;
         Util.reset();
         GameActivity.getInstance().getKeyState().sendMoveItem((byte)this.item.bagType, this.item.cellIndex, (byte)warehouse.bagType, warehouse.cellIndex);
      }
   }
}
