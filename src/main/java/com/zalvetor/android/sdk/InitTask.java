/*
 * Runnable that SdkHelper.init posts to the activity's handler; it starts SDK initialization and
 * routes the result to InitCallback.
 */
package com.zalvetor.android.sdk;

import android.content.Context;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;

final class InitTask implements Runnable {
    private final Context context;

    InitTask(Context activity) {
        this.context = activity;
    }

    public final void run() {
        try {
            // The cp, game and server ids are all 0 when the params reach initSDK, which runs with
            // debug logging.
            GameParamInfo gameInfo = new GameParamInfo();
            gameInfo.setCpId(0);
            gameInfo.setGameId(0);
            gameInfo.setServerId(0);
            UCGameSDK.defaultSDK().initSDK(this.context, UCLogLevel.DEBUG, false, gameInfo, new InitCallback(this));
        } catch (UCCallbackListenerNullException ex) {
            Util.printException(ex);
        }
    }
}
