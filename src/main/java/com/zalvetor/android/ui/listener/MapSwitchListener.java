/*
 * When onHide runs, asks WorldMapScreen to switch maps at the map view's current drag coordinates;
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/**
 * 按地图视图当前的拖拽坐标切换地图。
 */
final class MapSwitchListener implements Lifecycle {
    final WorldMapScreen owner;

    MapSwitchListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		WorldMapScreen.switchMapAt(owner.mapView.dragX, owner.mapView.dragY);
	}
}
