/*
 * Lifecycle callback that acts only on onHide, where it tells the owning repair panel to close;
 * onShow is empty.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

/** 关闭面板监听器
 *
 * @see RepairPanel
 *
 */
final class RepairClosePanelListener
implements Lifecycle {
	final RepairPanel owner;
	RepairClosePanelListener(RepairPanel owner) {
		this.owner = owner;
	}

	/** 此处不使用 */
	@Override
	public final void onShow() {
	}

	/** 关闭修理面板 */
	@Override
	public final void onHide() {
		owner.closePanel();
	}
}
