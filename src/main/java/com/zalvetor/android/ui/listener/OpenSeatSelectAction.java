/*
 * Puts the mount chosen in the upgrade selector into the main upgrade slot and requests an upgrade
 * preview. The request sends that mount's server id, the ids of the filled upgrade slots and the
 * useStone flag. The view is reset first. The selector's index is used directly on
 * trainCandidates, so the two must stay in step. Each upgrade slot then gets a
 * FillSeatCandidatesAction that remembers this mount.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;

final class OpenSeatSelectAction implements Lifecycle {
   final MountTrainScreen screen;

   OpenSeatSelectAction(MountTrainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      this.screen.resetUpgradeView();
      this.screen.upgradeIndex = this.screen.upgradeSelector.getSelectedIndex();
      ItemSlot selected = this.screen.trainCandidates[this.screen.upgradeIndex];
      this.screen.upgradeSlot.attachment = selected.item;
      this.screen.seenItems.clear();

      for(int i = 0; i < this.screen.upgradeSlots.length; ++i) {
         if(this.screen.upgradeSlots[i].attachment != null) {
            this.screen.seenItems.add(((Item)this.screen.upgradeSlots[i].attachment).serverId);
         }
      }

      GameActivity.getInstance().getKeyState().requestUpgradePreview(((Item)this.screen.upgradeSlot.attachment).serverId, this.screen.seenItems, this.screen.useStone);

      // Listeners are replaced on every pick, so each slot's picker filters by the newly chosen
      // mount's tier.
      for(int i = 0; i < this.screen.upgradeSlots.length; ++i) {
         this.screen.upgradeSlots[i].setClickListener(new FillSeatCandidatesAction(this, i, selected));
      }

   }
}
