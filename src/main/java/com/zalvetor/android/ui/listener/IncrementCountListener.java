package com.zalvetor.android.ui.listener;

import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 增加数量
 */
final class IncrementCountListener implements Lifecycle
{

	IncrementCountListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	/**
	 * Steps the count up, wrapping to 0 once stackCount is reached. The text must parse as an
	 * integer.
	 */
	@Override
	public final void onHide()
	{
		int count = Integer.parseInt(owner.countInput.getText2());
		if (count >= ((Item) owner.attachmentImage.attachment).stackCount)
		{
			owner.countInput.setText("0");
		}
		else
		{
			count++;
			owner.countInput.setText(new StringBuilder().append(count)
				.toString());
		}
	}

	final MailScreen owner;
}
