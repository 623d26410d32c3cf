/*
 * Handles a confirmation dialog opened from SelectPetListener. On button 1 it sends command 10203,
 * skipping the send while lock 1011 is held, and then removes the dialog. Button 2 only removes
 * the dialog.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class PetDismissListener implements Lifecycle {
	final SelectPetListener owner;
	PetDismissListener(SelectPetListener owner, ConfirmDialog confirmDialog) {
		this.owner = owner;
		this.dialog = confirmDialog;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		if(dialog.getPressedButton()==1) {
			PacketSender packetSender=GameActivity.getInstance().getKeyState();
			if(!packetSender.isLocked(1011)){
				// Nothing is written to cs, so os.toByteArray() yields an empty body.
				ByteArrayOutputStream os=new ByteArrayOutputStream();
				DataOutputStream cs=new DataOutputStream(os);
				try {
					// The lock is recorded before sending; handleRenameResult in PetManagePanel is
					// where lock 1011 is released.
					packetSender.recordLock(1011);
					GameActivity.getInstance().getConnection().sendPacket(10203, os.toByteArray());
					cs.close();
					os.close();
				} catch(IOException me) {
					Util.printException(me);
				}
			}
			PetScreen.rootPanel.removeChild(dialog);
		} else if(dialog.getPressedButton()==2)
			PetScreen.rootPanel.removeChild(dialog);
	}
	private final ConfirmDialog dialog;
}
