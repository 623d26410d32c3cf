/*
 * Next-page callback of the family member list: it asks for the following member page under lock
 * 1004, or shows a last-page notice.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyNextPageListener implements Lifecycle {
	final FamilyPanel owner;

	FamilyNextPageListener(FamilyPanel paramFamilyPanel) {
		this.owner = paramFamilyPanel;
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		// The last page is pageCount - 1. When pageCount is 0 or 1, no request is sent.
		if (this.owner.currentPage < this.owner.pageCount - 1) {
			// readMemberPage releases lock 1004 when the reply is read.
			GameActivity.getInstance().getKeyState().recordLock(
					Integer.valueOf(1004));
			// Sends listType as the page size; for example, currentPage 2 asks for page 3.
			GameActivity.getInstance().getKeyState()
					.sendCommand482((short) (this.owner.currentPage + 1),
							this.owner.listType);
		} else {
			GameActivity.getInstance().showDelayed("这已经是最后一页了",0);
		}
	}
}
