/*
 * Opens the team view's item detail for the mount at selectedIndex in trainCandidates, but only
 * while the primary slot holds an attachment; otherwise it does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowSeatInfoAction implements Lifecycle {
   final MountTrainScreen panel;

   ShowSeatInfoAction(MountTrainScreen panel) {
      this.panel = panel;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      if(this.panel.primarySlot.attachment != null) {
         UiManager.getInstance().team.showItemDetail(this.panel.trainCandidates[this.panel.selectedIndex].item);
      }

   }
}
