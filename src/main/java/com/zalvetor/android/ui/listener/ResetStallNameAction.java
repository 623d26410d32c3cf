/*
 * When triggered, clears the item from every equip slot of the player's role and rebuilds shopName
 * as the member name followed by the stall suffix. It then hides the stall panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetStallNameAction implements Lifecycle {
    final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; ++i) {
            GameActivity.getInstance().stage.equipSlots[i].item = null;
        }
        owner.shopName =
                String.valueOf(new StringBuilder(
                        String.valueOf(GameActivity.getInstance().stage.memberName)).append("的摊位").toString());
        owner.hideStallPanel();
    }

    ResetStallNameAction(StallPanel owner) {
        super();
        this.owner = owner;
    }
}
