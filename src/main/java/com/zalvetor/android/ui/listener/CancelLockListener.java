/*
 * Handles a trade-panel tap: onShow does nothing, and onHide sends command 16029 with flag 0
 * through PacketSender's static method.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.data.PacketSender;

final class CancelLockListener implements Lifecycle
{
	CancelLockListener(TradePanel tradePanel)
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
		// Same command as LockTradeListener, but with flag 0.
		PacketSender.sendCommand16029((byte)0);
	}
	
	/**
	 * The owning trade panel; onHide does not read it.
	 */
	final TradePanel	owner;
}
