/*
 * When hidden, selects the row-1 offer cell for its slot and shows details for the held item
 * through the UiManager's team view.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.ui.UiManager;

final class ItemLinkAction implements Lifecycle
{
	ItemLinkAction(TradePanel tradePanel, int slot, ItemSlot vItemSlot1)
	{
		this.owner = tradePanel;
		this.slot = slot;
		this.item = vItemSlot1;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		// The cell is selected even when the slot is empty; details are shown only when an item is
		// present.
		owner.selectCell(owner.offerCells[1][this.slot]);
		
		if(this.item.item != null)
			UiManager.getInstance().team.showItemDetail(this.item.item);
	}
	
	final TradePanel	owner;
	private final int          slot;
	private final ItemSlot		item;
}
