package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class SlotClickAction implements Lifecycle
{
	SlotClickAction(TradePanel tradePanel,int gridIndex)
	{
		this.owner = tradePanel;
		this.slot = gridIndex;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		owner.selectCell(owner.offerCells[0][this.slot]);
		// Spells show with mode 0 only when the row-0 slot holds an item. selectCell runs first
		// regardless.
		if(owner.offerSlots[0][this.slot].item != null)
			owner.showItemDetail(owner.offerSlots[0][this.slot], (byte)0);	
	}
	
	final TradePanel	owner;
	private final int				slot;
}
