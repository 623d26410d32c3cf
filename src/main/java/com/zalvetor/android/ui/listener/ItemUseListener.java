package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

/**
 * Removes its dialog on hide and opens the mall (60023, tab 1 page 0) only when button 1 was pressed.
 */
final class ItemUseListener implements Lifecycle {
	final BagPanel owner;
	private final ConfirmDialog dialog;
	ItemUseListener(BagPanel owner,final ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(dialog);
		if (dialog.getPressedButton() == 1) {
			GameActivity.getInstance().getKeyState().sendCommand60023Once((byte) 1, (byte) 0);
		}
	}
}
