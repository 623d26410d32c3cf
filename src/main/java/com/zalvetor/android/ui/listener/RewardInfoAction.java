/*
 * Fills the SkillPanel status label with the current activity's name, reward and participation
 * condition on onHide, each section separated by two backtick characters.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

final class RewardInfoAction implements Lifecycle {
	final SkillPanel owner;

	RewardInfoAction(SkillPanel skillPanel) {
		owner = skillPanel;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		owner.statusLabel.setText(String.valueOf(owner.currentActivity.name) + '`' + '`' + "功能奖励：" + owner.currentActivity.reward + '`' + '`'
				+ "参与条件：" + owner.currentActivity.condition);
	}
}
