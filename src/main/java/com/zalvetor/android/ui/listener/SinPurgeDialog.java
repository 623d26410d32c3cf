/*
 * Reads two purge costs from a server stream, then shows a modal full-screen container holding a
 * three-button ConfirmDialog. Its SinPurgeChoiceAction listener gets this object, the dialog and
 * the container, so it can act on the choice and close everything.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui.widget.Container;
import com.zalvetor.android.ui2.ControlManager;

import java.io.DataInputStream;
import java.io.IOException;

public final class SinPurgeDialog {
	public int removeTenCost = 0;
	public int removeAllCost = 0;
	public SinPurgeDialog(){
	}

	// reads the purge costs and shows the choice dialog
	public final void load(DataInputStream dis) throws IOException {
		// These are two big-endian ints with the ten-point cost first, so the stream needs at
		// least 8 bytes.
		removeTenCost = dis.readInt();
		removeAllCost = dis.readInt();

		Container dialog = new Container( GameActivity.screenWidth, GameActivity.screenHeight);
		dialog.active=true;
		dialog.setHideOnOutsideTouch(false);
		dialog.setModal(true);
		dialog.lockChildren();

		
		
		// The costs go straight into the message: costs of 10 and 50 offer ten points for 10 元宝
		// and all points for 50 元宝.
		ConfirmDialog optionDialog = new ConfirmDialog("请选择", "您可以消耗"+removeTenCost+"元宝消除10点罪恶值，也可以消耗"+removeAllCost+"元宝消除所有的罪恶值", "消除10点", "全部消除", "算了");
		optionDialog.setClickListener( new SinPurgeChoiceAction(this,optionDialog,dialog) );
		dialog.addChild( optionDialog);
		ControlManager.getSharedInstance().addControl(dialog);
	}
}
