/*
 * Handles the UC SDK's result for a purchase started by PayTask. Every code runs Util.reset, which
 * has an empty body. Codes -500 and 0 also query the key state and send the 21002 init packet,
 * code 0 first reads the order id and amount, and any other code is ignored.
 */
package com.zalvetor.android.sdk;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;

final class PayCallback implements UCCallbackListener {
	final PayTask payTask;

	PayCallback(final PayTask payTask) {
		this.payTask = payTask;
	}

	public final void callback(final int code, final Object data) {
		// The cast happens before the switch, so data that is neither null nor an OrderInfo throws
		// ClassCastException whatever the code.
		final OrderInfo orderInfo = (OrderInfo) data;
		switch (code) {
			case -500:
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand21002Init();
				Util.reset();
				break;
			case -10:
				Util.reset();
				break;
			case 0:
				Util.reset();
				if (orderInfo != null) {
					orderInfo.getOrderId();
					orderInfo.getOrderAmount();
				}
				GameActivity.getInstance().getKeyState();
				PacketSender.sendCommand21002Init();
				break;
			default:
				break;
		}
	}
}
