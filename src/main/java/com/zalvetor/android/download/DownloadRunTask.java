/*
 * Runnable started by the handler on a new thread; it reaches the downloader through the handler's
 * owner and runs its blocking downloadFile.
 */
package com.zalvetor.android.download;

final class DownloadRunTask implements Runnable
{

	final DownloadHandler	owner;

	DownloadRunTask(DownloadHandler downloadhandler)
	{
		super();
		owner = downloadhandler;
	}

	public final void run()
	{
		ApkDownloader apkdownloader = owner.owner;
		apkdownloader.downloadFile();
	}
}
