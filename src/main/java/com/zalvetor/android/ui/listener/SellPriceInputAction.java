/*
 * Applies the price typed into the stall panel's input field to one record, then shows the price
 * and the total again.
 */
package com.zalvetor.android.ui.listener;

import java.math.BigInteger;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.Record;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.TextArea;

final class SellPriceInputAction implements Lifecycle {
	
	final StallPanel owner;

	private final TextArea totalView;
	
	private final Record item;
	
	SellPriceInputAction(final StallPanel owner, final Record item, final TextArea totalView) {
		this.owner = owner;
		this.item = item;
		this.totalView = totalView;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		try {
			if(ShopPanel.isNumeric(owner.inputField.getText2())) {
				// Digits are clamped to the int range before conversion, so "99999999999" becomes
				// 2147483647 and then 999999999 below; negatives and 0 show a message and keep the
				// old price.
				int parseInt = new BigInteger(owner.inputField.getText2())
						.min(BigInteger.valueOf(Integer.MAX_VALUE))
						.max(BigInteger.valueOf(Integer.MIN_VALUE)).intValue();
				if(parseInt < 0) {
					GameActivity.getInstance().handleMessage(1, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57\uff01");
				} else if (parseInt == 0) {
					GameActivity.getInstance().handleMessage(1, "\u51fa\u552e\u4ef7\u683c\u4e0d\u5f97\u4e3a0\u5143\uff01");
				} else {
					if (parseInt >= 1000000000) {
						parseInt = 999999999;
					}
					item.unitPrice = parseInt;
				}
			}
			// The field is reset to the stored unit price even for rejected or non-numeric input,
			// and the total is unit price times count.
			owner.inputField.setText(item.unitPrice + "");
			totalView.setText("\u603b\u4ef7\uff1a" + item.unitPrice * item.count);
		} catch(final Exception e) {
			Util.printException(e);
		}
	}
}
