/*
 * Claim handler for GiftExchangeDialog: refreshes LoginScreen's account, then sends
 * LoginScreen.accountName with neiceKey through PacketSender.sendExchangeGift.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui2.Lifecycle;

//
//领取内测礼包
//
final class InnerGiftClaimListener implements Lifecycle
{
	final GiftExchangeDialog owner;
	
	InnerGiftClaimListener(GiftExchangeDialog giftExchangeDialog) {
		this.owner = giftExchangeDialog;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		//
		// 向服务器发送消息包
		//
     	LoginScreen.refreshAccount();
     	GameActivity.getInstance().getKeyState();
     	// accountName is read only after refreshAccount and getKeyState, so the request carries
     	// the name as it stands after the refresh.
     	PacketSender.sendExchangeGift(LoginScreen.accountName,GiftExchangeDialog.neiceKey);
	}
}
