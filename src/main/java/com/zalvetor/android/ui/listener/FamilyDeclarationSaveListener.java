/*
 * Checks and sends an edited family declaration. It rejects empty or null text and text shorter
 * than 2 characters with a message, and in those cases the panel stays open. Otherwise it closes
 * the edit panel, stores the text in FamilyPanel.pendingName, and sends it as a UTF string through
 * sendWithType(5, 476, ...). A PacketSender lock keyed 1004 guards only the send: while the lock
 * is held nothing goes out, yet the panel has already been closed and pendingName set.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.PacketSender;
import com.zalvetor.android.sdk.Util;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui.widget.TextField;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class FamilyDeclarationSaveListener implements Lifecycle{
	final FamilyDeclarationEditListener owner;
	final private TextField declarationTextField;
	final private Container editDeclarationPanel;

	FamilyDeclarationSaveListener(FamilyDeclarationEditListener paramFamilyDeclarationEditListener,
			TextField declarationTextField, Container editDeclarationPanel) {
		this.owner = paramFamilyDeclarationEditListener;
		this.declarationTextField = declarationTextField;
		this.editDeclarationPanel = editDeclarationPanel;
	}

	@Override
	public void onShow() {
		
	}
	@Override
	public void onHide() {
		String declaration = this.declarationTextField
				.getText2();
		if ((declaration == null)
				|| (declaration.equals("")))
			GameActivity.getInstance().showDelayed("家族宣言不能为空",0);
		else {
			// A one-character text such as "a" gets the too-short message and leaves the panel
			// open.
			if (declaration.length() < 2) {
				GameActivity.getInstance().showDelayed("家族宣言过短!",0);
			} else {
				GameActivity.getInstance().showDelayed("发送修改家族宣言请求……",0);
				ControlManager.getSharedInstance().removeControl(
						this.editDeclarationPanel);
				this.owner.owner.pendingName = declaration;

				PacketSender localPacketSender = GameActivity
						.getInstance().getKeyState();

				if (!localPacketSender.isLocked(Integer
						.valueOf(1004))) {
					ByteArrayOutputStream out0 = new ByteArrayOutputStream();

					DataOutputStream out = new DataOutputStream(
							out0);
					try {
						out
								.writeUTF(declaration);
						// The lock is recorded only after writeUTF succeeds, so an encoding
						// failure leaves the key free.
						localPacketSender
								.recordLock(Integer
										.valueOf(1004));
						GameActivity.getInstance().getConnection().sendWithType(5, 476, out0.toByteArray());
						Util.reset();
						out.close();
						out0.close();
					} catch (IOException e) {
						Util.printException(e);
					}
				}

			}

		}
	}

}
