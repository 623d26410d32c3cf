package com.zalvetor.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches screen on, screen off and unlock broadcasts and passes them to its listener.
 */
final class ScreenObserver {
	private final Context context;
	ScreenListener listener;
	private final ScreenStateReceiver receiver;

	ScreenObserver(final Context context) {
		this.context = context;
		this.receiver = new ScreenStateReceiver(this);
	}

	/**
	 * Stores the listener and starts receiving the three broadcasts.
	 */
	final void setListener(final ScreenListener listener) {
		this.listener = listener;
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
	}

	final void stop() {
		context.unregisterReceiver(receiver);
	}
}
