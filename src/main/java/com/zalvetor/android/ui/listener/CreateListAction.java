package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.PopupListener;
import com.zalvetor.android.ui.widget.OptionList;

/**
 * Each hide builds a new channel tab list and attaches it to the main panel. SelectListItemAction
 * detaches it again.
 */
final class CreateListAction implements PopupListener {
    final ChatPanel owner;
    CreateListAction(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.owner.tabBar = new OptionList(this.owner.channelTabs, this.owner.buttonImage);
        this.owner.tabBar.setPressedImage(this.owner.buttonPressedImage);
        this.owner.tabBar.setListener(this.owner.emoteListener);
        this.owner.mainPanel.addChild(this.owner.tabBar);
    }
}
