/*
 * On hide, opens the team detail view for bagInlayItems[synthIndex] when synth slot button 0 holds
 * an attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseStoneSlotZeroAction implements Lifecycle {

	UseStoneSlotZeroAction(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// An empty slot does nothing, and the item shown comes from synthIndex rather than the
		// slot's attachment.
		if (owner.synthSlotButtons[0].attachment != null) {
			UiManager.getInstance().team.showItemDetail(owner.bagInlayItems[owner.synthIndex].item);
		}
	}
}
