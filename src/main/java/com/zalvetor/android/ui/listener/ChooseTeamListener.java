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
        ownerpanel.selectedIndex = ownerpanel.selectors[0]
                .getValue();
        GameConfig card = ownerpanel.items
                .get(ownerpanel.selectedIndex);
        // Command 145 is sent with the card's startTime in every menuMode, before any menu is
        // built.
        GameActivity.getInstance().getKeyState().sendCommand145Once(card.startTime);
        ownerpanel.refreshNeeded = true;
        // menuMode 1 and 2 only pass the card label to the bag panel or the message list. Any
        // other mode builds a popup menu.
        if (MasterPanel.menuMode == 1) {
            UiManager.getInstance().inventory.bagPanel.setTargetName(card.label);
        } else if (MasterPanel.menuMode == 2) {
            UiManager.getInstance().message.messageList
                    .setTargetName(card.label);
        } else {
            // A card at or below lowThreshold gets the low background only if currentValue is at
            // or above highThreshold. A card at or above highThreshold gets the high background
            // only if currentValue is at or below lowThreshold. Every other case gets the mid
            // background. With thresholds 10 and 50, width 5 and currentValue 60 give the low
            // background.
            if (card.width <= GameActivity.getInstance().stage.lowThreshold) {
                if (GameActivity.getInstance().stage.currentValue >= GameActivity.getInstance().stage.highThreshold) {
                    ownerpanel.popupMenu = new PopupMenu(
                            ownerpanel.lowBackground,
                            ownerpanel.menuFont);
                } else {
                    ownerpanel.popupMenu = new PopupMenu(
                            ownerpanel.midBackground,
                            ownerpanel.menuFont);
                }
            } else if (card.width >= GameActivity.getInstance().stage.highThreshold) {
                if (GameActivity.getInstance().stage.currentValue <= GameActivity.getInstance().stage.lowThreshold) {
                    ownerpanel.popupMenu = new PopupMenu(
                            ownerpanel.highBackground,
                            ownerpanel.menuFont);
                } else {
                    ownerpanel.popupMenu = new PopupMenu(
                            ownerpanel.midBackground,
                            ownerpanel.menuFont);
                }
            } else {
                ownerpanel.popupMenu = new PopupMenu(
                        ownerpanel.midBackground,
                        ownerpanel.menuFont);
            }
            ownerpanel.popupMenu.attachTo(MasterPanel.rootContainer,
                    3, 3, 0, 0);
            // Both calls go to the same setter, and the call with the pressed image comes last.
            ownerpanel.popupMenu.setItemBackground(ownerpanel.itemBackground);
            ownerpanel.popupMenu
                    .setItemBackground(ownerpanel.itemBackgroundPressed);
            MasterPanel.rootContainer.addChild(ownerpanel.popupMenu);
        }
    }
}
