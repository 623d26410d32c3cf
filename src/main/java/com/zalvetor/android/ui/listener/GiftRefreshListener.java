/*
 * Dismiss handler for a QuizScreen: when the given ConfirmDialog reports button 1 or 2 as pressed,
 * it removes the owner's statusDialog from the ControlManager; any other value leaves it.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.widget.ConfirmDialog;
import com.zalvetor.android.ui2.ControlManager;
import com.zalvetor.android.ui2.Lifecycle;

final class GiftRefreshListener implements Lifecycle
{
	final QuizScreen owner;

	GiftRefreshListener(QuizScreen quizScreen, ConfirmDialog confirmDialog) {
		task = confirmDialog;
		this.owner = quizScreen;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		if(task.getPressedButton() == 1) {
			ControlManager.getSharedInstance().removeControl(owner.statusDialog);
		}
		if(task.getPressedButton() == 2) {
			ControlManager.getSharedInstance().removeControl(owner.statusDialog);
		}
	}
	/**
	 * Dialog whose pressed button is checked; set in the constructor and read only in onHide.
	 */
	private final ConfirmDialog task;
}
