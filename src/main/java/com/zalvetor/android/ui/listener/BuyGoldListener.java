/*
 * Runs the sale panel's buy action when the click callback's onHide fires. It prices the offer as
 * saleMoney × discount / 10. If gameYuanbao covers that price, it sends request 60078 and closes
 * the panel; otherwise it opens a confirm dialog, and that dialog's BuyGoldDialogListener removes
 * it and may open recharge.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BuyGoldListener implements Lifecycle {

    BuyGoldListener(SalePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // discounted price
        int i = this.owner.saleMoney * this.owner.discount / 10;
        // An equal balance is enough, so with a price of 160 and 160 held the purchase goes ahead;
        // the price uses integer division, so 199 × 8 / 10 gives 159.
        if (GameActivity.getInstance().stage.gameYuanbao >= i) {
            GameActivity.getInstance().getKeyState();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(
                    byteStream);
            try {
                // The payload is empty, because nothing is written to dataStream before
                // toByteArray().
                GameActivity.getInstance().getConnection().sendPacket(60078,
                        byteStream.toByteArray());
                Util.reset();
                dataStream.close();
                byteStream.close();
            } catch (IOException e) {
                Util.printException(e);
            }
            this.owner.close();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(
                    "提示", "您的元宝不足，是否前往充值？", "确定", "取消");
            dialog
                    .setClickListener(new BuyGoldDialogListener(
                            this, dialog));
            ControlManager.getSharedInstance().addControl(dialog);
        }
    }

    final SalePanel owner;
}
