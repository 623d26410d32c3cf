/*
 * Makes the mall item at the fixed index the current selection on onHide and sends command 60051
 * with its name.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectItemAction implements Lifecycle {
	final MallScreen owner;
	private final int index;

	SelectItemAction(MallScreen screen, int pos) {
		owner = screen;
		index = pos;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		// Clearing fromTradeList moves the amount, price and buy actions onto the mall-item path,
		// which reads the selectedItem and currentLimit set here.
		owner.fromTradeList = false;
		owner.selectedItem = owner.items[index];
		owner.currentLimit = MallScreen.purchaseLimits[index];
		owner.selectedIndex = index;
		GameActivity.getInstance().getKeyState().sendCommand60051Once(owner.selectedItem.name);
	}
}
