/*
 * Listener for a MoneyTree: its onHide removes the reward dialog from the owner's root when button
 * 1 or 2 was pressed, then shows the stage's current gold.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.ui2.Lifecycle;

final class CoinRefreshListener implements Lifecycle
{
	final MoneyTree owner;

	CoinRefreshListener(MoneyTree moneyTree) {
		this.owner = moneyTree;
	}
	
	@Override
	public final void onShow() { }
	@Override
	public final void onHide() {
		if(owner.rewardDialog.getPressedButton() == 1) {
			owner.root.removeChild(owner.rewardDialog);
		}
		else if(owner.rewardDialog.getPressedButton() == 2) {
			owner.root.removeChild(owner.rewardDialog);
		}
		
		//此时自已本地在控制UI部分的钱
		if(owner.infoLabels[owner.valueIndex] != null) {
			// Runs whatever button was pressed; valueIndex must be a valid index into infoLabels,
			// and only a null slot skips the update.
			owner.infoLabels[owner.valueIndex].setText(String.valueOf(GameActivity.getInstance().stage.gold));
		}
	}
}
