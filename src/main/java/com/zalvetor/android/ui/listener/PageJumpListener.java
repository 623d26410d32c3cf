/*
 * On hide, makes mailListView touchable again and shows the mail detail for the page index fixed
 * at construction.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class PageJumpListener implements Lifecycle
{

	PageJumpListener(final MailScreen owner, final int page)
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
