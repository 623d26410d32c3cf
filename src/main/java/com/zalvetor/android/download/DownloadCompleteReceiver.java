/*
 * Broadcast receiver whose onReceive does nothing with the intent it is given.
 */
package com.zalvetor.android.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadCompleteReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		

	}

}
