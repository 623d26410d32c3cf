/*
 * Handles a pick in the gem list by storing the chosen index in spiritIndex. It checks that the
 * picked material matches the selected gem slot and that the equipment in inlayItemBox has that
 * slot free. It then opens a confirmation dialog wired to InlayConfirmHandler. A mismatch or an
 * occupied slot shows a message. An empty entry, a non-material item, or a box without equipment
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.binding.items.MaterialItem;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
  * 打开宝石列表：选择要镶嵌的宝石
  */
final class InlaySlotHandler implements Lifecycle {

	final ForgePanel panel;

	private final ItemSlot[] slots;

	InlaySlotHandler(ForgePanel panel, ItemSlot[] slots) {
		this.panel = panel;
		this.slots = slots;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		panel.spiritIndex = panel.spiritList.getSelectedIndex();
		// 点击对应等级宝石后，弹出确定取消提示
		// 判断选中宝石和当前宝石对应
		if (slots[panel.spiritIndex].item != null) {
			if (slots[panel.spiritIndex].item instanceof MaterialItem) {
				MaterialItem mi = (MaterialItem)slots[panel.spiritIndex].item;
				// A material's need value maps to gem slot need - 2, the same offset
				// OpenInlayDialogHandler uses when filtering, so slot 0 accepts need 2.
				if (mi.need - 2 != panel.spiritLevelFilter) {
					GameActivity.getInstance().handleMessage(1, "当前宝石槽和操作宝石类型不对应");
				} else {
					if (panel.inlayItemBox.attachment != null && panel.inlayItemBox.attachment instanceof ItemSlot) {
						ItemSlot is = (ItemSlot)panel.inlayItemBox.attachment;
						if (is.item != null && is.item instanceof EquipItem) {
							EquipItem ei = (EquipItem)is.item;
							StringBuilder sb = new StringBuilder();
							// hasGem holds 1 for an occupied slot; any other value counts as free.
							if (ei.hasGem[panel.spiritLevelFilter] != 1) {
								String confirmMessage = sb.append("是否镶嵌“").append("<mark c=").append(BagPanel.getColorHex(mi.tier)).append(">")
										.append(mi.description + "</mark>")
										.append("”？").toString();
								final ConfirmDialog confirmDialog = new ConfirmDialog("镶嵌提示", confirmMessage);
								// Passing this lets the confirm handler reach the forge panel
								// through parent.panel.
								confirmDialog.setClickListener(new InlayConfirmHandler(this, confirmDialog, mi, ei));
								ControlManager.getSharedInstance().addControl(confirmDialog);
							} else {
								GameActivity.getInstance().handleMessage(1, "请先取下宝石");
							}
						}
					}
				}
			}
		}
	}

}
