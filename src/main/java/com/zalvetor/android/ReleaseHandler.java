/*
 * Button 1 makes the same reload choice as ReleaseAltHandler: a LoadingScene in state 6 when the
 * activity state is 4, else a LoginScreen with state 2. No other button changes the scene.
 */
package com.zalvetor.android;

import com.zalvetor.android.data.LoginScreen;
import com.zalvetor.android.loading.LoadingScene;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class ReleaseHandler implements Lifecycle {
	final GameActivity owner;

	private final ConfirmDialog target;

	ReleaseHandler(final GameActivity owner, final ConfirmDialog target) {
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
		}
		// This runs for every button, so button 2 only resets connectionAlive and the receive
		// timestamp, and this handler does not remove the dialog.
		owner.connectionAlive = true;
		owner.lastReceiveTime = System.currentTimeMillis();
	}
}
