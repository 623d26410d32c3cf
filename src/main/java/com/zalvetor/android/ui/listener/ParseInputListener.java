/*
 * Parses the field's text into NumberInputPanel.number when the text is non-empty and all digits,
 * then rewrites the field with the parsed value.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

final class ParseInputListener implements Lifecycle {

    final NumberInputPanel ownerpanel;

    ParseInputListener(NumberInputPanel ownerpanel) {
        this.ownerpanel = ownerpanel;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        String str = "--------------" + ownerpanel.inputField.getText2();
        Util.reset();
        String text = ownerpanel.inputField.getText2().toString();
        // 空输入也能匹配"[0-9]*"，但无法解析为数字
        if (NumberInputPanel.isDigits(text) && text.length() > 0) {
            try {
                // Rewriting normalises the field, so "007" is stored and shown as 7. The value is
                // not clamped to the 1 to 100 range that the step buttons keep.
                ownerpanel.number = (Integer.parseInt(ownerpanel.inputField
                        .getText2().toString()));
                ownerpanel.inputField.setText("" + ownerpanel.number);
            } catch (NumberFormatException e) {
                // Too large for an int; the current number is kept.
            }
        }
    }
}
