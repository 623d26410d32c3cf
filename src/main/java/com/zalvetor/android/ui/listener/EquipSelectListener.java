/*
 * Handles a pick in the forge panel's enhance list. It stores the index in selectedEquipIndex,
 * reads that bag slot's equipment, and clears stat labels 0 and 4. In both branches it shows the
 * item's tier-colored name and the slot image, and attaches the bag slot itself to enhanceSlot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

final class EquipSelectListener implements Lifecycle {
	final ForgePanel owner;

	EquipSelectListener(ForgePanel paramForgePanel) {
		this.owner = paramForgePanel;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		int i = this.owner.enhanceList.getSelectedIndex();
		this.owner.selectedEquipIndex = i;
		ItemSlot itemSlot = this.owner.bagEquips[this.owner.selectedEquipIndex];
		// The slot's item is cast to EquipItem, so the list is expected to hold equipment rows.
		EquipItem equipItem = (EquipItem) itemSlot.item;
		this.owner.enhanceStatLabels[0].setText((String)null);
		this.owner.enhanceStatLabels[4].setText((String)null);
		// When setId is at least reqLevel, only the top-level label shows. Otherwise details are
		// requested with 16022 and the next-level panel shows.
		if (equipItem.setId >= equipItem.reqLevel) {
			// Only this branch clears the enhance slots; the other branch draws a preview instead.
			this.owner.clearEnhanceSlots();
			this.owner.enhanceSlotLabel.setText("<mark c=" + BagPanel.getColorHex(equipItem.tier) + ">" + equipItem.description + "</mark>");
			this.owner.enhanceSlot.setBitmap(this.owner.itemSlotImage);
			this.owner.enhanceSlot.attachment = itemSlot;
			this.owner.maxLevelLabel.setVisible(true);
		} else {
			GameActivity.getInstance().getKeyState();
			// The request is made statically with the slot's bagType narrowed to a byte and its
			// cellIndex.
			PacketSender.sendShortValue16022((byte) this.owner.bagEquips[this.owner.selectedEquipIndex].bagType, this.owner.bagEquips[this.owner.selectedEquipIndex].cellIndex);
			this.owner.enhanceSlotLabel.setText("<mark c=" + BagPanel.getColorHex(equipItem.tier) + ">" + equipItem.description + "</mark>");
			// The preview is drawn with 0 right after the request is sent.
			this.owner.updateEnhancePreview(0);
			this.owner.enhanceSlot.setBitmap(this.owner.itemSlotImage);
			this.owner.enhanceSlotFrame.setVisible(true);
			this.owner.maxLevelLabel.setVisible(false);
			this.owner.enhanceSlot.attachment = itemSlot;
		}
	}
}
