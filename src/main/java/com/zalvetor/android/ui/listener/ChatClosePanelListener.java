/*
 * Removes the chat panel's popup layer from the shared control manager; onShow is empty, so the
 * whole action runs in onHide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ChatClosePanelListener implements Lifecycle {
   final ChatPanel owner;

   ChatClosePanelListener(ChatPanel owner) {
	   this.owner = owner;
   }

   @Override
   public void onShow() {

   }

   @Override
   public void onHide() {
	   ControlManager.getSharedInstance().removeControl(this.owner.popupLayer);
   }
}
