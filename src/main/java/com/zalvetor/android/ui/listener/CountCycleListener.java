package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class CountCycleListener implements Lifecycle
{

	CountCycleListener(final GiftDrawPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	/**
	 * Advances the purchase count by one, wrapping back to 1 at or above dailyAddLimit. Non-numeric
	 * text just restores the stored count.
	 */
	@Override
	public final void onHide()
	{
		int count;

		String temp = owner.countInput.getText2();

		if (ShopPanel.isNumeric(temp))
		{
			count = Integer.parseInt(temp);
			if (count >= owner.dailyAddLimit)
			{
				count = 1;
			}
			else
			{
				count += 1;
			}

			owner.purchaseCount = (byte) count;
		}

		owner.countInput.setText(owner.purchaseCount + "");

		owner.refreshCost();
	}

	final GiftDrawPanel owner;
}
