/*
 * Reacts to a control event on the bag grid by linking the selected cooldown item of kind 2 and
 * subKind 1 into the owner's mountSlot, then setting a stage flag for that item's name.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.CooldownItem;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;

final class ItemLinkHandler implements ControlListener {
	final BagPanel owner;

	ItemLinkHandler(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onControl(Widget widget) {
		if ((widget instanceof GridView)) {
			ImageItem selected = ((GridView) widget).selectedItem();
			if ((selected.attachment instanceof ItemSlot)) {
				ItemSlot slot = (ItemSlot) selected.attachment;
				Item item = slot.item;
				// Any other item, an empty cell or an attachment that is not an ItemSlot leaves
				// mountSlot unchanged.
				if ((item != null) && ((item instanceof CooldownItem))
						&& (item.kind == 2)
						&& (item.subKind == 1)) {
					ItemSlot linkedSlot = (ItemSlot) this.owner.mountSlot.attachment;

					// 已链接同名物品时不再处理
					if ((linkedSlot != null)
							&& (linkedSlot.item != null)
							&& (linkedSlot.item.name.equals(item.name)))
						return;

					// The linked slot holds the result of copy(). Its stackCount is replaced with
					// the stage count for the item's name.
					ItemSlot copy = ((ItemSlot) selected.attachment).copy();

					copy.item.stackCount = GameActivity.getInstance().stage.getItemCount(item.name);

					this.owner.mountSlot.attachment = copy;

					// The flag is set only after the slot is stored, and is skipped when an item
					// with the same name was already linked.
					GameActivity.getInstance().stage.setFlag(item.name, 4);
				}
			}
		}
	}
}
