/*
 * Raises the purchase count shown in the SkillPanel's input by one, up to the daily limit in
 * buyCount. It then refreshes the cost label from exchangeRate, or shows a limit notice once the
 * cap is reached.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IncreasePurchaseCountListener implements Lifecycle {
    IncreasePurchaseCountListener(SkillPanel page) {
        this.page = page;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        if (this.page.countInput != null) {
            // parseInt throws NumberFormatException if the field holds non-numeric or empty text.
            int current = Integer.parseInt(this.page.countInput.getText2());

            // With buyCount 5, a current value of 4 becomes 5. A current value of 5, or a negative
            // one, shows the limit message instead.
            if (current >= 0 && current < this.page.buyCount) {
                ++current;
                this.page.countInput.setText(Integer.toString(current));
                // The cost shown is the new count times exchangeRate. For example, 5 × 20 gives
                // 需要100.
                this.page.needLabel.setText("需要<mark c=ffc001>" + (current * this.page.exchangeRate) + "</mark>");
                this.page.needIcon.attachTo(this.page.needLabel, 6, 10, 5, 0);
            } else {
                GameActivity.getInstance().handleMessage(1, "当前数量为今日购买上限，操作无效。");
            }
        }
    }

    final SkillPanel page;
}
