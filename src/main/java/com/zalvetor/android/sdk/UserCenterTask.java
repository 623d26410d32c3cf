/*
 * Runnable that opens the UC SDK user center with the stored context and a new UserCenterCallback.
 * Any Exception the call throws goes to Util.printException.
 */
package com.zalvetor.android.sdk;

import android.content.Context;

import cn.uc.gamesdk.UCGameSDK;

final class UserCenterTask implements Runnable {
	private final Context context;

	UserCenterTask(final Context context) {
		this.context = context;
	}

	public final void run() {
		try {
            UCGameSDK.defaultSDK().enterUserCenter(context,
                    new UserCenterCallback(this));
        } catch (Exception e) {
            Util.printException(e);
        }
	}
}
