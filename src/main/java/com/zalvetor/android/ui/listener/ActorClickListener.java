/*
 * Handles a tap on the top rank entry: sends command 145 for that entry's id when it is someone
 * else, otherwise switches the online view to mode 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Acts on the first entry of the {@link RankListScreen}.
 */
final class ActorClickListener implements Lifecycle {

    /** Back-reference to the parent rank-list screen. */
    final RankListScreen owner;

    ActorClickListener(RankListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // rankEntries needs at least one entry; e.g. an entry id of 1203 against an own stage id
        // of 1203 takes the mode branch.
        if (this.owner.rankEntries[0].startTime != GameActivity.getInstance().stage.id) {
            GameActivity.getInstance().getKeyState().sendCommand145Once(this.owner.rankEntries[0].startTime);
        } else {
            // 如果这个目标是自己，那么只能去切换模式。
            if (this.owner.rankEntries[0].startTime == GameActivity.getInstance().stage.id) {
                UiManager.getInstance().online.setMode((byte) 0);
            }
        }
    }
}
