/*
 * In onHide, with an item in the upgrade slot, copies the upgrade checkbox state into useStone and
 * rebuilds seenItems from the filled upgradeSlots. It then sends a ride update with the upgrade
 * item's serverId. With no item it unchecks the box instead.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.Item;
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
		if (this.host.upgradeSlot.attachment != null)
		{
			this.host.useStone = this.host.upgradeButton.isChecked();
			this.host.seenItems.clear();
			for (int i = 0; i < this.host.upgradeSlots.length; ++i)
			{
				if (this.host.upgradeSlots[i].attachment != null) this.host.seenItems.add(((Item) this.host.upgradeSlots[i].attachment).serverId);
			}
			GameActivity.getInstance().getKeyState().sendRideUpdate(((Item) this.host.upgradeSlot.attachment).serverId, this.host.seenItems, this.host.useStone);
		}
		else
		{
			// useStone is read back from the box so it stays in step with it; ModeSendListener
			// picks its mode byte from this flag.
			this.host.upgradeButton.setChecked(false);
			this.host.useStone = this.host.upgradeButton.isChecked();
		}
	}

	@Override
	public final void onShow() {}
}
