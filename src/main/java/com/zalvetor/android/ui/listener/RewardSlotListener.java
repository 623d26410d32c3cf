/*
 * Click handler for one reward slot, bound to its index at creation. If the slot has a reward
 * attached, it sends that reward's label through PacketSender.sendTextAndId with id 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class RewardSlotListener implements Lifecycle
{
    final GiftDrawPanel panel;
    private final int index;
    
    RewardSlotListener(final GiftDrawPanel panel, final int index) {
        this.panel = panel;
        this.index = index;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        if (this.panel.itemSlots[this.index].attachment != null) {
            GameActivity.getInstance().getKeyState();
            // It reads the label from rewards rather than from the attachment; buildWindow set the
            // attachment from that same array entry.
            PacketSender.sendTextAndId(0L, this.panel.rewards[this.index].label);
        }
    }
}
