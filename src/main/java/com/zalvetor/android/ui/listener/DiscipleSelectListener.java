package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;
import com.zalvetor.android.ui.widget.PopupMenu;

/**
 * Opens the action popup for the disciple chosen by the third option button.
 */
final class DiscipleSelectListener implements ActionListener {
    DiscipleSelectListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        this.panel.selectedIndex = this.panel.optionButtons[2].getValue();

        // Requests that disciple's details by startTime before the popup appears.
        GameConfig config = (GameConfig) this.panel.discipleList.get(this.panel.selectedIndex);
        GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
        this.panel.dialogOpen = true;

        this.panel.selectPopup = new PopupMenu(this.panel.popupX, this.panel.popupY);
        // The popup goes into the shared MasterPanel.panels container, and the popup's own
        // listener removes it after a choice.
        this.panel.selectPopup.attachTo(MasterPanel.panels, 3, 3, 0, 0);
        this.panel.selectPopup.setItemBackground(this.panel.itemBackground);
        this.panel.selectPopup.setItems(this.panel.menuItems);
        MasterPanel.panels.addChild(this.panel.selectPopup);
    }

    final MasterPanel panel;
}
