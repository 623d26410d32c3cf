/*
 * Static entry points the game calls for the SDK. Login, init, pay and user-centre requests are
 * each wrapped in a Runnable and posted to the activity's handler, and the results come back
 * through the callbacks, which set the static sdkInitialized and loggedIn flags. It also sends the
 * client version packet, returns to the login screen on logout and adds a labelled button to a tab
 * page.
 */
package com.zalvetor.android.sdk;

import android.graphics.Bitmap;

import cn.uc.gamesdk.info.PaymentInfo;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui.widget.ButtonWidget;
import com.zalvetor.android.ui.widget.TabPage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SdkHelper extends GameState {
    /**
     * Set to true only by InitCallback on code 0.
     */
    public static boolean sdkInitialized;
    /**
     * Set by LoginCallback on success and cleared by logout; LoginCallback reads it before showing
     * the not-logged-in prompt.
     */
    public static boolean loggedIn;
    public static boolean enabled;
    public static boolean flag = false;
    public static boolean debug = false;

    static {
        sdkInitialized = false;
        loggedIn = false;
        enabled = true;
    }

    public static void login() {
        // Tasks go through the activity's handler, so the SDK calls run on that handler's thread
        // rather than the caller's.
        DWGameActivity activity = GameActivity.getInstance().getActivity();
        GameActivity.getInstance().getActivity().handler.post(new LoginTask(activity));
    }

    public static void logout() {
        // Cleared before the scene change so that a later -600 callback shows the login prompt
        // again.
        loggedIn = false;
        LoginScreen newScreen = new LoginScreen();
        GameActivity.getInstance().setScene(newScreen);
        GameActivity.getInstance().setState(2);
    }

    /**
     * 发送客户端版本号与渠道号
     * */
    public static void sendClientInfo() {
        GameActivity.getInstance().getKeyState();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF("1.0.3.3");
            dos.writeInt(1102);
            GameActivity.getInstance().getConnection().sendWithType(3, 157, baos.toByteArray());
            Util.reset();
            dos.close();
            baos.close();
        } catch (IOException e) {
            Util.printException(e);
        }
    }

    public static void onCreate() {
        init();
    }

    public static void checkClientUpdate() {
        sendClientInfo();
    }

    public static void onPause() {
        pauseGame();
    }

    public static void onResume() {
        resumeGame();
    }

    public static void init() {
        DWGameActivity activity = GameActivity.getInstance().getActivity();
        GameActivity.getInstance().getActivity().handler.post(new InitTask(activity));
    }

    public static void pay() {
        DWGameActivity activity = GameActivity.getInstance().getActivity();
        // Only continuous pay and the custom info are set on the order before PayTask receives it
        // along with the activity.
        PaymentInfo iUCOrder = new PaymentInfo();
        iUCOrder.setAllowContinuousPay(true);
        // 自定义信息格式：name,stage.id(十六进制),渠道号
        final StringBuffer customInfo = new StringBuffer();
        // Example: stage.id 255 gives "name,ff,1102".
        customInfo.append(GameActivity.getInstance().name).append(",")
            .append(Long.toHexString(GameActivity.getInstance().stage.id)).append(",1102");
        iUCOrder.setCustomInfo(customInfo.toString());
        GameActivity.getInstance().getActivity().handler.post(new PayTask(activity, iUCOrder));
    }

    public static void openUserCenter() {
        DWGameActivity activity = GameActivity.getInstance().getActivity();
        GameActivity.getInstance().getActivity().handler.post(new UserCenterTask(activity));
    }

    /**
     * Returns the recharge UI to mode 0.
     */
    public static void resetState() {
        UiManager ui = UiManager.getInstance();
        ui.recharge.switchMode((byte) 0);
    }

    public static void pauseGame() {
    }

    public static void resumeGame() {
    }

    /**
     * The button shows img normally and imgP while pressed, is attached to tabPage with offsets
     * 33, 33, 0, -10, and has its clicks handled by ExitHandler.
     */
    public static void addUcButton(TabPage tabPage, Bitmap img, Bitmap imgP){
    	ButtonWidget button = new ButtonWidget("UC社区", img);
    	button.setPressedImage(imgP);
		button.attachTo(tabPage, 33, 33, 0, -10);
		button.setClickListener(new ExitHandler());
		tabPage.addChild(button);
    }
}
