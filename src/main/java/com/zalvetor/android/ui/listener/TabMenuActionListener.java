package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.widget.ActionListener;

/**
 * Runs the action picked in the tab menu on the entry at tabIndex in tabConfigs.
 */
final class TabMenuActionListener implements ActionListener {
    TabMenuActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        int selected = this.panel.tabMenu.getSelectedIndex();
        GameConfig config = (GameConfig) this.panel.tabConfigs.get(this.panel.tabIndex);

        switch (selected) {
            case 0:
                // Clears dialogOpen before asking for details, unlike DiscipleSelectListener,
                // which sets it.
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
                break;
            case 1:
                // Clear the flag and record the target before opening the player menu.
                this.panel.tabFlag = false;
                this.panel.tabTarget = config.startTime;
                UiManager.getInstance().playerMenu.open(config.startTime, config.label);
                break;
            case 2:
                UiManager.getInstance().taskList.setTask(config.startTime, config.label);
                UiManager.getInstance().taskList.refresh();
                break;
            case 3:
                // Reload first; the selector index and title set afterwards would otherwise be
                // replaced by the reload.
                UiManager.getInstance().inventory.reload();
                UiManager.getInstance().inventory.selector.setIndex(1);
                UiManager.getInstance().inventory.titleLabel.setText(config.label);
                break;
            case 4:
                GameActivity.getInstance().getPacketSender();
                PacketSender.sendRequestTeam(config.startTime);
                break;
            case 5:
                GameActivity.getInstance().getPacketSender();
                // Delete kind 0 is used here; the disciple popup uses kind 1.
                PacketSender.sendDeletePlayer((byte) 0, config.startTime);
                break;
            case 6:
                GameActivity.getInstance().getPacketSender().sendCommand60041Once(config.startTime);
                break;
        }

        // The menu is closed for every selection.
        MasterPanel.panels.removeChild(this.panel.tabMenu);
    }

    final MasterPanel panel;
}
