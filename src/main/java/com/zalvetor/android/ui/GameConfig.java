/*
 * Plain mutable holder of settings and rank-entry values with no logic of its own.
 */
package com.zalvetor.android.ui;

public final class GameConfig {

	public boolean enabled;
	public boolean visible;
	public String label;
	public String displayName;
	public String title;
	public String message;
	public String displayText;
	public String url;
	public int posX;
	public int posY;
	public int sizeX;
	public int sizeY;
	public int width;
	public int count;
	public byte level;
	public byte kindCode;
	public byte flagCode;
	public byte stage;
	public byte rank;
	public long startTime;
	public long expireTime;
	public long startMs;
	public long endMs;
	public long delayMs;
	public int repeatCount;
	public long durationMs;
	public long intervalMs;
	public int defaultIndex;
	public int maxValue;
	public int frameX;
	public int frameY;
	public int offsetX;
	/** 知名度 of a rank entry. */
	public int offsetY;
	/** 恩爱值 of a rank entry. */
	public int displayIndex;
	public byte mode;

	/**
	 * Only stage and defaultIndex end up at 1; every other assignment here sets the value the
	 * field already has by Java default.
	 */
	public GameConfig() {
		this.mode = 0;
		stage = 1;
		url = null;
		rank = 0;
		delayMs = 0L;
		repeatCount = 0;
		durationMs = 0L;
		intervalMs = 0L;
		defaultIndex = 1;
	}
}
