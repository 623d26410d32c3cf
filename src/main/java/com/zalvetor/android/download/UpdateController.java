/*
 * Builds an UpdateProgressListener and an ApkDownloader and starts the download at once, so
 * construction alone begins the update. The two-argument form saves under a fixed name in the
 * game's apk directory with customPath false. The four-argument form takes the directory and file
 * name and sets customPath true, so success advances the loading scene rather than installing.
 */
package com.zalvetor.android.download;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalvetor.android.GameActivity;

import java.io.File;

public final class UpdateController
{

	public Context				context;
	DownloadListener			listener;
	ProgressDialog				progressDialog;
	ApkDownloader				downloader;

	public UpdateController(Context c, String url)
	{
		listener = new UpdateProgressListener(this);
		context = c;
		downloader = new ApkDownloader(context, listener, url, GameActivity.apkDirectory + File.separator, false,"xycs_lite.apk");
		downloader.start();
	}

	public UpdateController(Context c, String url, String saveDir, String file)
	{
		listener = new UpdateProgressListener(this);
		context = c;
		downloader = new ApkDownloader(context, listener, url, saveDir, true, file);
		downloader.start();
	}
}
