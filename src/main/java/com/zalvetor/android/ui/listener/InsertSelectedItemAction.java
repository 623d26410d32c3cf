/*
 * On onHide, appends the text of the messageItems entry selected in messageList to the chat input,
 * or sets the input to that text when it is null, then closes popupLayer; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class InsertSelectedItemAction implements Lifecycle {
    final ChatPanel owner;
    InsertSelectedItemAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.owner.inputField.getText2() != null) {
            // Example: input "hi" plus item text "!" gives "hi!". The selected index must lie
            // inside messageItems, or the lookup throws before the popup is closed.
            this.owner.inputField.setText(new StringBuilder(String.valueOf(this.owner.inputField.getText2())).append(this.owner.messageItems[this.owner.messageList.getSelectedIndex()].getText3()).toString());
        } else {
            this.owner.inputField.setText(this.owner.messageItems[this.owner.messageList.getSelectedIndex()].getText3());
        }
        UiManager.getInstance().close(this.owner.popupLayer);
    }
}
