/*
 * In onHide, rebuilds the host's shared seenItems list from the serverIds of the filled
 * upgradeSlots. It then sends a ride start for the candidate at upgradeIndex, with a mode byte
 * chosen by useStone.
 */
package com.zalvetor.android.ui.listener;

import com.zalvetor.android.GameActivity;
import com.zalvetor.android.binding.items.Item;
import com.zalvetor.android.ui2.Lifecycle;

final class ModeSendListener implements Lifecycle
{
	final MountTrainScreen host;
	
	ModeSendListener(final MountTrainScreen paramMountTrainScreen)
	{
		this.host = paramMountTrainScreen;
	}
	
	@Override
	public final void onHide()
	{
		// Needs an item in the upgrade slot and in at least one of the first three upgradeSlots;
		// otherwise nothing is sent.
		if ((this.host.upgradeSlot.attachment != null) && ((this.host.upgradeSlots[0].attachment != null) || (this.host.upgradeSlots[1].attachment != null) || (this.host.upgradeSlots[2].attachment != null)))
		{
			// Clearing first keeps ids from an earlier send out of this one; empty slots are
			// skipped, so with only slot 2 filled the list holds one id.
			this.host.seenItems.clear();
			for (int i = 0; i < this.host.upgradeSlots.length; ++i)
			{
				if (this.host.upgradeSlots[i].attachment != null) this.host.seenItems.add(((Item) this.host.upgradeSlots[i].attachment).serverId);
			}
			// useStone is written by SelectionSendListener; false sends mode 0 and true sends mode
			// 1.
			if (!this.host.useStone)
			{
				GameActivity.getInstance().getKeyState().sendRideStart(this.host.trainCandidates[this.host.upgradeIndex].item.serverId, (byte) 0, this.host.seenItems);
			}
			else
			{
				GameActivity.getInstance().getKeyState().sendRideStart(this.host.trainCandidates[this.host.upgradeIndex].item.serverId, (byte) 1, this.host.seenItems);
			}
		}
	}

	@Override
	public final void onShow() {}
}
