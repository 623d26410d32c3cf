/*
 * Broadcast receiver that maps screen-on, screen-off and user-present intents to the matching
 * ScreenListener method on owner.listener. Any other action is ignored.
 */
package com.zalvetor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvetor.android.sdk.Util;

final class ScreenStateReceiver extends BroadcastReceiver {
	final ScreenObserver owner;

	ScreenStateReceiver(final ScreenObserver owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		action = intent.getAction();
		final String msg = "锁屏" + action;
		// Called for every broadcast, before dispatch and whatever the action.
		Util.reset();
		// Comparing from the constant's side means a null action matches nothing instead of
		// throwing.
		if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
			owner.listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
			owner.listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
			owner.listener.onUserPresent();
		}
	}

	private String action = null;
}
