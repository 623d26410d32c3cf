/*
 * Checks that some bet was placed and that the player's yuanbao cover the total cost, then writes
 * the bet counts as one UTF string and sends it as packet 60083. After encoding, the submit button
 * switches to the confirm image and stops taking touches, and the screen is flagged closed and
 * submitted, which the main close handler checks before resetting. If either check fails, the
 * screen is reset and a type 1 message is shown instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Submit-button handler in the BetScreen layout.
 * Validates bets and total gold, sends the bet packet and locks key 1032.
 */
final class BetSubmitListener implements Lifecycle {

    final BetScreen screen;

    BetSubmitListener(BetScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        boolean hasBet = false;
        // The last three entries of betCounts are left out of this check, so bets placed only
        // there count as no bet; with fewer than three entries the loop never runs.
        for (int i = 0; i < screen.betCounts.length - 3; i++) {
            if (screen.betCounts[i] > 0) {
                hasBet = true;
                break;
            }
        }

        if (hasBet) {
            // totalCost is 5 per bet, e.g. 6 bets need at least 30 yuanbao.
            if (screen.totalCost <= GameActivity.getInstance().stage.gameYuanbao) {
                PacketSender sender = GameActivity.getInstance().getKeyState();

                int[] indexs = screen.betCounts;


                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                try {
                    StringBuilder stringbuilder = new StringBuilder();
                    // Every entry is written, including the three that the check above skipped.
                    for(int i = 0; i < indexs.length; i++)
                    {
                        stringbuilder.append((new StringBuilder()).append(indexs[i]).append("").toString());
                        if(i < indexs.length)
                            stringbuilder.append(",");
                    }
                    dataoutputstream.writeUTF(stringbuilder.toString());
                    // Lock 1032 is recorded only after writeUTF succeeded, and before the packet
                    // is sent.
                    sender.recordLock(Integer.valueOf(1032));
                    GameActivity.getInstance().getConnection().sendPacket(60083, bytearrayoutputstream.toByteArray());
                    Util.reset();
                    dataoutputstream.close();
                    bytearrayoutputstream.close();
                }
                catch(IOException ioexception)
                {
                    Util.printException(ioexception);
                }

                screen.submitButton.setImage(screen.confirmImage, false);
                screen.submitButton.setTouchable(false);
                screen.betCount = 0;
                screen.closed = true;
                screen.submitted = true;
            } else {
                screen.reset();
                GameActivity.getInstance().handleMessage(1, "元宝不足");
            }
        } else {
            screen.reset();
            GameActivity.getInstance().handleMessage(1, "请先选择下注");
        }
    }
}
