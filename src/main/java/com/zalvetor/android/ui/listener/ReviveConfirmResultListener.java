/*
 * Handles the ConfirmDialog that ReviveConfirmListener opens. When button 1 is pressed, it turns
 * off the dungeon icon's overlay and sends packet 60032. Any other button only closes the dialog.
 * The dialog is removed from the shared ControlManager in every case, after any send.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ReviveConfirmResultListener implements Lifecycle {
	final ReviveConfirmListener owner;
	private final ConfirmDialog confirmDialog;

	ReviveConfirmResultListener(ReviveConfirmListener paramReviveConfirmListener,
			ConfirmDialog paramConfirmDialog) {
		this.owner = paramReviveConfirmListener;
		this.confirmDialog = paramConfirmDialog;
	}

	@Override
	public void onShow() {
	}
	
	@Override
	public void onHide() {
		if (this.confirmDialog.getPressedButton() == 1) {
			// owner.owner is the DungeonPanel. Its iconNormalImage exists because that icon's
			// click is what created this chain.
			this.owner.owner.iconNormalImage.setOverlayEnabled(false);
			GameActivity.getInstance().getKeyState();
			ByteArrayOutputStream out0 = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(out0);
			try {
				// Nothing is written to the stream, so the packet body is an empty byte array.
				GameActivity.getInstance().getConnection().sendPacket(60032,out0.toByteArray());
				Util.reset();
				out.close();
				out0.close();
			} catch (IOException e) {
				Util.printException(e);
			}
		} else {
			int j = this.confirmDialog.getPressedButton();
		}
		ControlManager.getSharedInstance().removeControl(
				this.confirmDialog);
	}
}
