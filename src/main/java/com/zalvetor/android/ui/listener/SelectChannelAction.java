/*
 * On onHide, labels channelButton with the channelNames entry for the index selected in tagList
 * and clears the chat input; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectChannelAction implements Lifecycle {
    final ChatPanel owner;
    SelectChannelAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int i = this.owner.tagList.getSelectedIndex();
        // Only indices 0 to 6 relabel the button, and only when channelButton exists; any other
        // index leaves the label as is but still clears the input.
        for (int tag : new int[]{0, 1, 2, 3, 4, 5, 6}) {
            if (tag == i && this.owner.channelButton != null) {
                this.owner.channelButton.setText2(this.owner.channelNames[tag]);
            }
        }
        this.owner.inputField.setText("");
    }
}
