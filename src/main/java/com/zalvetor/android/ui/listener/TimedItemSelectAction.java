/*
 * Records the list panel's selected row on the mall screen when this lifecycle hides. It marks the
 * selection as coming from the trade list, then sends that timed item's title once through the key
 * state.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class TimedItemSelectAction implements Lifecycle {
	final MallScreen owner;

	TimedItemSelectAction(MallScreen screen) {
		owner = screen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		owner.selectedIndex = owner.listPanel.getSelectedIndex();
		owner.fromTradeList = true;
		// selectedIndex must index a timedItems entry, or this lookup throws.
		GameActivity.getInstance().getKeyState().sendCommand60051Once(owner.timedItems[owner.selectedIndex].title);
	}
}
