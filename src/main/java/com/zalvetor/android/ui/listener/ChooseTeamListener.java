package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class ChooseTeamListener implements Lifecycle {

    final MasterPanel ownerpanel;

    ChooseTeamListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selector 0 value indexes items and must be within the list.
        ownerpanel.menuIndex = ownerpanel.tabLists[0]
                .getSelectedIndex();
        GameConfig card = (GameConfig) ownerpanel.friendList
                .get(ownerpanel.menuIndex);
        // Command 145 is sent with the card's startTime in every menuMode, before any menu is
        // built.
        GameActivity.getInstance().getKeyState().sendCommand145Once(card.startTime);
        ownerpanel.dialogOpen = true;
        // menuMode 1 and 2 only pass the card label to the bag panel or the message list. Any
        // other mode builds a popup menu.
        if (MasterPanel.mode == 1) {
            UiManager.getInstance().inventory.recipientInput.setText(card.label);
        } else if (MasterPanel.mode == 2) {
            PlayerActionMenu
                    .openPrivateChat(card.startTime, card.label);
        } else {
            // A card at or below lowThreshold gets the disciple menu (收徒) only if currentValue is at
            // or above highThreshold. A card at or above highThreshold gets the master menu (拜师)
            // only if currentValue is at or below lowThreshold. Every other case gets the plain
            // friend menu. With thresholds 10 and 50, width 5 and currentValue 60 give the
            // disciple menu.
            if (card.width <= GameActivity.getInstance().stage.lowThreshold) {
                if (GameActivity.getInstance().stage.currentValue >= GameActivity.getInstance().stage.highThreshold) {
                    ownerpanel.menuOne = new PopupMenu(ownerpanel.friendMenuItemsDisciple, ownerpanel.buttonBitmap);
                } else {
                    ownerpanel.menuOne = new PopupMenu(ownerpanel.friendMenuItems, ownerpanel.buttonBitmap);
                }
            } else if (card.width >= GameActivity.getInstance().stage.highThreshold) {
                if (GameActivity.getInstance().stage.currentValue <= GameActivity.getInstance().stage.lowThreshold) {
                    ownerpanel.menuOne = new PopupMenu(ownerpanel.friendMenuItemsMaster, ownerpanel.buttonBitmap);
                } else {
                    ownerpanel.menuOne = new PopupMenu(ownerpanel.friendMenuItems, ownerpanel.buttonBitmap);
                }
            } else {
                ownerpanel.menuOne = new PopupMenu(ownerpanel.friendMenuItems, ownerpanel.buttonBitmap);
            }
            ownerpanel.menuOne.attachTo(MasterPanel.root,
                    3, 3, 0, 0);
            // Both calls go to the same setter, and the call with the pressed image comes last.
            ownerpanel.menuOne.setItemBackground(ownerpanel.buttonFocusBitmap);
            ownerpanel.menuOne
                    .setItemBackground(ownerpanel.buttonFocusBitmap);
            ownerpanel.menuOne.setClickListener(ownerpanel.teachTabListener);
            MasterPanel.root.addChild(ownerpanel.menuOne);
        }
    }
}
