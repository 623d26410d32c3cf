/*
 * On click, checks that the player's gold covers the impeach fee held on the game stage; if it
 * does not, a message quoting the fee is shown and nothing else happens. Otherwise a confirm
 * dialog quoting the fee is attached to and added into the family panel, and its clicks go to
 * ClanImpeachConfirmAction.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ClanImpeachAction implements Lifecycle {
	final FamilyPanel owner;

	ClanImpeachAction(FamilyPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Gold equal to the fee is enough; only strictly less is refused.
		if (GameActivity.getInstance().stage.gold < GameActivity.getInstance().stage.impeachFee) {
			GameActivity.getInstance().handleMessage(1, "弹劾需要" + GameActivity.getInstance().stage.impeachFee + "金币的手续费，您的金币不足以支付弹劾手续费！");
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog("弹劾族长", "<mark c=FF7F00>弹劾族长需要交纳</mark><mark c=D9D919>" + GameActivity.getInstance().stage.impeachFee + "</mark><mark c=FF7F00>金币，弹劾后你将成为新的族长，按下面的</mark><mark c=FFFFFF>【确定】</mark><mark c=FF7F00>按钮，开始弹劾族长！</mark>");
		dialog.attachTo(this.owner.familyPanel, 3, 3, 0, 0);
		this.owner.familyPanel.addChild(dialog);
		dialog.setClickListener(new ClanImpeachConfirmAction(this, dialog));
	}
}
