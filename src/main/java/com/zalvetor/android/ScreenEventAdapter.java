/*
 * Passes screen events into shared game state. Screen on sets GameActivity.screenLocked, user
 * present clears it, and screen off calls activateRendering. Each handler first calls Util.reset
 * and logs under the activity's tag.
 */
package com.zalvetor.android;

import android.util.Log;

import com.zalvetor.android.sdk.Util;

/**
 * 接收屏幕关闭/打开的事件处理
 */

final class ScreenEventAdapter implements ScreenListener {
    final DWGameActivity activity;

    ScreenEventAdapter(final DWGameActivity value) {
        activity = value;
    }

    @Override
    public final void onScreenOn() {
    	Util.reset();
    	GameActivity.screenLocked=true;
    	Log.i(activity.TAG, "Screen is on");
    }

    @Override
    public final void onScreenOff() {
    	Util.reset();
        GameActivity.getInstance().activateRendering();
        Log.i(activity.TAG, "Screen is off");
    }
    
    @Override
    public final void onUserPresent() {
    	Util.reset();
    	GameActivity.screenLocked=false;
    	Log.i(activity.TAG, "Screen is off");
    }
  }
