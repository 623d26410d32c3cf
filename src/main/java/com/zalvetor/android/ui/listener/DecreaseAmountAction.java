/*
 * Lowers the purchase quantity by one on onHide and refreshes the field and price label, never
 * going below 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class DecreaseAmountAction implements Lifecycle {
	final MallScreen owner;

	DecreaseAmountAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// A quantity of 0 means nothing can be bought; the message appears only for mall items,
		// and trade entries stay silent.
		if (owner.buyState == 0) {
			if (!owner.fromTradeList) GameActivity.getInstance().handleMessage(1, "您当前vip今日已无法购买此商品！");
		} else if (owner.buyState != 1) {
			// For example 3 becomes 2, and a mall item priced 20 then shows 40.
			owner.buyState--;
			owner.quantityField.setText("" + owner.buyState);
			int totalPrice = 0;
			if (!owner.fromTradeList) totalPrice = (int) (owner.selectedItem.buyPrice * owner.buyState);
			else totalPrice = owner.timedItems[owner.selectedIndex].extraValue * owner.buyState;
			owner.priceLabel.setText("价格:" + totalPrice + "元宝");
		}
	}
}
