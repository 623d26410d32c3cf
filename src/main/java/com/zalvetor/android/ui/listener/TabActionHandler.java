/*
 * Carries out the option picked in owner.popupMenu for the item held in owner.selectedItem, then
 * removes the popup from mainPanel. Options 0 and 1 accept an item whose selected char is 'p' or
 * 'a'; options 3 to 6 need 'p'. Options 2 to 6 are refused while stage.isStalled() is true. The
 * item's selected text is parsed as a long id and its selected tag is used as a name, for private
 * chat, team requests, the inventory recipient and two player-type requests.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class TabActionHandler implements Lifecycle {
    final ChatPanel owner;
    TabActionHandler(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Indices outside 0 to 6 match no branch, yet the popup is still removed at the end.
        int i = this.owner.popupMenu.getSelectedIndex();
        if (i == 0) {
            // The item must exist, carry a tag and have selected char 'p' or 'a'; anything else
            // makes this option do nothing.
            if (this.owner.selectedItem != null && !(this.owner.selectedItem.getSelectedTag() == null || (this.owner.selectedItem.getSelectedChar() != 'p' && this.owner.selectedItem.getSelectedChar() != 'a'))) {
                this.owner.initialized = false;
                // Prepares private chat: the input becomes "tag:" so SendMessageAction reads that
                // tag as the recipient name, and updateTime below gets the id it will send.
                this.owner.inputField.setText(new StringBuilder(String.valueOf(this.owner.selectedItem.getSelectedTag())).append(":").toString());
                this.owner.channelButton.setText2("私聊");
                // Long.parseLong throws NumberFormatException unless the selected text is a
                // decimal long; e.g. "12345" gives 12345.
                this.owner.updateTime = Long.parseLong(this.owner.selectedItem.getSelectedText());
                this.owner.setTitle(this.owner.selectedItem.getSelectedTag());
            }
        } else if (i == 1) {
            if (this.owner.selectedItem != null && !(this.owner.selectedItem.getSelectedTag() == null || (this.owner.selectedItem.getSelectedChar() != 'p' && this.owner.selectedItem.getSelectedChar() != 'a'))) {
                GameActivity.getInstance().getKeyState().sendCommand145Once(Long.parseLong(this.owner.selectedItem.getSelectedText()));
            }
        } else if (i == 2) {
            // Options 2 to 6 are all refused while stalled, with the same message.
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else {
                // The inventory view opens on tab 1 whatever the selection; the recipient field is
                // filled only for a 'p' item.
                UiManager.getInstance().inventory.initView();
                UiManager.getInstance().inventory.tabBar.selectTab(1);
                if (!(this.owner.selectedItem == null || this.owner.selectedItem.getSelectedTag() == null || this.owner.selectedItem.getSelectedChar() != 'p')) {
                    UiManager.getInstance().inventory.recipientInput.setText(this.owner.selectedItem.getSelectedTag());
                }
            }
        } else if (i == 3) {
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getSelectedTag() == null || this.owner.selectedItem.getSelectedChar() != 'p')) {
                GameActivity.getInstance().getKeyState();
                // Options 3 to 6 need a 'p' item; an 'a' item or no item does nothing without any
                // message.
                PacketSender.sendRequestTeam(Long.parseLong(this.owner.selectedItem.getSelectedText()));
            }
        } else if (i == 4) {
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getSelectedTag() == null || this.owner.selectedItem.getSelectedChar() != 'p')) {
                GameActivity.getInstance().getKeyState();
                // Options 4 and 5 send the same request with the tag as the name, differing only
                // in the first byte, 0 or 1.
                PacketSender.sendAddPlayerType((byte) 0, this.owner.selectedItem.getSelectedTag());
            }
        } else if (i == 5) {
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getSelectedTag() == null || this.owner.selectedItem.getSelectedChar() != 'p')) {
                GameActivity.getInstance().getKeyState();
                PacketSender.sendAddPlayerType((byte) 1, this.owner.selectedItem.getSelectedTag());
            }
        } else if (i == 6) {
            if (GameActivity.getInstance().stage.isStalled()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getSelectedTag() == null || this.owner.selectedItem.getSelectedChar() != 'p')) {
                UiManager.getInstance().player.refresh();
                // As in option 0, the parsed id is stored in updateTime, then it is passed with
                // the result of setTitle to openPrivateChat after the player view is refreshed.
                this.owner.updateTime = Long.parseLong(this.owner.selectedItem.getSelectedText());
                PlayerActionMenu.openPrivateChat(this.owner.updateTime, this.owner.setTitle(this.owner.selectedItem.getSelectedTag()));
            }
        }
        // Runs after any branch that completes normally, refused options and unmatched indices
        // included, so the menu closes.
        this.owner.mainPanel.removeChild(this.owner.popupMenu);
    }
}
