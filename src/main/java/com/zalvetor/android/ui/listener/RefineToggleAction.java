/*
 * Starts a soul refine when onHide fires. It needs at least one candidate equip, and when
 * hasToggledOn is set it shows a confirm dialog quoting the gold cost; RefineConfirmAction handles
 * the answer.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class RefineToggleAction implements Lifecycle {
    final SoulRefinePanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // With no candidates, a type 1 message is shown; with candidates but hasToggledOn false,
        // nothing happens.
        if (this.owner.candidateEquips.length <= 0) {
            GameActivity.getInstance().handleMessage(1, "熔炼失败，请先加入紫装");
        } else if (this.owner.hasToggledOn) {
            // The quoted cost is calcPowerBonus applied to totalBonus.
            final ConfirmDialog confirmDialog = new ConfirmDialog("提示",
                    "尝试将紫装炼化为金装，是否确定？炼化花费"
                            + this.owner
                                    .calcPowerBonus(this.owner.totalBonus)
                            + "金币。");
            confirmDialog
                    .setClickListener(new RefineConfirmAction(this,
                            confirmDialog));
            ControlManager.getSharedInstance().addControl(confirmDialog);
        }
    }

    RefineToggleAction(SoulRefinePanel owner) {
        super();
        this.owner = owner;
    }
}
