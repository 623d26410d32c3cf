/*
 * Asks for the previous page of a family list when onHide runs. On page 0 it only shows a delayed
 * notice that this is already the first page. Otherwise it records a lock and then sends command
 * 482 for the page before the current one.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class FamilyPrevPageListener implements Lifecycle {
	final FamilyPanel owner;

	FamilyPrevPageListener(FamilyPanel paramFamilyPanel) {
		this.owner = paramFamilyPanel;
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		if (this.owner.currentPage == 0){
			GameActivity.getInstance().showDelayed("这已经是第一页了",0);
		}
		else {
			// The lock under key 1004 is recorded before the request is sent. For example,
			// currentPage 3 asks for page 2 with the owner's listType.
			GameActivity.getInstance().getKeyState().recordLock(
					Integer.valueOf(1004));
			GameActivity.getInstance().getKeyState()
					.sendCommand482((short) (this.owner.currentPage - 1),
							this.owner.listType);
		}
	}
}
