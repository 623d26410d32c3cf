package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.widget.PopupMenu;
import com.zalvetor.android.ui2.Lifecycle;

final class SpiritStoneSlotAction implements Lifecycle {

	/** 槽位 */
	private final int slot;

	SpiritStoneSlotAction(ForgePanel panel, int slotIndex) {
		this.owner = panel;
		this.slot = slotIndex;
	}

	final ForgePanel owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		// The slot index is stored before the check, so spiritLevelFilter changes even when no
		// equipment is chosen.
		owner.spiritLevelFilter = slot;

		if (owner.inlayEquipSlot.content != null) {
			String[] menuItems;

			// 该槽位未镶嵌
			if (((EquipItem) ((ItemSlot) owner.inlayEquipSlot.content).item).hasGem[owner.spiritLevelFilter] != 1) {
				menuItems = new String[] { "镶嵌灵石" };
				owner.slotMenu = new PopupMenu(menuItems,
						owner.normalButtonImage);

				// 镶嵌灵石
				owner.slotMenu
						.setListener(new OpenInlayDialogHandler(owner));
				// A new PopupMenu is built and added to selectedSlotPanel on every click.
				owner.selectedSlotPanel.addChild(owner.slotMenu);
			}
			// 该槽位已镶嵌
			else {
				menuItems = new String[] { "取下灵石" };
				owner.slotMenu = new PopupMenu(menuItems,
						owner.normalButtonImage);

				// 取下灵石
				owner.slotMenu
						.setListener(new RemoveGemHandler(owner));
				owner.selectedSlotPanel.addChild(owner.slotMenu);
			}
		} else {
			GameActivity.getInstance().handleMessage(1, "请先选择一件装备");
		}
	}
}
