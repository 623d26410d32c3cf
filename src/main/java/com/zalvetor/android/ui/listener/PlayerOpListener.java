/*
 * Handler bound to one recommended player entry: onHide passes that entry's startTime to
 * sendCommand60041Once. Its body is the same as RemovePlayerListener's.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.ui2.Lifecycle;

final class PlayerOpListener implements Lifecycle {
	PlayerOpListener(RecommendPage owner, GameConfig playerInfo) {
		this.owner = owner;
		this.playerInfo = playerInfo;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState()
				.sendCommand60041Once(playerInfo.startTime);
	}

	final RecommendPage owner;
	private final GameConfig playerInfo;
}
