package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ShowPanelListener implements Lifecycle
{

	ShowPanelListener(final QuizScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	/**
	 * Rebuilds the shared activity list on hide; owner is not read.
	 */
	@Override
	public final void onHide()
	{
		UiManager.getInstance().activityList.restart();
	}

	final QuizScreen owner;
}
