/*
 * Handles the dialog opened when the server replies with status 7. On hiding, button 1 passes
 * bytes 1 and 0 to the key state's open call, and the dialog is removed whichever button was
 * pressed.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class CrystalOpenListener implements Lifecycle {
	
	final TreasureChest owner;
	
	CrystalOpenListener(final TreasureChest owner) {
		this.owner = owner;
	}

	@Override
	public final void onShow() {}

	@Override
	public final void onHide() {
		if (owner.dialog.getPressedButton() == 1) {
			GameActivity.getInstance().getKeyState().open((byte) 1, (byte) 0);
		}
		ControlManager.getSharedInstance().removeControl(owner.dialog);
	}
}
