/*
 * Single-selection handler for the role panel's slot views: it moves the highlight to this slot
 * and shows the item tip when the slot holds an item.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class RoleSlotSelectListener implements Lifecycle {
   final RolePanel owner;
   private final int index;

   RoleSlotSelectListener(RolePanel owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // A negative selectedIndex means nothing is highlighted yet; going from 2 to 5, for example,
      // turns slot 2's overlay off and slot 5's on.
      if(this.owner.selectedIndex >= 0) {
         this.owner.slotViews[this.owner.selectedIndex].setOverlayEnabled(false);
      }

      this.owner.selectedIndex = this.index;
      this.owner.slotViews[this.index].setOverlayEnabled(true);
      if((ItemSlot)this.owner.slotViews[this.index].attachment != null) {
         UiManager.getInstance().itemTip.showItemDetail(((ItemSlot)this.owner.slotViews[this.index].attachment).item);
      }

   }
}
