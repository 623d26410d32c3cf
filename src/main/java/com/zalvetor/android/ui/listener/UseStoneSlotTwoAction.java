/*
 * On hide, opens the team detail view for bagInlayItems[synthIndex] when synth slot button 2 holds
 * an attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseStoneSlotTwoAction implements Lifecycle {

	UseStoneSlotTwoAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The button index only gates the call; the item shown is chosen by synthIndex, not by
		// this slot.
		if (owner.synthSlotButtons[2].attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagInlayItems[owner.synthIndex].item);
		}
	}
}
