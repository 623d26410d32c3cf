/*
 * Undoes MapTouchListener's sub-map entry. It clears pendingWorldSwitch, hides and disables
 * worldButton, and reloads the world image. It then releases the sub-map image picked by
 * currentWorldIndex, which stays unchanged.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 从子区域地图返回大世界地图。
 */
final class ResetMapListener implements Lifecycle {
    final WorldMapScreen owner;

    ResetMapListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.pendingWorldSwitch = false;
		owner.worldButton.setVisible(false);
		owner.worldButton.setTouchable(false);
		owner.worldMapView.setBitmap(UiManager
				.loadImage("/img/newui/shijieditu_1.gnp"));
		UiManager.releaseImage("/img/newui/"+ owner.worldImageKeys[owner.currentWorldIndex] + ".gnp");
	}
}
