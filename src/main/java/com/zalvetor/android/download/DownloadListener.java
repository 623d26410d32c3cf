/*
 * Callbacks for download progress as a percent and for the finished outcome, which is true on
 * success and false on failure.
 */
package com.zalvetor.android.download;

public interface DownloadListener
{

	public abstract void onProgress(int i);

	public abstract void onFinished(Boolean boolean1);
}
