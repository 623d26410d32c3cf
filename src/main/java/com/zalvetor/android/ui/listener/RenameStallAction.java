/*
 * Checks the stall name typed into the owner's input field. An empty name, or one longer than 10
 * characters, is rejected with a message and the field is reset to the current shopName. A name of
 * 1 to 10 characters becomes shopName. Any exception is caught and printed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

final class RenameStallAction implements Lifecycle {
    final StallPanel owner;

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        try {
            final String text = owner.inputField.getText();
            if (text.length() <= 0) {
                owner.inputField.setText(owner.shopName);
                GameActivity.getInstance().handleMessage(1, "您输入的名字过短");
                return;

            }
            // length() counts UTF-16 chars, so an 11-character name is refused as too long.
            if (text.length() > 10) {
                owner.inputField.setText(owner.shopName);
                GameActivity.getInstance().handleMessage(1, "您输入的名字过长");
            } else {
                owner.shopName = text;
                owner.inputField.setText(owner.shopName);
            }
        } catch (Exception e) {
            Util.printException(e);
        }
    }

    RenameStallAction(StallPanel owner) {
        super();
        this.owner = owner;
    }
}
