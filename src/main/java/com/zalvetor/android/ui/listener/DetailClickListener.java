/*
 * In onHide, if an item is attached to the upgrade slot, opens the team UI's item detail for the
 * training candidate at upgradeIndex; with an empty upgrade slot it does nothing.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.ui.UiManager;
import com.zalvetor.android.ui2.Lifecycle;

final class DetailClickListener implements Lifecycle
{
	final MountTrainScreen host;
	
	DetailClickListener(final MountTrainScreen paramMountTrainScreen)
	{
		this.host = paramMountTrainScreen;
	}

	
	@Override
	public final void onHide()
	{
		if (this.host.upgradeSlot.attachment != null) UiManager.getInstance().team.showItemDetail(this.host.trainCandidates[this.host.upgradeIndex].item);
	}

	@Override
	public final void onShow() {}
}
