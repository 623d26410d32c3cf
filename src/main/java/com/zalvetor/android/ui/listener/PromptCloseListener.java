/*
 * Closes the owner's popup window by removing it from the shared ControlManager when onHide fires;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PromptCloseListener implements Lifecycle {
   final CellGrid owner;

   PromptCloseListener(CellGrid owner) {
      this.owner = owner;
   }

   @Override
   public final void onShow() {}

   @Override
   public final void onHide() {
      ControlManager.getSharedInstance().removeControl(this.owner.popupWindow);
   }
}
