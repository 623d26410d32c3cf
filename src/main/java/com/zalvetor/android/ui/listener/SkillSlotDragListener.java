/*
 * Toggle handler for one grid cell. Checking it selects the cell's slot and highlights targets
 * with the row passed as the group, and unchecking calls deselectSlots.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ToggleListener;

final class SkillSlotDragListener implements ToggleListener {
   final CellGrid owner;
   private final int row;
   private final int col;

   SkillSlotDragListener(CellGrid owner, int row, int col) {
      this.owner = owner;
      this.row = row;
      this.col = col;
   }

   @Override
   public final void onToggle(boolean checked) {
      if(checked) {
         this.owner.selectSlot(this.owner.slotsByPage[this.row][this.col]);
         this.owner.highlightTargetSlots(this.row);
      } else {
         this.owner.deselectSlots();
      }

   }
}
