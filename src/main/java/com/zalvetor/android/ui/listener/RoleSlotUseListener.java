/*
 * Role-panel slot handler that marks this slot as the single highlighted one and reports its
 * SlotIcon through PacketSender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Moves the highlight like RoleSlotSelectListener, then sends the slot icon's timestamp and text.
 */
final class RoleSlotUseListener implements Lifecycle {
   final RolePanel owner;
   private final int index;

   RoleSlotUseListener(RolePanel owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      // A negative selectedIndex means no slot is lit yet, so only the new slot's overlay changes.
      if(this.owner.selectedIndex >= 0) {
         this.owner.slotViews[this.owner.selectedIndex].setOverlayEnabled(false);
      }

      this.owner.selectedIndex = this.index;
      this.owner.slotViews[this.index].setOverlayEnabled(true);
      GameActivity.getInstance().getKeyState();
      // The attachment must be a non-null SlotIcon; its timestamp fills the long argument and its
      // text the string.
      PacketSender.sendTextAndId(((SlotIcon)this.owner.slotViews[this.index].attachment).timestamp, ((SlotIcon)this.owner.slotViews[this.index].attachment).text);
   }
}
