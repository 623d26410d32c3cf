/*
 * Handles the closing of a ConfirmDialog. Button 1 retries: it reconnects the live GameScene2 in
 * place, or falls back to a new LoginScreen. Button 2 removes all controls and goes to
 * LoginScreen.
 */
package com.zalvetor.android;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.animation.GameScene2;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class PressHandler implements Lifecycle {
	final GameActivity owner;

	private final ConfirmDialog target;

	PressHandler(final GameActivity owner, final ConfirmDialog target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		final byte button = target.getPressedButton();
		if (1 == button) {
			ControlManager.getSharedInstance().removeControl(target);
			// Only a GameScene2 reconnects without a scene change, and it is put in state 1 before
			// connect() is called.
			if (GameActivity.getInstance().currentScene instanceof GameScene2) {
				final GameScene2 currentScene = (GameScene2) GameActivity.getInstance().currentScene;
				currentScene.state = 1;
				currentScene.connect();
			} else {
				final LoginScreen scene = new LoginScreen();
				GameActivity.getInstance().setScene(scene);
				GameActivity.getInstance().setState(2);
			}
		} else if (2 == button) {
			// As LoginScreen's own return path: the HUD goes with the dialog.
			ControlManager.getSharedInstance().clearControls();
			final LoginScreen scene = new LoginScreen();
			GameActivity.getInstance().setScene(scene);
			GameActivity.getInstance().setState(2);
		}
		// This runs for every button, including values other than 1 and 2. It marks the connection
		// alive and restarts the receive timestamp from now.
		owner.connectionAlive = true;
		owner.lastReceiveTime = System.currentTimeMillis();
	}
}
