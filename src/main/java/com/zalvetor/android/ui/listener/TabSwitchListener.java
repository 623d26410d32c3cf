/*
 * On each onHide it only asks the trade panel to refresh its bag view. onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class TabSwitchListener implements Lifecycle
{
	TabSwitchListener(TradePanel tradePanel)
	{
		owner = tradePanel;
	}

	@Override
	public final void onShow()
	{
		
	}

	@Override
	public final void onHide()
	{
		owner.refreshBag();
	}
	
	final TradePanel	owner;
}
