/*
 * Dispatches download messages by their what code. 1 starts the download thread, 2 forwards
 * ApkDownloader.percent to the listener and 3 reports failure. 4 reports success or, for a
 * customPath download, calls the loading scene's advanceZipIndex instead. It runs on the looper of
 * the thread that built the owning ApkDownloader.
 */
package com.zalvetor.android.download;

import android.os.Handler;
import android.os.Message;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.loading.LoadingScene;

final class DownloadHandler extends Handler
{

	final ApkDownloader	owner;

	DownloadHandler(ApkDownloader apkdownloader)
	{
		super();
		owner = apkdownloader;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			Thread thread = new Thread(new DownloadRunTask(this));
			thread.start();
			break;
		case 2:
			owner.listener.onProgress(ApkDownloader.percent);
			break;
		case 3:
			owner.listener.onFinished(false);
			break;
		case 5:
			DownloadListener downloadlistener = owner.listener;
			break;
		case 4:
			if (owner.customPath)
			{
				((LoadingScene) GameActivity.getInstance().getScene()).advanceZipIndex();
			}
			else
			{
				Boolean flag = true;
				owner.listener.onFinished(flag);
			}
			break;
		}
	}
}
