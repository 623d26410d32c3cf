/*
 * Handles the closing of its ConfirmDialog. Button 1 removes the dialog and reloads: a
 * LoadingScene set to state 6 if the activity state is 4, otherwise a LoginScreen with state 2.
 * Button 2 exits the game.
 */
package com.zalvetor.android;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ReleaseAltHandler implements Lifecycle {
	final GameActivity owner;

	private final ConfirmDialog target;

	ReleaseAltHandler(final GameActivity owner, final ConfirmDialog target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		// Unlike ReleaseHandler, this handler leaves connectionAlive and lastReceiveTime
		// untouched, and any other button value does nothing.
		final byte button = target.getPressedButton();
		if (1 == button) { // 确定
			ControlManager.getSharedInstance().removeControl(target);
			if (GameActivity.getInstance().state == 4) {
				final LoadingScene scene = new LoadingScene();
				scene.setState((byte) 6);
				GameActivity.getInstance().setScene(scene);
				GameActivity.getInstance().setState(4);
			} else {
				final LoginScreen scene = new LoginScreen();
				GameActivity.getInstance().setScene(scene);
				GameActivity.getInstance().setState(2);
			}
		} else if (2 == button) { // 取消
			GameActivity.getInstance().exitGame();
		}
	}
}
