/*
 * Opens the abandon confirmation. It records the tab 0 selection in the panel's deleteIndex, adds
 * a ConfirmDialog to the ControlManager, and passes the answer to an AbandonConfirmListener that
 * uses this object to reach the panel.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;
import com.zalvetor.android.ui.widget.ConfirmDialog;

final class AbandonTaskListener implements Lifecycle {
	AbandonTaskListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			owner.deleteIndex = owner.tabLists[0].getSelectedIndex();
			ConfirmDialog dialog = new ConfirmDialog("温馨提示", "确认放弃当前任务？");
			ControlManager.getSharedInstance().addControl(dialog);
			dialog.setClickListener(new AbandonConfirmListener(this, dialog));
	}
}
