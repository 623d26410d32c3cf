/*
 * Confirm button of the rename box: checks the typed name, sends command 10204 with the pet key
 * and the new name unless lock 1011 is held, and closes the rename box whatever the outcome.
 * PetManagePanel.handleRenameResult handles the reply and releases the lock.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class RenameConfirmListener implements Lifecycle {
	final PetManagePanel owner;
	RenameConfirmListener(PetManagePanel owner){
		this.owner=owner;
	}
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {
		if(owner.nameInput.getText2()!=null&&!owner.nameInput.getText2().toString().equals("")){
			// A name is accepted only at 2 to 6 chars by String.length, so "ab" passes and a
			// 7-char name only shows a hint.
			if(owner.nameInput.getText2().toString().length()>6||owner.nameInput.getText2().toString().length()<2){
				(GameActivity.getInstance()).showDelayed("请输入2到6个字符", 1);
			} else {
				PacketSender packetSender=GameActivity.getInstance().getKeyState();
				long key=PetScreen.pets[PetScreen.selectedIndex].experience;
				String rename=(owner.nameInput.getText2().toString());
				if(!packetSender.isLocked(1011)){
					ByteArrayOutputStream os=new ByteArrayOutputStream();
					DataOutputStream cs=new DataOutputStream(os);
					try{
						// The payload is the 8-byte key followed by writeUTF's 2-byte length and
						// the modified UTF-8 bytes of the name.
						cs.writeLong(key);
						cs.writeUTF(rename);
						packetSender.recordLock(1011);
						GameActivity.getInstance().getConnection().sendPacket(10204, os.toByteArray());
						cs.close();
						os.close();
					}catch(IOException me){
						Util.printException(me);
					}
				}
			}
		} else {
			(GameActivity.getInstance()).showDelayed("请输入一个昵称", 1);
		}
		UiManager.getInstance().explore.removePanel((byte) 1);
	}
}
