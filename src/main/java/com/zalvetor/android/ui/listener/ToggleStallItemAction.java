/*
 * Moves a stall item to the first empty slot of the opposite cell list when this lifecycle hides.
 * Before the move it removes and clears the owner's tooltip. A full target list or a packed stall
 * shows a type-1 message instead of moving. Any exception is printed rather than thrown.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ToggleStallItemAction implements Lifecycle {
	
	final StallPanel owner;
	
	private final ItemSlot slotItem;
	
	ToggleStallItemAction(final StallPanel owner, final ItemSlot slotItem) {
		this.owner = owner;
		this.slotItem = slotItem;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		try {
			ControlManager.getSharedInstance().removeControl(owner.tooltipPanel);
			StallPanel.clearTooltip(owner);
			// 物品移到另一侧的格子列表
			int _nEndIndex = 1;
			// Bag type 0 targets list 1, and any other bag type targets list 0.
			if (slotItem.bagType != 0) {
				_nEndIndex = 0;
			}
			String s = "endIndex:" + _nEndIndex + owner.cellData[_nEndIndex];
			Util.reset();
			ItemSlot emptySlot = StallPanel.findEmptySlot(owner.cellData[_nEndIndex]);
			// A null slot means the target list has no free cell. This check runs before the
			// packed check, so a full list reports that even when the stall is packed.
			if(emptySlot == null) {
				GameActivity.getInstance().handleMessage(1, "\u644a\u4f4d\u5df2\u6ee1\uff0c\u8bf7\u6e05\u7406\u540e\u518d\u8fdb\u884c\u64cd\u4f5c");
			} else {
				if (owner.stallPacked) {
					GameActivity.getInstance().handleMessage(1, "\u8bf7\u6536\u644a\u540e\u518d\u8fdb\u884c\u79fb\u52a8\u64cd\u4f5c\uff01");
				} else {
					StallPanel.moveItem(owner, slotItem, emptySlot);
				}
			}
		} catch(final Exception e) {
			Util.printException(e);
		}
	}
}
