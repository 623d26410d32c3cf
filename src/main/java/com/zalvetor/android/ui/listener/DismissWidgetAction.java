/*
 * Lifecycle callback that removes one container from the shared control manager once its hide
 * event fires; onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 删除控件回调
 *
 */
final class DismissWidgetAction implements Lifecycle {

	/** 等待关闭的控件 */
	private final Container widget;

	DismissWidgetAction(SoulUpgradePanel panel, Container container) {
		this.owner = panel;
		this.widget = container;
	}

	final SoulUpgradePanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Removal waits for onHide, so the container stays registered with the manager while it is
		// still showing.
		ControlManager.getSharedInstance().removeControl(widget);
	}
}
