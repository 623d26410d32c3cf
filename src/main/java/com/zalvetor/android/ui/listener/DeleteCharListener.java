/*
 * Backspace for the chat input. It removes the last character of owner.inputField, or sets the
 * text to "" when one character is left, and shows a notice when the text is null or empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class DeleteCharListener implements Lifecycle {
   final ChatPanel owner;

   DeleteCharListener(ChatPanel owner) {
	   this.owner = owner;
   }

	@Override
	public void onShow() {

	}
   
	@Override
	public void onHide() {
	   if(this.owner.inputField.getText2() != null && !this.owner.inputField.getText2().equals("") && this.owner.inputField.getText2().toString().length() != 0) {
		   if(this.owner.inputField.getText2().toString().length() == 1) {
			   this.owner.inputField.setText("");
		   } else {
			   this.owner.inputField.deleteLast();
		   }
	   } else {
		   GameActivity.getInstance().handleMessage(1, "内容为空，无需删除。");
	   }
	}
}
