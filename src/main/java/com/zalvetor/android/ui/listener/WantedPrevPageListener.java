/*
 * Steps the wanted screen back one page when this lifecycle hides. It removes the current scene
 * and requests the new page for the current sort type.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;

final class WantedPrevPageListener implements Lifecycle {
	final WantedScreen owner;

	WantedPrevPageListener(WantedScreen container) {
		owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// On page 0 nothing happens. For example, index 2 becomes 1, the shown number becomes 2,
		// and page 1 is requested.
		if (owner.pageIndex > 0) {
			owner.pageIndex--;

			owner.pageNumber = owner.pageIndex + 1;
			ControlManager.getSharedInstance().removeControl(WantedScreen.scene);
			WantedScreen.sendPageRequest(owner.sortType, (short)owner.pageIndex);
		}
	}
}
