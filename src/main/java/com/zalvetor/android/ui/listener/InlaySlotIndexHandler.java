/*
 * Handles a tap on one gem slot of the equipment in the forge panel's inlay box. It records the
 * slot in spiritLevelFilter, then builds a one-entry PopupMenu offering either to inlay or to
 * remove a gem, wires it to OpenInlayDialogHandler or RemoveGemHandler, and adds it to
 * selectedSlotPanel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class InlaySlotIndexHandler implements Lifecycle {

	/** 槽位 */
	private final int slot;

	InlaySlotIndexHandler(ForgePanel panel, int slotIndex) {
		this.owner = panel;
		this.slot = slotIndex;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Stored even when no equipment is chosen; the gem check below indexes hasGem with this
		// value.
		owner.spiritLevelFilter = slot;

		// A null attachment means nothing was picked in InlaySelectListener; then only a
		// choose-equipment-first message shows.
		if (owner.inlayItemBox.attachment != null) {
			String[] menuItems;

			// 该槽位未镶嵌
			if (((EquipItem) ((ItemSlot) owner.inlayItemBox.attachment).item).hasGem[owner.spiritLevelFilter] != 1) {
				// A hasGem value of 1 means the slot is filled and leads to the remove entry; any
				// other value offers the inlay entry.
				menuItems = new String[] { "镶嵌灵石" };
				owner.popupMenu = new PopupMenu(menuItems,
						owner.normalButtonImage);

				// 镶嵌灵石
				owner.popupMenu
						.setClickListener(new OpenInlayDialogHandler(owner));
				owner.selectedSlotPanel.addChild(owner.popupMenu);
			}
			// 该槽位已镶嵌
			else {
				menuItems = new String[] { "取下灵石" };
				owner.popupMenu = new PopupMenu(menuItems,
						owner.normalButtonImage);

				// 取下灵石
				owner.popupMenu
						.setClickListener(new RemoveGemHandler(owner));
				owner.selectedSlotPanel.addChild(owner.popupMenu);
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "请先选择一件装备");
		}
	}
}
