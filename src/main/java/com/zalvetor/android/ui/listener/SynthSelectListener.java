package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SynthSelectListener implements Lifecycle {

	SynthSelectListener(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The synthesis is reset before the picked stone fills all three source slots.
		owner.resetSynthesis();
		owner.synthIndex = owner.synthList.getSelectedIndex();
		for (int k = 0; k < 3; k++) {
			owner.synthSlotButtons[k].attachment = owner.bagInlayItems[owner.synthIndex];
		}
	}
}
