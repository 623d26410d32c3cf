/*
 * Close action of the emote popup: onHide unregisters owner.popupContainer from the shared
 * ControlManager and registers owner.mainPanel again.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SwapPanelListener implements Lifecycle {
   final ChatPanel owner;

   SwapPanelListener(ChatPanel owner) {
	   this.owner = owner;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
	   ControlManager.getSharedInstance().removeControl(this.owner.popupContainer);
	   ControlManager.getSharedInstance().addControl(this.owner.mainPanel);
   }
}
