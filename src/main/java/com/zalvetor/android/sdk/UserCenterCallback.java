/*
 * Listener passed to the SDK's user-center call; its callback ignores every code and data value.
 */
package com.zalvetor.android.sdk;

import cn.uc.gamesdk.UCCallbackListener;

final class UserCenterCallback implements UCCallbackListener {
	final UserCenterTask task;

	UserCenterCallback(final UserCenterTask task) {
		this.task = task;
	}

	public final void callback(final int code, final Object data) {
	}
}
