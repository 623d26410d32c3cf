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
		owner.owner.downloader.downloadFile();
	}
}
