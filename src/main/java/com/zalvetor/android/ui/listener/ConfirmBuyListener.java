/*
 * Validates a purchase count typed into the TaskPanel and, when gold and the daily allowance
 * permit, sends it as packet 1072 with a single-byte payload. The inputs are read from the owner's
 * buyCountInput, unitPrice, purchasedCount and remainingBuy fields.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ConfirmBuyListener implements Lifecycle {
	ConfirmBuyListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// Cost is the count times unitPrice, e.g. 3 × 20 = 60; with 50 gold the purchase is
			// refused. Non-numeric text makes parseInt throw out of onHide.
			int needGold = Integer.parseInt(owner.buyCountInput.getText2()) * owner.unitPrice;
			// purchasedCount is stored before any check, so it keeps the typed value even when the
			// purchase is refused; parseByte accepts only -128 to 127.
			owner.purchasedCount = Byte.parseByte(owner.buyCountInput.getText2());
			if (needGold > GameActivity.getInstance().stage.gold) {
				GameActivity.getInstance().handleMessage(1,
						(new StringBuilder()).append("抱歉，您的元宝不足").append(needGold).append("，无法购买").append(owner.purchasedCount).append("次。").toString());
			} else {
				if (owner.remainingBuy == 0) {
					GameActivity.getInstance().handleMessage(1, "抱歉，您今日增次数量用尽。");
				} else if (owner.remainingBuy > 0) {
					// A count of zero or less gets an input-error message instead of a request.
					if (owner.purchasedCount > 0) {
						GameActivity.getInstance().getKeyState();
						byte count = owner.purchasedCount;
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(bytes);
						try {
							out.writeByte(count);
							String s = "count:" + count;
							Util.reset();
							GameActivity.getInstance().getConnection().sendPacket(1072, bytes.toByteArray());
							Util.reset();
							out.close();
							bytes.close();
						} catch (IOException e1) {
							Util.printException(e1);
						}
					} else {
						GameActivity.getInstance().handleMessage(1, "抱歉,输入数量错误。");
					}
				}
			}
	}
}
