/*
 * Handles a choice in the player action popup. onHide takes the popup off the battle main layer,
 * reads the selected index and acts on the stage's current target. Indices follow the option
 * arrays in PlayerActionMenu, whose first six entries match in every array; index 6 depends on
 * camp.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.GameActor;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class PlayerActionListener implements Lifecycle {

	final PlayerActionMenu owner;

	PlayerActionListener(PlayerActionMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		BattleWorld.mainLayer.removeChild(this.owner.popupMenu);
		int index = owner.popupMenu.getSelectedIndex();
		GameActor player = GameActivity.getInstance().stage.target;
		// Any index outside 0 to 6 falls to default and sends nothing.
		switch (index) {
		case 0: {
			// Case 0 is the only branch that clears the owner's enabled flag before opening the
			// chat.
			owner.enabled = false;
			PlayerActionMenu.openPrivateChat(player.id, player.name);
			break;
		}
		case 1: {
			UiManager.getInstance().trade.setTarget(player.id, player.name);
			UiManager.getInstance().trade.sendTradeRequest();
			break;
		}
		case 2: {
			GameActivity.getInstance().getKeyState().sendCommand145Once(player.id);
			break;
		}
		case 3: {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendAddPlayerType((byte) 0, player.name);
			break;
		}
		case 4: {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendAddPlayerType((byte) 1, player.name);
			break;
		}
		case 5: {
			GameActivity.getInstance().getKeyState();
			PacketSender.sendRequestTeam(player.id);
			break;
		}
		case 6: {
			// 同阵营为收徒/拜师，否则发布通缉令
			if (player.camp == GameActivity.getInstance().stage.camp) {
				GameActivity.getInstance().getKeyState().sendCommand60041Once(player.id);
			} else {
				UiManager.getInstance().chat.show();
				UiManager.getInstance().chat.setTarget(player.id, player.name);
			}
			break;
		}
		default:
			break;
		}
	}
}
