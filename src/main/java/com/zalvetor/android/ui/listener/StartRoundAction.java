package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Resets the round state, clears all buff locks and removes rootPanel before the round starts.
 */
final class StartRoundAction implements Lifecycle {
    final DungeonScreen owner;

    StartRoundAction(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        this.owner.shuffleCount = 0;
        this.owner.wheelBusy = true;
        this.owner.wheelIdle = true;
        this.owner.timerSeconds = 0;
        this.owner.startMillis = System.currentTimeMillis();
        this.owner.spinPhase = 1;
        this.owner.spinReady = false;
        DungeonScreen.prepareRound(this.owner);
        this.owner.autoMode = true;
        this.owner.spinStep = 0;
        this.owner.roundCount = 0;
        // Locks from the previous round are cleared so those options can be picked again.
        if (this.owner.buffLocked != null && this.owner.buffLocked.length > 0) {
            for (int b = 0; b < this.owner.buffLocked.length; b++) {
                this.owner.buffLocked[b] = false;
            }
        }
        ControlManager.getSharedInstance().removeDialog(this.owner.rootPanel);
        // The first run sets spinDone and calls sendRoundStart. Later runs send command 1095
        // instead.
        if (this.owner.spinDone) {
            GameActivity.getInstance().getKeyState().sendCommand1095();
        } else {
            this.owner.spinDone = true;
            this.owner.spinReady = true;
            GameActivity.getInstance().getKeyState();
            PacketSender.sendRoundStart();
        }
    }
}
