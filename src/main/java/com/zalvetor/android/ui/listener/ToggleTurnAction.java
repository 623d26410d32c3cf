/*
 * Handles the turn-soul toggle on the skill panel. It clears whichever of two active flags
 * applies, refreshes the icon panel and sends the matching command: 10501 for slot 1 and 10531 for
 * slot 2. Nothing happens while the stage reports stalled.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 启用转魂按钮触发事件
 *
 */
final class ToggleTurnAction implements Lifecycle {

	ToggleTurnAction(SkillPanel panel) {
		this.owner = panel;
	}

	final SkillPanel owner;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// The stall check returns before any change, so firstLoad and both flags keep their
		// values.
		if (GameActivity.getInstance().stage.isStalled()) {
			GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
			return;
		}
		owner.firstLoad = false;
		// With both flags on, the selected slot is turned off and the other slot's icon is shown
		// in mode 1. If selectedIcon matches neither slot, only firstLoad changes.
		if (owner.iconFlag1 && owner.iconFlag2) {
			if (owner.selectedIcon == owner.slot1Icon) {
				owner.iconFlag1 = false;
				SkillPanel.showIconPanel(owner.slot2Icon, 1);
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand10501();
			} else if (owner.selectedIcon == owner.slot2Icon) {
				owner.iconFlag2 = false;
				SkillPanel.showIconPanel(owner.slot1Icon, 1);
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand10531();
			}
		} else if (!owner.iconFlag1 && owner.iconFlag2) {
			owner.iconFlag2 = false;
			SkillPanel.showIconPanel((short) 0, 0);
			GameActivity.getInstance().getKeyState();
			PacketSender.sendCommand10531();
		} else if (owner.iconFlag1 && !owner.iconFlag2) {
			owner.iconFlag1 = false;
			SkillPanel.showIconPanel((short) 0, 0);
			GameActivity.getInstance().getKeyState();
			PacketSender.sendCommand10501();
		} else if (!owner.iconFlag1 && !owner.iconFlag2) {
			// With neither flag on, the panel is refreshed and no command is sent.
			SkillPanel.showIconPanel((short) 0, 0);
		}
	}
}
