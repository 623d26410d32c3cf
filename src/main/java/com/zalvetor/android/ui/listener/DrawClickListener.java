/*
 * Starts one wheel spin when draws remain. It sets the panel's spin flags so GiftDrawPanel.update
 * cycles the highlight and flashes the lights, lowers remainingDraws locally, refreshes the count
 * label if the window is shown, and sends an empty packet 60053. The server's pick then arrives
 * through onDrawResult, and update stops on the matching slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class DrawClickListener implements Lifecycle
{
    final GiftDrawPanel panel;
    
    DrawClickListener(final GiftDrawPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
        if (this.panel.remainingDraws <= 0) {
            GameActivity.getInstance().handleMessage(1, "您的抽奖次数已用完");
        }
        else {
            this.panel.startButton.setVisible(true);
            // Touch is turned off for the spin; resetLights turns it back on once the lights stop.
            this.panel.startButton.setTouchable(false);
            this.panel.tick = 0;
            this.panel.drawing = true;
            this.panel.highlightedIndex = -1;
            this.panel.animationView.setVisible(false);
            this.panel.flashing = true;
            // Clearing the stop time and resultPending drops the previous spin's result before the
            // new one starts.
            this.panel.lastStopTime = 0L;
            this.panel.resultPending = false;
            // Lowered before any reply; readCount or onBuyResult later overwrite it with the
            // server's value.
            --this.panel.remainingDraws;
            String countLog = "m_gift_trancount=" + this.panel.remainingDraws;
            Util.reset();
            if (ControlManager.getSharedInstance().containsControl(this.panel.drawWindow)) {
                this.panel.refreshCountLabel();
            }
            GameActivity.getInstance().getKeyState();
            final ByteArrayOutputStream buf = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(buf);
            try {
                // Nothing is written to out, so the packet has an empty body.
                GameActivity.getInstance().getConnection().sendPacket(60053, buf.toByteArray());
                Util.reset();
                out.close();
                buf.close();
            }
            catch (IOException e) {
                Util.printException(e);
            }
        }
    }
}
