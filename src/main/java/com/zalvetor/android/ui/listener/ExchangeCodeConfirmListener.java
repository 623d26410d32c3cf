/*
 * Confirm handler for GiftExchangeDialog: sends the typed code with otherKey through
 * PacketSender.sendExchangeGift.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

//
//领取兑换码
//
final class ExchangeCodeConfirmListener implements Lifecycle
{
	final GiftExchangeDialog owner;
	
	ExchangeCodeConfirmListener(GiftExchangeDialog giftExchangeDialog) {
		this.owner = giftExchangeDialog;
	}
	@Override
	public final void onShow() {}
	
	@Override
	public final void onHide() {
		//
		// 向服务器发送消息包
		//
		if(owner.codeInput.getText2() != null) {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendExchangeGift(owner.codeInput.getText2(),GiftExchangeDialog.otherKey);
		}
		else {
			GameActivity.getInstance().handleMessage(1, "请输入兑换码");
		}
	}
}
