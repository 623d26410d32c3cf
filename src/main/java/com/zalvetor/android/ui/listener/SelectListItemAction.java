/*
 * On onHide, copies the channelTabs entry selected in the tabBar popup onto channelButton, then
 * removes that popup from mainPanel; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SelectListItemAction implements Lifecycle {
    final ChatPanel owner;
    SelectListItemAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // tabBar must be non-null, as CreateListAction leaves it, or this call throws
        // NullPointerException.
        int i = this.owner.tabBar.getSelectedIndex();
        this.owner.channelButton.setText2(this.owner.channelTabs[i]);
        this.owner.mainPanel.removeChild(this.owner.tabBar);
    }
}
