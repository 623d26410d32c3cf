/*
 * Reacts to a sort-tab change by mapping the tab position to a sort code (0 to 3, 1 to 1, 2 to 2).
 * It then resets paging, removes the current scene and requests row 0 with the new code.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;

final class SortTabListener implements Lifecycle {
	final WantedScreen owner;

	SortTabListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.sortIndex = owner.sortTabs.getSelected();
		String indexText = "indexrb:" + owner.sortIndex;
		Util.reset();
		// Any other tab position keeps the previous sortType.
		if (owner.sortTabs.getSelected() == 0) {
			owner.sortType = 3;
		} else if (owner.sortTabs.getSelected() == 1) {
			owner.sortType = 1;
		} else if (owner.sortTabs.getSelected() == 2) {
			owner.sortType = 2;
		}

		owner.pageNumber = 1;
		owner.pageIndex = 0;
		String sortText = "paixu" + owner.sortType;
		Util.reset();
		ControlManager.getSharedInstance().removeControl(WantedScreen.scene);
		WantedScreen.sendPageRequest(owner.sortType, (short) 0);
	}
}
