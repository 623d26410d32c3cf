/*
 * Buys extra competition attempts for a SkillPanel. It parses the count typed in countInput and
 * prices each attempt at exchangeRate. If the stage's gold covers the cost and buyCount allows it,
 * the count is written as one byte and sent as packet 60028.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.sdk.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BuyCountListener implements Lifecycle {
	BuyCountListener(SkillPanel owner2) {
		owner = owner2;
	}
	
	final SkillPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// Cost is count times exchangeRate: a count of 3 at a rate of 10 gives needGold 30.
			// Text that is not a number makes parseInt throw here.
			int needGold = Integer.parseInt(owner.countInput.getText2()) * owner.exchangeRate;
			// parseByte accepts only -128 to 127, so a count of 200 throws here even though
			// parseInt above accepted it.
			owner.buyCompetitionCount = Byte.parseByte(owner.countInput.getText2());
			if (needGold > GameActivity.getInstance().stage.gold) {
				GameActivity.getInstance().handleMessage(1,
						(new StringBuilder()).append("抱歉，您的元宝不足").append(needGold).append("，无法购买").append(owner.buyCompetitionCount).append("次。").toString());
			} else {
				// A buyCount of 0 gets the used-up message; a negative buyCount falls through with
				// no message and nothing sent.
				if (owner.buyCount == 0) {
					GameActivity.getInstance().handleMessage(1, "抱歉，您今日的次数已经耗尽。");
				} else if (owner.buyCount > 0) {
					// A count of zero or below is turned away with a message instead of a packet.
					if (owner.buyCompetitionCount > 0) {
						GameActivity.getInstance().getKeyState();
						byte count = owner.buyCompetitionCount;
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(bytes);
						try {
							// The payload is this single signed byte.
							out.writeByte(count);
							GameActivity.getInstance().getConnection().sendPacket(60028, bytes.toByteArray());
							Util.reset();
							out.close();
							bytes.close();
						} catch (IOException e) {
							Util.printException(e);
						}
					} else {
						GameActivity.getInstance().handleMessage(1, "抱歉,无法购买0次,操作无效。");
					}
				}
			}
	}
}
