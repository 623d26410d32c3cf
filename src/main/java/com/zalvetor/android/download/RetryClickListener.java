package com.zalvetor.android.download;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener
{

	final UpdateProgressListener	owner;

	RetryClickListener(UpdateProgressListener updateProgressListener)
	{
		super();
		owner = updateProgressListener;
	}

	public final void onClick(android.content.DialogInterface dialog, int id)
	{
		// start() downloads on its own thread; the click arrives on the UI thread.
		owner.owner.downloader.start();
	}
}
