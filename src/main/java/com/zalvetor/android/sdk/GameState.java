/*
 * Holds process-wide static state for the game screen and provides postRefresh. When the current
 * scene is a LoadingScene, postRefresh first sets that scene to state 100. It then posts an
 * SdCardErrorTask to the activity's handler, so the SD card error dialog is built and shown when
 * that handler runs it. The other static methods have empty bodies, and the fields are plain
 * public statics that any class can overwrite.
 */
package com.zalvetor.android.sdk;

import android.graphics.Bitmap;

import com.zalvetor.android.DWGameActivity;
import com.zalvetor.android.GameActivity;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.ui.widget.Container;

public class GameState {
    public static Bitmap bitmap;
    public static boolean dirty = false;
    /**
     * Opaque black in ARGB form, with an alpha of 0xFF.
     */
    public static int clearColor = 0xFF000000;
    public static boolean locked = false;
    public static long lastTime = 0;
    public static boolean visible = true;

    public static Container primaryImage = null;
    public static Container secondaryImage = null;

    public static void postRefresh() {
        if (GameActivity.getInstance().getScene() instanceof LoadingScene) {
            ((LoadingScene) GameActivity.getInstance().getScene()).setState((byte) 100);
        }

        final DWGameActivity context = GameActivity.getInstance().getActivity();
        GameActivity.getInstance().getActivity().handler.post(new SdCardErrorTask(context));
    }

    public static void onStart() {
    }

    public static void onDestroy() {
    }

    public static void onConfigurationChanged() {
    }

    public static void initSplash() {
    }

    public static void drawSplash() {
    }

    public static void placeholderP() {
    }

    public static void placeholderQ() {
    }

    public static void placeholderR() {
    }

    public static void placeholderS() {
    }

    public static void placeholderT() {
    }

    public static void placeholderU() {
    }

    public static void placeholderV() {
    }
}
