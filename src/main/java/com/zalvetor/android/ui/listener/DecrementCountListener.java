package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 减少数量
 */
final class DecrementCountListener implements Lifecycle
{

	DecrementCountListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	/**
	 * Steps the count down; at 0 or below it wraps to stackCount. The text must parse as an
	 * integer.
	 */
	@Override
	public final void onHide()
	{
		int count = Integer.parseInt(owner.countInput.getText2());
		if (count > 0)
		{
			count--;
			owner.countInput.setText(new StringBuilder().append(count)
				.toString());
		}
		else
		{
			owner.countInput.setText(Integer
				.toString(((Item) owner.attachmentImage.attachment).stackCount));
		}
	}

	final MailScreen owner;
}
