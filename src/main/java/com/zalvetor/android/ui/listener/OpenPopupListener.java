/*
 * Click action for the chat panel's 表情 button: onHide rebuilds and shows the emote popup through
 * ChatPanel.showEmojiPopup.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class OpenPopupListener implements Lifecycle {
   final ChatPanel owner;

   OpenPopupListener(ChatPanel owner) {
	   this.owner = owner;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
	   ChatPanel.showEmojiPopup(this.owner);
   }
}
