/*
 * Draws the world-map overlay, but only while the owner's rootPanel is on screen. It draws three
 * things: the names from the shared static npcList whose category tab is visible, the player's
 * avatar marker, and a dot for each path step still ahead. Name positions are plain offsets from
 * (x, y). The player and path positions are world pixels divided by 4.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.animation.TileMap;
import com.zalvetor.android.data.PlayerRole;
import com.zalvetor.android.data.RoleInfo2;
import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * 渲染回调 - 在 rootPanel 显示时绘制已勾选分类的名字、玩家标记和寻路路径点。
 */
final class DrawOverlayListener implements OverlayRenderer {
    final WorldMapScreen owner;

    DrawOverlayListener(WorldMapScreen screen) {
        this.owner = screen;
    }

	@Override
	public final void draw(DrawHelper canvas, int x, int y) {
		// Nothing is drawn unless rootPanel exists and ControlManager currently holds it.
		if ((owner.rootPanel != null)
				&& (ControlManager.getSharedInstance().containsControl(owner.rootPanel))) {
			// A name is drawn only when the tab for its level is visible: level 1 npcTab, 2
			// monsterTab, 3 interactTab, 4 teleportTab. Any other level, or a tab that is null or
			// hidden, ends in a continue. For example, a level 2 role with monsterTab hidden falls
			// to the innermost else and is skipped.
			for (int i = 0; i < WorldMapScreen.npcList.size(); i++) {
				RoleInfo2 npc = (RoleInfo2) WorldMapScreen.npcList.get(i);
				if ((npc.level != 4
						|| (owner.teleportTab == null || !owner.teleportTab.isVisible()))
						&& (npc.level != 4
								|| (owner.teleportTab == null || !owner.teleportTab
										.isVisible()))) {
					if ((npc.level != 1
							|| (owner.npcTab == null || !owner.npcTab
									.isVisible()))) {
						if ((npc.level != 2
								|| (owner.monsterTab == null || !owner.monsterTab
										.isVisible())))
							if (npc.level == 3) {
								if (owner.interactTab == null
										|| !owner.interactTab.isVisible())
									continue;
							} else
								continue;
					}
				}
				// Names sit at x + power, y + speed, without the divide-by-4 scaling used below.
				canvas.drawStrokedText(npc.name, -16777216,
						-1, npc.power + x, y
								+ npc.speed, 33);
			}
			PlayerRole player = GameActivity.getInstance().stage;
			// The marker is the player's small avatar: career 1 to 3 (sword, blade, mage), gender 1
			// picks the male icon of each pair. Other careers draw no marker. Positions are divided by 4, so posX 800 lands 200
			// pixels right of x.
			if (player.career == 1) {
				if (player.gender == 1)
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallMaleSwordAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
				else
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallFemaleSwordAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
			} else if (player.career == 2) {
				if (player.gender == 1)
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallMaleBladeAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
				else
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallFemaleBladeAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
			} else if (player.career == 3) {
				if (player.gender == 1)
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallMaleMageAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
				else
					canvas.drawBitmapAligned(UiManager.getInstance().scene.smallFemaleMageAvatar,
									player.posX / 4 + x,
									player.posY / 4 + y,
									33);
			}
			// Entries are tile indices into the current scene's TileMap. Drawing starts at
			// pathStepIndex, so earlier steps get no dot.
			int[] pathOfSteps = player.pathSteps;
			if ((pathOfSteps != null) && (pathOfSteps.length > 0)) {
				TileMap tileMap = ((GameScene2) GameActivity
						.getInstance().getScene()).parentScene.world;
				int offset = player.pathStepIndex;
				for (; offset < pathOfSteps.length; offset++) {
					// The index splits into a column (index % columns) and a row (index /
					// columns), then moves to the tile centre. With 50 columns and 32-pixel tiles,
					// index 105 is column 5, row 2, giving 176, 80. The 6-pixel dot then lands at
					// x + 44, y + 20.
					int dx = pathOfSteps[offset] % tileMap.columns
							* tileMap.tileWidth + (tileMap.tileWidth >> 1);
					int dy = pathOfSteps[offset] / tileMap.columns
							* tileMap.tileHeight + (tileMap.tileHeight >> 1);
					canvas.setColor(-256);
					canvas.fillArc(dx / 4 + x, dy
							/ 4 + y, 6.0F, 6.0F, 0.0F,
							360.0F);
				}
			}
		}
	}
}
