/*
 * Answers the unlock ConfirmDialog opened by SlotClickListener. It removes the dialog, and only if
 * button 1 was pressed it sends slot action 16014 with the tab's bag type and the touched cell's
 * index.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UnlockConfirmListener implements Lifecycle {
   final SlotClickListener parent;
   private final int index;
   private final GridView grid;

   UnlockConfirmListener(SlotClickListener parent, int index, GridView grid) {
      this.parent = parent;
      this.index = index;
      this.grid = grid;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // The dialog is removed before the button check, so it closes whichever button was chosen.
      ControlManager.getSharedInstance().removeControl(this.parent.panel.confirmDialog);
      if (this.parent.panel.confirmDialog.getPressedButton() == 1) {
         InventoryPanel panel = this.parent.panel;
         Util.reset();
         // The index is read from the grid at confirm time, not saved when the dialog opened. It
         // is the highest cell to unlock, past the current slots.
         GameActivity.getInstance().getKeyState().sendSlotAction(16014, InventoryPanel.tabTypes[this.index], this.grid.getSelectedIndex());
      }
   }
}
