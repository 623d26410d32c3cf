/*
 * Callbacks for the screen-on, screen-off and unlock broadcasts dispatched by ScreenStateReceiver.
 */
package com.zalvetor.android;

public interface ScreenListener {
	void onScreenOn();

	void onScreenOff();

	void onUserPresent();
}
