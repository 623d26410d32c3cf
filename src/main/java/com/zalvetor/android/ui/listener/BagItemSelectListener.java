/*
 * Acts on the selected cell of a bag grid. On show, it appends the item's description in brackets
 * to the player input field. On hide, it opens the slot menu in mode 1. Both read the grid's
 * current selected index and skip cells with no attached slot or no item.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;

final class BagItemSelectListener implements Lifecycle {
	final BagPanel owner;
	private final GridView target;

	BagItemSelectListener(BagPanel owner, GridView target) {
		this.owner = owner;
		this.target = target;
	}

	// 把物品名以 [名称] 形式追加到输入文字后
	@Override
	public final void onShow() {
		ItemSlot slot = (ItemSlot) ((ImageItem) this.target.items
				.get(this.target.getSelectedIndex())).attachment;
		if ((slot == null) || (slot.item == null))
			return;
		String str = UiManager.getInstance().player.inputField.getText2();
		// For example, input text hi and an item described as Sword give hi[Sword].
		str = str + "[" + slot.item.description + "]";
		UiManager.getInstance().player.inputField.setText(str);
	}

	@Override
	public final void onHide() {
		int i = this.target.getSelectedIndex();
		if ((((ImageItem) this.target.items.get(i)).attachment != null)
				&& (((ItemSlot) ((ImageItem) this.target.items.get(i)).attachment).item != null))
			BagPanel.showSlotMenu(
					this.owner,
					(ItemSlot) ((ImageItem) this.target.items.get(i)).attachment,
					1);
	}
}
