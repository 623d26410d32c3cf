/*
 * Handles acceptance of the match prompt: it sends flag 1 with the owner's matchType and matchId,
 * closes the prompt and any open guild war panel, and clears the owner's active flag.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class MatchConfirmListener implements Lifecycle
{
    final ArenaScreen owner;
    
    MatchConfirmListener(final ArenaScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onShow() {
    }
    
    /**
     * All of the work happens here; onShow does nothing. Clearing active keeps updateTimers from
     * also sending a timeout decline for this match.
     */
    @Override
    public final void onHide() {
        GameActivity.getInstance().getKeyState();
        PacketSender.sendByteFlagsLong((byte)1, this.owner.matchType, this.owner.matchId);
        ControlManager.getSharedInstance().removeControl(this.owner.arenaForm);
        final String name = "发送进入竞技场的类型：" + this.owner.matchType;
        Util.reset();
        this.owner.active = false;
        if (ControlManager.getSharedInstance().containsControl(UiManager.getInstance().guildWar.rootPanel)) {
            ControlManager.getSharedInstance().removeControl(UiManager.getInstance().guildWar.rootPanel);
        }
    }
}
