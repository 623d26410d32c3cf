package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

final class ChooseDiscipleListener implements Lifecycle {

    final MasterPanel ownerpanel;

    ChooseDiscipleListener(MasterPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The selector 1 value indexes listItems and is stored before the popup is built.
        ownerpanel.selectedRoleIndex = ownerpanel.selectors[1]
                .getValue();
        ownerpanel.teamPopup = new PopupMenu(
                ownerpanel.teamBackground,
                ownerpanel.menuFont);
        ownerpanel.teamPopup.attachTo(MasterPanel.rootContainer,
                3, 3, 0,
                0);
        ownerpanel.teamPopup.setItemBackground(ownerpanel.itemBackground);
        GameConfig card = ownerpanel.listItems
                .get(ownerpanel.selectedRoleIndex);
        // Command 145 goes out with the entry's startTime, as in ChooseTeamListener, and
        // refreshNeeded is set.
        GameActivity.getInstance().getKeyState().sendCommand145Once(card.startTime);
        ownerpanel.refreshNeeded = true;
        // The three setItemBackground calls run in turn, and itemBackgroundBottom is the last one
        // applied.
        ownerpanel.teamPopup
                .setItemBackground(ownerpanel.teamBackground);
        ownerpanel.teamPopup
                .setItemBackground(ownerpanel.itemBackgroundBottom);
        MasterPanel.rootContainer.addChild(ownerpanel.teamPopup);
    }
}
