/*
 * Reacts to the sin-purge choice dialog when it hides, acting only on pressed-button values 1, 2
 * and 3. Values 1 and 3 send a type 4 request with id 1314 or 1315 unless key 1000 is locked, then
 * call Util.reset(). All three values remove the modal container that SinPurgeDialog.load added to
 * the ControlManager. The container is passed in because it, not the ConfirmDialog, is the control
 * registered there.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SinPurgeChoiceAction implements Lifecycle {
	final SinPurgeDialog owner;
	private final ConfirmDialog optionDialog;
	/**
	 * This is the full-screen container registered with the ControlManager, and the ConfirmDialog
	 * is its child.
	 */
	private final Container dialog;
	SinPurgeChoiceAction(SinPurgeDialog purgeDialog, ConfirmDialog confirmDialog, Container container) {this.owner=purgeDialog;optionDialog=confirmDialog;dialog=container;}
	
	@Override
	public void onShow() {}

	@Override
	public void onHide() {
		if(optionDialog.getPressedButton()==1) {
			if (!GameActivity.getInstance().getKeyState().isLocked(Integer.valueOf(1000))) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeUTF("");
					GameActivity.getInstance().getConnection().sendWithType(4,1314,baos.toByteArray());
					Util.reset();
					dos.close();
					baos.close();
				} catch (IOException e) {Util.printException(e);}
			}
		
			// The removal sits outside the lock check, so the dialog closes even when the request
			// is held back.
			ControlManager.getSharedInstance().removeControl(dialog);
		}
		// Value 2 sends nothing and only closes the dialog.
		if(optionDialog.getPressedButton()==2) {
			ControlManager.getSharedInstance().removeControl(dialog);
		}
		if(optionDialog.getPressedButton()==3) {
			if (!GameActivity.getInstance().getKeyState().isLocked(Integer.valueOf(1000))) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeUTF("");
					GameActivity.getInstance().getConnection().sendWithType(4,1315,baos.toByteArray());
					Util.reset();
					
					dos.close();
					baos.close();
				} catch (IOException e) {Util.printException(e);}
			}
			ControlManager.getSharedInstance().removeControl(dialog);
		}
	}
}
