/*
 * Offers a protection stone for the forge panel's selected bag equipment when the control hides. A
 * confirm dialog opens only if the item's star level is below the panel's flagByte.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.EquipItem;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class UseProtectionHandler implements Lifecycle {

	UseProtectionHandler(ForgePanel panel) {
		this.owner = panel;
	}

	final ForgePanel owner;

	@Override
	public final void onShow() {
	}

	/**
	 * A star level equal to flagByte already gets the refusal message.
	 */
	@Override
	public final void onHide() {
		// Offered only while the star level is below flagByte. The equipment is read at
		// starEquipIndex without checking starEquipSlot.
		if (((EquipItem) owner.bagEquips[owner.forgeSelectedIndex].item).starLevel < owner.flagByte) {
			ConfirmDialog useProtectionStoneDialog = new ConfirmDialog("提示",
					"是否使用保护石？");
			// The confirm action is given both this handler and the dialog it answers.
			useProtectionStoneDialog
					.setClickListener(new ProtectionStoneConfirmAction(this, useProtectionStoneDialog));
			// The dialog shows only once it is added to the shared control manager.
			ControlManager.getSharedInstance().addControl(useProtectionStoneDialog);
		} else
			GameActivity.getInstance().handleMessage(1,
					"无法使用保护石");
	}
}
