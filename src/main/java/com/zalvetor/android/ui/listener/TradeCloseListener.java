/*
 * Closes the owning trade panel with code 0 whenever this lifecycle hides; showing does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TradeCloseListener implements Lifecycle
{
	TradeCloseListener(TradePanel tradePanel)
	{
		this.owner = tradePanel;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		this.owner.closeTrade((byte)0);
	}
	
	final TradePanel	owner;
}
