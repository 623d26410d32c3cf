package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Item-select handler for DungeonScene reward items.
 * Marks the corresponding reward icon as selected
 * and sends the item id of that reward.
 */
final class DungeonItemSelectListener implements Lifecycle {

    final DungeonScene screen;

    private final int index;

    DungeonItemSelectListener(DungeonScene screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // index must be valid for both rewardIcons and rewardItems. The icon is marked selected
        // before the request is sent, whatever the server answers.
        screen.rewardIcons[index].setOverlayEnabled(true);
        GameActivity.getInstance().getKeyState();
        PacketSender.sendTextAndId(0L, screen.rewardItems[index].name);
    }
}
