/*
 * When hidden, selects the current cell of one bag grid and shows its item details in mode 1.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;

final class SlotUseListener implements Lifecycle
{
	SlotUseListener(TradePanel owner, int slot)
	{
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		owner.selectCell(owner.bagGrids[this.slot].selectedItem());
		// Details need both a non-null attachment and an item in it; otherwise only the selection
		// happens. The attachment is assumed to be an ItemSlot.
		if(null != owner.bagGrids[this.slot].selectedItem().attachment && null != ((ItemSlot)owner.bagGrids[this.slot].selectedItem().attachment).item)
				owner.showItemDetail((ItemSlot)owner.bagGrids[this.slot].selectedItem().attachment, (byte)1);
	}
	
	final TradePanel	owner;
	private final int	slot;
}
