/*
 * Handles two kinds of widget events for one offer slot. A grid selection puts the chosen bag item
 * into the offer after a tradability check. An ImageItem event copies its attached slot together
 * with the row-0 offer slot.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlListener;
import com.zalvetor.android.ui.widget.GridView;
import com.zalvetor.android.ui.widget.ImageItem;
import com.zalvetor.android.ui.widget.Widget;
import com.zalvetor.android.data.ItemSlot;

final class ItemTradeHandler implements ControlListener
{
	ItemTradeHandler(TradePanel tradePanel, int slot)
	{
		this.owner = tradePanel;
		this.slot = slot;
	}

	@Override
	public final void onControl(Widget widget)
	{
		if(widget instanceof GridView)
		{
			ItemSlot		vItemSlot = (ItemSlot)((GridView)widget).selectedItem().attachment;
			// Empty cells and slots without an item are ignored without a message.
			if(vItemSlot == null || vItemSlot.item == null)
				return;
	        //判断是否可交易
            if(vItemSlot.item.category == 1 || !vItemSlot.item.hasFlag((byte)4))
            {
            	GameActivity.getInstance().handleMessage(1, "该物品不可交易");
            	return;
            }
			// The whole stack is offered, not part of it.
			owner.putIntoOffer(this.slot, vItemSlot, vItemSlot.item.stackCount);
		}
		else if(widget instanceof ImageItem){
			ItemSlot	vItemSlot0 = (ItemSlot)((ImageItem)widget).attachment;
			ItemSlot	vItemSlot1 = owner.offerSlots[0][this.slot];
			// This branch does no tradability check.
			TradePanel.copyItem(vItemSlot0, vItemSlot1);
		}
	}
	
	final TradePanel	owner;
	private final int				slot;
}
