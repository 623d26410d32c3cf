/*
 * Plain FrameLayout used as the activity's root view, stacking the game view and bottom bar.
 */
package com.zalvetor.android;

import android.content.Context;
import android.widget.FrameLayout;

/** ROOT LAYOUT */
public final class GameLayout extends FrameLayout {
	public GameLayout(Context context) {
		super(context);
	}
}
