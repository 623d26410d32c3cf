/*
 * Worship action for DestinyPanel. If the role's gold covers costs[4] it opens a confirm dialog
 * handled by WorshipConfirmListener; otherwise it shows a not-enough-money message.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class WorshipStartListener implements Lifecycle {

    final DestinyPanel owner;

    WorshipStartListener(DestinyPanel panel){
        this.owner = panel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Gold equal to the cost passes; for example, a cost of 1000 with exactly 1000 gold opens
        // the dialog. This handler deducts no gold.
        if (GameActivity.getInstance().stage.gold >= GameActivity.getInstance().stage.costs[4]) {
            ConfirmDialog dialog = new ConfirmDialog("提示", "将消耗金钱用于自动连续拜祭神明，是否继续？");
            dialog.setClickListener(new WorshipConfirmListener(this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        } else {
            GameActivity.getInstance().handleMessage(1, "您的金钱不足，每日任务和副本可获得大量金钱。");
        }
    }
}
