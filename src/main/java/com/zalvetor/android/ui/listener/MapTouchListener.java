/*
 * Hit-tests the world map view's drag point against rectangle tables held by WorldMapScreen and
 * acts on the first match. While pendingWorldSwitch is set, a sub-map is showing, and a hit
 * teleports to that spot's location and map key. Otherwise, a hit on a world region loads that
 * region's sub-map image and shows worldButton. If the region has no image key, it teleports
 * directly instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 根据点击坐标查找命中的区域：在子区域地图中直接切换地图；
 * 在大世界地图中进入子区域地图，没有子区域时直接切换地图。
 */
final class MapTouchListener implements Lifecycle {
    final WorldMapScreen owner;

    MapTouchListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		float touchX = owner.worldMapView.dragX;
		float touchY = owner.worldMapView.dragY;
		// 模式 2 下区域坐标按 1.5 倍缩放
		int densityScale = GameActivity.modeByte == 2
				? 15
				: 10;
		if (owner.pendingWorldSwitch) {
			// For the current world, rows of npcSpots, regionLocations and regionMapKeys are
			// indexed by the same i.
			int[][] npcSpots = owner.npcSpots[owner.currentWorldIndex];
			for (int i = 0; i < npcSpots.length; i++) {
				int[] icon = npcSpots[i];
				// Each rectangle is {x, y, width, height}, scaled by densityScale/10 with integer
				// division, edges inclusive. In mode 2, x 100 and width 40 span 150 to 210.
				if (touchX >= icon[0] * densityScale / 10
						&& touchX <= icon[0] * densityScale / 10 + icon[2]
						* densityScale / 10 && touchY >= icon[1] 
						* densityScale / 10
						&& touchY <= icon[1] * densityScale / 10 + icon[3]
						* densityScale / 10) {
					owner.teleportTo(owner.regionLocations[owner.currentWorldIndex][i],
													owner.regionMapKeys[owner.currentWorldIndex][i]);
					return;
				}
			}
		} else {
			for (int i = 0; i < owner.regionIcons.length; i++) {
				int[] icon = owner.regionIcons[i];
				if (touchX >= icon[0] * densityScale / 10
						&& touchX <= icon[0] * densityScale / 10 + icon[2]
						* densityScale / 10
						&& touchY >= icon[1] * densityScale / 10
						&& touchY <= icon[1] * densityScale / 10 + icon[3]
						* densityScale / 10) {
					if (owner.worldImageKeys[i] != null) {
						// The flag and index are set together; the next touch and ResetMapListener
						// both read them. The world image is released only after the sub-map image
						// is set.
						owner.pendingWorldSwitch = true;
						owner.currentWorldIndex = i;
						owner.worldButton.setVisible(true);
						owner.worldButton.setTouchable(true);
						owner.worldMapView.setBitmap(UiManager
								.loadImage("/img/newui/" + owner.worldImageKeys[i] + ".gnp"));
						UiManager
								.releaseImage("/img/newui/shijieditu_1.gnp");
						break;
					}
					owner.teleportTo(owner.regionNames[i],
									owner.dungeonImageKeys[i]);
					break;
				}
			}
		}
	}
}
