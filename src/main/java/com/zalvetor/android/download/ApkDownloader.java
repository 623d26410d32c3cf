/*
 * Downloads a file over HTTP into a directory on a worker thread and reports progress and the
 * outcome through a DownloadHandler. That handler is bound to the looper of the thread that
 * constructs the downloader. start() posts message 1, and the handler then runs downloadFile on a
 * new thread. downloadFile posts 2 for each chunk, 4 at end of stream and 3 on a URL or I/O error.
 * percent, totalBytes, downloadedBytes, url and both file names are static, so every instance
 * shares them and each constructor call resets them. installApk calls GameActivity's exitGame and
 * then opens the saved file with the package-archive MIME type.
 */
package com.zalvetor.android.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zalvetor.android.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloader
{

	/**
	 * Progress as a whole percent of the reported content length; static so DownloadHandler can
	 * read it for message 2 without an instance.
	 */
	public static int			percent			= 0;
	public static int totalBytes = 0; 
	
	public static int downloadedBytes = 0; 
	
	public static String		url				= "http://downloads.example/version/xycs_lite.apk";

	public static String		apkName		    = "xycs_lite.apk";
	public static String		savedFileName	= "xycs_lite.apk";

	private String				versionName;
	private int					versionCode;

	private Context				context;
	DownloadListener			listener;
	private Boolean				cancelled;
	private String				saveDir			= "/sdcard/";
	public boolean customPath = false;
	DownloadHandler	handler			= new DownloadHandler(this);

	/**
	 * The shared statics are written first, so a second downloader overwrites the file name, URL
	 * and counters of the first. Version name and code come from the package manager, with fixed
	 * fallbacks if the app's own package is not found.
	 */
	public ApkDownloader(Context c, DownloadListener l, String u,String dir,boolean customPath, String saveApkName)
	{
		savedFileName = saveApkName;
		apkName = saveApkName;
		percent = 0;  
		totalBytes = 0; 
		saveDir = GameActivity.apkDirectory + File.separator;
		saveDir = dir; 
		context = c;
		listener = l;
		url = u;
		cancelled = Boolean.valueOf(false);
		this.customPath = customPath;
		try
		{
			PackageManager packagemanager = context.getPackageManager();
			PackageInfo packageinfo = packagemanager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageinfo.versionName;
			versionCode = packageinfo.versionCode;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
		{
			Log.e("update", namenotfoundexception.getMessage());
			versionName = "1.1.1000";
			versionCode = 111000;
		}
	}

	public final void start()
	{
		// Message 1 makes DownloadHandler start a new thread running downloadFile, which keeps the
		// network work off the handler's thread.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Builds a file URI for saveDir plus savedFileName, so it only makes sense after downloadFile
	 * has written that file.
	 */
	public final void installApk()
	{ 
		GameActivity.getInstance().exitGame();
		android.content.Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(saveDir, savedFileName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Blocks on the network, so it must run off the UI thread; DownloadRunTask is its caller. An
	 * existing file of the same name is deleted and recreated before writing.
	 */
	public final void downloadFile()
	{
		HttpURLConnection connection = null;
		InputStream inputstream = null;
		FileOutputStream fileoutputstream = null;

		try
		{
			URL url1 = new URL(url);
			connection = (HttpURLConnection) url1.openConnection();
			connection.connect();
			// HttpURLConnection reports -1 when no length header is sent, and that value is stored
			// in totalBytes as is.
			int fileSize = connection.getContentLength();
			totalBytes = fileSize;
			inputstream = connection.getInputStream();
			File file = new File(saveDir);
			if (!file.exists())
				file.mkdirs();
			File file1 = new File(saveDir, savedFileName);
			if (file1.exists())
				file1.delete();
			file1.createNewFile();
			fileoutputstream = new FileOutputStream(file1);
			// Reads in 512-byte chunks; each successful read updates the counters and posts a
			// progress message before the bytes are written.
			byte abyte0[] = new byte[512];
			int j = 0;
			do
			{
				int read = inputstream.read(abyte0);
				// read returns -1 at end of stream; any result of 0 or less is treated as
				// completion and posts message 4.
				if (read <= 0)
				{
					handler.sendEmptyMessage(4);
					break;
				}
				j += read;
				downloadedBytes = j;
				// Example: j = 1536 of fileSize = 4096 gives 1536 / 4096 * 100 = 37.5, truncated
				// to 37.
				percent = (int) ((float) j / (float) fileSize * 100F);
				handler.sendMessage(handler.obtainMessage(2));
				fileoutputstream.write(abyte0, 0, read);
			}
			while (!this.cancelled);
			if(this.cancelled)
			{
				handler.sendEmptyMessage(5);
			} 
			fileoutputstream.close();
			inputstream.close();
		}
		catch (MalformedURLException malformedurlexception)
		{
			malformedurlexception.printStackTrace();
			handler.sendMessage(handler.obtainMessage(3, malformedurlexception.getMessage()));
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
			handler.sendMessage(handler.obtainMessage(3, ioexception.getMessage()));
		}
		finally
		{
			// Runs on success and failure alike: it closes whatever was opened, ignores any close
			// errors, and disconnects.
			try { if (fileoutputstream != null) fileoutputstream.close(); } catch (IOException e) { }
			try { if (inputstream != null) inputstream.close(); } catch (IOException e) { }
			if (connection != null) connection.disconnect();
		}
	}
}
