package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

final class LockCheckAction implements Lifecycle
{
	LockCheckAction(TradePanel tradePanel)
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
		String s = "m_LockColumn[LOCKOWN]=" + owner.selfLocked[0] + "m_LockColumn[LOCKOTHER]=" + owner.selfLocked[1];
		Util.reset();
		// Packet 16034 is sent only when both lock flags, indices 0 and 1, are set.
		if(owner.selfLocked[0] && owner.selfLocked[1])
			owner.sendPacket(16034);
	}
	
	final TradePanel	owner;
}
