/*
 * Runs a choice from the owner's popup. Mode 0 moves the item back to the bag and resends the
 * offer with code 16032. Mode 1 places the item's full stack into the first empty offer slot. Any
 * other mode only closes the popup.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;

final class TradeSlotAction implements Lifecycle
{
	TradeSlotAction(TradePanel tradePanel,byte mode,ItemSlot vItemSlot1)
	{
		this.owner = tradePanel;
		this.mode = mode;
		this.item = vItemSlot1;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		ControlManager.getSharedInstance().removeControl(owner.popup);
		switch(mode)
		{
			case 0:
			{
				ControlManager.getSharedInstance().removeControl(owner.popup);
				owner.returnToBag(this.item);
				owner.sendOffer(16032);
				break;
			}
			case 1:
			{
				int		vi = owner.findEmptyOfferSlot();
				// A negative index means every offer slot is taken; the message is shown and the
				// item stays where it was.
				if(vi < 0)
				{
					GameActivity.getInstance().handleMessage(1, "交易栏已满，清空出一格交易栏后又添加");
					break;
				}
				// The full stack count is offered.
				owner.putIntoOffer(vi, this.item, this.item.item.stackCount);
				break;
			}
	    }
	}
	
	final TradePanel	owner;
	private final byte         mode;
	private final ItemSlot		item;
}
