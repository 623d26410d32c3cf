/*
 * In onHide, reads the selected row of the map screen's NPC list, takes the npcList entry at that
 * index, cancels auto-hang and sends the hero pathfinding to that NPC.
 */
package com.zalvetor.android.ui.listener;

import android.graphics.PointF;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.RoleInfo2;
import com.zalvetor.android.ui2.Lifecycle;

// npc选择
final class NpcSelectListener implements Lifecycle {
	final WorldMapScreen map;

	NpcSelectListener(WorldMapScreen screen) {
		this.map = screen;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (this.map.npcListPanel != null) {
			int index = this.map.npcListPanel.getSelectedIndex();
			RoleInfo2 role = (RoleInfo2) WorldMapScreen.npcList.get(index);

			if (role != null) {
				// 缩放比例	
				final int scale = 4;
				
				AutoHangPanel.cancelAutoHang();
				// power and speed hold the NPC's position divided by 4 in loadNpcList, so
				// multiplying by 4 restores map coordinates: stored (100, 50) becomes destination
				// (400, 200).
				PointF point2 = new PointF(role.power * scale, role.speed
						* scale);
				GameActivity.getInstance().stage.setDestination(point2);
				GameActivity.getInstance().stage.startPathfinding();
			}
		}
	}
}
