/*
 * Lifecycle callback that, on onHide, puts up a two-button confirmation before the dungeon record
 * is reset and the challenge restarts.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RestartListener implements Lifecycle {
    final DungeonScreen owner;

    RestartListener(DungeonScreen dun) {
        this.owner = dun;
    }

    @Override
    public final void onShow() {}

    @Override
    public final void onHide() {
        ConfirmDialog resetDialog = new ConfirmDialog(
                "\u6e29\u99a8\u63d0\u793a",
                "\u5c06\u91cd\u7f6e\u5f53\u524d\u7684\u8bb0\u5f55,\u60a8\u786e\u5b9a\u8981\u91cd\u65b0\u5f00\u59cb\u6311\u6218?",
                "\u786e\u5b9a", "\u8fd4\u56de");
        // The dialog joins the shared ControlManager first, then ResetConfirmListener is given
        // this listener and the dialog, so it can reach the dungeon screen through owner.
        ControlManager.getSharedInstance().addControl(resetDialog);
        resetDialog.setClickListener(new ResetConfirmListener(this,
                resetDialog));
    }
}
