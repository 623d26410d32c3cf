/*
 * Runnable that starts a UC SDK payment with the stored context and PaymentInfo and hands
 * PayCallback the result. When the SDK reports a null listener, the exception goes to
 * Util.printException.
 */
package com.zalvetor.android.sdk;

import android.content.Context;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

final class PayTask implements Runnable {
	private final PaymentInfo info;

	private final Context context;

	PayTask(final Context context, final PaymentInfo info) {
		this.context = context;
		this.info = info;
	}

	public final void run() {
		try {
            UCGameSDK.defaultSDK().pay(context, info, new PayCallback(this));
        } catch (UCCallbackListenerNullException e) {
            Util.printException(e);
        }
	}
}
