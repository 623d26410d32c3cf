/*
 * Click listener for the wear warning icon that RepairPanel.refreshSlotHighlights creates; onHide
 * shows a fixed durability message through handleMessage with type 1, and onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 磨损警告点击监听器
 * <p>
 * 当玩家点击磨损警告图标时，显示磨损警告信息， 提示玩家装备耐久度为零的影响和修理建议
 * <p>
 *
 * @see RepairPanel
 */
final class WearWarningListener
implements Lifecycle {
	/** 关联的修理面板 */
	final RepairPanel owner;

	WearWarningListener(RepairPanel owner) {
		this.owner = owner;
	}

	/** 此处未实现 */
	@Override
	public final void onShow() {
	}

	/** 显示磨损警告文本 */
	@Override
	public final void onHide() {
		GameActivity.getInstance().handleMessage(1,
			"装备耐久为零将失去所有属性，请尽快去凌霄殿神匠处修理");
	}
}
