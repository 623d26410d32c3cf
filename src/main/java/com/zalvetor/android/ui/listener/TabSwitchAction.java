/*
 * Switches the mount training screen between page 0 and page 1 when the side toggle changes, and
 * reselecting the current tab does nothing. Each page refilters the candidates with its own index
 * and rebuilds its target list when that selector exists. It then clears the other page's view.
 * Any other index is stored but triggers nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabSwitchAction implements Lifecycle {
   final MountTrainScreen screen;

   TabSwitchAction(MountTrainScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void onShow() {
   }

   @Override
   public final void onHide() {
      int tab = this.screen.sideToggle.getSelectedIndex();
      if(tab != this.screen.selectedPage) {
         this.screen.selectedPage = tab;
         switch(this.screen.selectedPage) {
         case 0:
            this.screen.filterCandidates(tab);
            if(this.screen.breedSelector != null) {
               this.screen.breedSelector.clear();
               this.screen.refreshBreedTargets();
            }

            this.screen.resetUpgradeView();
            break;
         case 1:
            this.screen.filterCandidates(tab);
            if(this.screen.upgradeSelector != null) {
               this.screen.upgradeSelector.clear();
               this.screen.refreshUpgradeTargets();
            }

            this.screen.clearTrainView();
            break;
         default:
            break;
         }

      }
   }
}
