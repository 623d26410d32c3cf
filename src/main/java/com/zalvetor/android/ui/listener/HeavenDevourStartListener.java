/*
 * Devour action for DestinyPanel. With more than one destiny in the bag it opens a confirm dialog,
 * whose HeavenDevourConfirmListener sends the request; otherwise it shows a "not enough destinies"
 * message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class HeavenDevourStartListener implements Lifecycle {

    final DestinyPanel owner;

    HeavenDevourStartListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // The count must be strictly greater than one; a bag of length 1 or 0 is refused.
        if (GameActivity.getInstance().stage.destinyBag.length > 1) {
            ConfirmDialog dialog = new ConfirmDialog("提示", "高阶以下天命将自动吞噬，是否继续？");
            dialog.setClickListener(new HeavenDevourConfirmListener(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        } else {
            GameActivity.getInstance().handleMessage(1, "天命数量不足，无法吞噬");
        }
    }
}
