/*
 * Closes the skill panel: onHide removes the owner's rootPanel from the shared ControlManager, and
 * onShow does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
  * 关闭面板
  */
final class DialogCloseHandler implements Lifecycle {

	final SkillPanel owner;

	DialogCloseHandler(SkillPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		ControlManager.getSharedInstance().removeControl(owner.rootPanel);
	}

}
