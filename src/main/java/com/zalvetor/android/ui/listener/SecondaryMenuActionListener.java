package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;

/**
 * Runs the action picked in the secondary menu. It uses the same primaryIndex entry as the primary
 * menu.
 */
final class SecondaryMenuActionListener implements ActionListener {
    SecondaryMenuActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        int selected = this.panel.secondaryMenu.getSelectedIndex();
        // Fetched before the switch, so primaryIndex must be valid even though case 1 does not use
        // the config.
        GameConfig config = (GameConfig) MasterPanel.menuConfigs.get(this.panel.primaryIndex);

        switch (selected) {
            case 0:
                GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getPacketSender();
                PacketSender.sendCommand445();
                break;
        }

        // The menu is closed for every selection, including unknown indices.
        MasterPanel.panels.removeChild(this.panel.secondaryMenu);
    }

    final MasterPanel panel;
}
