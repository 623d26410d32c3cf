// Stand-in for the UC game SDK (cn.uc.gamesdk), written for this project: it is not the vendor's code.
// It holds only the members the client calls. Init succeeds, login succeeds with a session id made
// here, payment always answers unpaid (-500), and the user center does nothing.
package cn.uc.gamesdk;

import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {
    private static final UCGameSDK sdk = new UCGameSDK();

    private String sid = null;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
            UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        listener.callback(0, "init ok (stand-in)");
    }

    public void login(Context context, UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        sid = "local-" + System.currentTimeMillis();
        listener.callback(0, null);
    }

    public String getSid() {
        return sid;
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        listener.callback(-500, null);
    }

    public void enterUserCenter(Context context, UCCallbackListener listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
