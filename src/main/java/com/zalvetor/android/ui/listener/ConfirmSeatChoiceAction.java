/*
 * Puts a mount picked from the seat list into one of the upgrade slots of the mount training
 * screen, then asks for a fresh upgrade preview and closes the list. The pick is read from
 * upgradeCandidates at the seat list's selected index, so that array must match the list's rows.
 * After the slot changes, seenItems is rebuilt from every filled slot and sent with the main
 * slot's server id and the useStone flag. The preview therefore always reflects the current slot
 * contents.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ConfirmSeatChoiceAction implements Lifecycle {
   final MountTrainScreen screen;
   private final int slotIndex;

   ConfirmSeatChoiceAction(MountTrainScreen screen, int slotIndex) {
      this.screen = screen;
      this.slotIndex = slotIndex;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      // Requires upgradeCandidates to be non-null and the seat list's selected index to be inside
      // it.
      ItemSlot selected = this.screen.upgradeCandidates[this.screen.seatList.getSelectedIndex()];
      // Only the first filled slot in the order 0, 1, 2 is compared with the pick. A match shows
      // the message and leaves the target slot unchanged.
      if(this.screen.upgradeSlots[0].attachment != null) {
         if(this.screen.upgradeSlots[0].attachment.equals(selected.item)) {
            GameActivity.getInstance().handleMessage(1, "请选择其他的坐骑");
         } else {
            this.screen.upgradeSlots[this.slotIndex].attachment = selected.item;
         }
      } else if(this.screen.upgradeSlots[1].attachment != null) {
         if(this.screen.upgradeSlots[1].attachment.equals(selected.item)) {
            GameActivity.getInstance().handleMessage(1, "请选择其他的坐骑");
         } else {
            this.screen.upgradeSlots[this.slotIndex].attachment = selected.item;
         }
      } else if(this.screen.upgradeSlots[2].attachment != null && this.screen.upgradeSlots[2].attachment.equals(selected.item)) {
         GameActivity.getInstance().handleMessage(1, "请选择其他的坐骑");
      } else {
         this.screen.upgradeSlots[this.slotIndex].attachment = selected.item;
      }

      // Cleared and refilled so the preview request carries exactly the items now in the slots,
      // with no ids left from earlier picks.
      this.screen.seenItems.clear();

      for(int i = 0; i < this.screen.upgradeSlots.length; ++i) {
         if(this.screen.upgradeSlots[i].attachment != null) {
            this.screen.seenItems.add(((Item)this.screen.upgradeSlots[i].attachment).serverId);
         }
      }

      // The main upgrade slot must hold an Item here, because its server id is read through the
      // cast.
      GameActivity.getInstance().getKeyState().requestUpgradePreview(((Item)this.screen.upgradeSlot.attachment).serverId, this.screen.seenItems, this.screen.useStone);
      this.screen.filterCandidates(1);
      if(this.screen.upgradeSelector != null) {
         this.screen.upgradeSelector.clear();
         this.screen.refreshUpgradeTargets();
      }

      ControlManager.getSharedInstance().removeControl(this.screen.seatPanel);
   }
}
