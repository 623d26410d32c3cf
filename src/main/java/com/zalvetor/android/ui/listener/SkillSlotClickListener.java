/*
 * Bound to one grid cell by row and column, onHide selects that cell's slot from slotsByPage and
 * shows details for the entry at the same position in skillLists, so both arrays must cover the
 * same row and column.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SkillSlotClickListener implements Lifecycle {
   final CellGrid owner;
   private final int row;
   private final int col;

   SkillSlotClickListener(CellGrid owner, int row, int col) {
      this.owner = owner;
      this.row = row;
      this.col = col;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      this.owner.selectSlot(this.owner.slotsByPage[this.row][this.col]);
      this.owner.showSkillDetail(this.owner.skillLists[this.row][this.col]);
   }
}
