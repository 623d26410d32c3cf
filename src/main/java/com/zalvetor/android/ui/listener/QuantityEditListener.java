package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * 数量设置
 */
final class QuantityEditListener implements Lifecycle {
	QuantityEditListener(final MailScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Above stackCount resets the field to 0. Zero removes the attachment, negatives only warn,
	 * and a valid positive value is stored.
	 */
	@Override
	public final void onHide() {

		if (owner.countInput.getText2() != null
				&& !owner.countInput.getText2().equals("")) {
			Item item = ((Item) owner.attachmentImage.attachment);
			if (item != null) {
				if (Integer.parseInt(owner.countInput.getText2()) > item.stackCount) {
					owner.countInput.setText("0");
				} else if (Integer.parseInt(owner.countInput.getText2()) == 0) {
					owner.attachmentInfo.setText("");
					owner.attachmentImage.attachment = null;
					ControlManager.getSharedInstance().removeControl(
							owner.countDialog);
				} else if (Integer.parseInt(owner.countInput.getText2()) < 0) {
					GameActivity.getInstance().showDelayed("输入的数量不能小于0。", 1000);
				} else {
					// stackCount now holds the chosen quantity, so later checks cap at it.
					// Example: entering 5 labels the attachment "description × 5".
					item.stackCount = Integer.parseInt(owner.countInput
							.getText2());
					ControlManager.getSharedInstance().removeControl(
							owner.countDialog);
					owner.attachmentInfo.setText(new StringBuilder().append(
							item.description).append(" × ").append(
							owner.countInput.getText2()).toString());
				}
			}
		}

	}

	final MailScreen owner;
}
