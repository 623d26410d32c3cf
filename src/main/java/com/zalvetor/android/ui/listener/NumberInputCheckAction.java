/*
 * When hidden, checks the first gold field: text that is not numeric, a negative value, or a value
 * above the stage's gold resets the field to "0" with a message. In every case it then sends the
 * offer with code 16032.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class NumberInputCheckAction implements Lifecycle
{
	NumberInputCheckAction(TradePanel owner)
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
		String num = owner.goldFields[0].getText();
		// 判断是否是数字
		if (ShopPanel.isNumeric(num)) {
			int	n = Integer.valueOf(num);
			if (n < 0) {
				GameActivity.getInstance().handleMessage(1, "请输入正确的数据~");
				owner.goldFields[0].setText("0");
			} else if (n > GameActivity.getInstance().stage.gold) {
				GameActivity.getInstance().handleMessage(1, "数字超过当前上限");
				owner.goldFields[0].setText("0");
			}
		} else {
			owner.goldFields[0].setText("0");
			GameActivity.getInstance().handleMessage(1, "请输入数字~");
		}
		// Sent after correction, so any reset value is what goes out.
		owner.sendOffer(16032);
	}
	
	final TradePanel	owner;
}
