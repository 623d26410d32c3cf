/*
 * Entry hook that, when hidden, checks the stage and the player level before sending an open
 * request with argument 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SoulRefineListener implements Lifecycle {
	final BagPanel owner;
	SoulRefineListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// A busy stage shows a type-1 message and stops here, before any level check.
		if (GameActivity.getInstance().stage.isBusy()) {
			GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
			return;
		}
		// Level 11 is refused and level 12 passes; once both checks pass, a notice is shown with
		// delay 0 before the request is sent.
		if (GameActivity.getInstance().stage.level < 12) {
			GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			return;
		}
		GameActivity.getInstance().showDelayed("点击了炼魂", 0);
		GameActivity.getInstance().getKeyState().sendOpenRequest((byte) 0);
	}
}
