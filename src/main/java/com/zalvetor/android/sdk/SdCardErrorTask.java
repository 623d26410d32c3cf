/*
 * Runnable posted by GameState.postRefresh that builds and shows a modal AlertDialog saying the SD
 * card cannot be written. The dialog has one confirm button, and SdCardErrorClickListener exits
 * the game when it is pressed.
 */
package com.zalvetor.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;

final class SdCardErrorTask implements Runnable {
    private final Activity activity;

    SdCardErrorTask(final Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        
        // The dialog needs an Activity context, so this must run on the thread that owns the
        // activity's window.
        new AlertDialog.Builder(activity)
                .setTitle("初始化提示")
                .setIcon(null)
                .setMessage("SD卡无法写入数据，请检查SD卡或重启手机。")
                .setPositiveButton("确定", new SdCardErrorClickListener(this))
                .create().show();
    }
}
