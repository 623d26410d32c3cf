package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.PopupListener;
import com.zalvetor.android.ui.UiManager;

/**
 * Appends the content of the message list's current item to the chat input, then closes the popup
 * layer.
 */
final class InsertSelectedItemAction implements PopupListener {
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
            // An out-of-range current index throws here, before the popup layer is closed.
            this.owner.inputField.setText3(new StringBuilder(String.valueOf(this.owner.inputField.getText2())).append(this.owner.messageItems[this.owner.messageList.getCurrentIndex()].getContent()).toString());
        } else {
            this.owner.inputField.setText3(this.owner.messageItems[this.owner.messageList.getCurrentIndex()].getContent());
        }
        UiManager.getInstance().close(this.owner.popupLayer);
    }
}
