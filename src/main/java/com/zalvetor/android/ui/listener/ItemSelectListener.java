/*
 * Click handler for one slot of a KillFieldScreen roster. It sends that slot's name through
 * PacketSender.sendTextAndId with id 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class ItemSelectListener implements Lifecycle {

    final KillFieldScreen ownerkillManashow;

    /**
     * The slot index is fixed at construction and read on every tap, so it must stay inside
     * rosterInfo.items for as long as this listener is attached.
     */
    ItemSelectListener(KillFieldScreen ownerkillManashow, int index) {
        this.ownerkillManashow = ownerkillManashow;
        this.index = index;
    }

    private final int index;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        String name = ownerkillManashow.rosterInfo.items[index].name;
        GameActivity.getInstance().getKeyState();
        PacketSender
                .sendTextAndId(0L, name);
    }
}
