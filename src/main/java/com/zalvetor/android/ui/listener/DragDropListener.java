/*
 * Handles a drag that ends on an inventory grid. When the target is a different GridView and this
 * grid's touched cell holds an ItemSlot, it sends one move request from the target grid's selected
 * slot to this grid's touched slot. Otherwise it shows an error message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.ui2.ControlListener;

final class DragDropListener implements ControlListener {
   final InventoryPanel panel;
   private final GridView grid;

   DragDropListener(InventoryPanel panel, GridView grid) {
      this.panel = panel;
      this.grid = grid;
   }

   @Override
   public final void onControl(Widget control) {
      // Drops on any control that is not a GridView are ignored silently.
      if (control instanceof GridView) {
         GridView another = (GridView)control;
         // Two cases are refused with the same message: dropping onto the grid the drag started
         // from, and a touched cell with no ItemSlot attached, such as the cells past the slot
         // array that InventoryPanel.fillGrid leaves without one.
         if (this.grid.equals(another)) {
            GameActivity.getInstance().handleMessage(1, "不能进行移动操作");
         } else if (this.grid.touchedItem().attachment == null) {
            GameActivity.getInstance().handleMessage(1, "不能进行移动操作");
         } else {
            ItemSlot slot1 = (ItemSlot)another.selectedItem().attachment;
            ItemSlot slot2 = (ItemSlot)this.grid.touchedItem().attachment;
            InventoryPanel panel1 = this.panel;
            Util.reset();
            // Each bagType is narrowed to a byte for the request, while cellIndex is passed as is.
            GameActivity.getInstance().getKeyState().sendMoveItem((byte)slot1.bagType, slot1.cellIndex, (byte)slot2.bagType, slot2.cellIndex);
         }
      }
   }
}
