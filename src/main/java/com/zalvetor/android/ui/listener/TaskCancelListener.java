/*
 * Removes the owning TaskPanel's mainWindow from the shared ControlManager when hidden; onShow
 * does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

/**
 * Closes the task main window only.
 */
final class TaskCancelListener implements Lifecycle {
	TaskCancelListener(TaskPanel owner2) {
		owner = owner2;
	}
	
	final TaskPanel owner;

	@Override
	public final void onShow() {
	}
	
	@Override
	public final void onHide() {
			// Unlike in TaskRefreshListener, the subWindow stays registered.
			ControlManager.getSharedInstance().removeControl(owner.mainWindow);
	}
}
