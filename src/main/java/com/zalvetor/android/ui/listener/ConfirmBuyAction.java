package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;

final class ConfirmBuyAction implements Lifecycle {
    private final ItemSlot item; final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {

        try {

            // Buys only when the stage gold covers effect.price, and the quantity is cast to short. A
            // null item or effect throws and is only logged.
            if (GameActivity.getInstance().stage.gold >= item.item.effect.unitPrice) {
                owner.sendStallItem(owner.shopId, item.item.serverId,
                        (short) item.item.effect.count);
            } else {
                GameActivity.getInstance().handleMessage(1, "购买失败，您的金钱不足！");
            }
        } catch (Exception e) {
            Util.printException(e);
        }

    }

    ConfirmBuyAction(StallPanel owner, ItemSlot item) {
        super();
        this.owner = owner;
        this.item = item;
    }
}
