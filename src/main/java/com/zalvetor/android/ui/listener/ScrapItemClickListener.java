/*
 * Marks one scrap item as selected and sends a one-time 60051 request carrying that item's title.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ScrapItemClickListener implements Lifecycle {

	private final int itemIndex;
	private final int tabIndex;
	final ScrapScreen owner;

	ScrapItemClickListener(ScrapScreen owner, int i, int tabIndex) {
		this.owner = owner;
		itemIndex = i;
		this.tabIndex = tabIndex;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	    owner.selectedIndex = itemIndex;
	    // items is indexed [tab][item], so the listener for tab 1, item 3 sends items[1][3].title.
	    GameActivity.getInstance().getKeyState().sendCommand60051Once(owner.items[tabIndex][itemIndex].title); 
	}

}
