/*
 * Raises the purchase quantity by one on onHide and refreshes the field and price label, with a
 * cap that depends on whether the entry is a mall item or a trade-list entry.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class IncreaseAmountAction implements Lifecycle {
	final MallScreen owner;

	IncreaseAmountAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		if (owner.buyState == 0) {
			if (!owner.fromTradeList) GameActivity.getInstance().handleMessage(1, "您当前vip今日已无法购买此商品！");
		} else {
			int remainingQty = 0;
			// Only mall items compute an allowance. For trade entries it stays 0, so the check
			// below never blocks a non-zero quantity there.
			if (owner.currentLimit != null && !owner.fromTradeList && owner.currentLimit.hp >= owner.currentLimit.mp) remainingQty = owner.currentLimit.hp - owner.currentLimit.mp;
			if (owner.buyState != remainingQty) if (!owner.fromTradeList) {
				owner.buyState++;
				owner.quantityField.setText("" + owner.buyState);
				int totalValue = (int) (owner.selectedItem.buyPrice * owner.buyState);
				owner.priceLabel.setText("价格:" + totalValue + "元宝");
			} else {
				// Trade entries cap at stepA minus stepB, so 10 and 7 stop at 3, yet the field and
				// price are refreshed on each press.
				if (owner.buyState < owner.timedItems[owner.selectedIndex].stepA - owner.timedItems[owner.selectedIndex].stepB) owner.buyState++;
				owner.quantityField.setText("" + owner.buyState);
				int totalValue = owner.timedItems[owner.selectedIndex].extraValue * owner.buyState;
				owner.priceLabel.setText("价格:" + totalValue + "元宝");
			}
		}
	}
}
