/*
 * Confirmation hook for one item slot: once its dialog is hidden, the dialog is removed and, if
 * button 1 was pressed, a slot action for that slot is sent.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.ItemSlot;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class PurchaseListener implements Lifecycle {
	final BagPanel owner;
	private final ConfirmDialog task;
	private final ItemSlot recipe;
	PurchaseListener(BagPanel owner,final ConfirmDialog task,final ItemSlot recipe) {
		this.owner = owner;
		this.task = task;
		this.recipe = recipe;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		ControlManager.getSharedInstance().removeControl(task);
		if (task.getPressedButton() == 1) {
			// Util.reset runs only on confirm and before the request; other buttons just close the
			// dialog. The 16012 action gets the bag type narrowed to a byte and the cell index.
			Util.reset();
			GameActivity.getInstance().getKeyState().sendSlotAction(16012, (byte) recipe.bagType, recipe.cellIndex);
		}
	}
}
