/*
 * Validates the compose form and then sends owner.pendingMail. The title must be non-empty and at
 * most 9 characters, the recipient non-empty, and any gold amount all digits and no more than
 * stage.gold. Title, recipient and content go into nameText, extraA and iconText, the shown
 * attachment into item, and gold into timestamp, before getKeyState().sendMail sends the mail. The
 * empty-field errors use showDelayed for 1000 ms, while an overlong title uses handleMessage.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui2.StringValidator;

final class ComposeSendFullListener implements Lifecycle {
	ComposeSendFullListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		if (owner.titleInput.getText2() == null
				|| owner.titleInput.getText2().equals("")) {
			GameActivity.getInstance().showDelayed("标题不能为空。", 1000);
			return;
		}

		// Length counts chars, so a title of ten Chinese characters is rejected while nine pass.
		if (owner.titleInput.getText2().toString().length() > 9) {
			GameActivity.getInstance().handleMessage(
					1, "标题内容的长度不能大于9。");
			return;
		}

		if (owner.recipientInput.getText2() == null
				|| owner.recipientInput.getText2().equals("")) {
			GameActivity.getInstance().showDelayed("收件人不能为空。", 1000);
			return;
		}

		// An empty gold field sends without setting gold, so pendingMail.timestamp keeps its earlier
		// value. Otherwise gold must be digits within stage.gold.
		if (owner.goldInput.getText2() != null
				&& !owner.goldInput.getText2().equals("")) {
			// A field containing something like "12a" stops here before parseLong is reached.
			if (!StringValidator.isDigits(owner.goldInput.getText2())) {
				GameActivity.getInstance().showDelayed("抱歉，只允许输入数字。", 1000);
				return;
			} else {
				// A digit string beyond the long range makes parseLong throw
				// NumberFormatException. Within range, with 500 gold an entry of 600 is refused
				// and 500 passes.
				if ((GameActivity.getInstance().stage.gold < Long
						.parseLong(owner.goldInput.getText2()))) {
					GameActivity.getInstance().showDelayed("对不起，您的金币不足，请在您的金钱范围内输入金钱数。",
							1000);
					return;
				}

				owner.pendingMail.nameText = owner.titleInput.getText2();
				owner.pendingMail.extraA = owner.recipientInput.getText2();
				owner.pendingMail.iconText = owner.contentInput.getText2();
				owner.pendingMail.timestamp = Long
						.parseLong(owner.goldInput.getText2());
				// Only a non-null attachment overwrites pendingMail.item, so an item set earlier
				// stays when the slot is empty.
				if (owner.attachmentImage.attachment != null) {
					owner.pendingMail.item = (Item) owner.attachmentImage.attachment;
				}

				GameActivity.getInstance().getKeyState().sendMail(
						owner.pendingMail);
			}
		} else {
			// Same copying as the gold branch, but without touching timestamp.
			owner.pendingMail.nameText = owner.titleInput.getText2();
			owner.pendingMail.extraA = owner.recipientInput.getText2();
			owner.pendingMail.iconText = owner.contentInput.getText2();
			if (owner.attachmentImage.attachment != null) {
				owner.pendingMail.item = (Item) owner.attachmentImage.attachment;
			}

			GameActivity.getInstance().getKeyState().sendMail(owner.pendingMail);
		}
	}

	final MailScreen owner;
}
