package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.widget.ActionListener;

/**
 * Runs the action picked in the tertiary menu on the entry at primaryIndex.
 */
final class TertiaryMenuActionListener implements ActionListener {
    TertiaryMenuActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        int selected = this.panel.tertiaryMenu.getSelectedIndex();
        GameConfig config = (GameConfig) MasterPanel.menuConfigs.get(this.panel.primaryIndex);

        switch (selected) {
            case 0:
                GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getPacketSender();
                PacketSender.sendAddPlayerType((byte) 0, config.label);
                break;
            case 2:
                // Clear the flag and record the target before opening the player menu.
                this.panel.tertiaryFlag = false;
                this.panel.tertiaryTarget = config.startTime;

                UiManager.getInstance().playerMenu.open(config.startTime, config.label);
                break;
            case 3:
                // The task must be set before refresh so that the list redraws with the new task.
                UiManager.getInstance().taskList.setTask(config.startTime, config.label);
                UiManager.getInstance().taskList.refresh();
                break;
            case 4:
                GameActivity.getInstance().getPacketSender();
                PacketSender.sendAddPlayerType((byte) 1, config.label);
                break;
        }

        // The menu is closed for every selection, including unknown indices.
        MasterPanel.panels.removeChild(this.panel.tertiaryMenu);
    }

    final MasterPanel panel;
}
