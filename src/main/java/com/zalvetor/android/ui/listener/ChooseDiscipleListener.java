/*
 * Opens the operation popup for an entry of the second tab list. It stores the selected index on
 * the panel, builds menuTwo on the shared root, sends command 145 with the chosen card's
 * startTime, marks the dialog as open and routes the menu's clicks to the panel's itemOpListener.
 * The panel's menuIndex, menuTwo and dialogOpen fields are all written here, so the later click
 * handling sees this entry.
 */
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
        // The enemy list selection indexes enemyList and is stored before the popup is built.
        ownerpanel.menuIndex = ownerpanel.tabLists[1]
                .getSelectedIndex();
        ownerpanel.menuTwo = new PopupMenu(ownerpanel.enemyMenuItems, ownerpanel.buttonBitmap);
        ownerpanel.menuTwo.attachTo(MasterPanel.root,
                3, 3, 0,
                0);
        ownerpanel.menuTwo.setItemBackground(ownerpanel.buttonFocusBitmap);
        // The card is read with the index that was just stored, so the selection must lie inside
        // enemyList or the lookup fails before anything is sent.
        GameConfig card = (GameConfig) ownerpanel.enemyList
                .get(ownerpanel.menuIndex);
        GameActivity.getInstance().getKeyState().sendCommand145Once(card.startTime);
        ownerpanel.dialogOpen = true;
        ownerpanel.menuTwo
                .setItemBackground(ownerpanel.buttonBitmap);
        ownerpanel.menuTwo
                .setItemBackground(ownerpanel.buttonFocusBitmap);
        ownerpanel.menuTwo.setClickListener(ownerpanel.itemOpListener);
        // The popup joins the shared root only after its backgrounds and click listener are set.
        MasterPanel.root.addChild(ownerpanel.menuTwo);
    }
}
