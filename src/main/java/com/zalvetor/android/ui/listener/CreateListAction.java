/*
 * On onHide, builds a PopupMenu over owner.channelTabs with the button and pressed images and
 * emoteListener as its click handler, then adds it to mainPanel; onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class CreateListAction implements Lifecycle {
    final ChatPanel owner;
    CreateListAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Stored in owner.tabBar so that SelectListItemAction can later read its selection and
        // remove it again.
        this.owner.tabBar = new PopupMenu(this.owner.channelTabs, this.owner.buttonImage);
        this.owner.tabBar.setItemBackground(this.owner.buttonPressedImage);
        this.owner.tabBar.setClickListener(this.owner.emoteListener);
        this.owner.mainPanel.addChild(this.owner.tabBar);
    }
}
