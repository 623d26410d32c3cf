/*
 * On onHide, closes popupContainer and then appends the phrase messageTexts[index] to the chat
 * input, or sets the input to it when the input is null; index is fixed at construction and onShow
 * is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.UiManager;

final class PhraseAppendAction implements Lifecycle {
    private final int index;
    final ChatPanel owner;
    PhraseAppendAction(ChatPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        UiManager.getInstance().close(this.owner.popupContainer);
        if (this.owner.inputField.getText2() != null) {
            // Example: input "ok" and phrase " go" give "ok go". An index outside messageTexts
            // throws only after the popup has already been closed.
            this.owner.inputField.setText(new StringBuilder(String.valueOf(this.owner.inputField.getText2())).append(this.owner.messageTexts[this.index]).toString());
        } else {
            this.owner.inputField.setText(this.owner.messageTexts[this.index]);
        }
    }
}
