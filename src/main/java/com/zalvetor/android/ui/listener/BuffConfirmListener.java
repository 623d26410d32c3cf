/*
 * Locks one dungeon buff: counts the attempt, marks the buff removed, sends its item flag as
 * packet 1093 unless key 1026 is already locked, and records it as the selected buff. The counter
 * lives on the owner, so all instances share it. Key 1026 is also taken by the clear-panel close
 * handler, so a pending lock from either one stops this packet, while the buff is still marked and
 * selected.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.InventoryData;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BuffConfirmListener implements Lifecycle {
    final DungeonScreen owner;
    private final int index;

    BuffConfirmListener(DungeonScreen dun, int buffIndex) {
        this.owner = dun;
        this.index = buffIndex;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        // The count rises before the check, so the sixth tap and every later one only show the
        // message; e.g. a count of 5 becomes 6 and returns.
        this.owner.removedCount++;
        if (this.owner.removedCount > 5) {
            GameActivity.getInstance().handleMessage(1,
                    "\u5df2\u9501\u5b9a5\u6b21\uff0c\u4e0d\u80fd\u518d\u7ee7\u7eed\u9501\u5b9a\u3002");
            return;
        }
        this.owner.buffRemoved[this.index] = true;
        PacketSender keyState = GameActivity.getInstance().getKeyState();
        byte flag = ((InventoryData) this.owner.buffs.get(this.index)).itemFlag;
        if (!keyState.isLocked(Integer.valueOf(1026))) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeByte(flag);
                keyState.recordLock(Integer.valueOf(1026));
                GameActivity.getInstance().getConnection()
                        .sendPacket(1093, baos.toByteArray());
                Util.reset();
                dos.close();
                baos.close();
            } catch (IOException exception) {
                Util.printException(exception);
            }
        }
        this.owner.selectedBuff = this.index;
        String message = "m_buff_index:" + this.owner.selectedBuff;
        Util.reset();
    }
}
