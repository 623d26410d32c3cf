/*
 * Locks the trade when its control hides: the key state is fetched, then command 16029 goes out
 * through the static PacketSender.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class LockTradeListener implements Lifecycle
{
	LockTradeListener(TradePanel tradePanel)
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
		GameActivity.getInstance().getKeyState();
		// Sends command 16029 with flag 1. CancelLockListener sends the same command with 0.
		PacketSender.sendCommand16029((byte)1);
	}
	
	final TradePanel	owner;
}
