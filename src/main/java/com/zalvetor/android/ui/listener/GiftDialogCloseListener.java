/*
 * Back-button handler for GiftExchangeDialog; onHide calls close, which clears the code field and
 * removes the dialog from the ControlManager.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.Lifecycle;

//
//关闭窗口
//
final class GiftDialogCloseListener implements Lifecycle
{
	final GiftExchangeDialog owner;
	
	GiftDialogCloseListener(GiftExchangeDialog giftExchangeDialog) {
		this.owner = giftExchangeDialog;
	}

	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		//
        // 退出界面
        //
        owner.close();
	}
}
