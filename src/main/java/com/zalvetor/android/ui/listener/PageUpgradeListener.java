/*
 * Opens the upgrade detail for the skill at a fixed row and column of the owner's skillLists when
 * onHide fires.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class PageUpgradeListener implements Lifecycle {
   final CellGrid owner;
   private final int row;
   private final int col;

   PageUpgradeListener(CellGrid owner, int row, int col) {
      this.owner = owner;
      this.row = row;
      this.col = col;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // While key 1012 is locked in the key state, the detail never opens and no message is shown.
      if(!GameActivity.getInstance().getKeyState().isLocked(Integer.valueOf(1012))) {
         this.owner.showUpgradeDetail(this.owner.skillLists[this.row][this.col]);
      }

   }
}
