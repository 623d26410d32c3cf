/*
 * Validates the quantity typed into the owning MallScreen's field when the input control hides,
 * clamps it into range, writes the corrected number back and refreshes the price label. The limit
 * depends on the source of the entry. For mall items the remaining allowance is currentLimit.hp
 * minus currentLimit.mp. For trade-list entries it is stepA minus stepB of the selected timed
 * item. onShow does nothing, so all work runs in onHide.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class AmountInputAction implements Lifecycle {
	final MallScreen owner;

	AmountInputAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		int remainingQty = 0;
		// Remaining stays 0 when no item is selected or mp exceeds hp; for example hp 5 and mp 3
		// give 2.
		if (owner.selectedItem != null && owner.currentLimit.hp >= owner.currentLimit.mp) remainingQty = owner.currentLimit.hp - owner.currentLimit.mp;
		int totalValue = 0;
		if (MallScreen.isNumeric(owner.quantityField.getText2().toString())) {
			owner.buyState = Integer.parseInt(owner.quantityField.getText2().toString());
			if (owner.buyState <= 0 || owner.buyState > 99) {
				GameActivity.getInstance().handleMessage(1, "请输入1-99");
				// With nothing left the field resets to 0, otherwise to 1.
				if (remainingQty == 0) owner.buyState = remainingQty;
				else owner.buyState = 1;
				owner.quantityField.setText("" + owner.buyState);
			} else if (!owner.fromTradeList) {
				if (owner.buyState > remainingQty) {
					GameActivity.getInstance().handleMessage(1, "您没有这么多剩余购买数量！");
					owner.buyState = remainingQty;
					owner.quantityField.setText("" + owner.buyState);
				} else owner.quantityField.setText("" + owner.buyState);
			} else if (owner.buyState > owner.timedItems[owner.selectedIndex].stepA - owner.timedItems[owner.selectedIndex].stepB) {
				owner.buyState = 1;
				owner.quantityField.setText("" + owner.buyState);
				GameActivity.getInstance().handleMessage(1, "您没有这么多剩余购买数量！");
			} else owner.quantityField.setText("" + owner.buyState);
			// Price is unit price times quantity, cast to int for mall items; for example a unit
			// price of 20 and quantity 3 shows 60.
			if (!owner.fromTradeList) totalValue = (int) (owner.selectedItem.buyPrice * owner.buyState);
			else totalValue = owner.timedItems[owner.selectedIndex].extraValue * owner.buyState;
			owner.priceLabel.setText("价格:" + totalValue + "元宝");
		} else {
			if (remainingQty == 0) owner.buyState = remainingQty;
			else owner.buyState = 1;
			owner.quantityField.setText("" + owner.buyState);
			if (!owner.fromTradeList) totalValue = (int) (owner.selectedItem.buyPrice * owner.buyState);
			else totalValue = owner.timedItems[owner.selectedIndex].extraValue * owner.buyState;
			owner.priceLabel.setText("价格:" + totalValue + "元宝");
		}
	}
}
