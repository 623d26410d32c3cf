/*
 * Sends owner.pendingMail from the GM form after checking that the title is non-empty and at most
 * 9 characters. The recipient is taken from gmNameLabel's text rather than from an input field,
 * and this path sets no gold or attachment.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class ComposeSubmitListener implements Lifecycle
{

	ComposeSubmitListener(final MailScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onHide()
	{
		if (owner.gmTitleInput.getText2() == null
			|| owner.gmTitleInput.getText2().equals("")) {
			GameActivity.getInstance().showDelayed("标题不能为空。", 1000);
			return;
		}

		if (owner.gmTitleInput.getText2().toString().length() > 9) {
			GameActivity.getInstance().handleMessage
				(1, "标题内容的长度不能大于9。");
			return;
		}

		owner.pendingMail.nameText = owner.gmTitleInput.getText2();
		// getText is used on the label, unlike getText2 on the inputs.
		owner.pendingMail.extraA = owner.gmNameLabel.getText();
		owner.pendingMail.iconText = owner.gmContentInput.getText2();

		GameActivity.getInstance().getKeyState().sendMail(
			owner.pendingMail);
	}

	final MailScreen owner;
}
