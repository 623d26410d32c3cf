/*
 * Moves an item the player is listing into the first free slot of the stage's equipSlots when its
 * record has a nonzero price, then reopens the stall and closes the sell dialog. If every slot is
 * taken, it shows a message and still closes the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.binding.items.Record;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ConfirmSellAction implements Lifecycle {
	
	final StallPanel owner;
	
	private final Record item;
	
	private final ItemSlot slot;
	
	ConfirmSellAction(final StallPanel owner, final Record item, final ItemSlot slot) {
		this.owner = owner;
		this.item = item;
		this.slot = slot;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		try {
			// A zero unitPrice does nothing at all and leaves sellPanel on screen.
			if(item.unitPrice != 0) {
				for (int i = 0; i < GameActivity.getInstance().stage.equipSlots.length; i++) {
					if (GameActivity.getInstance().stage.equipSlots[i].item == null){
						// The free slot gets a copy of the bag item, with the record as its effect
						// and the record's count as its stack size.
						GameActivity.getInstance().stage.equipSlots[i].item = slot.item.copy();
						GameActivity.getInstance().stage.equipSlots[i].item.effect = item;
						GameActivity.getInstance().stage.equipSlots[i].item.stackCount = item.count;
						GameActivity.getInstance().stage.equipSlots[i].item.effect.unitPrice = item.unitPrice;
						// After one slot is filled, the stall is hidden, openStall is called with
						// 1 and the dialog is removed; return stops the search at that first free
						// slot.
						owner.hideStallPanel();
						owner.openStall((byte) 1);
				        ControlManager.getSharedInstance().removeControl(owner.sellPanel);
				        return;
					} 
				}
				// 没有空的贩卖格子
				GameActivity.getInstance().handleMessage(1, "\u60a8\u8d29\u5356\u683c\u5b50\u4e0d\u591f\uff0c\u8bf7\u6269\u5145\u683c\u5b50\uff01");
				ControlManager.getSharedInstance().removeControl(owner.sellPanel);
			} 
		} catch(final Exception e) {
			Util.printException(e);
		}
	}
}
