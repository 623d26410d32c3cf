/*
 * Posts an UpdateStartTask to the activity's handler, so the update controller is created on that
 * handler's thread rather than the caller's.
 */
package com.zalvetor.android.download;

import com.zalvetor.android.GameActivity;

public final class UpdateStarter
{

	private long updateId;

	public UpdateStarter()
	{
		updateId = -2L;
	}

	public final void startUpdate(String url)
	{
		GameActivity.getInstance().getActivity().handler.post(new UpdateStartTask(this, url));
	}
}
