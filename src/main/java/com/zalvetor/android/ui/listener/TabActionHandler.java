package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.request.PlayerRequests;
import com.zalvetor.android.screen.ScreenManager;
import com.zalvetor.android.ui.PopupListener;

/**
 * Runs the chosen popup menu entry for selectedItem. The menu is removed afterwards unless an
 * exception escapes.
 */
final class TabActionHandler implements PopupListener {
    final ChatPanel owner;
    TabActionHandler(ChatPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        int i = this.owner.popupMenu.getSelectedIndex();
        if (i == 0) {
            // Entries 0 and 1 accept named items of kind 'p' or 'a'. Entries 3 to 6 accept only
            // kind 'p'.
            if (this.owner.selectedItem != null && !(this.owner.selectedItem.getName() == null || (this.owner.selectedItem.getKind() != 'p' && this.owner.selectedItem.getKind() != 'a'))) {
                // Prefills "name:" and stores the item's id in updateTime, which SendMessageAction
                // sends as the receiver id.
                this.owner.initialized = false;
                this.owner.inputField.setText3(new StringBuilder(String.valueOf(this.owner.selectedItem.getName())).append(":").toString());
                this.owner.channelButton.setText2("私聊");
                // getId must hold a decimal long. Otherwise parseLong throws NumberFormatException
                // and the menu stays attached.
                this.owner.updateTime = Long.parseLong(this.owner.selectedItem.getId());
                this.owner.setTitle(this.owner.selectedItem.getName());
            }
        } else if (i == 1) {
            if (this.owner.selectedItem != null && !(this.owner.selectedItem.getName() == null || (this.owner.selectedItem.getKind() != 'p' && this.owner.selectedItem.getKind() != 'a'))) {
                GameActivity.getInstance().getKeyState().showPlayer(Long.parseLong(this.owner.selectedItem.getId()));
            }
        } else if (i == 2) {
            // Entries 2 to 6 are refused with a message while the player is vending.
            if (GameActivity.getInstance().stage.isVending()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else {
                // The mail panel opens on tab 1 even without a valid item. The recipient is filled
                // only for kind 'p'.
                ScreenManager.getInstance().mailPanel.open();
                ScreenManager.getInstance().mailPanel.tabs.select(1);
                if (!(this.owner.selectedItem == null || this.owner.selectedItem.getName() == null || this.owner.selectedItem.getKind() != 'p')) {
                    ScreenManager.getInstance().mailPanel.recipientField.setText3(this.owner.selectedItem.getName());
                }
            }
        } else if (i == 3) {
            if (GameActivity.getInstance().stage.isVending()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getName() == null || this.owner.selectedItem.getKind() != 'p')) {
                GameActivity.getInstance().getKeyState();
                PlayerRequests.byId(Long.parseLong(this.owner.selectedItem.getId()));
            }
        } else if (i == 4) {
            if (GameActivity.getInstance().stage.isVending()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getName() == null || this.owner.selectedItem.getKind() != 'p')) {
                GameActivity.getInstance().getKeyState();
                PlayerRequests.byName((byte) 0, this.owner.selectedItem.getName());
            }
        } else if (i == 5) {
            if (GameActivity.getInstance().stage.isVending()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getName() == null || this.owner.selectedItem.getKind() != 'p')) {
                GameActivity.getInstance().getKeyState();
                PlayerRequests.byName((byte) 1, this.owner.selectedItem.getName());
            }
        } else if (i == 6) {
            if (GameActivity.getInstance().stage.isVending()) {
                GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
            } else if (!(this.owner.selectedItem == null || this.owner.selectedItem.getName() == null || this.owner.selectedItem.getKind() != 'p')) {
                ScreenManager.getInstance().playerPanel.clear();
                // Overwrites updateTime with this player's id, so a later private send that
                // matches currentTitle goes to this player.
                this.owner.updateTime = Long.parseLong(this.owner.selectedItem.getId());
                ScreenManager.getInstance().playerPanel.open(this.owner.updateTime, this.owner.setTitle(this.owner.selectedItem.getName()));
            }
        }
        // This runs for every index, including values outside 0 to 6.
        this.owner.mainPanel.removeChild(this.owner.popupMenu);
    }
}
