/*
 * Recomputes the cost label from the typed purchase count, then rewrites the remaining-purchase
 * hint, using VIP wording when the player's vipLevel is above 0.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class BuyCountInputListener implements Lifecycle {
	BuyCountInputListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			if (owner.costLabel != null) {
				// parseInt throws on empty or non-numeric text; e.g. input 3 with unitPrice 20
				// shows 60 inside the highlighted mark, and the icon is reattached after the text
				// changes.
				int totalPurchase = Integer.parseInt(owner.buyCountInput.getText());
				owner.costLabel.setText((new StringBuilder()).append("\u9700\u8981<mark c=ffc001>").append(totalPurchase * owner.unitPrice).append("</mark>").toString());
				owner.costIconButton.attachTo(owner.costLabel, 6, 10, 5, 0);
			}
			if (owner.buyHintLabel != null) {
				// A negative vipLevel matches neither branch, so the hint keeps its old text.
				if (GameActivity.getInstance().stage.vipLevel == 0) {
					owner.buyHintLabel.setText((new StringBuilder()).append("<mark c=ffc001>非VIP玩家，今日还可购买</mark><mark c=55FF00>")
							.append(owner.remainingBuy).append("</mark><mark c=ffc001>次</mark>").toString());
				} else if (GameActivity.getInstance().stage.vipLevel > 0) {
					owner.buyHintLabel.setText((new StringBuilder()).append("<mark c=ffc001>VIP")
							.append((int) GameActivity.getInstance().stage.vipLevel).append("\u73a9\u5bb6\uff0c\u4eca\u65e5\u8fd8\u53ef\u8d2d\u4e70</mark><mark c=55FF00>")
							.append(owner.remainingBuy).append("</mark><mark c=ffc001>\u6b21</mark>").toString());
				}
			}
	}
}
