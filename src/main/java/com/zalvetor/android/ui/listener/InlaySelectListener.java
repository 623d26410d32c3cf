/*
 * Applies a pick from the forge panel's inlay list: it records the chosen equipment, labels it in
 * its tier colour, attaches it to the inlay box and redraws the slots.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class InlaySelectListener implements Lifecycle {
	final ForgePanel owner;

	InlaySelectListener(ForgePanel paramForgePanel) {
		this.owner = paramForgePanel;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Resets the slot index that InlaySlotIndexHandler stores, so a newly picked equipment
		// starts with no gem slot chosen.
		this.owner.spiritLevelFilter = -1;
		int i = this.owner.inlayList.getSelectedIndex();
		this.owner.inlayIndex = i;
		this.owner.inlayEquipLabel.setText("<mark c=" + BagPanel.getColorHex(this.owner.bagEquips[this.owner.inlayIndex].item.tier) + ">" + this.owner.bagEquips[this.owner.inlayIndex].item.description + "</mark>");
		// attachment is set before refreshInlaySlots; InlayBoxHandler and InlaySlotIndexHandler
		// test it for null to know an equipment is chosen.
		this.owner.inlayItemBox.attachment = this.owner.bagEquips[this.owner.inlayIndex];
		this.owner.refreshInlaySlots();
	}
}
