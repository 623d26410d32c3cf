/*
 * Resets the dungeon screen's wheel state when this lifecycle hides and removes the wheel panel.
 * Depending on spinDone, it then sends command 1095 or starts a new round.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class WheelCloseListener implements Lifecycle {
    final DungeonScreen owner;

    WheelCloseListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        this.owner.spinCount = 0;
        this.owner.lightsIdle = true;
        this.owner.spinIdle = true;
        this.owner.countdown = 0;
        // The countdown start is taken from the wall clock in milliseconds, so the countdown
        // restarts from this moment.
        this.owner.countdownStart = System.currentTimeMillis();
        this.owner.spinPhase = 1;
        this.owner.spinEnabled = false;
        this.owner.frameCounter = 0;
        this.owner.autoMode = true;
        this.owner.stepCount = 0;
        this.owner.spinRound = 0;
        // The null and length checks skip the flag reset when no buffRemoved array exists.
        if (this.owner.buffRemoved != null && this.owner.buffRemoved.length > 0) {
            for (int b = 0; b < this.owner.buffRemoved.length; b++) {
                this.owner.buffRemoved[b] = false;
            }
        }
        ControlManager.getSharedInstance().removeControl(this.owner.wheelPanel);
        // When spinDone is false, it is set true, spinning is enabled again over the false set
        // above, and a round-start packet is sent. A later close, with spinDone already true,
        // sends command 1095 instead.
        if (this.owner.spinDone) {
            GameActivity.getInstance().getKeyState().sendCommand1095();
        } else {
            this.owner.spinDone = true;
            this.owner.spinEnabled = true;
            GameActivity.getInstance().getKeyState();
            PacketSender.sendRoundStart();
        }
    }
}
