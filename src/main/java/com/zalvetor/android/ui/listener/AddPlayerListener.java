/*
 * Acts on onHide only: it takes the chosen player's startTime as an id and label as a name, packs
 * them into a small binary payload, and sends it through the activity's connection with type 5 and
 * code 420.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.GameConfig;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class AddPlayerListener implements Lifecycle {
	AddPlayerListener(RecommendPage owner, GameConfig player) {
		this.owner = owner;
		playerInfo = player;
	}

	@Override
	public final void onShow() {
		// do nothing
	}

	@Override
	public final void onHide() {
		GameActivity.getInstance().getKeyState();
		long playerId = this.playerInfo.startTime;
		String playerName = this.playerInfo.label;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream outputstream = new DataOutputStream(bao);
		try {
			// The payload is a zero byte, an 8-byte big-endian id, then writeUTF's 2-byte length
			// plus modified UTF-8. A name "Ab" gives 1 + 8 + 2 + 2 = 13 bytes.
			outputstream.writeByte(0);
			outputstream.writeLong(playerId);
			outputstream.writeUTF(playerName);
			GameActivity.getInstance().getConnection().sendWithType(5,
					420, bao.toByteArray());
			String logMessage = "发送添加玩家类型 : 0, ID : "
					+ playerId + ", name : " + playerName + ", 指令号 : 420";
			Util.reset();
			outputstream.close();
			bao.close();
		} catch (IOException e) {
			Util.printException(e);
		}
	}

	final RecommendPage owner;
	private final GameConfig playerInfo;
}
