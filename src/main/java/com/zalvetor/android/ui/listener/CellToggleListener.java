package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ToggleListener;

final class CellToggleListener implements ToggleListener {
   final CellGrid owner;
   private final int row;
   private final int col;

   CellToggleListener(CellGrid owner, int row, int col) {
      this.owner = owner;
      this.row = row;
      this.col = col;
   }

   @Override
   public final void onToggle(boolean checked) {
      // Checking selects the slot and uses the row as the group. Unchecking only clears highlights
      // and leaves the group as it was.
      if(checked) {
         CellGrid.selectSlot(this.owner, this.owner.slotsByPage[this.row][this.col]);
         CellGrid.selectGroup(this.owner, this.row);
      } else {
         this.owner.deselectSlots();
      }

   }
}
