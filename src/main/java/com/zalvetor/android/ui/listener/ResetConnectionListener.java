/*
 * On hide, calls Util.reset() and then opens the UiManager team panel with argument 2. The stored
 * owner is not read.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ResetConnectionListener implements Lifecycle
{

	ResetConnectionListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		Util.reset();
		UiManager.getInstance().team.open((byte) 2);
	}

	final MailScreen owner;
}
