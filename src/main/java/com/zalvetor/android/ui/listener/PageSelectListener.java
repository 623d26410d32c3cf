/*
 * Re-enables touch on mailListView and calls showMailDetail with the page given when this listener
 * was built.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PageSelectListener implements Lifecycle
{
	PageSelectListener(final MailScreen owner, final int page)
	{
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		owner.mailListView.setTouchable(true);
		owner.showMailDetail(page);
	}

	final MailScreen owner;
	private final int page;

}
