package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.PopupMenu;

/**
 * Opens the action popup for the disciple chosen by the third option button.
 */
final class DiscipleSelectListener implements Lifecycle {
    DiscipleSelectListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        this.panel.menuIndex = this.panel.tabLists[2].getSelectedIndex();

        // Requests that entry's details by startTime before the popup appears.
        GameConfig config = (GameConfig) this.panel.blacklist.get(this.panel.menuIndex);
        GameActivity.getInstance().getKeyState().sendCommand145Once(config.startTime);
        this.panel.dialogOpen = true;

        this.panel.menuThree = new PopupMenu(this.panel.blacklistMenuItems, this.panel.buttonBitmap);
        // The popup goes into the shared MasterPanel.root container, and the popup's own
        // listener removes it after a choice.
        this.panel.menuThree.attachTo(MasterPanel.root, 3, 3, 0, 0);
        this.panel.menuThree.setItemBackground(this.panel.buttonFocusBitmap);
        this.panel.menuThree.setItems(this.panel.blacklistMenuItems);
        this.panel.menuThree.setClickListener(this.panel.sortListener);
        MasterPanel.root.addChild(this.panel.menuThree);
    }

    final MasterPanel panel;
}
