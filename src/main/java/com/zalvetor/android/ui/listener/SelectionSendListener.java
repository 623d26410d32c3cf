package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.data.item.SlotItem;
import com.zalvetor.android.ui2.Lifecycle;

final class SelectionSendListener implements Lifecycle
{
	final MountTrainScreen host;
	
	SelectionSendListener(final MountTrainScreen paramMountTrainScreen)
	{
		this.host = paramMountTrainScreen;
	}
	
	@Override
	public final void onHide()
	{
		if (this.host.upgradeSlot.item != null)
		{
			this.host.modeEnabled = this.host.upgradeButton.isChecked();
			// seenItems is rebuilt from the filled upgrade slots each time, so empty slots are
			// skipped and earlier ids dropped.
			this.host.seenItems.clear();
			for (int i = 0; i < this.host.upgradeSlots.length; ++i)
			{
				if (this.host.upgradeSlots[i].item != null) this.host.seenItems.add(((SlotItem) this.host.upgradeSlots[i].item).serverId);
			}
			GameActivity.getInstance().getKeyState().sendRideUpdate(((SlotItem) this.host.upgradeSlot.item).serverId, this.host.seenItems, this.host.modeEnabled);
		}
		else
		{
			// Without an upgrade item the toggle is forced off and nothing is sent.
			this.host.upgradeButton.setChecked(false);
			this.host.modeEnabled = this.host.upgradeButton.isChecked();
		}
	}

	@Override
	public final void onShow() {}
}
