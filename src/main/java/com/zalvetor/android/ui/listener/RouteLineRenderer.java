/*
 * Draws the route overlay for one point group of the soul panel. First, a thin line joins each
 * consecutive pair of positions in POINT_POSITIONS[index]. Then thicker highlight lines cover the
 * first completedCounts[index] segments. Positions are scaled by the owner's width and height
 * ratios and shifted by half the first point image so that lines meet image centres.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.graphics.DrawHelper;
import com.zalvetor.android.ui2.OverlayRenderer;

/**
 * 穴点连线绘制器
 *
 */
final class RouteLineRenderer implements OverlayRenderer {

	/** 序号 */
	private final int index;

	RouteLineRenderer(SoulUpgradePanel panel, int index) {
		this.owner = panel;
		this.index = index;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void draw(DrawHelper helper, int lx, int ty) {
		for (int i = 0; i < SoulUpgradePanel.POINT_POSITIONS[index].length; i++) {
			// The last position has no successor, so n positions give n-1 segments and i+1 stays
			// in bounds.
			if (i == SoulUpgradePanel.POINT_POSITIONS[index].length - 1) {
				continue;
			}
			// Example: lx 10, stored x 100, widthRatio 1.5 and image width 20 give 10 + 150 + 10 =
			// 170.
			float sx = lx+SoulUpgradePanel.POINT_POSITIONS[index][i][0]	* owner.widthRatio+ owner.pointImages[0].getWidth()/2;
			float sy = ty+SoulUpgradePanel.POINT_POSITIONS[index][i][1] * owner.heightRatio+ owner.pointImages[0].getHeight()/2;
			// 连线下一个穴点
			float ex = lx+ SoulUpgradePanel.POINT_POSITIONS[index][i + 1][0]	* owner.widthRatio+ owner.pointImages[0].getWidth()/2;
			float ey = ty+ SoulUpgradePanel.POINT_POSITIONS[index][i + 1][1] * owner.heightRatio+ owner.pointImages[0].getHeight()/2;

			// The base line is width 3. The highlight lines drawn later at width 5 cover it.
			helper.drawColoredLine(sx, sy, ex,ey, 3, 0xFF725E7F);
		}
		// 标记完成的穴点
		for (int i = 0; i < owner.completedCounts[index]; i++) {
			// Clamps the completed count to n-1 so i+1 never runs past the array. This writes back
			// into the owner's array; for example, 5 positions with count 7 becomes 4, giving
			// segments 0 to 3.
			if(owner.completedCounts[index]>=SoulUpgradePanel.POINT_POSITIONS[index].length){
				owner.completedCounts[index]=SoulUpgradePanel.POINT_POSITIONS[index].length-1;
			}
			// 向下一个完成的穴点连线
			float sx = lx + SoulUpgradePanel.POINT_POSITIONS[index][i][0]
					* owner.widthRatio
					+ owner.pointImages[0].getWidth() / 2;
			float sy = ty + SoulUpgradePanel.POINT_POSITIONS[index][i][1]
					* owner.heightRatio
					+ owner.pointImages[0].getHeight() / 2;

			// The highlight for step i runs from point i to point i+1, so a count of k lights the
			// first k segments.
			float ex = lx
					+ SoulUpgradePanel.POINT_POSITIONS[index][i + 1][0]
					* owner.widthRatio
					+ owner.pointImages[0].getWidth()
					/ 2;
			float ey = ty
					+ SoulUpgradePanel.POINT_POSITIONS[index][i + 1][1]
					* owner.heightRatio
					+ owner.pointImages[0].getHeight()
					/ 2;

			// 画线
			helper.drawColoredLine(sx, sy, ex, ey, 5, 0xFF74D5BF);
		}
	}
}
