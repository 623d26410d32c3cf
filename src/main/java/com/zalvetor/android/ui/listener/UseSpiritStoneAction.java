/*
 * On hide, if the inlay item box holds an attachment, opens the team UI's detail view for the bag
 * equipment at the panel's inlayIndex.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseSpiritStoneAction implements Lifecycle {

	UseSpiritStoneAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Only the attachment is checked, but the item shown is read from bagEquips by inlayIndex.
		if (owner.inlayItemBox.attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagEquips[owner.inlayIndex].item);
		}
	}
}
