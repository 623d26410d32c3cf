/*
 * Receives the SDK's init result; only code 0 sets SdkHelper.sdkInitialized, and every other code
 * leaves that flag as it was.
 */
package com.zalvetor.android.sdk;

import cn.uc.gamesdk.UCCallbackListener;

final class InitCallback implements UCCallbackListener {
    final InitTask task;

    InitCallback(InitTask task) {
        this.task = task;
    }

    @Override
    public final void callback(int code, Object message) {
        // The message is cast to String, so a non-String message throws ClassCastException here,
        // while null is appended as "null".
        String str = new StringBuilder("UCGameSDK.defaultSDK().initSDK:  ").append((String) message)
                .append("  code: ")
                .append(code).toString();

        Util.reset();
        switch (code) {
            case -100:
                Util.reset();
                return;
            case 0:
                SdkHelper.sdkInitialized = true;
                return;
            default:
                return;
        }
    }

}
