/*
 * Links a MailScreen control to MasterPanel: hiding calls the static refresh, and showing does
 * nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class MailRefreshListener implements Lifecycle
{

	MailRefreshListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	/**
	 * Only refreshes MasterPanel when this lifecycle hides.
	 */
	@Override
	public final void onHide()
	{
		MasterPanel.refresh();
	}

	final MailScreen owner;
}
