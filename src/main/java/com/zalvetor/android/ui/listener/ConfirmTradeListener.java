/*
 * Sends the trade offer with code 16034 through the TradePanel, but only once both lock flags are
 * set.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

final class ConfirmTradeListener implements Lifecycle
{
	ConfirmTradeListener(TradePanel tradePanel)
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
		String s = "m_LockColumn[LOCKOWN]=" + owner.locked[0] + "m_LockColumn[LOCKOTHER]=" + owner.locked[1];
		Util.reset();
		// locked[0] is this side's lock and locked[1] the other side's; if either is false,
		// nothing is sent.
		if(owner.locked[0] && owner.locked[1])
			owner.sendOffer(16034);
	}
	
	final TradePanel	owner;
}
