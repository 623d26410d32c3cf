/*
 * Runnable posted to the activity's handler; building an UpdateController with the game activity
 * as context starts the download, because its constructor calls start.
 */
package com.zalvetor.android.download;

import com.zalvetor.android.GameActivity;

final class UpdateStartTask implements Runnable
{

	final UpdateStarter owner;
	private final String url;

	UpdateStartTask(UpdateStarter updatestarter1, String url1)
	{
		owner = updatestarter1;
		url = url1;
	}

	public final void run()
	{
		new UpdateController(GameActivity.getInstance().getActivity(), url);
	}
}
