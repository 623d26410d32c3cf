/*
 * Fills upgradeCandidates on the mount training screen when an empty upgrade slot is tapped, then
 * opens the pairing dialog and, if the selector exists, the upgrade list for that slot. Candidates
 * come from the stage's item list 0. Each must be an EquipItem of kind 1 and sub-kind 13 with the
 * same tier as the mount chosen in OpenSeatSelectAction. Items already in the main slot or in
 * upgrade slots 0 to 2 are excluded by server id. Tapping a filled slot does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

final class FillSeatCandidatesAction implements Lifecycle {
   final OpenSeatSelectAction owner;
   private final int slotIndex;
   private final ItemSlot seat;

   FillSeatCandidatesAction(OpenSeatSelectAction owner, int slotIndex, ItemSlot seat) {
      this.owner = owner;
      this.slotIndex = slotIndex;
      this.seat = seat;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      if(this.owner.screen.upgradeSlots[this.slotIndex].attachment == null) {
         MountTrainScreen screen = this.owner.screen;
         Item seatItem = this.seat.item;
         CopyOnWriteArrayList candidates = new CopyOnWriteArrayList();
         // Gathers the main slot and the three upgrade slots, with null for empty ones, which the
         // search below skips.
         Item[] chosen = new Item[]{(Item)screen.upgradeSlot.attachment, (Item)screen.upgradeSlots[0].attachment, (Item)screen.upgradeSlots[1].attachment, (Item)screen.upgradeSlots[2].attachment};
         ItemSlot[] slots = GameActivity.getInstance().stage.getItems(0);
         // A null item list leaves the candidates empty, which leads to the no-match message
         // below.
         if(slots != null) {
            int count = slots.length;

            for(int i = 0; i < count; ++i) {
               ItemSlot slot = slots[i];
               // Mounts of the same tier that are not already chosen
               if(slot != null && slot.item != null && slot.item instanceof EquipItem && slot.item.kind == 1 && slot.item.subKind == 13 && slot.item.tier == seatItem.tier) {
                  int j = 0;

                  boolean alreadyChosen;
                  // Linear search over the four chosen items. For example, if slot 1 holds server
                  // id 42 and this stage item also has id 42, alreadyChosen becomes true and the
                  // item is skipped.
                  while(true) {
                     if(j >= chosen.length) {
                        alreadyChosen = false;
                        break;
                     }

                     if(chosen[j] != null && chosen[j].serverId == slot.item.serverId) {
                        String message = "进入相同已选定的坐骑" + chosen[j].description + "id:" + chosen[j].serverId;
                        Util.reset();
                        alreadyChosen = true;
                        break;
                     }

                     ++j;
                  }

                  if(!alreadyChosen) {
                     candidates.add(slot);
                  }
               }
            }
         }

         // Reset first so that an empty result leaves the array null, not holding the previous
         // list.
         screen.upgradeCandidates = null;
         int size = candidates.size();
         String message = "长度:" + size;
         Util.reset();
         if(size > 0) {
            screen.upgradeCandidates = new ItemSlot[size];

            for(int i = 0; i < size; ++i) {
               screen.upgradeCandidates[i] = (ItemSlot)candidates.get(i);
            }
         }

         // With no candidates a message is shown, but the pairing dialog and list still open
         // below.
         if(screen.upgradeCandidates == null) {
            GameActivity.getInstance().handleMessage(1, "无相同属性坐骑！");
         }

         this.owner.screen.showPairingDialog();
         if(this.owner.screen.upgradeSelector != null) {
            this.owner.screen.upgradeSelector.clear();
            this.owner.screen.showUpgradeList(this.slotIndex);
         }
      }

   }
}
