/*
 * Cancel button of the notice editor. Removes the editor window built by ClanNoticeEditAction from
 * the shared ControlManager, so the typed text is dropped and no packet is sent.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.Container;

final class ClanNoticeCancelAction implements Lifecycle {
	final ClanNoticeEditAction owner;
	private final Container window;

	ClanNoticeCancelAction(ClanNoticeEditAction owner, Container window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(this.window);
	}
}
