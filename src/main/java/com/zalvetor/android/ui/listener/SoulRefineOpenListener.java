/*
 * Gate for an open-panel request: on hide, a busy stage or a level under 25 shows a type-1 message
 * and returns early; otherwise sendOpenPanelRequest is called.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class SoulRefineOpenListener implements Lifecycle {
	final BagPanel owner;
	SoulRefineOpenListener(BagPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (GameActivity.getInstance().stage.isBusy()) {
			GameActivity.getInstance().handleMessage(1, "摆摊中，无法操作！");
			return;
		}
		// Level 24 is refused and level 25 passes.
		if (GameActivity.getInstance().stage.level < 25) {
			GameActivity.getInstance().handleMessage(1, "还未达到开启等级");
			return;
		}
		GameActivity.getInstance().getKeyState().sendOpenPanelRequest();
	}
}
