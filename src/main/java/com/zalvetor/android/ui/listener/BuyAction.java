/*
 * Sends the purchase for the quantity in the MallScreen field when the buy control hides, then
 * sets the buy window state to 1 and resets the quantity to 1. Mall items go out as packet 60024
 * with the item name and a one-byte quantity. Trade-list entries go out as packet 1308 with
 * statusText, the entry title and an int quantity, guarded by lock key 1018. A quantity of 0 only
 * shows a message and sends nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class BuyAction implements Lifecycle {
	final MallScreen owner;

	BuyAction(MallScreen mallScreen) {
		owner = mallScreen;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		int purchaseQty = Integer.valueOf(owner.quantityField.getText2());
		if (purchaseQty == 0) GameActivity.getInstance().handleMessage(1, "您已无法购买！");
		else {
			if (!owner.fromTradeList) {
				GameActivity.getInstance().getKeyState();
				String itemCode = owner.selectedItem.name;
				// The quantity is narrowed to one byte for packet 60024, so only values up to 127
				// survive the cast.
				byte qty = (byte) purchaseQty;
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream outStream = new DataOutputStream(byteStream);
				try {
					outStream.writeUTF(itemCode);
					outStream.writeByte(qty);
					GameActivity.getInstance().getConnection().sendPacket(60024, byteStream.toByteArray());
					Util.reset();
					outStream.close();
					byteStream.close();
				} catch (IOException ex) {
					Util.printException(ex);
				}
			} else {
				PacketSender keyState = GameActivity.getInstance().getKeyState();
				String memberName = owner.statusText,
				productCode = owner.timedItems[owner.selectedIndex].title;
				// While key 1018 is locked the trade request is skipped, yet the quantity reset
				// and window state change below still run.
				if (!keyState.isLocked(Integer.valueOf(1018))) {
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					DataOutputStream outStream = new DataOutputStream(byteStream);
					try {
						outStream.writeUTF(memberName);
						outStream.writeUTF(productCode);
						outStream.writeInt(purchaseQty);
						// The lock is recorded only after writes without an IOException.
						keyState.recordLock(Integer.valueOf(1018));
						GameActivity.getInstance().getConnection().sendPacket(1308, byteStream.toByteArray());
						Util.reset();
						outStream.close();
						byteStream.close();
					} catch (IOException ex) {
						Util.printException(ex);
					}
				}
			}
			// This reset runs after both paths, including a skipped locked request.
			owner.buyState = 1;
			UiManager.getInstance().map.setBuyWindowState((byte) 1);
		}
	}
}
