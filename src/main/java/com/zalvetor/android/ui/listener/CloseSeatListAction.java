/*
 * When the seat list closes, refilters the screen's candidates with argument 1, the same call the
 * upgrade tab makes in TabSwitchAction. It then rebuilds the upgrade targets if the upgrade
 * selector exists and removes the seat panel from the shared control manager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CloseSeatListAction implements Lifecycle {
   final MountTrainScreen screen;

   CloseSeatListAction(MountTrainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      this.screen.filterCandidates(1);
      if(this.screen.upgradeSelector != null) {
         this.screen.upgradeSelector.clear();
         this.screen.refreshUpgradeTargets();
      }

      ControlManager.getSharedInstance().removeControl(this.screen.seatPanel);
   }
}
