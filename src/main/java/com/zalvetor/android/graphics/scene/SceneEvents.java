package com.zalvetor.android.graphics.scene;

/**
 * Events the in-game HUD shows; TaskPanel passes questComplete when a quest is done.
 */
public final class SceneEvents {
	public static final int questComplete = 0;
}
