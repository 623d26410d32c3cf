/*
 * Return handler holding a MoneyTree; onHide calls onClose on UiManager's mapScene.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class ReturnListener implements Lifecycle
{
	final MoneyTree owner;

	ReturnListener(MoneyTree moneyTree) {
		this.owner = moneyTree;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		UiManager.getInstance().mapScene.onClose();
	}
}
