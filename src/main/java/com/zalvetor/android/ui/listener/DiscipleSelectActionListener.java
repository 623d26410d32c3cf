package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.widget.ActionListener;

/**
 * Runs the action picked in the disciple popup opened by DiscipleSelectListener.
 */
final class DiscipleSelectActionListener implements ActionListener {
    DiscipleSelectActionListener(MasterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPress() {
    }

    @Override
    public final void onRelease() {
        int selected = this.panel.selectPopup.getSelectedIndex();
        // Depends on selectedIndex having been set when the popup was opened.
        GameConfig config = (GameConfig) this.panel.discipleList.get(this.panel.selectedIndex);

        switch (selected) {
            case 0:
                this.panel.dialogOpen = false;
                GameActivity.getInstance().getPacketSender().sendCommand145Once(config.startTime);
                break;
            case 1:
                GameActivity.getInstance().getPacketSender();
                // Delete kind 1 is used here; the tab menu uses kind 0.
                PacketSender.sendDeletePlayer((byte) 1, config.startTime);
                break;
        }

        // The popup is removed for every selection.
        MasterPanel.panels.removeChild(this.panel.selectPopup);
    }

    final MasterPanel panel;
}
