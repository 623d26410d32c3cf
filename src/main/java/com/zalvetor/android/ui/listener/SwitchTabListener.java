/*
 * Click action for the chat panel's 背包 button: onHide calls open with argument 1 on UiManager's
 * team object.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class SwitchTabListener implements Lifecycle {
   final ChatPanel owner;

   SwitchTabListener(ChatPanel owner) {
	   this.owner = owner;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
	   UiManager.getInstance().team.open((byte)1);
   }
}
