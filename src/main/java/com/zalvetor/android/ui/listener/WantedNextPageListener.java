/*
 * Moves the wanted board to the next page when the control hides. It removes the current board
 * scene and requests the new page for the same sort type.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.ControlManager;

final class WantedNextPageListener implements Lifecycle {
	final WantedScreen owner;

	WantedNextPageListener(WantedScreen container) {
		this.owner = container;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Stops on the last page: with totalCount 3 and pageIndex 2, no request is sent.
		if (owner.pageIndex + 1 < owner.totalCount) {
			owner.pageIndex++ ;
			// pageNumber is one-based for display, so pageIndex 1 gives 2.
			owner.pageNumber = owner.pageIndex + 1;
			ControlManager.getSharedInstance().removeControl(WantedScreen.scene);
			WantedScreen.sendPageRequest(owner.sortType, (short)owner.pageIndex);
		}	
	}
}
