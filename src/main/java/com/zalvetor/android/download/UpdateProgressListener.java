/*
 * Feeds progress into the controller's dialog while it is showing, and on finish dismisses that
 * dialog. It then either installs the downloaded package or, on failure, shows an alert. The
 * alert's positive button restarts the same downloader through RetryClickListener, and its
 * negative button only closes the alert.
 */
package com.zalvetor.android.download;

final class UpdateProgressListener implements DownloadListener
{

	final UpdateController	owner;

	UpdateProgressListener(UpdateController updatecontroller)
	{
		super();
		owner = updatecontroller;
	}

	public final void onProgress(int i)
	{
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
		{
			owner.progressDialog.setProgress(i);
		}
	}

	public final void onFinished(Boolean boolean1)
	{

		//download finished, dismiss the dialog
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
		{
			owner.progressDialog.dismiss();
		}
		
		// Unboxes the flag; DownloadHandler passes true for message 4 and false for message 3.
		if (boolean1)
		{
			owner.downloader.installApk();
		}
		else
		{
			android.content.Context context = owner.context;
			RetryClickListener retryclicklistener = new RetryClickListener(this);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
			builder.setMessage("\u4E0B\u8F7D\u66F4\u65B0\u5931\u8D25\uFF0C\u662F\u5426\u91CD\u8BD5\uFF1F");
			builder.setTitle("\u9519\u8BEF");
			builder.setPositiveButton("\u91CD\u65B0\u4E0B\u8F7D", retryclicklistener);
			builder.setNegativeButton("\u4EE5\u540E\u518D\u8BF4", null);
			builder.create().show();
		}
		
	}
}
