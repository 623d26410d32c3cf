/*
 * Runnable posted by SdkHelper.login that opens the SDK login flow, with LoginCallback receiving
 * the result; a null-listener exception from login is printed, not rethrown.
 */
package com.zalvetor.android.sdk;

import android.content.Context;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class LoginTask implements Runnable {
    private final Context context;

    LoginTask(Context context) {
        this.context = context;
    }

    public final void run() {
        try {
            UCGameSDK.defaultSDK().login(this.context, new LoginCallback(this));
        } catch (UCCallbackListenerNullException e) {
            Util.printException(e);
        }
    }
}
